package app.device;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SIM cards in the device, read once when made: each slot's index, phone number and carrier.
 * Without the phone-state permission there are no slots, and the first slot falls back to the
 * line-1 number of the default SIM.
 */
public class PhoneSimInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One SIM: its slot (0 first), its phone number and its carrier's name. */
    public static class SimSlot implements Serializable {
        private static final long serialVersionUID = 1L;

        public final int slotIndex;
        @Nullable
        public final String number;
        @Nullable
        public final String carrierName;

        public SimSlot(int slotIndex, @Nullable String number, @Nullable String carrierName) {
            this.slotIndex = slotIndex;
            this.number = number;
            this.carrierName = carrierName;
        }
    }

    @NonNull
    private final List<SimSlot> slots = new ArrayList<>();
    @Nullable
    private SimSlot firstSlot;

    public PhoneSimInfo(@NonNull Context context) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> infos = sm != null ? sm.getActiveSubscriptionInfoList() : null;
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    String number = sm.getPhoneNumber(info.getSubscriptionId());
                    CharSequence carrier = info.getCarrierName();
                    slots.add(new SimSlot(info.getSimSlotIndex(), number, carrier != null ? carrier.toString() : null));
                }
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            slots.clear();
        }
        if (!slots.isEmpty()) {
            firstSlot = slots.get(0);
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String number = tm != null ? tm.getLine1Number() : null;
                if (number != null && !number.isEmpty()) {
                    firstSlot = new SimSlot(0, number, tm.getNetworkOperatorName());
                }
            } catch (SecurityException | UnsupportedOperationException e) {
                firstSlot = null;
            }
        }
    }

    @NonNull
    public List<SimSlot> getSlots() {
        return slots;
    }

    @Nullable
    public SimSlot getFirstSlot() {
        return firstSlot;
    }

    /** Whether the SIM slots could be read. */
    public boolean isValid() {
        return !slots.isEmpty();
    }

    /** The phone number of the first SIM, or null. */
    @Nullable
    public String getPhoneNumber() {
        return firstSlot != null ? firstSlot.number : null;
    }

    @Nullable
    public String getFirstPhoneNumber() {
        return getPhoneNumber();
    }

    /** The slot whose SIM has this number (compared by digits, ignoring a country prefix), or -1. */
    public int getSlotIndex(@Nullable String number) {
        String wanted = digits(number);
        if (wanted.isEmpty()) {
            return -1;
        }
        for (SimSlot slot : slots) {
            String have = digits(slot.number);
            if (!have.isEmpty() && (have.endsWith(wanted) || wanted.endsWith(have))) {
                return slot.slotIndex;
            }
        }
        return -1;
    }

    @NonNull
    private static String digits(@Nullable String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }
}
