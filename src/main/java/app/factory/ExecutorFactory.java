/*
 * Dagger factory that builds a TaskExecutor from four providers. The constructor and create only
 * store the providers; each get call asks every provider for a value, casts it, and passes the
 * four to newInstance in a fixed order. newInstance can also be called directly with ready
 * instances.
 */
package app.factory;

import dagger.internal.Factory;
import javax.inject.Provider;
import scheduler.TaskScheduler;
import storage.StorageClient;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements Factory {
    private final Provider executorProvider;
    private final Provider storageProvider;
    private final Provider configProvider;
    private final Provider schedulerProvider;

    public ExecutorFactory(Provider executorProvider, Provider storageProvider, Provider configProvider, Provider schedulerProvider) {
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ExecutorFactory create(Provider executorProvider, Provider storageProvider, Provider configProvider, Provider schedulerProvider) {
        return new ExecutorFactory(executorProvider, storageProvider, configProvider, schedulerProvider);
    }

    public static TaskExecutor newInstance(Executor executor, StorageClient storageClient, ConfigLoader configLoader, TaskScheduler taskScheduler) {
        return new TaskExecutor(executor, storageClient, configLoader, taskScheduler);
    }

    @Override
    public TaskExecutor get() {
        // The casts are checked only at run time, so a provider bound to the wrong type fails here
        // with ClassCastException; the argument order must match the TaskExecutor constructor.
        return newInstance((Executor) this.executorProvider.get(), (StorageClient) this.storageProvider.get(), (ConfigLoader) this.configProvider.get(), (TaskScheduler) this.schedulerProvider.get());
    }
}
