package app.image;

/**
 * The app's foreground state, as UiHelper reports it.
 */
public class AppStateMonitor extends UiHelper {
}
