package org.bridalor.cityscape.wraper;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts runnables to the creating thread's looper, but the message queue holds them only weakly:
 * this handler keeps them until they run. Once the handler is no longer reachable, tasks still
 * queued are dropped instead of keeping what they reference alive.
 */
public class WeakHandler {
    private final Handler handler = new Handler();
    private final List<Runnable> pending = new ArrayList<>();

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        pending.add(r);
        return handler.postDelayed(new WeakRunnable(this, r), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> task;

        WeakRunnable(WeakHandler owner, Runnable task) {
            this.owner = new WeakReference<>(owner);
            this.task = new WeakReference<>(task);
        }

        @Override
        public void run() {
            WeakHandler handler = owner.get();
            Runnable r = task.get();
            if (handler != null && r != null) {
                handler.pending.remove(r);
                r.run();
            }
        }
    }
}
