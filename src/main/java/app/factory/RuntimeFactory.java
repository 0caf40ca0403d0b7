package app.factory;

import android.content.Context;

import binding.DependencyFactory;
import cache.CacheProvider;
import inject.DependencySource;
import scheduler.TaskScheduler;
import settings.SettingsStore;
import storage.RetryPolicy;
import storage.StorageClient;

import java.util.concurrent.Executor;

/**
 * Builds a fresh RuntimeService on every get(); nothing is cached here.
 */
public final class RuntimeFactory implements DependencyFactory {
    private final DependencySource contextProvider;
    private final DependencySource appProvider;
    private final DependencySource storageProvider;
    private final DependencySource configProvider;
    private final DependencySource executorProvider;
    private final DependencySource schedulerProvider;
    private final DependencySource cacheProvider;
    private final DependencySource cacheProvider2;
    private final DependencySource retryProvider;

    public RuntimeFactory(DependencySource contextProvider, DependencySource appProvider, DependencySource storageProvider, DependencySource configProvider, DependencySource executorProvider, DependencySource schedulerProvider, DependencySource cacheProvider, DependencySource cacheProvider2, DependencySource retryProvider) {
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

    public static RuntimeFactory create(DependencySource contextProvider, DependencySource appProvider, DependencySource storageProvider, DependencySource configProvider, DependencySource executorProvider, DependencySource schedulerProvider, DependencySource cacheProvider, DependencySource cacheProvider2, DependencySource retryProvider) {
        return new RuntimeFactory(contextProvider, appProvider, storageProvider, configProvider, executorProvider, schedulerProvider, cacheProvider, cacheProvider2, retryProvider);
    }

    /**
     * The two CacheProvider arguments share a type, so swapping them still compiles but exchanges
     * their roles. Keep the order the same as in RuntimeService's constructor.
     */
    public static RuntimeService newInstance(Context context, SettingsStore settingsStore, StorageClient storageClient, ConfigLoader configLoader, Executor executor, TaskScheduler taskScheduler, CacheProvider cacheProvider, CacheProvider cacheProvider2, RetryPolicy retryPolicy) {
        return new RuntimeService(context, settingsStore, storageClient, configLoader, executor, taskScheduler, cacheProvider, cacheProvider2, retryPolicy);
    }

    @Override
    public RuntimeService get() {
        // Each source must yield the type it is cast to, or get() throws ClassCastException.
        // appProvider supplies the SettingsStore.
        return newInstance((Context) this.contextProvider.get(), (SettingsStore) this.appProvider.get(), (StorageClient) this.storageProvider.get(), (ConfigLoader) this.configProvider.get(), (Executor) this.executorProvider.get(), (TaskScheduler) this.schedulerProvider.get(), (CacheProvider) this.cacheProvider.get(), (CacheProvider) this.cacheProvider2.get(), (RetryPolicy) this.retryProvider.get());
    }
}
