// Shrunk name of kotlin's Function0: a_2<R> is () -> R.
package k8

typealias a_2<R> = () -> R
