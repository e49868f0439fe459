/*
 * Downloads a recorded audio file into memory and serves it to Android media playback as a
 * MediaDataSource. fetchAudioAsync runs fetchAudio on a ThreadManager worker. fetchAudio requests
 * the file through FileService, copies the bytes into audioBytes via storeStream, and posts
 * success or failure to the consumer on the main thread whether or not the download worked.
 * getSize and readAt read audioBytes under lock and report an empty source until bytes are stored.
 */
package app.recording;

import android.media.MediaDataSource;

import app.async.ThreadManager;
import app.log.LogHelper;
import app.request.GetFileRequest;
import app.service.FileService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.Consumer;

public class AudioDataSource extends MediaDataSource {
    /**
     * This stays null until a download is stored, and volatile makes the worker thread's write
     * visible to reader threads.
     */
    @Nullable
    public volatile byte[] audioBytes;

    public final String logTag = AudioDataSource.class.getSimpleName();
    public final Object lock = new Object();

    public static void notifyConsumer(Consumer consumer, boolean value) {
        consumer.accept(value);
    }

    public final void fetchAudio(final long memberId, final long conversationId, final long fileId, Consumer consumer) {
        // success stays false if downloadFile returns null or anything in the block throws.
        boolean success = false;
        try {
            final GetFileRequest getFileRequest = new GetFileRequest();
            getFileRequest.memberId = memberId;
            getFileRequest.conversationId = conversationId;
            getFileRequest.fileId = fileId;
            final ByteArrayOutputStream byteArrayOutputStream = FileService.getInstance().downloadFile(getFileRequest);
            if (byteArrayOutputStream != null) {
                storeStream(byteArrayOutputStream);
                success = true;
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(AudioPlayer.class.getSimpleName(), null, "Audio Player error", ex);
        } finally {
            // The flag is copied into a final local so the lambda can capture it.
            boolean finalSuccess = success;
            ThreadManager.getInstance().postToMain(() -> notifyConsumer(consumer, finalSuccess));
        }
    }

    @Override
    public void close() throws IOException {
        // no-op
    }

    public void fetchAudioAsync(final long memberId, final long conversationId, final long fileId, @NonNull Consumer<Boolean> consumer) {
        ThreadManager.getInstance().execute(() -> fetchAudio(memberId, conversationId, fileId, consumer));
    }

    /**
     * Replaces audioBytes with the stream's contents and closes the stream in both outcomes. On
     * IOException, audioBytes keeps its previous value.
     */
    public final void storeStream(@NonNull ByteArrayOutputStream byteArrayOutputStream) {
        try {
            byteArrayOutputStream.flush();
            audioBytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            LogHelper.debugCategorized(logTag, null, "Error setting Stream. e=" + e.getMessage());
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public long getSize() throws IOException {
        synchronized (lock) {
            return audioBytes != null ? audioBytes.length : 0;
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        synchronized (lock) {
            if (audioBytes != null) {
                // Returns -1 to signal end of data once position reaches the end of the bytes.
                if (position >= audioBytes.length) {
                    return -1;
                }
                // Clamp the read to the end of the buffer
                long endPosition = position + size;
                // With 100 bytes, position 90 and size 20, endPosition is 110, so size drops to 10
                // and ten bytes are copied.
                if (endPosition > audioBytes.length) {
                    size -= (endPosition - audioBytes.length);
                }
                System.arraycopy(audioBytes, (int) position, buffer, offset, size);
                return size;
            } else {
                // Before any bytes are stored, this reports zero bytes read.
                return 0;
            }
        }
    }
}
