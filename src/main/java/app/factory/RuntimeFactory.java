/*
 * Dagger factory for RuntimeService, built from nine providers: context, settings, storage,
 * config, executor, scheduler, two caches and a retry policy. The constructor and create only
 * store the providers. Each get call asks every provider for a value, casts it, and hands all nine
 * to newInstance, which passes them to the RuntimeService constructor in the same order.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;
import cache.CacheProvider;
import javax.inject.Provider;
import scheduler.TaskScheduler;
import settings.SettingsStore;
import storage.RetryPolicy;
import storage.StorageClient;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements Factory {
    private final Provider contextProvider;
    /**
     * Supplies the SettingsStore passed as newInstance's second argument.
     */
    private final Provider appProvider;
    private final Provider storageProvider;
    private final Provider configProvider;
    private final Provider executorProvider;
    private final Provider schedulerProvider;
    private final Provider cacheProvider;
    /**
     * Second CacheProvider source, passed eighth, after cacheProvider; swapping the two fields
     * swaps which cache RuntimeService receives in each slot.
     */
    private final Provider cacheProvider2;
    private final Provider retryProvider;

    public RuntimeFactory(Provider contextProvider, Provider appProvider, Provider storageProvider, Provider configProvider, Provider executorProvider, Provider schedulerProvider, Provider cacheProvider, Provider cacheProvider2, Provider retryProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.cacheProvider = cacheProvider;
        this.cacheProvider2 = cacheProvider2;
        this.retryProvider = retryProvider;
    }

    public static RuntimeFactory create(Provider contextProvider, Provider appProvider, Provider storageProvider, Provider configProvider, Provider executorProvider, Provider schedulerProvider, Provider cacheProvider, Provider cacheProvider2, Provider retryProvider) {
        return new RuntimeFactory(contextProvider, appProvider, storageProvider, configProvider, executorProvider, schedulerProvider, cacheProvider, cacheProvider2, retryProvider);
    }

    public static RuntimeService newInstance(Context context, SettingsStore settingsStore, StorageClient storageClient, ConfigLoader configLoader, Executor executor, TaskScheduler taskScheduler, CacheProvider cacheProvider, CacheProvider cacheProvider2, RetryPolicy retryPolicy) {
        return new RuntimeService(context, settingsStore, storageClient, configLoader, executor, taskScheduler, cacheProvider, cacheProvider2, retryPolicy);
    }

    @Override
    public RuntimeService get() {
        // Both CacheProvider casts accept either cache, so only the field order keeps the two
        // caches apart; a provider of the wrong type fails here with ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (SettingsStore) this.appProvider.get(), (StorageClient) this.storageProvider.get(), (ConfigLoader) this.configProvider.get(), (Executor) this.executorProvider.get(), (TaskScheduler) this.schedulerProvider.get(), (CacheProvider) this.cacheProvider.get(), (CacheProvider) this.cacheProvider2.get(), (RetryPolicy) this.retryProvider.get());
    }
}
