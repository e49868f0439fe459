package app.image;

/**
 * Sets presence icons, as UiHelper does.
 */
public class PresenceViewHelper extends UiHelper {
}
