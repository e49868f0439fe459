/*
 * Serializable record of a label, an enabled flag and an optional extra string; both constructors
 * set label and enabled, and extra is set only by the three-argument constructor or setExtra.
 */
package app.audio;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    public static final long serialVersionUID = -2301689469730072896L;

    public String label;
    public boolean enabled;
    /**
     * Stays null after the two-argument constructor.
     */
    public String extra;

    public AccountInfo(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
        extra = null;
    }

    public AccountInfo(String label, boolean enabled, String extra) {
        this(label, enabled);
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
