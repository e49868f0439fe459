package app.image;

import app.util2.Pair2;
import app.contacts.NameFormat;
import app.logging.CategoryLogger;
import app.model3.Contact2;
import provider.ContactProvider;
import app.strings.TextFormatter;
import app.text.StringNormalizer;
import app.util2.Pair2;
import app.net.UrlBuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Static string helpers for masking, validation, name and phone splitting, URL parts and search
 * highlighting.
 */
public class StringUtils {
    public static final int MAX_INITIALS_DIGITS = 5;

    public static final int MIN_INITIALS_DIGITS = 6;

    public static final int MAX_DISPLAY_NAME_TEXT_LENGTH = 40;

    /**
     * max number of characters kept unabbreviated by {@link #abbreviate(String)}
     */
    public static final int MAX_INITIALS_TEXT_LENGTH = 3;

    private static final String SPACE_SPLIT_ON = " ";

    private static final String CODE = "code";

    /**
     * Longer spellings come before the shorter ones they contain, e.g. "extension" before "ext"
     * and "ext." before "ext".
     */
    private static final String[] LEGACY_EXTENSION = {"extension", "extn.", "exts.", "ext.", "ext", "ete", "x"};

    /**
     * Used with matches(), so the whole string must fit: an optional http or https scheme, a host
     * of letters, digits, hyphens and dots, then a 2 to 4 letter suffix or a run of dotted numbers
     * of up to three digits.
     */
    private static final String URL_REGEX_ONE = "((https?)://)*([a-z0-9\\-\\.]*)\\.(([a-z]{2,4})|([0-9]{1,3}\\.([0-9]{1,3})\\.([0-9]{1,3})))";

    /**
     * Splits on a literal dot, not on any character.
     */
    private static final Pattern FILE_EXTENSION_PATTERN = Pattern.compile("\\.");

    /**
     * One run of consecutive digits; getNthNumber counts these runs.
     */
    public static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

    /**
     * Left unanchored so it can be embedded: isValidEmail anchors it, and findFirstValidEmail
     * bounds it with lookarounds. The top-level part is 2 to 15 letters.
     */
    public static final String EMAIL = "[\\w!#$%&'*+/?`{|}~^-]+(?:\\.[\\w!#$%&'*+/?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,15}";

    @Deprecated
    @Nullable
    public static String maskAllButLastFour(@Nullable String value) {

        if (value != null && !value.isEmpty()) {
            // Masks each digit followed by at least four more digits in the same run, e.g.
            // "12345678" becomes "XXXX5678"; "123-4567" is unchanged because the hyphen breaks the
            // run.
            return value.replaceAll("\\d(?=\\d{4})", "X");
        }

        return value;
    }

    @Nullable
    public static String maskSevenDigitNumbers(@Nullable String value) {
        if (value != null) {
            // Masks non-overlapping groups of seven digits from the left, e.g. "12345678" becomes
            // "XXXXXXX8".
            return value.replaceAll("\\d{7}", "XXXXXXX");
        }

        return null;
    }

    @Deprecated
    public static void moveCursorToEnd(@NonNull EditText field) {
        final int selectionIndex = field.getText().length();

        if (selectionIndex >= 0) {
            field.setSelection(selectionIndex);
        }
    }

    @Nullable
    public static Boolean parseBoolean(@Nullable String value) {
        // Case-insensitive; any other text, and null, yields null rather than false.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }

        return null;
    }

    @Nullable
    public static String normalizeWithDefaults(@Nullable String field) {
        return StringNormalizer.withDefaults(field, null, 1, null);
    }

    @Nullable
    public static String normalizeFlag(@Nullable String field) {
        return StringNormalizer.maskWithHash(field, true);
    }

    @Nullable
    public static String normalizeWith(@Nullable String field, @NonNull String defaultValue) {
        return StringNormalizer.replaceIfNotEmpty(field, defaultValue);
    }

    /**
     * Extract code with a specified length from the input message using a regular expression.
     *
     * @param message The message to search for the code.
     * @param length  The length of the code to extract.
     * @return The extracted code, or null if not found.
     */
    @Deprecated
    @Nullable
    public static String extractCodeOfLength(String message, int length) {
        // Null, blank text and a non-positive length all return null.
        if (message == null || message.trim().isEmpty() || length <= 0) {
            return null;
        }

        final String text = message.trim();
        String pattern = "\\d{" + length + "}";
        // contains is case-sensitive, so only a lowercase "code" enables the search.
        int index = text.contains(CODE) ? 0 : 1;

        if (index == 0) {
            // find takes the first run of that many digits, even inside a longer number: length 4
            // on "code 123456" gives "1234".
            final Pattern regex = Pattern.compile(pattern);
            final Matcher matcher = regex.matcher(text);

            if (matcher.find()) {
                return matcher.group();
            }
        }

        return null;
    }

