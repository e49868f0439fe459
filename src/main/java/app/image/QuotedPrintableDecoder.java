package app.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

/**
 * Utility helper class for decoding text that encoded using {@code "quoted-printable"}
 */
public class QuotedPrintableDecoder {

    // Special ASCII Characters
    public static final byte TAB = 9;
    public static final byte LINE_FEED = 10;
    public static final byte CARRIAGE_RETURN = 13;
    // Range of bytes kept as they are
    private static final byte MIN_ASCII_PRINTABLE = (byte) 32; // Space
    /**
     * 32 + 95 = 127, so the kept range is 32 through 127 inclusive.
     */
    private static final byte MAX_ASCII_PRINTABLE = MIN_ASCII_PRINTABLE + 95; // '\x7F'

    /**
     * Decodes "quoted-printable" text in place and returns the decoded new size.
     * <p>
     * Soft line breaks ("=" followed by carriage return and line feed) are removed,
     * "=XX" with upper case hex digits is replaced by the byte value, and bytes outside
     * the kept range are dropped.
     *
     * @param encoded byte array source to be decoded in place
     * @return int new size of decoded string (0 <= size <= encoded.length)
     */
    public static int decodeInPlace(@NonNull byte[] encoded) {
        int len = encoded.length;
        int newIndex = 0;
        // newIndex never passes index, so writing in place never overwrites bytes not yet read.
        for (int index = 0; index < len; index++) {
            // '=' needs at least two bytes after it to be an escape. A shorter tail, or non-hex
            // digits, lets '=' through as a plain byte.
            if (encoded[index] == '=' && len - index > 2) {
                if (encoded[index + 1] == CARRIAGE_RETURN && encoded[index + 2] == LINE_FEED) {
                    // Soft line break: drop it
                    index += 2;
                    continue;
                }
                if (isHexDigit(encoded[index + 1]) && isHexDigit(encoded[index + 2])) {
                    // For example, "=C3" becomes 12 * 16 + 3 = 195, stored as the signed byte -61.
                    encoded[newIndex++] = (byte) (hexValue(encoded[index + 1]) * 16 + hexValue(encoded[index + 2]));
                    index += 2;
                    continue;
                }
            }
            // Bytes 128 to 255 are negative as Java bytes, so they fail this test and are dropped,
            // as are other control bytes.
            if ((encoded[index] >= MIN_ASCII_PRINTABLE && encoded[index] <= MAX_ASCII_PRINTABLE)
                    || encoded[index] == TAB || encoded[index] == CARRIAGE_RETURN || encoded[index] == LINE_FEED) {
                encoded[newIndex++] = encoded[index];
                continue;
            }
        }
        return newIndex;
    }

    /**
     * Decodes "quoted-printable" text.
     *
     * @param encoded     string source to be decoded
     * @param charsetName the desired charset to decode to (e.g. "UTF-8")
     * @return the decoded string
     */
    @Nullable
    public static String decodeString(@Nullable String encoded, @NonNull String charsetName) {
        // Null and empty strings are returned as given. Other strings are turned into bytes with
        // the platform default charset before decoding.
        return encoded != null && !encoded.isEmpty() ? decodeBytes(encoded.getBytes(), charsetName) : encoded;
    }

    /**
     * Decodes "quoted-printable" text.
     *
     * @param byteArray   byte array source to be decoded
     * @param charsetName the desired charset to decode to (e.g. "UTF-8")
     * @return the decoded string
     */
    @Nullable
    public static String decodeBytes(@Nullable byte[] byteArray, @NonNull String charsetName) {
        if (byteArray == null) {
            return null;
        }
        // The caller's array is overwritten by the decode.
        int newSize = decodeInPlace(byteArray);
        try {
            return new String(byteArray, 0, newSize, charsetName);
        } catch (UnsupportedEncodingException ignore) {
            // An unknown charset name falls back to the platform default charset.
            return new String(byteArray, 0, newSize);
        }
    }

    /**
     * Performs hex to decimal conversion for the given byte.
     *
     * @param hexBytes the hex byte value to be converted to decimal
     * @return the decimal value converted
     */
    public static byte hexValue(byte hexBytes) {
        // Only called after isHexDigit, so the result is 0 to 15.
        return (byte) Character.digit((char) hexBytes, 16);
    }

    /**
     * Check if the byte exists in hex range (i.e. 0-9A-F)
     *
     * @param target the byte value to check in hex range
     * @return true if within hex range, false otherwise
     */
    public static boolean isHexDigit(byte target) {
        // Only '0' to '9' and upper case 'A' to 'F'; lower case escapes are not decoded.
        return (target >= 48 && target <= 57) || (target >= 65 && target <= 70);
    }
}
