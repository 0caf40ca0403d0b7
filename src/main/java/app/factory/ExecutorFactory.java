package app.factory;

import binding.DependencyFactory;
import inject.DependencySource;
import scheduler.TaskScheduler;
import storage.StorageClient;

import java.util.concurrent.Executor;

/**
 * Builds a new TaskExecutor on every get(); nothing is cached here.
 */
public final class ExecutorFactory implements DependencyFactory {
    private final DependencySource executorProvider;
    private final DependencySource storageProvider;
    private final DependencySource configProvider;
    private final DependencySource schedulerProvider;

    public ExecutorFactory(DependencySource executorProvider, DependencySource storageProvider, DependencySource configProvider, DependencySource schedulerProvider) {
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ExecutorFactory create(DependencySource executorProvider, DependencySource storageProvider, DependencySource configProvider, DependencySource schedulerProvider) {
        return new ExecutorFactory(executorProvider, storageProvider, configProvider, schedulerProvider);
    }

    public static TaskExecutor newInstance(Executor executor, StorageClient storageClient, ConfigLoader configLoader, TaskScheduler taskScheduler) {
        return new TaskExecutor(executor, storageClient, configLoader, taskScheduler);
    }

    @Override
    public TaskExecutor get() {
        // Each source must yield its cast type, or get() throws ClassCastException. Arguments
        // follow the TaskExecutor constructor order.
        return newInstance((Executor) this.executorProvider.get(), (StorageClient) this.storageProvider.get(), (ConfigLoader) this.configProvider.get(), (TaskScheduler) this.schedulerProvider.get());
    }
}
