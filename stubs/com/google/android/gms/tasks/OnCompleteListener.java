// Stand-in for Play services' OnCompleteListener: hears that a task finished, whatever the outcome.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
