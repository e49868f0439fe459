/*
 * Static build-level helpers: two flag strings, the current time in milliseconds, two fixed byte
 * arrays with a UTF-8 decoder that turns them into strings, and a step that writes the formatted
 * current time into PrefsStore through the application context.
 */
package app.build;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import app.data.DatabaseUtils2;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;

public class AppConfig {
    public static final String TRUE_FLAG = "1";
    public static final String FALSE_FLAG = "0";

    public static long nowMillis() {
      return new Date().getTime();
    }

    /**
     * Builds a new array on each call, so a caller that changes it does not affect later callers;
     * decodeUtf8 turns it into a String.
     */
    @NonNull
    public static byte[] getIdpUrlBytes() {
      return new byte[]{
        'h', 't', 't', 'p', 's', ':', '/', '/', 'i', 'd', 'p', '.', 'v', 'e', 'n', 'd', 'o', 'r', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'
      };
    }

    @NonNull
    public static byte[] getEncodedKeyBytes() {
      return new byte[]{
        'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'
      };
    }

    @NonNull
    public static String decodeUtf8(@NonNull byte[] bytes) {
      return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Stores the current time as the last back office interaction time.
     */
    public static void logTimestampToExtension() {
      // The pattern gives dot-separated, zero-padded year, month, day, 24-hour hour, minute and
      // second; PrefsStore.getLastBackOfficeInteractionTime reads this string back.
      String lastBackOfficeInteractionTime = DatabaseUtils2.createUsDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Timestamp(System.currentTimeMillis()));
      PrefsStore.setLastBackOfficeInteractionTime(CTAppExtension.getAppContext(), lastBackOfficeInteractionTime);
    }

}
