/*
 * Declares an empty BaseFragment subclass that adds no fields or behavior of its own.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.camera;

import app.ui.fragment.BaseFragment;

public class CTCameraPreviewFragment extends BaseFragment
{
}
