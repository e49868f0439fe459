/*
 * Maps vCard version strings to constants, each constant keeping its string in value.
 */
package vcard;

public enum VCardVersion {
    vCard21("2.1"),
    vCard30("3.0"),
    vCard40("4.0");

    public String value;

    VCardVersion(String value) {
        this.value = value;
    }

    public static VCardVersion[] allVersions() {
        return VCardVersion.values();
    }

    /**
     * Any other string, empty included, falls back to vCard21; a null string makes the switch
     * throw.
     */
    public static VCardVersion fromValue(String value) {
        switch (value) {
            case "2.1":
                return vCard21;
            case "3.0":
                return vCard30;
            case "4.0":
                return vCard40;
            default:
                return vCard21;
        }
    }

    public String getValue() {
        return value;
    }

}
