/*
 * Wraps a ThreadPoolExecutor with no core threads, no practical thread limit and a
 * SynchronousQueue, so each task is handed straight to an idle thread or runs on a new thread from
 * the given factory. Idle threads end after 60 seconds.
 */
package app.executor;

import app.threads.DaemonThreadFactory;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CachedThreadPool {
    public final ThreadPoolExecutor executor;

    public CachedThreadPool(DaemonThreadFactory threadFactory) {
        executor = new ThreadPoolExecutor(
                /*corePoolSize*/0,
                /*maximumPoolSize*/ Integer.MAX_VALUE,
                /*keepAliveTime value*/ 60L,
                /*keepAliveTime unit*/ TimeUnit.SECONDS,
                /*workQueue*/ new SynchronousQueue(),
                threadFactory);
    }
}
