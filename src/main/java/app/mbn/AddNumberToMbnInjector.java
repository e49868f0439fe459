/*
 * Hilt entry point installed in ActivityComponent; AddNumberToMbnBaseActivity.inject casts its
 * generated component to this interface and calls injectActivity to fill the activity's injected
 * members.
 */
package app.mbn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number.AddNumberToMbnActivity;

import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = ActivityComponent.class)
@OriginatingElement(topLevelClass = AddNumberToMbnActivity.class)
public abstract interface AddNumberToMbnInjector {
    public abstract void injectActivity(AddNumberToMbnActivity addNumberToMbnActivity);
}
