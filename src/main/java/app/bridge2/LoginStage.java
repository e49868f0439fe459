package app.bridge2;

/** The step of the sign-in screen: first the user name, then the password. */
public enum LoginStage {
    STAGE_1,
    STAGE_2
}
