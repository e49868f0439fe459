package app.image;

import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Phone number helpers: clearing formatting, validation, and the special voicemail and anonymous
 * numbers.
 */
public final class PhoneNumbers {
    private PhoneNumbers() {
    }

    /**
     * Keeps digits, a leading plus, and the pause and wait characters; null for null or blank
     * input, or when nothing is left.
     */
    @Nullable
    public static String clearPhoneNumber(@Nullable String rawPhone) {
        if (rawPhone == null || rawPhone.isBlank()) return null;
        StringBuilder cleared = new StringBuilder();
        String trimmed = rawPhone.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || c == PhoneNumberUtils.PAUSE || c == PhoneNumberUtils.WAIT
                    || (c == '+' && cleared.length() == 0)) {
                cleared.append(c);
            }
        }
        return cleared.length() == 0 ? null : cleared.toString();
    }

    public static boolean isValidPhoneNumber(String value) {
        return StringUtils.isValidPhoneNumber(value);
    }

    public static String stripPlus(String number) {
        return CallHelper.stripPlus(number);
    }

    /** True when both are the same phone number, ignoring formatting (PhoneNumberUtils.compare). */
    public static boolean isSameNumber(@Nullable String first, @Nullable String second) {
        if (first == null || second == null) return false;
        return PhoneNumberUtils.compare(first, second);
    }

    /** True for the voicemail number and the anonymous number, with or without a plus. */
    public static boolean isVoicemailOrAnonymous(@Nullable String number) {
        if (number == null) return false;
        String digits = stripPlus(number.trim());
        return CallHelper.VOICEMAIL_NUMBER.equals(digits) || CallHelper.ANONYMOUS_NUMBER.equals(digits);
    }

    /**
     * The number in E.164 form when it parses as a valid number (in the device's region if it has
     * no country code), else the number with its formatting cleared. The id names the profile the
     * number belongs to.
     */
    @NonNull
    public static String normalizePhoneNumber(@NonNull String number, long profileId) {
        String cleared = clearPhoneNumber(number);
        if (cleared == null) return number;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = util.parse(cleared, Locale.getDefault().getCountry());
            if (util.isValidNumber(parsed)) {
                return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
            // Not a number libphonenumber can read: the cleared text is kept.
        }
        return cleared;
    }
}
