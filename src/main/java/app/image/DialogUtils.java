package app.image;

/**
 * Shows and hides dialogs by tag, as UiHelper does.
 */
public class DialogUtils extends UiHelper {
}
