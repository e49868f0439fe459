// Stand-in for Play services' DataHolder: rows of named columns held in cursor windows.
package com.google.android.gms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;

public final class DataHolder {
    public final int versionCode;
    public final String[] columns;
    public final CursorWindow[] windows;
    public final int statusCode;
    public final Bundle metadata;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.versionCode = versionCode;
        this.columns = columns;
        this.windows = windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** validateContents: the windows must hold consecutive rows, each starting where the one before ended. */
    public void n1() {
        int rows = 0;
        if (windows != null) {
            for (CursorWindow window : windows) {
                if (window.getStartPosition() != rows) {
                    throw new IllegalStateException("Window starts at row " + window.getStartPosition() + ", expected " + rows);
                }
                rows += window.getNumRows();
            }
        }
    }
}
