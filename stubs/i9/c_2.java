// Stand-in for a shrunk library type (kotlinx.serialization's CompositeDecoder by shape); no registry serves this name.
package i9;

public interface c_2 {
}
