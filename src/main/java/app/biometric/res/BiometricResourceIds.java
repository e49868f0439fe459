/*
 * Holds integer resource identifiers as constants, grouped into nested classes by resource kind:
 * dimension, drawable, view, layout, string, color and config. No logic runs here; callers pass
 * these values wherever a resource identifier is expected. Each field is a static final int set
 * from a literal, so Java treats it as a compile-time constant and copies its value into every
 * class that reads it. Editing a value therefore only takes effect once those reading classes are
 * recompiled as well.
 */
package app.biometric.res;

/** Generated resource identifiers used by the biometric prompt UI. */
public final class BiometricResourceIds {

    /**
     * The nested classes are final and hold only constants, so their fields are reached by
     * qualified name, for example DimenIds.fingerprint_icon_size.
     */
    public static final class DimenIds {
        public static final int fingerprint_icon_size = 2131165470;
    }

    /**
     * Each value is a plain literal, not derived from another field, so adding or changing one
     * entry never shifts the others.
     */
    public static final class DrawableIds {
        public static final int fingerprint_dialog_error = 2131231090;
        public static final int fingerprint_dialog_fp_icon = 2131231091;
    }

    public static final class ViewIds {
        public static final int fingerprint_description = 2131362772;
        public static final int fingerprint_error = 2131362773;
        public static final int fingerprint_icon = 2131362774;
        public static final int fingerprint_subtitle = 2131362775;
    }

    public static final class LayoutIds {
        public static final int fingerprint_dialog_layout = 2131558627;
    }

    /**
     * Each of these constants identifies one string, and they are listed in name order, so a new
     * entry can go where its name sorts.
     */
    public static final class StringIds {
        public static final int biometric_or_screen_lock_prompt_message = 2132017502;
        public static final int biometric_prompt_message = 2132017503;
        public static final int confirm_device_credential_password = 2132017693;
        public static final int content_view_more_options_button_clicked = 2132017718;
        public static final int default_error_msg = 2132017801;
        public static final int face_or_screen_lock_prompt_message = 2132018013;
        public static final int face_prompt_message = 2132018014;
        public static final int fingerprint_dialog_icon_description = 2132018051;
        public static final int fingerprint_dialog_touch_sensor = 2132018052;
        public static final int fingerprint_error_hw_not_available = 2132018053;
        public static final int fingerprint_error_hw_not_present = 2132018054;
        public static final int fingerprint_error_lockout = 2132018055;
        public static final int fingerprint_error_no_fingerprints = 2132018056;
        public static final int fingerprint_error_user_canceled = 2132018057;
        public static final int fingerprint_not_recognized = 2132018058;
        public static final int fingerprint_or_screen_lock_prompt_message = 2132018059;
        public static final int fingerprint_prompt_message = 2132018060;
        public static final int generic_error_no_device_credential = 2132018086;
        public static final int generic_error_no_keyguard = 2132018087;
        public static final int generic_error_user_canceled = 2132018088;
        public static final int screen_lock_prompt_message = 2132018790;
        public static final int use_biometric_label = 2132019661;
        public static final int use_biometric_or_screen_lock_label = 2132019662;
        public static final int use_face_label = 2132019663;
        public static final int use_face_or_screen_lock_label = 2132019664;
        public static final int use_fingerprint_label = 2132019665;
        public static final int use_fingerprint_or_screen_lock_label = 2132019666;
        public static final int use_screen_lock_label = 2132019667;
    }

    /**
     * Being a compile-time constant, this value can serve as a switch case label, like every other
     * field here.
     */
    public static final class ColorIds {
        public static final int biometric_error_color = 2131099695;
    }

    /**
     * These fields hold only identifiers; the lists their names suggest are not stored in this
     * class.
     */
    public static final class ConfigIds {
        public static final int assume_strong_biometrics_models = 2130903041;
        public static final int crypto_fingerprint_fallback_prefixes = 2130903045;
        public static final int crypto_fingerprint_fallback_vendors = 2130903046;
        public static final int delay_showing_prompt_models = 2130903047;
        public static final int hide_fingerprint_instantly_prefixes = 2130903049;
        public static final int keyguard_biometric_and_credential_exclude_vendors = 2130903050;
    }
}
