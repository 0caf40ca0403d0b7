// Stand-in for a shrunk library type (kotlin.coroutines.Continuation by shape); no registry serves this name.
package c8;

public interface d_2<T> {
}
