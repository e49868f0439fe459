package app.filecache;

import j.q0_2;

import java.io.ByteArrayOutputStream;

public interface TextExportCallback {
    /**
     * The whole output arrives as one in-memory byte stream.
     */
    void writeStream(ByteArrayOutputStream baos);

    void onError(@q0_2 String errorMsg);
}
