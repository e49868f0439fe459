package jj;

import androidx.annotation.DrawableRes;

import com.dravenex.sl2_valritor.R;

/**
 * The icon set in use for secure markers. The app has one set, so current() always gives it.
 */
public final class AppTheme {

    private static final AppTheme CURRENT = new AppTheme(R.drawable.lock_icon_blue);

    /** Lock shown beside a secure contact. */
    @DrawableRes
    public final int lockIconId;

    private AppTheme(@DrawableRes int lockIconId) {
        this.lockIconId = lockIconId;
    }

    public static AppTheme current() {
        return CURRENT;
    }
}
