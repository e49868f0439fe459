package app.ui;

/**
 * Reads colours from the current theme, as theme.ThemeUtils does.
 */
public class ThemeUtils extends theme.ThemeUtils {
}
