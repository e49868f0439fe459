/*
 * Each upload opens a fresh MultipartUtility with shared headers, adds its parts in order, then
 * lets finish turn the answer into one string. IOExceptions other than HttpException reach the
 * caller unchanged.
 */
package app.net.tls;

import com.dravenex.secureline.core.ct.backoffice.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.files.SendFilesParam;
import app.util2.MultipartUtility;

/**
 * Uploads files as multipart/form-data: the file parts ("file") and the JSON request ("request").
 * Returns the server's answer; an HTTP error status gives HttpException's JSON error body.
 */
public class MultipartSender {

    public String sendFile(String url, File file, String jsonBody, boolean becomeActiveAfterUpload) throws IOException {
        MultipartUtility multipart = open(url);
        multipart.addFilePart("file", file);
        // Written as "true" or "false", between the file part and the request part.
        multipart.addFormField("becomeActiveAfterUpload", String.valueOf(becomeActiveAfterUpload));
        multipart.addFormField("request", jsonBody);
        return finish(multipart);
    }

    public String sendFiles(String url, List<SendFilesParam.FileEntry> files, String jsonBody) throws IOException {
        MultipartUtility multipart = open(url);
        // Every file goes under the same part name "file"; an empty list sends only the request
        // field.
        for (SendFilesParam.FileEntry entry : files) {
            multipart.addFilePart("file", entry.file);
        }
        multipart.addFormField("request", jsonBody);
        return finish(multipart);
    }

    private MultipartUtility open(String url) throws IOException {
        // The current time in milliseconds makes the boundary differ between uploads started at
        // different moments.
        MultipartUtility multipart = new MultipartUtility(url, "boundary.v." + System.currentTimeMillis());
        multipart.addHeaderField("Connection", "keep-alive");
        multipart.addHeaderField("Cache-Control", "no-cache");
        multipart.addHeaderField("Accept", "application/json, text/plain, /");
        return multipart;
    }

    private String finish(MultipartUtility multipart) throws IOException {
        try {
            // The pieces finish2 returns are joined with nothing between them.
            return String.join("", multipart.finish2());
        } catch (HttpException e) {
            return e.toJsonBody();
        }
    }
}
