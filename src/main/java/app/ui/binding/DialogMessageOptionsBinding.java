/*
 * Wraps the view tree inflated from the dialog_message_options layout and exposes its root and
 * fifteen LinearLayout rows as final fields. Callers either call inflate, which inflates the
 * layout and then delegates to bind, or call bind directly on a view tree they already hold. bind
 * looks up every row by resource id in a fixed order and builds the binding only when all of them
 * are present; otherwise it throws, naming the first missing id. The fields are set once in the
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class DialogMessageOptionsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, itself a LinearLayout; bind casts the supplied root view to this
   * type, so a tree with another root type fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Each row field holds the descendant whose id is the field name without the Row suffix, for
   * example addContactRow comes from R.id.addContact.
   */
  @NonNull
  public final LinearLayout addContactRow;

  @NonNull
  public final LinearLayout copyRow;

  @NonNull
  public final LinearLayout deleteRow;

  @NonNull
  public final LinearLayout downloadRow;

  @NonNull
  public final LinearLayout forwardRow;

  @NonNull
  public final LinearLayout makeAvailableOfflineRow;

  @NonNull
  public final LinearLayout playMediaRow;

  @NonNull
  public final LinearLayout previewImageRow;

  @NonNull
  public final LinearLayout removeFromAvailableOfflineRow;

  @NonNull
  public final LinearLayout saveToBbRow;

  @NonNull
  public final LinearLayout saveToMiRow;

  @NonNull
  public final LinearLayout saveToMobIronRow;

  @NonNull
  public final LinearLayout sendAgainRow;

  @NonNull
  public final LinearLayout shareRow;

  @NonNull
  public final LinearLayout statusRow;

  /**
   * Stores the views without checking them; the null checks live in bind, so code calling this
   * constructor directly must supply non-null views itself.
   */
  public DialogMessageOptionsBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout addContactRow, @NonNull LinearLayout copyRow,
      @NonNull LinearLayout deleteRow, @NonNull LinearLayout downloadRow,
      @NonNull LinearLayout forwardRow, @NonNull LinearLayout makeAvailableOfflineRow,
      @NonNull LinearLayout playMediaRow, @NonNull LinearLayout previewImageRow,
      @NonNull LinearLayout removeFromAvailableOfflineRow,
      @NonNull LinearLayout saveToBbRow, @NonNull LinearLayout saveToMiRow,
      @NonNull LinearLayout saveToMobIronRow, @NonNull LinearLayout sendAgainRow,
      @NonNull LinearLayout shareRow, @NonNull LinearLayout statusRow) {
    this.rootLayout = rootLayout;
    this.addContactRow = addContactRow;
    this.copyRow = copyRow;
    this.deleteRow = deleteRow;
    this.downloadRow = downloadRow;
    this.forwardRow = forwardRow;
    this.makeAvailableOfflineRow = makeAvailableOfflineRow;
    this.playMediaRow = playMediaRow;
    this.previewImageRow = previewImageRow;
    this.removeFromAvailableOfflineRow = removeFromAvailableOfflineRow;
    this.saveToBbRow = saveToBbRow;
    this.saveToMiRow = saveToMiRow;
    this.saveToMobIronRow = saveToMobIronRow;
    this.sendAgainRow = sendAgainRow;
    this.shareRow = shareRow;
    this.statusRow = statusRow;
  }

  /**
   * Returns the same object as getRootLayout, typed as View as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static DialogMessageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without a container, so no layout parameters are
    // generated for it from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, while false
    // keeps it detached; attaching is done by hand below, and parent is only dereferenced when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_message_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break from any check leaves id naming the
    // view that failed; checks run in declared order, so with addContact and copy present but
    // delete absent, the block exits with id equal to R.id.delete.
    missingId: {
      id = R.id.addContact;
      LinearLayout addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.copy;
      LinearLayout copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      LinearLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.forward;
      LinearLayout forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.makeAvailableOffline;
      LinearLayout makeAvailableOffline = ViewBindings.findChildViewById(rootView, id);
      if (makeAvailableOffline == null) {
        break missingId;
      }

      id = R.id.playMedia;
      LinearLayout playMedia = ViewBindings.findChildViewById(rootView, id);
      if (playMedia == null) {
        break missingId;
      }

      id = R.id.previewImage;
      LinearLayout previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.removeFromAvailableOffline;
      LinearLayout removeFromAvailableOffline = ViewBindings.findChildViewById(rootView, id);
      if (removeFromAvailableOffline == null) {
        break missingId;
      }

      id = R.id.saveToBb;
      LinearLayout saveToBb = ViewBindings.findChildViewById(rootView, id);
      if (saveToBb == null) {
        break missingId;
      }

      id = R.id.saveToMi;
      LinearLayout saveToMi = ViewBindings.findChildViewById(rootView, id);
      if (saveToMi == null) {
        break missingId;
      }

      id = R.id.saveToMobIron;
      LinearLayout saveToMobIron = ViewBindings.findChildViewById(rootView, id);
      if (saveToMobIron == null) {
        break missingId;
      }

      id = R.id.sendAgain;
      LinearLayout sendAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendAgain == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new DialogMessageOptionsBinding((LinearLayout) rootView, addContact, copy, delete,
          download, forward, makeAvailableOffline, playMedia, previewImage, removeFromAvailableOffline,
          saveToBb, saveToMi, saveToMobIron, sendAgain, share, status);
    }
    // getResourceName turns the numeric id back into its full resource name, so in the example
    // above the message ends in id/delete rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
