// Stand-in for a shrunk library type (kotlinx.serialization's Json by shape); no registry serves this name.
package kotlinx.serialization.json;

public abstract class a_2 {
}
