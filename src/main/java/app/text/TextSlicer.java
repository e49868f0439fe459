package app.text;

/** Takes characters out of a text, from a start index with a step, as a slice [start::step] does. */
public final class TextSlicer {
    private TextSlicer() {
    }

    public static String slice(String text, int step, int start) {
        if (step <= 0) throw new IllegalArgumentException("step must be positive: " + step);
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(0, start); i < text.length(); i += step) sb.append(text.charAt(i));
        return sb.toString();
    }
}
