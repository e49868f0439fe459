package app.audio;

import app.log.LogHelper;
import app.model3.LogCategory;

public final class ExceptionLogger {
   public static void log(Exception e, StringBuilder builder, String tag, LogCategory category) {
      // This changes the caller's builder; a null message appends "null".
      builder.append(e.getMessage());
      LogHelper.warnCategorized(tag, category, builder.toString());
   }

   /** The same as log, under the name most callers use. */
   public static void logException(Exception e, StringBuilder builder, String tag, LogCategory category) {
      log(e, builder, tag, category);
   }
}
