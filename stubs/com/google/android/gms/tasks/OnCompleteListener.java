package com.google.android.gms.tasks;

/** Plain stand-in for Google Play services' task listener (part of the Firebase stand-in). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
