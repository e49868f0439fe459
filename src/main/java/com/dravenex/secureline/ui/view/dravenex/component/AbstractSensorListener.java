/*
 * Base for sensor event listeners that carries one on/off flag. The flag is static, so setActive
 * on any instance changes it for every instance of every subclass.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.hardware.SensorEventListener;

public abstract class AbstractSensorListener implements SensorEventListener {

    /**
     * Static, so it is shared by all listeners rather than held per instance; it defaults to false
     * until setActive is called.
     */
    public static boolean active;

    public AbstractSensorListener() {
    }

    public void setActive(final boolean active) {
        AbstractSensorListener.active = active;
    }

    public AbstractSensorListener(int i) {
    }

}
