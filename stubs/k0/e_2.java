// Stand-in for a shrunk library type (androidx.datastore's CorruptionHandler by shape); no registry serves this name.
package k0;

public interface e_2<T> {
    Object a(d_2 exception, c8.d_2<? super T> continuation);
}
