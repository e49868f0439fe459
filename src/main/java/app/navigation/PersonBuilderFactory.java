package app.navigation;

import android.app.Person;

/**
 * Starts the Person that a conversation shortcut shows.
 */
public final class PersonBuilderFactory {

    private PersonBuilderFactory() {
    }

    public static Person.Builder newBuilder() {
        return new Person.Builder();
    }
}
