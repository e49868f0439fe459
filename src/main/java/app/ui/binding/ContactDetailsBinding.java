/*
 * Gives typed access to the views of the ct_profile_contact_details layout so callers need no
 * lookups of their own. The inflate methods build the view tree from that layout and hand its root
 * to bind. bind finds each required child by id, casts it to its declared type, and passes them
 * all to the constructor, which only stores them. If the layout lacks any of those ids, bind
 * throws instead of returning a partly filled binding. Callers reach the tree through getRoot or
 * getRootLayout, which return the same LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is public and final, set once by the constructor, so callers read the views directly
 * and the binding cannot be repointed after bind returns.
 */
public final class ContactDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the id addAddressBtn, not addAddressButton; addInternetButton and addPhoneButton
   * likewise come from ids spelled with Btn, so searching the layout for the field names will not
   * find them.
   */
  @NonNull
  public final ImageView addAddressButton;

  @NonNull
  public final ImageView addInternetButton;

  @NonNull
  public final ImageView addPhoneButton;

  @NonNull
  public final LinearLayout addressList;

  @NonNull
  public final SecureTextView addressTitle;

  @NonNull
  public final AppCompatSpinner addressTypeSpinner;

  @NonNull
  public final RelativeLayout callViaSimContainer;

  @NonNull
  public final ImageView callViaSimContainerArrow;

  @NonNull
  public final SecureTextView callViaSimText;

  @NonNull
  public final SecureTextView detailsCategory;

  @NonNull
  public final LinearLayout internetList;

  @NonNull
  public final SecureTextView internetTitle;

  @NonNull
  public final AppCompatSpinner internetTypeSpinner;

  @NonNull
  public final SecureTextView locationText;

  @NonNull
  public final SecureTextView locationTitle;

  @NonNull
  public final RelativeLayout mbnListContainer;

  @NonNull
  public final ImageView mbnListContainerArrow;

  @NonNull
  public final LinearLayout mbnMessageContainer;

  @NonNull
  public final SecureTextView mbnMessageTitle;

  @NonNull
  public final LinearLayout mbnVoiceContainer;

  @NonNull
  public final SecureTextView mbnVoiceTitle;

  @NonNull
  public final SecureTextView notesTitle;

  @NonNull
  public final SecureTextView notesValue;

  @NonNull
  public final LinearLayout phoneList;

  @NonNull
  public final SecureTextView phoneTitle;

  @NonNull
  public final AppCompatSpinner phoneTypeSpinner;

  @NonNull
  public final SecureTextView timeZoneCurrentValue;

  @NonNull
  public final SecureTextView timeZoneOffsetValue;

  @NonNull
  public final SecureTextView timeZoneTitle;

  @NonNull
  public final RelativeLayout timeZoneValueContainer;

  @NonNull
  public final ImageView timeZoneValueContainerArrow;

  public ContactDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView addAddressButton,
      @NonNull ImageView addInternetButton, @NonNull ImageView addPhoneButton,
      @NonNull LinearLayout addressList, @NonNull SecureTextView addressTitle,
      @NonNull AppCompatSpinner addressTypeSpinner, @NonNull RelativeLayout callViaSimContainer,
      @NonNull ImageView callViaSimContainerArrow, @NonNull SecureTextView callViaSimText,
      @NonNull SecureTextView detailsCategory, @NonNull LinearLayout internetList,
      @NonNull SecureTextView internetTitle, @NonNull AppCompatSpinner internetTypeSpinner,
      @NonNull SecureTextView locationText, @NonNull SecureTextView locationTitle,
      @NonNull RelativeLayout mbnListContainer, @NonNull ImageView mbnListContainerArrow,
      @NonNull LinearLayout mbnMessageContainer, @NonNull SecureTextView mbnMessageTitle,
      @NonNull LinearLayout mbnVoiceContainer, @NonNull SecureTextView mbnVoiceTitle,
      @NonNull SecureTextView notesTitle, @NonNull SecureTextView notesValue,
      @NonNull LinearLayout phoneList, @NonNull SecureTextView phoneTitle,
      @NonNull AppCompatSpinner phoneTypeSpinner, @NonNull SecureTextView timeZoneCurrentValue,
      @NonNull SecureTextView timeZoneOffsetValue, @NonNull SecureTextView timeZoneTitle,
      @NonNull RelativeLayout timeZoneValueContainer,
      @NonNull ImageView timeZoneValueContainerArrow) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addInternetButton = addInternetButton;
    this.addPhoneButton = addPhoneButton;
    this.addressList = addressList;
    this.addressTitle = addressTitle;
    this.addressTypeSpinner = addressTypeSpinner;
    this.callViaSimContainer = callViaSimContainer;
    this.callViaSimContainerArrow = callViaSimContainerArrow;
    this.callViaSimText = callViaSimText;
    this.detailsCategory = detailsCategory;
    this.internetList = internetList;
    this.internetTitle = internetTitle;
    this.internetTypeSpinner = internetTypeSpinner;
    this.locationText = locationText;
    this.locationTitle = locationTitle;
    this.mbnListContainer = mbnListContainer;
    this.mbnListContainerArrow = mbnListContainerArrow;
    this.mbnMessageContainer = mbnMessageContainer;
    this.mbnMessageTitle = mbnMessageTitle;
    this.mbnVoiceContainer = mbnVoiceContainer;
    this.mbnVoiceTitle = mbnVoiceTitle;
    this.notesTitle = notesTitle;
    this.notesValue = notesValue;
    this.phoneList = phoneList;
    this.phoneTitle = phoneTitle;
    this.phoneTypeSpinner = phoneTypeSpinner;
    this.timeZoneCurrentValue = timeZoneCurrentValue;
    this.timeZoneOffsetValue = timeZoneOffsetValue;
    this.timeZoneTitle = timeZoneTitle;
    this.timeZoneValueContainer = timeZoneValueContainer;
    this.timeZoneValueContainerArrow = timeZoneValueContainerArrow;
  }

  /**
   * Satisfies ViewBinding and returns the same object as getRootLayout, typed as plain View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same reference as getRoot, but typed as LinearLayout so callers can use layout-specific
   * methods without a cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to produce
   * LayoutParams from, and the tree stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so that inflate returns the layout's
    // own root rather than parent; a non-null parent is still used here to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.ct_profile_contact_details, parent, false);
    if (attachToParent) {
      // Attaching happens by hand and before bind runs, so if bind then throws, the new view has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id in the order below for which ViewBindings.findChildViewById returns
   * null. A root that is not a LinearLayout fails later, with a ClassCastException at the final
   * cast.
   */
  @NonNull
  public static ContactDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below. Each step assigns id before its lookup, so after a break, id holds exactly the id
    // that was not found.
    missingId: {
      id = R.id.addAddressBtn;
      // findChildViewById searches below the root, not the root itself, and returns null rather
      // than throwing when nothing matches; the cast throws ClassCastException if the view found
      // has another type.
      ImageView addAddressButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.addInternetBtn;
      ImageView addInternetButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addInternetButton == null) {
        break missingId;
      }

      id = R.id.addPhoneBtn;
      ImageView addPhoneButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addPhoneButton == null) {
        break missingId;
      }

      id = R.id.addressList;
      LinearLayout addressList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      SecureTextView addressTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.addressTypeSpinner;
      AppCompatSpinner addressTypeSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner == null) {
        break missingId;
      }

      id = R.id.callViaSimContainer;
      RelativeLayout callViaSimContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (callViaSimContainer == null) {
        break missingId;
      }

      id = R.id.callViaSimContainerArrow;
      ImageView callViaSimContainerArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callViaSimContainerArrow == null) {
        break missingId;
      }

      id = R.id.callViaSimText;
      SecureTextView callViaSimText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (callViaSimText == null) {
        break missingId;
      }

      id = R.id.detailsCategory;
      SecureTextView detailsCategory = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsCategory == null) {
        break missingId;
      }

      id = R.id.internetList;
      LinearLayout internetList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (internetList == null) {
        break missingId;
      }

      id = R.id.internetTitle;
      SecureTextView internetTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (internetTitle == null) {
        break missingId;
      }

      id = R.id.internetTypeSpinner;
      AppCompatSpinner internetTypeSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (internetTypeSpinner == null) {
        break missingId;
      }

      id = R.id.locationText;
      SecureTextView locationText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // Example: if both locationTitle and notesValue are absent, the sequence stops here at
      // locationTitle, so the message names only that id and notesValue is never looked up.
      id = R.id.locationTitle;
      SecureTextView locationTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.mbnListContainer;
      RelativeLayout mbnListContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mbnListContainer == null) {
        break missingId;
      }

      id = R.id.mbnListContainerArrow;
      ImageView mbnListContainerArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mbnListContainerArrow == null) {
        break missingId;
      }

      id = R.id.mbnMessageContainer;
      LinearLayout mbnMessageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mbnMessageContainer == null) {
        break missingId;
      }

      id = R.id.mbnMessageTitle;
      SecureTextView mbnMessageTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (mbnMessageTitle == null) {
        break missingId;
      }

      id = R.id.mbnVoiceContainer;
      LinearLayout mbnVoiceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mbnVoiceContainer == null) {
        break missingId;
      }

      id = R.id.mbnVoiceTitle;
      SecureTextView mbnVoiceTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (mbnVoiceTitle == null) {
        break missingId;
      }

      id = R.id.notesTitle;
      SecureTextView notesTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (notesTitle == null) {
        break missingId;
      }

      id = R.id.notesValue;
      SecureTextView notesValue = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (notesValue == null) {
        break missingId;
      }

      id = R.id.phoneList;
      LinearLayout phoneList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneList == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      SecureTextView phoneTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneTypeSpinner;
      AppCompatSpinner phoneTypeSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeSpinner == null) {
        break missingId;
      }

      id = R.id.timeZoneCurrentValue;
      SecureTextView timeZoneCurrentValue = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeZoneCurrentValue == null) {
        break missingId;
      }

      id = R.id.timeZoneOffsetValue;
      SecureTextView timeZoneOffsetValue = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeZoneOffsetValue == null) {
        break missingId;
      }

      id = R.id.timeZoneTitle;
      SecureTextView timeZoneTitle = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTitle == null) {
        break missingId;
      }

      id = R.id.timeZoneValueContainer;
      RelativeLayout timeZoneValueContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeZoneValueContainer == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all the locals are non-null,
      // which the fields' @NonNull annotations rely on.
      id = R.id.timeZoneValueContainerArrow;
      ImageView timeZoneValueContainerArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (timeZoneValueContainerArrow == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share a type, such as the
      // SecureTextView ones, so swapping two still compiles but stores the wrong views in those
      // fields.
      return new ContactDetailsBinding((LinearLayout) rootView, addAddressButton, addInternetButton,
          addPhoneButton, addressList, addressTitle, addressTypeSpinner, callViaSimContainer,
          callViaSimContainerArrow, callViaSimText, detailsCategory, internetList, internetTitle,
          internetTypeSpinner, locationText, locationTitle, mbnListContainer, mbnListContainerArrow,
          mbnMessageContainer, mbnMessageTitle, mbnVoiceContainer, mbnVoiceTitle, notesTitle,
          notesValue, phoneList, phoneTitle, phoneTypeSpinner, timeZoneCurrentValue,
          timeZoneOffsetValue, timeZoneTitle, timeZoneValueContainer, timeZoneValueContainerArrow);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in :id/addAddressBtn for the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so a missing view reaches the caller of inflate or bind
    // as a NullPointerException whose message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
