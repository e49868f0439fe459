// Stand-in for Intune MAM's MAMCAComplianceStatus: the outcome of a compliance remediation, with its code.
package com.microsoft.intune.mam.policy;

public enum MAMCAComplianceStatus {
    COMPLIANT(1),
    NOT_COMPLIANT(2);

    private final int code;

    MAMCAComplianceStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
