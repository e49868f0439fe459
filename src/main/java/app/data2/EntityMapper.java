/*
 * A Function that casts each input to ContentValues and wraps it in a new MessagingTemplate;
 * neither constructor does anything.
 */
package app.data2;

import android.content.ContentValues;

import java.util.function.Function;

import messaging.MessagingTemplate;

public final class EntityMapper implements Function {
    public EntityMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return new MessagingTemplate((ContentValues) obj);
    }

    public EntityMapper(int i) {
    }
}
