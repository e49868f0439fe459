package app.image;

/**
 * Whether the app is shown to the user; value is the number the server knows the state by.
 */
public enum AppState {
    Foreground(1),
    Background(2);

    public final int value;

    AppState(int value) {
        this.value = value;
    }
}
