/*
 * Turns an object into protocol buffers bytes by reflection. toBytes wraps writeTo around an
 * in-memory stream; writeTo picks and orders the tagged getters; writeField chooses a wire type
 * for each value; writeBytes and writeVarint emit keys, lengths and payloads. A nested object is
 * first encoded through toBytes, so its length is known before it is written.
 */
package app.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Writes a value in the protocol buffers wire format: each public getter with a FieldTag (and no
 * Skip) is one field, in tag order. Whole numbers and booleans are varints, enums their ordinal,
 * texts and byte arrays length-delimited, other objects nested messages, and lists repeat their
 * field. Null values and empty lists are left out.
 */
public final class MessageEncoder {
    private MessageEncoder() {
    }

    /**
     * Needs a non-null message; nested objects it holds are encoded by this same call.
     */
    public static byte[] toBytes(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(message, out);
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void writeTo(Object message, OutputStream out) throws IOException {
        List<Method> getters = new ArrayList<>();
        // getMethods gives only public methods, inherited ones included, so a tagged getter that
        // is not public is never written, and FieldTag on a field is not read here.
        for (Method method : message.getClass().getMethods()) {
            if (method.getParameterCount() == 0 && method.isAnnotationPresent(FieldTag.class)
                    && !method.isAnnotationPresent(EncodingHints.Skip.class)) {
                getters.add(method);
            }
        }
        // Sorting makes the output follow tag order rather than getMethods' unspecified order:
        // getters tagged 3, 1 and 2 are written as 1, 2, 3.
        getters.sort(Comparator.comparingInt(m -> m.getAnnotation(FieldTag.class).tag()));
        for (Method getter : getters) {
            Object value;
            try {
                value = getter.invoke(message);
            } catch (ReflectiveOperationException e) {
                throw new IOException("Cannot read " + getter.getName(), e);
            }
            int tag = getter.getAnnotation(FieldTag.class).tag();
            // Each item of a collection becomes its own field under the same tag; an empty
            // collection writes nothing, and null items are dropped by writeField.
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    writeField(tag, item, out);
                }
            } else {
                writeField(tag, value, out);
            }
        }
    }

    private static void writeField(int tag, Object value, OutputStream out) throws IOException {
        if (value == null) {
            return;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // The key is the tag shifted left three bits with wire type 0 in the low bits, so tag
            // 1 gives key byte 8; casting to long before the shift keeps large tags from
            // overflowing int.
            writeVarint((long) tag << 3, out);
            // Negative values are sign-extended to long, so -1 takes ten varint bytes.
            writeVarint(((Number) value).longValue(), out);
        } else if (value instanceof Boolean) {
            writeVarint((long) tag << 3, out);
            writeVarint((Boolean) value ? 1 : 0, out);
        } else if (value instanceof Enum) {
            writeVarint((long) tag << 3, out);
            // Only the ordinal is written, so reordering enum constants changes the encoded value.
            writeVarint(((Enum<?>) value).ordinal(), out);
        } else if (value instanceof String) {
            writeBytes(tag, ((String) value).getBytes(StandardCharsets.UTF_8), out);
        } else if (value instanceof byte[]) {
            writeBytes(tag, (byte[]) value, out);
        } else {
            writeBytes(tag, toBytes(value), out);
        }
    }

    private static void writeBytes(int tag, byte[] bytes, OutputStream out) throws IOException {
        // Wire type 2 marks a length-delimited field: tag 2 gives key 18, followed by the length,
        // then the bytes.
        writeVarint(((long) tag << 3) | 2, out);
        writeVarint(bytes.length, out);
        out.write(bytes);
    }

    private static void writeVarint(long value, OutputStream out) throws IOException {
        // Seven bits go out per byte, lowest group first, with the high bit set while more follow:
        // 300 becomes 0xAC then 0x02. The unsigned shift lets negative values reach zero too.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
