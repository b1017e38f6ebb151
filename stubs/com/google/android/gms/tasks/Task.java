// Stand-in for Google Play services' com.google.android.gms.tasks.Task (not served here): a task
// that is already complete, or one that completes on the main looper after the call that made it
// returns; its listeners run on the main looper, as Play services calls them.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {

    private TResult result;
    private Exception exception;
    private boolean complete = true;
    private final List<OnCompleteListener<TResult>> waiting = new ArrayList<>();

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Completes with what work gives when it runs on the main looper, after this call returns. */
    public static <TResult> Task<TResult> onMainLooper(final Callable<TResult> work) {
        final Task<TResult> task = new Task<>(null, null);
        task.complete = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.result = work.call();
                } catch (Exception e) {
                    task.exception = e;
                }
                task.complete = true;
                for (OnCompleteListener<TResult> listener : task.waiting) {
                    listener.onComplete(task);
                }
            }
        });
        return task;
    }

    public boolean isSuccessful() {
        // True while still pending here, unlike Play services.
        return exception == null;
    }

    /** Throws when the task failed, as Play services does. */
    public TResult getResult() {
        // A pending task gives null here; Play services throws IllegalStateException then, and
        // RuntimeExecutionException on failure.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Called on the main looper, as the SDK's callers do. */
    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        if (!complete) {
            waiting.add(listener);
            return this;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
