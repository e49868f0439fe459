// Stand-in for Play services' OnCanceledListener: hears that a task was cancelled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
