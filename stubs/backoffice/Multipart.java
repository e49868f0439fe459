// Stand-in for the app's back-office server: reads the multipart/form-data uploads (SendFile, SendFiles) the app sends.
package backoffice;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

final class Multipart {

    private Multipart() {
    }

    /**
     * The "request" part's JSON object, with the uploaded "file" parts added under "Files" as
     * {FileName, ContentType, Content (base64)}.
     */
    static JSONObject read(byte[] raw, String contentType) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JSONObject request = new JSONObject();
        JSONArray files = new JSONArray();
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf(boundary, start);
            if (next < 0) break;
            String part = text.substring(start + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                files.put(new JSONObject().put("FileName", fileName).put("ContentType", type)
                        .put("Content", java.util.Base64.getEncoder().encodeToString(bytes)));
            } else if ("request".equals(name)) {
                String json = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
                if (json.startsWith("{")) request = new JSONObject(json);
            }
            at = next;
        }
        return request.put("Files", files);
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) key = ";" + name + "=\"";
        i = head.indexOf(key);
        if (i < 0) return null;
        int s = i + key.length();
        return head.substring(s, head.indexOf('"', s));
    }
}
