// Stand-in for an outside service type that app.factory's factories hand on; only its type is used.
package cache;

public interface CacheProvider {
}
