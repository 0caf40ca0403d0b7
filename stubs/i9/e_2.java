// Stand-in for a shrunk library type (kotlinx.serialization's Decoder by shape); no registry serves this name.
package i9;

public interface e_2 {
}
