// Stand-in for a shrunk library type (kotlinx.serialization's JsonElement by shape); no registry serves this name.
package kotlinx.serialization.json;

public abstract class h_2 {
}
