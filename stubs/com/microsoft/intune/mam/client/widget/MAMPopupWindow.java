// Stand-in for Intune MAM's MAMPopupWindow: an android.widget.PopupWindow.
package com.microsoft.intune.mam.client.widget;

import android.view.View;
import android.widget.PopupWindow;

public class MAMPopupWindow extends PopupWindow {
    public MAMPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
