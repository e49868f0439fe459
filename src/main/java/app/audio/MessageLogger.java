package app.audio;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class MessageLogger {
   public static void log(StringBuilder builder, String message, String tag, LogCategory category) {
      builder.append(message);
      // Logs at debug level, after the message is appended to the caller's builder.
      LogHelper.debugCategorized(tag, category, builder.toString());
   }
}
