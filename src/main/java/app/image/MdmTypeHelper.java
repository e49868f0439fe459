package app.image;

/**
 * The kind of device management this build of the app runs under, as the number the server
 * knows it by.
 */
public final class MdmTypeHelper {
    public static final int NONE = 0;
    public static final int GOOD = 1;
    public static final int INTUNE = 2;

    /** This build runs inside Microsoft Intune app protection (CTAppExtension registers with MAM). */
    private static final int BUILD_MDM_TYPE = INTUNE;

    private MdmTypeHelper() {
    }

    public static int getMdmType() {
        return BUILD_MDM_TYPE;
    }
}
