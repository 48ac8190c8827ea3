/*
 * Abstract base in which each instance creates a private thread pool of ten core threads whose
 * ten-slot queue must fill before extra threads start.
 */
package com.brivelor.cloud.storage.f;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class a_2 {
    
    private ThreadPoolExecutor a = new ThreadPoolExecutor(
            10,
            Integer.MAX_VALUE,
            Long.MAX_VALUE, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(10)
            );
}
