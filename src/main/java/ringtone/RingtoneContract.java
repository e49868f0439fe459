/*
 * Declares the two sides of the ringtone picker screen. View2 lists what a dialog offers its
 * presenter: list updates, errors, launching an intent for a result and the sound warning.
 * Presenter lists what the dialog calls for lifecycle, selection, picker results and pausing. Both
 * dialogs in this package implement View2 and create a RingtoneSelectPresenter as their Presenter.
 */
package ringtone;

import android.content.Intent;

import app.base.Checkable;
import app.base.Lifecycle;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class RingtoneContract {
    public interface View2 extends Checkable {
        void scrollToLastItem();

        void launchForResult(@NonNull Intent intent, int requestCode);

        void selectRingtone(@NonNull Ringtone tone);

        void clearRingtones();

        void updateSoundWarning(boolean isVisible, boolean soundDisabled);

        void dismissSheet();

        void showRingtones(@NonNull List<Ringtone> ringtones);

        void showFileTypeError();

        void showSizeError(int toneType, @NonNull String maxSizeDescription);

        void addRingtone(@NonNull Ringtone DocumentImportItem);

        void showAccessDenied();
    }

    public interface Presenter extends Lifecycle {
        void openCustomPicker();

        void loadRingtones();

        int getRingtoneCount();

        void setRingtone(@NonNull Ringtone ringtone);

        @Nullable
        Ringtone getSelectedRingtone();

        int getType();

        /**
         * Receives the results of intents started through View2.launchForResult, which each dialog
         * forwards from its own onActivityResult.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onPause();
    }
}
