/*
 * Holds the runtime's services, received through the constructor, in final package-visible fields
 * and has no behaviour of its own. Each field is assigned once and keeps the reference it was
 * given.
 */
package app.factory;

import android.content.Context;

import cache.CacheProvider;
import scheduler.TaskScheduler;
import settings.SettingsStore;
import storage.RetryPolicy;
import storage.StorageClient;

import java.util.concurrent.Executor;

/**
 * The runtime's services, as RuntimeFactory builds them on every get(), in its argument order.
 */
public class RuntimeService {
    final Context context;
    final SettingsStore settingsStore;
    final StorageClient storageClient;
    final ConfigLoader configLoader;
    final Executor executor;
    final TaskScheduler taskScheduler;
    /**
     * The seventh constructor argument; the two CacheProvider fields share a type and are told
     * apart only by argument position.
     */
    final CacheProvider cacheProvider;
    /**
     * The eighth constructor argument, after cacheProvider.
     */
    final CacheProvider cacheProvider2;
    final RetryPolicy retryPolicy;

    public RuntimeService(Context context, SettingsStore settingsStore, StorageClient storageClient, ConfigLoader configLoader, Executor executor, TaskScheduler taskScheduler, CacheProvider cacheProvider, CacheProvider cacheProvider2, RetryPolicy retryPolicy) {
        this.context = context;
        this.settingsStore = settingsStore;
        this.storageClient = storageClient;
        this.configLoader = configLoader;
        this.executor = executor;
        this.taskScheduler = taskScheduler;
        this.cacheProvider = cacheProvider;
        this.cacheProvider2 = cacheProvider2;
        this.retryPolicy = retryPolicy;
    }
}
