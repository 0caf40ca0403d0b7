// Stand-in for a shrunk library type (kotlinx.serialization's Encoder by shape); no registry serves this name.
package i9;

public interface f_2 {
}
