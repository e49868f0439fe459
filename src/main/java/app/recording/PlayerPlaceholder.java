/*
 * Declares an empty class with no fields or behavior.
 */
package app.recording;

public class PlayerPlaceholder {
}
