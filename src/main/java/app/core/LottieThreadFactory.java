/*
 * Thread factory that makes non-daemon threads at maximum priority (10). Threads go into the
 * security manager's group when one is installed, otherwise into the creating thread's group. Each
 * name joins a pool number, taken from a counter shared by all factories, with this factory's own
 * thread count: the third thread of the second factory created is named lottie-2-thread-3.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class LottieThreadFactory implements ThreadFactory {

    public static final AtomicInteger poolNumber = new AtomicInteger(1);

    public final AtomicInteger threadNumber = new AtomicInteger(1);

    public final ThreadGroup group;

    public final String namePrefix;

    public LottieThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager == null ? Thread.currentThread().getThreadGroup() : securityManager.getThreadGroup();
        this.namePrefix = "lottie-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
        thread.setDaemon(false);
        thread.setPriority(10);
        return thread;
    }
}
