/*
 * Holds typed references to one audio_codec_list_item row: a LinearLayout root with a check flag
 * image, a clickable RelativeLayout area and a codec name text. Views come either from inflating
 * the layout or from binding an existing row. Both paths end in bind, which looks up the three
 * children in a fixed order and throws a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AudioCodecListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView checkFlag;

    @NonNull
    public final RelativeLayout codecClickableArea;

    @NonNull
    public final SecureTextView codecName;

    public AudioCodecListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkFlag,
            @NonNull RelativeLayout codecClickableArea, @NonNull SecureTextView codecName) {
        this.rootView = rootView;
        this.checkFlag = checkFlag;
        this.codecClickableArea = codecClickableArea;
        this.codecName = codecName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static AudioCodecListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioCodecListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; a true attachToParent then calls addView on parent, so parent
        // must not be null in that case.
        View root = inflater.inflate(R.layout.audio_codec_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioCodecListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.checkFlag;
            ImageView checkFlag = ViewBindings.findChildViewById(rootView, id);
            if (checkFlag == null) {
                break missingId;
            }
            id = R.id.codecClickableArea;
            RelativeLayout codecClickableArea = ViewBindings.findChildViewById(rootView, id);
            if (codecClickableArea == null) {
                break missingId;
            }
            id = R.id.codecName;
            SecureTextView codecName = ViewBindings.findChildViewById(rootView, id);
            if (codecName == null) {
                break missingId;
            }
            return new AudioCodecListItemBinding((LinearLayout) rootView, checkFlag,
                    codecClickableArea, codecName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
