/*
 * Base fragment for group screens. It gives empty defaults for the GroupScreenCallbacks methods,
 * an optional progress bar found by id in a subclass's layout, and a check that sends the user to
 * the Launcher activity when initialization has not finished. A subclass calls bindProgressBar
 * before setProgressVisible; until then the progress calls do nothing.
 */
package app.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.di2.AppLifecycle;
import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;

import app.init.AppInit;

public abstract class BaseGroupFragment extends BaseFragment implements GroupScreenCallbacks {

    public BaseGroupFragment() {
    }

    public BaseGroupFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    // Lightweight progress bar that may be bound by subclasses
    public ProgressBar progressBar;

    /**
     * Leaves progressBar unchanged when the layout has no view with that id, so an earlier binding
     * is kept.
     */
    public void bindProgressBar(final View root) {
        final View v = root.findViewById((R.id.initializeProgressBar));
        if (v != null) {
            progressBar = (ProgressBar) v;
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean redirectToLauncherIfNeeded() {
        // Runs AppInit.initialize() first and then reads AppLifecycle.initialized. If it is still
        // false, this starts Launcher with CLEAR_TOP and NEW_TASK and returns false so the caller
        // stops its setup; otherwise it returns true.
        AppInit.initialize();

        if (!AppLifecycle.initialized) {
            Intent intent = new Intent(getActivity(), Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        }

        return true;
    }

    @Override
    public void onFilterTextChanged(@NonNull final String text) {
        // default no-op
    }

    @Override
    public void onSessionChanged() {
        // default no-op
    }

    @Override
    public void onSessionEnded() {
        // default no-op
    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {
        // default no-op
    }

    @Override
    public void onScreenShown() {
        // Default no-op
    }

    @Override
    public void onScreenHidden() {
        // Default no-op
    }
}
