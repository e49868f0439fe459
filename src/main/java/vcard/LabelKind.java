package vcard;

/**
 * vCard property names; each constant's name is the text written and parsed (valueOf). The nested
 * enums are the TYPE parameter values of TEL, EMAIL and ADR lines.
 */
public enum LabelKind {
    VERSION, N, FN, TEL, EMAIL, ADR, ORG, TITLE, PHOTO, URL, REV;

    public enum TelSubType { WORK, HOME, VOICE, TEXT }

    public enum EmailSubType { WORK, HOME }

    public enum AddressSubType { WORK, HOME }
}