    @NonNull
    public static String capitalizeWords(@NonNull String text, @Nullable String delimiter) {
        String initialDelimiter = " ";

        // Input is always split on single spaces; delimiter only changes how the words are
        // rejoined, and defaults to a space.
        return Arrays.stream(text.split(initialDelimiter))
                .map(new CapitalizeFunction(0))
                .collect(Collectors.joining(delimiter != null ? delimiter : " "));
    }

    @NonNull
    public static Pair2<String, String> splitFirstTwoWords(@NonNull String text) {
        // With fewer than two words the whole text stays in first and second is empty; words after
        // the second are dropped, e.g. "a b c" gives ("a", "b").
        Pair2<String, String> result = new Pair2<>(text, "");

        final String[] parts = text.split(" ");

        if (parts.length >= 2) {
            result.first = parts[0];
            result.second = parts[1];
        }

        return result;
    }

    @NonNull
    public static Pair2<String, String> splitIntoNameAndRest(@NonNull String text) {
        // split keeps a leading empty part, so " a" gives ("", "a").
        final String[] parts = text.split(" ");

        if (parts.length == 2) {
            return new Pair2<>(parts[0], parts[1]);
        } else if (parts.length > 2) {
            final String firstName = parts[0];
            // All words after the first are rejoined with single spaces, e.g. "a b c" gives ("a",
            // "b c").
            final String lastName = Arrays.stream(parts).skip(1).collect(Collectors.joining(" "));

            return new Pair2<>(firstName, lastName);
        }

        // A single word, or empty text, becomes the first element with an empty second.
        return new Pair2<>(text, "");
    }

    @NonNull
    public static String getContactProviderName(@NonNull Context ctx, @NonNull ContactProvider provider) {
        int nameResId;

        switch (provider) {
            case Outlook:
                nameResId = R.string.standardContactProviderOutlook;
                break;
            case SalesForce:
                nameResId = R.string.standardContactProviderSalesForce;
                break;
            case Facebook:
                nameResId = R.string.standardContactProviderFacebook;
                break;
            case LINE:
                nameResId = R.string.standardContactProviderLINE;
                break;
            case WhatsApp:
                nameResId = R.string.standardContactProviderWhatsApp;
                break;
            case WeChat:
                nameResId = R.string.standardContactProviderWeChat;
                break;
            case At_t:
                nameResId = R.string.standardContactProviderAtt;
                break;
            case MessageIntake:
                nameResId = R.string.standardContactProviderMessageIntake;
                break;
            // Providers without their own label fall back to the native contacts label.
            default:
                nameResId = R.string.standardContactProviderNative;
        }

        return ctx.getString(nameResId);
    }

    @Nullable
    public static String urlDecode(@Nullable String url) {
        if (url != null) {

            try {
                // Form decoding, so "+" becomes a space as well as "%xx" escapes being decoded.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CategoryLogger.warnCategorized(StringUtils.class.getSimpleName(),
                        null, TextFormatter.formatter("Error decoding url=", url, ". ").append(e.getMessage())
                                .toString());
            }
        }

