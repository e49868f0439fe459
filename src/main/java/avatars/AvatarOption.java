package avatars;

/** Where a new avatar picture is to come from. */
public enum AvatarOption {
    CAMERA,
    GALLERY
}
