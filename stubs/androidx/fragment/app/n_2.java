// Stand-in for the obfuscated name n_2 that some callers give androidx.fragment's DialogFragment; Y is its dialog while it has one.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;

public class n_2 extends DialogFragment {
    /** The dialog while it exists (getDialog). */
    public android.app.Dialog Y;

    public n_2() {
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        Y = getDialog();
        return inflater;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Y = getDialog();
    }
}
