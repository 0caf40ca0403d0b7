/*
 * Checks that ExecutorFactory and RuntimeFactory put each provider's value into the matching field
 * of the object they build. It also checks that they build a new object on every get. Each
 * provider is a lambda returning one fixed instance, so assertSame can tell whether a value landed
 * in the right field.
 */
package app.factory;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import cache.CacheProvider;
import java.util.concurrent.Executor;
import javax.inject.Provider;
import org.junit.Test;
import scheduler.TaskScheduler;
import settings.SettingsStore;
import storage.RetryPolicy;
import storage.StorageClient;

public class FactoriesTest {
    /**
     * Returns the same instance on every call, so identity checks on the built object are
     * meaningful.
     */
    private static <T> Provider<T> of(T value) {
        return () -> value;
    }

    @Test
    public void executorFactoryBuildsANewExecutorFromItsProviders() {
        // Only the identity of this executor is checked; it is never given a task.
        Executor executor = Runnable::run;
        StorageClient storage = new StorageClient() {};
        ConfigLoader config = new ConfigLoader();
        TaskScheduler scheduler = new TaskScheduler() {};
        ExecutorFactory factory = ExecutorFactory.create(of(executor), of(storage), of(config), of(scheduler));

        TaskExecutor built = factory.get();
        assertSame(executor, built.executor);
        assertSame(storage, built.storageClient);
        assertSame(config, built.configLoader);
        assertSame(scheduler, built.taskScheduler);
        // A second get must give another object, so the factory must not cache what it builds.
        assertNotSame(built, factory.get());
    }

    @Test
    public void runtimeFactoryKeepsTheOrderOfItsProviders() {
        // A Context instance with a null base, enough to pass by identity without an Android
        // runtime.
        Context context = new ContextWrapper(null);
        SettingsStore settings = new SettingsStore() {};
        StorageClient storage = new StorageClient() {};
        ConfigLoader config = new ConfigLoader();
        Executor executor = Runnable::run;
        TaskScheduler scheduler = new TaskScheduler() {};
        CacheProvider cache = new CacheProvider() {};
        // A second instance of the same type: if cacheProvider and cacheProvider2 were swapped,
        // assertSame would fail, which plain type checks could not catch.
        CacheProvider cache2 = new CacheProvider() {};
        RetryPolicy retry = new RetryPolicy() {};
        RuntimeFactory factory = RuntimeFactory.create(of(context), of(settings), of(storage), of(config),
                of(executor), of(scheduler), of(cache), of(cache2), of(retry));

        RuntimeService built = factory.get();
        assertSame(context, built.context);
        assertSame(settings, built.settingsStore);
        assertSame(storage, built.storageClient);
        assertSame(config, built.configLoader);
        assertSame(executor, built.executor);
        assertSame(scheduler, built.taskScheduler);
        assertSame(cache, built.cacheProvider);
        assertSame(cache2, built.cacheProvider2);
        assertSame(retry, built.retryPolicy);
        assertNotSame(built, factory.get());
    }

    @Test(expected = ClassCastException.class)
    public void aProviderOfTheWrongTypeFails() {
        // A String provider stands where an Executor provider is expected, and the other three
        // give null; building must end in ClassCastException.
        ExecutorFactory.create(of("not an executor"), of(null), of(null), of(null)).get();
    }
}
