/*
 * Writes a multipart/form-data request body by hand over an HttpURLConnection and reads the reply
 * as text lines. The constructor opens the connection and its output stream at once. Parts are
 * then added in the order they should appear, and finish2 is called once to close the body and
 * read the response. Text goes through a UTF-8 PrintWriter, while file bytes go straight to the
 * underlying OutputStream. For that reason the writer is flushed before and after each file, so
 * headers and bytes stay in order.
 */
package app.util2;

import com.dravenex.secureline.core.ct.backoffice.HttpException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.logging.ErrorLogger;

import app.model3.LogCategory;

public class MultipartUtility {

    public static final String CRLF = "\r\n";

    public PrintWriter writer;

    public String charset = "UTF-8";

    public String boundary;

    public OutputStream outputStream;

    public HttpURLConnection connection;

    /**
     * The header carries the raw boundary, and the field is then prefixed with "--": for boundary
     * "abc" the header says boundary=abc, parts start with "--abc" and finish2 writes "--abc--".
     */
    public MultipartUtility(String requestURL, String boundary) throws IOException {
        this.boundary = boundary;

        URL url = new URL(requestURL);
        URLConnection openConnection = url.openConnection();
        connection = (HttpURLConnection) openConnection;
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Must be set before getOutputStream, because HttpURLConnection rejects request properties
        // once it is connected.
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        outputStream = connection.getOutputStream();
        // PrintWriter autoflush acts only on println, printf and format, not append, so every
        // method here calls flush itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

        this.boundary = "--" + this.boundary;
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();

        writer.append(CRLF).append(CRLF);
        writer.append(boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(CRLF);
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(CRLF).append(CRLF);
        // Flushed before the raw byte copy so the part headers reach the stream ahead of the file
        // contents.
        writer.flush();


        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(uploadFile);
            byte[] buffer = new byte[4096];
            int bytesRead = -1;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
        } finally {
            // A failure to close the file is logged and not rethrown, so the upload itself
            // continues.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                ErrorLogger.logError(e, new StringBuilder("Error close stream fileInputStream: "), "addFilePart", LogCategory.Network);
            }
        }

        // The trailing CRLF ends the file part before the next boundary line.
        writer.append(CRLF);
        writer.flush();
    }

    public void addFormField(String name, String value) {
        writer.append(boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\""
                + name + "\"").append(CRLF).append(CRLF);
        writer.append(value).append(CRLF);
        writer.flush();
    }

    /**
     * Writes a raw "Name: value" line into the body at the current position, not an HTTP header on
     * the connection.
     */
    public void addHeaderField(String name, String value) {
        writer.append(name + ": " + value).append(CRLF);
        writer.flush();
    }

    public List<String> finish2() throws IOException, HttpException {
        List<String> response = new ArrayList<>();

        // The closing delimiter is the boundary plus "--"; closing the PrintWriter also closes the
        // connection's output stream.
        writer.append(boundary + "--").append(CRLF).append(CRLF).flush();
        writer.close();

        int status = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, throws HttpException with that
        // code, and the body is not read.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new HttpException(status);
        }

        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new InputStreamReader(connection.getInputStream());
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response.add(line);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // The connection is disconnected in finally, so it is released even when reading a
            // line fails.
            connection.disconnect();

            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                ErrorLogger.logError(e, new StringBuilder("Error close stream reader: "), "MultipartUtility#finish()", LogCategory.Network);
            }

            try {
                if (reader != null) { //NOSONAR
                    reader.close(); //NOSONAR
                }
            } catch (Exception ignored) {
                // Ignore this exception..
            }
        }

        return response;
    }
}
