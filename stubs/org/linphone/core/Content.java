// Stand-in for the linphone SDK's org.linphone.core.Content: a typed body (type/subtype and text) for an InfoMessage.
package org.linphone.core;

public class Content {
    String type;
    String subtype;
    String text;

    Content() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setUtf8Text(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return type + "/" + subtype + ": " + text;
    }
}
