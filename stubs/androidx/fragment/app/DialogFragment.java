// Stand-in for androidx.fragment's DialogFragment: a Fragment shown in its own Dialog (onCreateDialog, holding the view from onCreateView), shown while started and removed when dismissed.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private int style = STYLE_NORMAL;
    private int theme = 0;
    private boolean cancelable = true;
    private Dialog dialog;
    private boolean viewDestroyed;
    private boolean dismissed = true;
    private boolean shownByMe;
    private FragmentManager showingManager;

    public DialogFragment() {
    }

    public DialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        shownByMe = true;
        showingManager = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    public int show(FragmentTransaction transaction, String tag) {
        dismissed = false;
        shownByMe = true;
        showingManager = transaction.manager;
        transaction.add(this, tag);
        viewDestroyed = false;
        return transaction.commit();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    /** Closes the dialog and removes this fragment (after its add, if that is still pending). */
    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        shownByMe = false;
        // In the library, dismissing from code also calls onDismiss(dialog) after closing the
        // dialog, so a subclass's override runs. This stub never calls onDismiss on this path, and
        // the later onDestroyView skips it because dismissed is already true.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        viewDestroyed = true;
        FragmentManager manager = fragmentManager != null ? fragmentManager : showingManager;
        if (manager == null) {
            return;
        }
        // This stub always removes the fragment. When show(transaction, tag) committed with a back
        // stack entry, the library pops that back stack entry instead.
        FragmentTransaction transaction = manager.beginTransaction().remove(this);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /** Obfuscated name some callers use for show(manager, tag). */
    public void u3(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Obfuscated name some callers use for dismiss. */
    public void b2() {
        dismiss();
    }

    /** Obfuscated name some callers use for dismissAllowingStateLoss. */
    public void c2() {
        dismissAllowingStateLoss();
    }

    /** Obfuscated name some callers use for requireDialog. */
    public final Dialog q2() {
        return requireDialog();
    }

    /** Obfuscated name some callers use for setCancelable. */
    public void f3(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Obfuscated name some callers use for setStyle. */
    public void k3(int style, int theme) {
        setStyle(style, theme);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    public void setupDialog(Dialog dialog, int style) {
        switch (style) {
            case STYLE_NO_INPUT:
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!viewDestroyed) {
            dismissInternal(true);
        }
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (!shownByMe) {
            dismissed = false;
        }
    }

    /** Makes the dialog before onCreateView, so the view is inflated in the dialog's context; added into a container, it shows no dialog. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Here only containerId decides whether a dialog is made. The library keeps a showsDialog
        // flag, set from containerId in onCreate, that setShowsDialog can override; this stub has
        // no such method.
        if (containerId != 0) {
            return inflater;
        }
        if (dialog == null) {
            viewDestroyed = false;
            dialog = onCreateDialog(savedInstanceState);
            setupDialog(dialog, style);
        }
        return inflater.cloneInContext(dialog.getContext());
    }

    @Override
    void onViewReady(View view) {
        attachDialog(view);
    }

    @Override
    void onViewMissing() {
        attachDialog(null);
        super.onViewMissing();
    }

    private void attachDialog(View view) {
        if (dialog == null) {
            return;
        }
        if (view != null && view.getParent() == null) {
            dialog.setContentView(view);
        }
        if (host != null) {
            dialog.setOwnerActivity(host);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) {
                onDismiss(dialog);
            }
            dialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!shownByMe && !dismissed) {
            dismissed = true;
        }
    }
}
