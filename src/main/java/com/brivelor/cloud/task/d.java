package com.brivelor.cloud.task;

public interface d {
    // Index under which the executor registered this task.
    int a();

    /**
     * Set by the executor to the id it got from h.
     */
    void a(int index);

    // Called on the main thread once the task has finished.
    void b();
}
