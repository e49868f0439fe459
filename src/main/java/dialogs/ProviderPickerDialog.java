/*
 * Full-screen transparent dialog that lists service providers passed in as a serialized list.
 * onAttach reads the list and keeps the activity as context. onCreateView inflates one row per
 * provider, showing its name and icon, and tags each clickable area with its provider. A tap posts
 * that provider on EventBus under "EVENT_SERVICE_PROVIDER_CHOSEN" and calls b2. The list is stored
 * as SecureGDServiceProvider items but read back as SecureServiceProvider items.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.conversation.delete.EventBus;

import com.dravenex.secureline.shim.android.service.SecureServiceProvider;
import com.dravenex.secureline.shim.container.good.service.SecureGDServiceProvider;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ProviderPickerDialog extends DialogFragment {
    public static final String TAG = "l0";

    public static final String KEY_PROVIDER_LIST = "PROVIDER_LIST_ARG";

    public static ProviderPickerDialog newInstance(
            ArrayList<SecureGDServiceProvider> secureGDServiceProviders) {
        ProviderPickerDialog instance = new ProviderPickerDialog();

        // create bundle for extra parameters
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PROVIDER_LIST, secureGDServiceProviders);
        instance.setArguments(bundle);

        return instance;
    }

    public Context context;
    public View rootView;
    public View clickableArea;
    public View itemView;
    public ImageView appIcon;
    public SecureTextView appName;
    public LinearLayout itemsContainer;
    public ArrayList<SecureServiceProvider> providers;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // read arguments if exist
        Bundle arguments = getArguments();
        if (arguments != null) {
            //noinspection unchecked
            providers = (ArrayList<SecureServiceProvider>)
                    arguments.getSerializable(KEY_PROVIDER_LIST);
        }

        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup appearance of the window
        configureWindow();

        rootView = inflater.inflate(R.layout.dialog_pick_layout, null);
        itemsContainer = rootView.findViewById(R.id.itemsContainer);

        // A null or empty list leaves just the bare layout, with no rows.
        if (providers != null && !providers.isEmpty()) {
            for (SecureServiceProvider provider : providers) {
                // The row fields are reassigned on each pass, so after the loop they refer to the
                // last row built.
                itemView = inflater.inflate(R.layout.dialog_pick_bb_service_provider, null);

                clickableArea = itemView.findViewById(R.id.dialogClickableArea);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);

                String middlewareName = provider.getName();
                bindIcon(appIcon, provider);

                appName.setText(middlewareName);
                itemsContainer.addView(itemView);

                // The tag carries the provider, which lets the one shared itemClickListener tell
                // which row was tapped.
                clickableArea.setTag(provider);
                clickableArea.setOnClickListener(itemClickListener);
            }
        }

        return rootView;
    }

    public final void bindIcon(ImageView iconView, SecureServiceProvider provider) {
        if (provider.getIcon() != null) {
            // If provider.getIcon() returns null, the default user icon is shown instead.
            iconView.setImageBitmap(provider.getIcon());
        } else {
            iconView.setImageDrawable(
                    iconView.getContext().getDrawable(R.drawable.ct_icon_user));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Context is cleared in both onDestroy and onDetach, whichever runs.
        this.context = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SecureServiceProvider selectedService = (SecureServiceProvider) v.getTag();
            // Subscribers must use this exact event string to receive the chosen provider.
            EventBus.getInstance().notifyListeners("EVENT_SERVICE_PROVIDER_CHOSEN", selectedService);
            b2();
        }
    };

    private void configureWindow() {
        // setup appearance of the window
        WindowManager.LayoutParams lp = q2().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        q2().getWindow().setAttributes(lp);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        // Lets the user dismiss the dialog without choosing a provider.
        q2().setCancelable(true);
    }
}
