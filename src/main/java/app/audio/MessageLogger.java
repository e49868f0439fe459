package app.audio;

import app.log.LogHelper;
import app.model3.LogCategory;

public class MessageLogger {
   public static void log(StringBuilder builder, String message, String tag, LogCategory category) {
      builder.append(message);
      // Logs at debug level, after the message is appended to the caller's builder.
      LogHelper.debugCategorized(tag, category, builder.toString());
   }

   /** Same as log: appends the message to the caller's builder and logs it at debug level. */
   public static void appendAndLog(StringBuilder builder, String message, String tag, LogCategory category) {
      log(builder, message, tag, category);
   }

   /** Appends the message to the caller's builder and logs it at error level. */
   public static void logError(StringBuilder builder, String message, String tag, LogCategory category) {
      builder.append(message);
      LogHelper.errorCategorized(tag, category, builder.toString());
   }

   /** Joins prefix and message and logs at warn level. */
   public static void logMessage(String prefix, String message, String tag, LogCategory category) {
      app.logging2.LogHelper.logMessage(prefix, message, tag, category);
   }
}
