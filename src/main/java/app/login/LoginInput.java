package app.login;

import app.navigation.FeatureFlags;

/**
 * FeatureFlags under the name the login service uses for the last entered login values
 * (lastKey, lastName, lastPath, lastQuery): the same static fields.
 */
public class LoginInput extends FeatureFlags {
}
