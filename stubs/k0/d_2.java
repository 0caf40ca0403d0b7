// Stand-in for a shrunk library type (androidx.datastore's CorruptionException by shape); no registry serves this name.
package k0;

public class d_2 extends java.io.IOException {
}