        // Returned undecoded when the encoding is unsupported.
        return url;
    }

    public static boolean isValidEmail(@Nullable String value) {
        if (value == null) {

            return false;
        }

        // Trimmed before the anchored match, so surrounding whitespace is accepted.
        final String str = value.trim();
        final Pattern validEmailAddressRegex = Pattern.compile("^" + EMAIL + "$");
        final Matcher matcher = validEmailAddressRegex.matcher(str);

        return matcher.matches();
    }

    public static boolean isValidName(@NonNull String value) {
        final String trimmedValue = value.trim();
        // Allows letters of any script, digits, space, apostrophe, hyphen and dot.
        final Pattern validName = Pattern.compile("^[ \\p{L}'0-9-\\.]*$");
        final Matcher matcher;

        // A blank name is rejected even though the pattern would accept the empty string.
        if (trimmedValue.isEmpty()) {
            return false;
        }

        matcher = validName.matcher(trimmedValue);

        return matcher.matches();
    }

    public static boolean isValidPhoneNumber(String value) {
        final String validatedAddress = value.trim();
        // An optional plus then 7 to 13 digits with no separators: "+1234567" passes, "123-4567"
        // fails.
        final Pattern numericAddress = Pattern.compile("^\\+?[0-9]{7,13}$");
        final Matcher matcher = numericAddress.matcher(validatedAddress);

        return matcher.matches();
    }

    public static boolean isValidPhoneNumberLibrary(@NonNull String value) {
        String phone = value;

        phone = stripPhoneFormatting(phone);

        String number;

        // With a null default region the parser only accepts international format, so a plus is
        // added and the leading digits are read as a country calling code.
        if (!phone.startsWith("+")) {
            number = "+" + phone;
        } else {
            number = phone;
        }

        try {
            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            final PhoneNumber phoneNumber = phoneUtil.parse(number, null);

            return phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isHttpUrl(@NonNull String path) {
        // Requires both an http or https scheme and a full match against the platform web URL
        // pattern.
        return (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path))
                && Patterns.WEB_URL.matcher(path).matches();
    }

    public static boolean isValidHost(@Nullable String value) {
        if (value == null) {

            return false;
        }
        final Pattern pattern = Pattern.compile(URL_REGEX_ONE);
        final String str = value.trim();
        final Matcher matcher = pattern.matcher(str);

        return matcher.matches();
    }

    /**
     * Converts an int value to the Character with that code.
     */
    public static Character toChar(int i) {
        // The cast keeps only the low 16 bits: 65601 gives 'A', the same as 65.
        return (char) i;
    }

    public static String abbreviate(String displayName) {
        String allowedCharacters = "[^\\d\\w]+";

        // Removes every character that is not an ASCII letter, digit or underscore, since Java's
        // \w is ASCII-only by default.
        displayName = displayName.replaceAll(allowedCharacters, "");

        if (displayName.length() == 0) {
            return "";
        } else if (displayName.length() <= MAX_INITIALS_TEXT_LENGTH) {
            return displayName;
        }

        // Takes the first, middle-left and last characters: "abcdef" gives index 2 and "acf";
        // "abcd" gives index 1 and "abd".
        final int middleCharacter = displayName.length() / 2 - 1;
        final char firstChar = displayName.charAt(0);
        final char middleChar = displayName.charAt(middleCharacter);
        final char lastChar = displayName.charAt(displayName.length() - 1);

        return "" + firstChar + middleChar + lastChar;
    }

    public static String escapePlusSign(String displayName) {
        // Only the exact one-character string is wrapped; longer strings containing "+" pass
        // through.
        if (displayName.equals("+")) {

            return "[+]";
        }

        return displayName;
    }

    /**
     * Always add the '+' character, if applicable
     */
    @Deprecated
    public static String ensurePlusPrefix(@Nullable String original) {
        if (original == null) {
            return "";
        }

        // Looks for "+" anywhere, so "1+2" is returned unchanged; null becomes the empty string.
        if (!original.contains("+")) {
            return "+" + original;
        }

        return original;
    }

    /**
     * Insert text before the file extension in a given file path.
     * If the path has no dot, the path and the identifier are passed to {@link UrlBuilder#build}.
     *
     * @param path       The original file path.
     * @param identifier The text to be inserted before the file extension.
     */
    @NonNull
    public static String insertBeforeExtension(@NonNull String path, @NonNull String identifier) {
        // Check if the path has an extension
        if (!path.contains(".")) {
            return UrlBuilder.build(path, identifier);
        }

        // Split the path into parts
        String[] parts = FILE_EXTENSION_PATTERN.split(path);

        // Construct the updated path
        StringBuilder updatedPath = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            updatedPath.append(parts[i]);

            // Insert the identifier before the last part (extension)
            if (parts.length - 2 == i) {
                updatedPath.append(identifier);
            }

            // Add a dot between parts
            if (parts.length - 1 != i) {
                updatedPath.append(".");
            }
        }

        return updatedPath.toString();
    }

    public static boolean containsLetter(@Nullable String value) {
        if (value == null || value.isEmpty()) {

            return false;
        }

        // True if any Unicode letter appears anywhere.
        return value.matches(".*\\p{L}+.*");
    }

    /** Each run of characters other than letters and digits becomes the replacement. */
    @NonNull
    public static String replaceNonAlphanumeric(@NonNull String value, @NonNull String replacement) {
        return value.replaceAll("[^\\p{L}\\p{N}]+", replacement);
    }

    /** The value with every character other than letters and digits removed. */
    @NonNull
    public static String replaceAllSymbols(@NonNull String value) {
        return replaceNonAlphanumeric(value, "");
    }

    /** The value with every character other than ASCII letters and digits removed. */
    @NonNull
    public static String toAlphanumericOnly(@NonNull String value) {
        return value.replaceAll("[^A-Za-z0-9]", "");
    }

    @Deprecated
    @NonNull
    public static String stripPhoneFormatting(@NonNull String phone) {
        // Removes hyphens, dots, carets, colons, commas, parentheses and whitespace; plus signs
        // and letters are kept.
        return phone.trim().replaceAll("[\\-\\.\\^:,()\\s]", "");
    }

    @NonNull
    public static Pair2<String, String> splitExtension(@NonNull String displayName) {
        // Locale.US keeps lowercasing independent of the device locale. The returned parts are
        // lowercased too.
        final String displayNameLowerCase = displayName.toLowerCase(Locale.US); // same string if no lowercase

        return Arrays.stream(LEGACY_EXTENSION).filter(displayNameLowerCase::contains)
                .map(extension -> {
                    // The token is used as a regex, so the dot in "ext." matches any character.
                    final String[] parts = displayNameLowerCase.split(extension);
                    return new Pair2<>(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
                })
                .findAny().orElse(new Pair2<String, String>(displayNameLowerCase, null));
    }

    @Nullable
    public static String getUrlBase(String url) throws MalformedURLException {
        final StringBuilder sb = new StringBuilder();
        final URL ul = new URL(url);

        if (ul.getProtocol() != null && !ul.getProtocol().isEmpty()) {
            sb.append(ul.getProtocol());
            sb.append("://");
        }
        if (ul.getAuthority() != null && !ul.getAuthority().isEmpty()) {
            sb.append(ul.getAuthority());
        }

        if (sb.length() > 0) {

            return sb.toString();
        }

        return null;
    }

    @Deprecated
    @NonNull
    public static String extractEmail(@NonNull String data) {
        final Pattern p = Pattern.compile(
                "[a-zA-Z0-9-_.+]+@[a-zA-Z0-9-_.]+[a-zA-Z]{2,6}"); // top-level domains between
        // 2-6 characters

        final Matcher m = p.matcher(data);

        if (m.find()) {
            return m.group();
        }

        // The input is returned unchanged when no address is found.
        return data;
    }

    /**
     * Find the first occurrence of a valid email fragment in the input string.
     *
     * @param data The input string to search for email fragments.
     * @return The first valid email fragment found, or the original input if none are found.
     */
    @NonNull
    public static String findFirstValidEmail(@NonNull String data) {
        // Regular expression pattern to match email fragments.
        String regex = "(?<=^|[^\\w\\d@-])" + EMAIL + "(?=$|[^\\w\\d@-])";

        // Compile the pattern.
        final Pattern p = Pattern.compile(regex);

        // Create a matcher with the input data.
        final Matcher m = p.matcher(data);

        // Loop through all matches in the input string.
        while (m.find()) {
            // The lookarounds require a match to be bounded by the text edge or a character other
            // than a word character, "@" or hyphen.
            final String potentialEmail = m.group();

            // Check if the potential email fragment is valid.
            if (potentialEmail.length() > 3 && isValidEmail(potentialEmail)) {
                return potentialEmail;
            }
        }

        // Returns the input itself, not null, when nothing qualifies.
        return data;
    }

    @NonNull
    public static List<String> extractPinSha256s(String cert) throws IndexOutOfBoundsException {
        // Entries are separated by ";"; each pin is the text between the first and last single
        // quote, e.g. "pin-sha256='AAA';pin-sha256='BBB'" gives [AAA, BBB]. An entry with fewer
        // than two quotes makes substring throw. Null or empty input gives an empty list.
        final List<String> pins = new ArrayList<>();

        if (cert != null && !cert.isEmpty()) {
            final String[] certEntries = cert.split(";");

            for (int i = 0; i < certEntries.length; i++) {
                final String entry = certEntries[i];

                if (entry.contains("pin-sha256")) {
                    final int beginIndex = entry.indexOf('\'');
                    final int endIndex = entry.lastIndexOf('\'');
                    final String pin = entry.substring(beginIndex + 1, endIndex);

                    pins.add(pin);
                }
            }

        }

        return pins;
    }

    /**
     * Returns the label that falls between {@code ://} and the next {@code .} of a url.
     *
     * @param link a valid url
     * @return {@code null} when no such label is found
     */
    @Nullable
    public static String extractSubdomain(@NonNull String link) {
        // The label may contain only lowercase letters and digits; a label with a hyphen or
        // capital letter does not match, and the search moves to the next "://".
        final Pattern r = Pattern.compile("://([a-z0-9]*\\.)");
        final Matcher m = r.matcher(link);

        while (m.find()) {
            final String matchedGroup = m.group();

            if (matchedGroup != null) {

                return matchedGroup.replace("://", "").replace(".", "");
            }
        }
        return null;
    }

    @NonNull
    public static String formatPhoneNumber(@Nullable String value) {
        String result = null;

        if (value == null) {
            return "";
        }

        try {
            // formatNumber returns null when it cannot format; that, or any exception, falls back
            // to the raw value.
            result = PhoneNumberUtils.formatNumber(value,
                    java.util.Locale.getDefault().getCountry());
        } catch (Exception e) {

        }

        if (result != null) {

            return result;
        }

        return value;
    }

    @Nullable
    public static String getFileName2(@NonNull URL url) {
        try {
            // The URI path is percent-decoded, so "a%20b.png" gives "a b.png"; the fallback uses
            // getFile, which is raw and still carries any query.
            return new File(url.toURI().getPath()).getName();
        } catch (URISyntaxException e) {
            // if the conversion from URL to URI fails
            return Paths.get(url.getFile()).getFileName().toString();
        }
    }

    @NonNull
    public static String getFirstWord(@NonNull String displayName) {

        if (!TextUtils.isEmpty(displayName)) {
            final String[] words = displayName.split(SPACE_SPLIT_ON);

            // split drops trailing empty strings, so an all-space name gives an empty array and is
            // returned unchanged. A leading space gives "".
            if (words.length > 0) {
                displayName = words[0];
            }

            return displayName;
        }

        return "";
    }

    /**
     * Parse the counter value in parentheses at the end of the value.
     */
    public static int parseTrailingNumber(String value) {
        // Needs at least one character before the parenthesised number: "name (3)" gives 3, "(3)"
        // alone gives 0.
        final Pattern squareBracketPattern = Pattern.compile("^.+\\(\\d+\\)$");
        final Matcher squareBracketMatcher = squareBracketPattern.matcher(value);

        if (!squareBracketMatcher.matches()) {

            return 0;
        }

        final Pattern suffixCounterPattern = Pattern.compile("\\(\\d+\\)$"); // anchored at the end
        final Matcher suffixCounterMatcher = suffixCounterPattern.matcher(value);

        if (!suffixCounterMatcher.find()) {

            return 0;
        }

        final String digits = suffixCounterMatcher.group()
                .replace("(", "").replace(")", "");

        try {

            // A number larger than an int fails to parse and yields 0.
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {

            return 0;
        }
    }

    public static String stripFirstWord(String displayName) {

        if (!TextUtils.isEmpty(displayName)) {
            final String[] words = displayName.split(SPACE_SPLIT_ON);

            // "a b c" gives "b c"; with a leading space the first word is empty, so the whole
            // trimmed name is returned.
            if (words.length > 1) {
                displayName = displayName.substring(words[0].length()).trim();
            } else {
                displayName = "";
            }
        } else {
            displayName = "";
        }

        return displayName;
    }

    @Nullable
    public static Long getNthNumber(String input, int index) {
        // index is zero-based over runs of digits split by any non-digit: "a12b345" with index 1
        // gives 345.
        final Matcher matcher = DIGITS_PATTERN.matcher(input);
        int i = 0;

        while (matcher.find()) {
            if (index == i++) {
                try {
                    // A run too long for a long fails here; the loop has already moved past index,
                    // so null is returned.
                    return Long.valueOf(matcher.group());
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    /**
     * Truncate a string to n characters and add a suffix to it
     *
     * @param value  the string to truncate
     * @param length the number of characters to return
     * @param suffix the suffix to add
     * @return the truncated string
     */
    public static String truncate(@NonNull String value, int length, @NonNull String suffix) {

        // A non-positive length returns only the suffix. The result can exceed length by the
        // suffix length: ("abcdef", 3, "…") gives "abc…".
        if (length <= 0) {
            return suffix;
        }

        if (value.length() <= length) {
            return value;
        }

        return value.substring(0, length) + suffix;
    }

    /**
     * Highlight matching substrings in the given text based on the provided query.
     *
     * @param query The search query.
     * @param text  The text in which to highlight matching substrings.
     * @return A CharSequence with highlighted spans for matching substrings.
     */
    @NonNull
    public static CharSequence highlightMatches(@Nullable String query, @NonNull String text) {
        if (query == null || query.length() == 0) {
            return text;
        }

        final Normalizer.Form nfd = Normalizer.Form.NFD;
        // The query is searched as given, so it must already be lowercase and free of accents to
        // match the normalized text.
        final Locale defaultLocale = Locale.getDefault();

        // Normalize the text by removing diacritics (accents).
        String normalizedText = Normalizer.normalize(text, nfd)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(defaultLocale);

        // Find the first occurrence of the query in the normalized text.
        int start = normalizedText.indexOf(query);
        int end;

        if (start < 0) {
            return text;
        }

        final SpannableString ss = new SpannableString(text);

        // Loop through all found matches and highlight them.
        while (start >= 0) {
            // Offsets found in the normalized text are applied to the original; the clamps keep
            // the span bounds inside it when the two lengths differ.
            start = Math.min(start, text.length());
            end = Math.min(start + query.length(), text.length());

            // Apply spans for underlining and coloring the matched substring.
            ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Find the next occurrence of the query.
            start = normalizedText.indexOf(query, end);
        }

        // Matches never overlap because each search resumes at the previous end: "aa" in "aaa" is
        // highlighted once.
        return ss;
    }

    @Nullable
    public static SpannableString styleName(Context context, NameFormat nameFormat,
            Contact2 contact) {
        final SpannableString ss;
        final int[] nameHightlight;

        switch (nameFormat) {
            case FIRST_LAST:
                if (contact.getDisplayName() == null) {
                    return null;
                }
                ss = new SpannableString(contact.getDisplayName());
                nameHightlight = contact.getNameHighlight();
                break;
            case LAST_FIRST:
                if (contact.getDisplayNameAlt() == null) {
                    return null;
                }
                ss = new SpannableString(contact.getDisplayNameAlt());
                nameHightlight = contact.getAltNameHighlight();
                break;
            default:
                // Other formats show the unknown-user label with no bold span.
                ss = new SpannableString(context.getString(R.string.chatUnknownUserName));
                nameHightlight = null;
                break;
        }

        // The highlight array holds a start and an exclusive end offset.
        if (nameHightlight != null) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), nameHightlight[0], nameHightlight[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Highlight fuzzy matching substrings in the given text based on the provided query.
     *
     * @param query       The search query.
     * @param originalStr The text in which to highlight fuzzy matching substrings.
     * @return A CharSequence with highlighted spans for fuzzy matching substrings.
     */
    @NonNull
    public static CharSequence highlightFuzzyMatches(@Nullable String query, @NonNull String originalStr) {
        if (query == null || query.length() == 0) {
            return originalStr;
        }

        final Normalizer.Form nfd = Normalizer.Form.NFD;

        // Normalize the original string by removing diacritics (accents) and converting to lowercase.
        String normalizedText = Normalizer.normalize(originalStr, nfd)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault());

        // Find the first occurrence of the query in the normalized text.
        int start = normalizedText.indexOf(query);
        int end;

        // For multi-character queries each character is escaped and up to two non-word characters
        // may sit between them: "ab" matches "a-b" or "a. b". Only the first match is highlighted.
        if (query.length() > 1) {
            // Attempt to find the query as a substring with non-alphanumeric characters interleaved.
            start = -1;

            try {
                final String regex = "(" + TextUtils.join("[\\W]{0,2}",
                        (List) query.chars().mapToObj(new IntToCharFunction(0))
                                .map(new CharToStringFunction(0))
                                .map(new EscapeFunction(0))
                                .collect(Collectors.toList())) + ")";
                final Matcher matcher = Pattern.compile(regex).matcher(normalizedText);

                if (matcher.find()) {
                    start = matcher.start();
                    end = matcher.end();
                } else {
                    end = -1;
                }
            } catch (Exception ex) {
                // A failed pattern leaves start at -1, so the text is returned without spans.
                end = -1;
            }
        } else {
            // A single-character query uses a plain search on the normalized text.
            end = start + query.length();
        }

        if (start < 0) {
            return originalStr;
        }

        final SpannableString ss = new SpannableString(originalStr);

        if (end >= start) {
            start = Math.min(start, originalStr.length());
            end = Math.min(end, originalStr.length());

            // Apply spans for underlining and coloring the matched substring.
            ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public static boolean isEmpty2(@Nullable CharSequence s) {
        return TextUtils.isEmpty(s);
    }
}
