package app.contact3;

/**
 * Vendor ids an MBN carries (ContactNumber.getVendorId(); -1 when unknown).
 */
public final class MbnVendorInfo {

    private MbnVendorInfo() {
    }

    public static final class Vendor {

        /** Vendor A: push-to-talk records for its MBNs are made as M4A. */
        public static final int VENDOR_A = 1;

        private Vendor() {
        }
    }
}
