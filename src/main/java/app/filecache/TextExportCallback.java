/*
 * Receives exported text as an in-memory byte stream, or a possibly null error message.
 */
package app.filecache;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public interface TextExportCallback {
    void writeStream(ByteArrayOutputStream baos);

    void onError(@Nullable String errorMsg);
}
