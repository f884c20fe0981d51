/*
 * Creates threads named from the package name plus a running number, for example
 * "<package>-worker-1", then "<package>-worker-2".
 */
package com.dalrator.myapp;

import android.content.Context;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the application's background threads after the package.
 */
public class AppThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public AppThreadFactory(Context context) {
        prefix = context.getPackageName() + "-worker-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet makes the first number 1 and keeps numbers distinct when several threads
        // ask at once.
        return new Thread(r, prefix + count.incrementAndGet());
    }
}
