package com.google.android.gms.tasks;

/**
 * Plain stand-in for Google Play services' Task (part of the Firebase stand-in): a finished task
 * with a result or an exception; listeners are told at once.
 */
public class Task<T> {
    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Calls back synchronously; Play services calls later, on the main thread.
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }

    public T getResult() {
        return mResult;
    }
}
