package app.factory;

import scheduler.TaskScheduler;
import storage.StorageClient;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the executor it is built with; ExecutorFactory builds one on every get().
 */
public class TaskExecutor {
    final Executor executor;
    final StorageClient storageClient;
    final ConfigLoader configLoader;
    final TaskScheduler taskScheduler;

    public TaskExecutor(Executor executor, StorageClient storageClient, ConfigLoader configLoader, TaskScheduler taskScheduler) {
        this.executor = executor;
        this.storageClient = storageClient;
        this.configLoader = configLoader;
        this.taskScheduler = taskScheduler;
    }
}
