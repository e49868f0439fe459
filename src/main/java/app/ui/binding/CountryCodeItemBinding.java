/*
 * Binds one row of the country-code list layout, R.layout.list_item_country_code: a
 * ConstraintLayout root holding a code text, a flag image and a name text. The inflate overloads
 * build the row and pass its root to bind. bind resolves the three children by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class CountryCodeItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView codeText;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView nameText;

    public CountryCodeItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView codeText,
                                  @NonNull ImageView flagImage, @NonNull TextView nameText) {
        this.rootLayout = rootLayout;
        this.codeText = codeText;
        this.flagImage = flagImage;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * With no parent, the root's layout_ attributes cannot be resolved against a container, and
     * the caller must attach the row.
     */
    @NonNull
    public static CountryCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with attachToParent false lets LayoutInflater give the row layout params
     * suited to that parent without adding it. A true flag requires a non-null parent.
     */
    @NonNull
    public static CountryCodeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_country_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryCodeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in the order code, flag, name; if the flag and name views are both
            // missing, only flag is reported, because the first failed check ends the search.
            id = R.id.code;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText != null) {
                id = R.id.flag;
                ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
                if (flagImage != null) {
                    id = R.id.name;
                    TextView nameText = ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        // The cast to ConstraintLayout runs only after all three lookups succeed,
                        // so a root of another type throws ClassCastException here.
                        return new CountryCodeItemBinding((ConstraintLayout) rootView, codeText, flagImage,
                                nameText);
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
