/*
 * Binds a dialog offering a choice of profile to send as a message. The dialog sits in a
 * ScrollView root with a header, two choice buttons and a cancel button. inflate builds it from
 * R.layout.dialog_send_profile_as_message_selector and passes the root to bind. bind resolves the
 * four children in turn and throws, naming the first one that is absent, or else builds the
 * binding that callers use to attach click handlers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SendProfileAsMessageSelectorBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * contactProfileButton and myProfileButton are bound as TextView, while cancelButton is a
   * Button. Code using the first two can rely only on TextView methods.
   */
  @NonNull
  public final TextView contactProfileButton;

  @NonNull
  public final SecureTextView headerText;

  @NonNull
  public final TextView myProfileButton;

  public SendProfileAsMessageSelectorBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelButton, @NonNull TextView contactProfileButton,
      @NonNull SecureTextView headerText, @NonNull TextView myProfileButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactProfileButton = contactProfileButton;
    this.headerText = headerText;
    this.myProfileButton = myProfileButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SendProfileAsMessageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendProfileAsMessageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the ScrollView root is returned. The parent, if any, supplies
    // its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_send_profile_as_message_selector, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendProfileAsMessageSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its ID in id before searching. The first null breaks out with that ID
      // kept for the message below.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contactProfileButton;
      TextView contactProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (contactProfileButton == null) {
        break missingId;
      }

      id = R.id.headerText;
      SecureTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.myProfileButton;
      TextView myProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (myProfileButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; another root type throws
      // ClassCastException here.
      return new SendProfileAsMessageSelectorBinding((ScrollView) rootView, cancelButton,
          contactProfileButton, headerText, myProfileButton);
    }
    // For example, if headerText were absent, the first two lookups succeed, id holds
    // R.id.headerText, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
