// Stand-in for a shrunk library type (kotlinx.serialization's CompositeEncoder by shape); no registry serves this name.
package i9;

public interface d_2 {
}
