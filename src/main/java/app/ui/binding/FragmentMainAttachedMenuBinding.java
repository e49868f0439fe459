/*
 * Wraps the attached-menu layout. It holds a ConstraintLayout root, two row Guidelines and ten
 * menu entries, and each entry is kept as a nested AttachedMenuButtonBinding instead of a raw
 * view. bind looks up each child by id in a fixed order. Each menu child is passed to
 * AttachedMenuButtonBinding.bind as soon as it is found and checked, before the next lookup. The
 * inflate overloads build the tree and then route through bind as well. If any looked-up child is
 * absent, bind throws NullPointerException with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainAttachedMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds a nested binding built from the child view rather than the view itself; the view is
   * reached through this object.
   */
  @NonNull
  public final AttachedMenuButtonBinding buttonMessagingTemplate;

  @NonNull
  public final AttachedMenuButtonBinding galleryButton;

  /**
   * The guidelines are plain Guideline views and are required like the menu entries, even though
   * they are not wrapped.
   */
  @NonNull
  public final Guideline guideline1stRowBottom;

  @NonNull
  public final Guideline guideline2ndRowBottom;

  @NonNull
  public final AttachedMenuButtonBinding pushToTalkButton;

  @NonNull
  public final AttachedMenuButtonBinding quickResponseButton;

  @NonNull
  public final AttachedMenuButtonBinding scheduleMessageButton;

  @NonNull
  public final AttachedMenuButtonBinding sendFileButton;

  @NonNull
  public final AttachedMenuButtonBinding shareContactButton;

  @NonNull
  public final AttachedMenuButtonBinding takePhotoButton;

  @NonNull
  public final AttachedMenuButtonBinding takeVideoButton;

  @NonNull
  public final AttachedMenuButtonBinding urgentButton;

  /**
   * Ten parameters share the AttachedMenuButtonBinding type, so two swapped arguments still
   * compile and silently assign the wrong entry to a field.
   */
  public FragmentMainAttachedMenuBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AttachedMenuButtonBinding buttonMessagingTemplate,
      @NonNull AttachedMenuButtonBinding galleryButton, @NonNull Guideline guideline1stRowBottom,
      @NonNull Guideline guideline2ndRowBottom, @NonNull AttachedMenuButtonBinding pushToTalkButton,
      @NonNull AttachedMenuButtonBinding quickResponseButton,
      @NonNull AttachedMenuButtonBinding scheduleMessageButton,
      @NonNull AttachedMenuButtonBinding sendFileButton,
      @NonNull AttachedMenuButtonBinding shareContactButton,
      @NonNull AttachedMenuButtonBinding takePhotoButton,
      @NonNull AttachedMenuButtonBinding takeVideoButton,
      @NonNull AttachedMenuButtonBinding urgentButton) {
    this.rootLayout = rootLayout;
    this.buttonMessagingTemplate = buttonMessagingTemplate;
    this.galleryButton = galleryButton;
    this.guideline1stRowBottom = guideline1stRowBottom;
    this.guideline2ndRowBottom = guideline2ndRowBottom;
    this.pushToTalkButton = pushToTalkButton;
    this.quickResponseButton = quickResponseButton;
    this.scheduleMessageButton = scheduleMessageButton;
    this.sendFileButton = sendFileButton;
    this.shareContactButton = shareContactButton;
    this.takePhotoButton = takePhotoButton;
    this.takeVideoButton = takeVideoButton;
    this.urgentButton = urgentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMainAttachedMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainAttachedMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this point; any attaching happens
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_main_attached_menu, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainAttachedMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId:
    {
      // Menu entries are fetched as plain View, because only the nested binding needs a concrete
      // type. Anything thrown inside the nested bind leaves this method directly and never reaches
      // the missing-id message at the end.
      id = R.id.buttonMessagingTemplate;
      View buttonMessagingTemplate = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessagingTemplate == null) {
        break missingId;
      }
      // The local with the trailing underscore holds the wrapper. The unsuffixed local is used
      // only for the null check and as the argument to bind.
      AttachedMenuButtonBinding buttonMessagingTemplate_ = AttachedMenuButtonBinding.bind(buttonMessagingTemplate);

      id = R.id.galleryButton;
      View galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding galleryButton_ = AttachedMenuButtonBinding.bind(galleryButton);

      // Checked after galleryButton. If both guidelines are missing, id is
      // R.id.guideline1stRowBottom when the block is left, so only that one is reported.
      id = R.id.guideline1stRowBottom;
      Guideline guideline1stRowBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideline1stRowBottom == null) {
        break missingId;
      }

      id = R.id.guideline2ndRowBottom;
      Guideline guideline2ndRowBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideline2ndRowBottom == null) {
        break missingId;
      }

      id = R.id.pushToTalkButton;
      View pushToTalkButton = ViewBindings.findChildViewById(rootView, id);
      if (pushToTalkButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding pushToTalkButton_ = AttachedMenuButtonBinding.bind(pushToTalkButton);

      id = R.id.quickResponseButton;
      View quickResponseButton = ViewBindings.findChildViewById(rootView, id);
      if (quickResponseButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding quickResponseButton_ = AttachedMenuButtonBinding.bind(quickResponseButton);

      id = R.id.scheduleMessageButton;
      View scheduleMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMessageButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding scheduleMessageButton_ = AttachedMenuButtonBinding.bind(scheduleMessageButton);

      id = R.id.sendFileButton;
      View sendFileButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFileButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding sendFileButton_ = AttachedMenuButtonBinding.bind(sendFileButton);

      id = R.id.shareContactButton;
      View shareContactButton = ViewBindings.findChildViewById(rootView, id);
      if (shareContactButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding shareContactButton_ = AttachedMenuButtonBinding.bind(shareContactButton);

      id = R.id.takePhotoButton;
      View takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding takePhotoButton_ = AttachedMenuButtonBinding.bind(takePhotoButton);

      id = R.id.takeVideoButton;
      View takeVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (takeVideoButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding takeVideoButton_ = AttachedMenuButtonBinding.bind(takeVideoButton);

      // This is the last check. Reaching the return means all twelve lookups succeeded and all ten
      // wrappers were built.
      id = R.id.urgentButton;
      View urgentButton = ViewBindings.findChildViewById(rootView, id);
      if (urgentButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding urgentButton_ = AttachedMenuButtonBinding.bind(urgentButton);

      // The cast throws ClassCastException if the root is not a ConstraintLayout. The arguments
      // must follow the constructor's parameter order exactly.
      return new FragmentMainAttachedMenuBinding((ConstraintLayout) rootView,
          buttonMessagingTemplate_, galleryButton_, guideline1stRowBottom, guideline2ndRowBottom,
          pushToTalkButton_, quickResponseButton_, scheduleMessageButton_, sendFileButton_,
          shareContactButton_, takePhotoButton_, takeVideoButton_, urgentButton_);
    }
    // id holds the id of the lookup that returned null, because each check assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
