/*
 * Click listener that ignores every click; the int constructor's argument is unused.
 */
package app.attachment.ui;

public final class NoOpClickListenerB implements android.view.View.OnClickListener {

    @Override
    public final void onClick(android.view.View view) {
        // No-op
    }

    public NoOpClickListenerB() {
    }

    public NoOpClickListenerB(int i) {
    }

}
