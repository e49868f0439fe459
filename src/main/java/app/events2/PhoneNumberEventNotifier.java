/*
 * Routes phone-number events to registered DataListener objects. These cover blocking, unblocking,
 * listing blocked numbers, provisioning and deleting channel numbers, verifying SIM numbers and
 * codes, adding a SIM or landline number, deleting a number and setting a route type. The three
 * public methods are synchronized on the notifier and share a plain ArrayList of listeners.
 * notifyListeners copies that list and calls the callback for the event name, but only when the
 * response has the type the callback expects. Unknown names are logged at debug level.
 */
package app.events2;

import androidx.annotation.NonNull;
import app.client.Listener;
import app.events.DataListener;
import app.log.LogHelper;
import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.BlockedNumbersList;
import app.phonenumber.model.TordaTraNumberQuery;
import app.phonenumber.model.DeletePhoneNumberResponse;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.ResultCallback;
import app.phonenumber.model.SimVerifyCodeResult;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.UnblockPhoneNumberResult;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberEventNotifier implements Listener {
    public static final String TAG = "k";
    public static PhoneNumberEventNotifier instance;

    /**
     * notifyListeners switches on these exact strings. Only the blocked-list, block and unblock
     * events have failure forms.
     */
    public static final String LIST_BLOCKED_NUMBERS_EVENT = "EVENT_LIST_BLOCKED_PHONE_NUMBERS";
    public static final String LIST_BLOCKED_NUMBERS_FAILURE_EVENT = "EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE";

    public static final String BLOCK_NUMBER_EVENT = "EVENT_BLOCK_PHONE_NUMBER";
    public static final String BLOCK_NUMBER_FAILURE_EVENT = "EVENT_BLOCK_PHONE_NUMBER_FAILURE";

    public static final String UNBLOCK_NUMBER_EVENT = "EVENT_UNBLOCK_PHONE_NUMBER";
    public static final String UNBLOCK_NUMBER_FAILURE_EVENT = "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE";

    /**
     * These events, and the ones below, have no failure counterpart here, so a failed operation of
     * these kinds does not reach listeners through this notifier.
     */
    public static final String LIST_PROVISIONED_NUMBERS_EVENT = "EVENT_LIST_PROVISIONED_CHANNEL_PHONE_NUMBER";
    public static final String PROVISION_NUMBER_EVENT = "EVENT_PROVISION_CHANNEL_PHONE_NUMBER";
    public static final String DELETE_PROVISIONED_NUMBER_EVENT = "EVENT_DELETE_PROVISIONED_CHANNEL_PHONE_NUMBER";
    public static final String VERIFY_SIM_NUMBER_EVENT = "EVENT_VERIFY_SIM_PHONE_NUMBER";
    public static final String VERIFY_SIM_NUMBER_CODE_EVENT = "EVENT_VERIFY_SIM_PHONE_NUMBER_CODE";

    public static final String DELETE_NUMBER_EVENT = "EVENT_DELETE_PHONE_NUMBER";
    public static final String ADD_SIM_OR_LANDLINE_NUMBER_EVENT = "EVENT_ADD_SIM_OR_LANDLINE_NUMBER";
    public static final String SET_ROUTE_TYPE_EVENT = "EVENT_SET_ROUTE_TYPE";

    /**
     * The list is final and never null. Access to it is serialized by the synchronized methods,
     * not by the list itself.
     */
    @NonNull
    public final List<Object> listeners = new ArrayList<>();

    public PhoneNumberEventNotifier() {
    }

    public static PhoneNumberEventNotifier getInstance() {
        if (instance == null) {
            instance = new PhoneNumberEventNotifier();
        }
        return instance;
    }

    @Override
    public synchronized void notifyListeners(String event, String eventFilter, Object eventField, Object response) {
        // Callbacks loop over this copy, so a listener that registers or unregisters during
        // dispatch does not disturb the loop.
        List<Object> listeners = new ArrayList<>(this.listeners);
        switch (event) {
            case ADD_SIM_OR_LANDLINE_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    // In every case, a listener that is not a DataListener, or a response that is
                    // null or of the wrong type, is skipped without any log.
                    if (listener instanceof DataListener && response instanceof AddNumberResult) {
                        ((DataListener) listener).onSimOrLandlineNumberAdded((AddNumberResult) response);
                    }
                }
                // Each handled case returns directly, so only the default case falls through to
                // the debug log after the switch.
                return;
            }
            case BLOCK_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    // A block success and a block failure both carry a BlockEvent. Only the event
                    // name tells them apart.
                    if (listener instanceof DataListener && response instanceof BlockEvent) {
                        ((DataListener) listener).onPhoneNumberBlocked((BlockEvent) response);
                    }
                }
                return;
            }
            case BLOCK_NUMBER_FAILURE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof BlockEvent) {
                        ((DataListener) listener).onPhoneNumberBlockFailed((BlockEvent) response);
                    }
                }
                return;
            }

            case UNBLOCK_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    // Unblock success and failure share the UnblockPhoneNumberResult type, just as
                    // the block pair shares BlockEvent.
                    if (listener instanceof DataListener && response instanceof UnblockPhoneNumberResult) {
                        ((DataListener) listener).onPhoneNumberUnblocked((UnblockPhoneNumberResult) response);
                    }
                }
                return;
            }
            case UNBLOCK_NUMBER_FAILURE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof UnblockPhoneNumberResult) {
                        ((DataListener) listener).onPhoneNumberUnblockFailed((UnblockPhoneNumberResult) response);
                    }
                }
                return;
            }
            case LIST_PROVISIONED_NUMBERS_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener &&
                            response instanceof ProvisionedChannelPhoneNumbersResponse) {
                        ((DataListener) listener).onProvisionedNumbersListed((ProvisionedChannelPhoneNumbersResponse) response);
                    }
                }
                return;
            }
            case PROVISION_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof ProvisionedChannelRequest) {
                        ((DataListener) listener).onChannelNumberProvisioned((ProvisionedChannelRequest) response);
                    }
                }
                return;
            }
            case DELETE_PROVISIONED_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    // Deleting a provisioned number expects a TordaTraNumberQuery. A response
                    // of any other type is dropped.
                    if (listener instanceof DataListener && response instanceof TordaTraNumberQuery) {
                        ((DataListener) listener).onProvisionedNumberDeleted((TordaTraNumberQuery) response);
                    }
                }
                return;
            }
            case DELETE_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof DeletePhoneNumberResponse) {
                        ((DataListener) listener).onPhoneNumberDeleted((DeletePhoneNumberResponse) response);
                    }
                }
                return;
            }
            case VERIFY_SIM_NUMBER_CODE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof SimVerifyCodeResult) {
                        ((DataListener) listener).onSimNumberCodeVerified((SimVerifyCodeResult) response);
                    }
                }
                return;
            }
            case VERIFY_SIM_NUMBER_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof SimVerifyResult) {
                        ((DataListener) listener).onSimNumberVerified((SimVerifyResult) response);
                    }
                }
                return;
            }
            case LIST_BLOCKED_NUMBERS_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof BlockedNumbersList) {
                        ((DataListener) listener).onBlockedNumbersListed((BlockedNumbersList) response);
                    }
                }
                return;
            }
            case LIST_BLOCKED_NUMBERS_FAILURE_EVENT: {
                for (Object listener : listeners) {
                    if (listener instanceof DataListener && response instanceof BlockedNumbersList) {
                        ((DataListener) listener).onBlockedNumbersListFailed((BlockedNumbersList) response);
                    }
                }
                return;
            }
            case SET_ROUTE_TYPE_EVENT: {
                for (Object listener : listeners) {
                    // The route-type callback receives the response as a ResultCallback.
                    if (listener instanceof DataListener && response instanceof ResultCallback) {
                        ((DataListener) listener).onRouteTypeSet((ResultCallback) response);
                    }
                }
                return;
            }
            default:
                break;
        }
        // Only unmatched event names reach this line. They are logged at debug level and no
        // listener is called.
        LogHelper.debugCategorized(TAG, null, "DraveNexObserverPhoneNumberCore notifyListeners: Unhandled Case event = " + event);
    }

    @Override
    public synchronized void addListener(Object listener) {
        // Registering the same listener again, as judged by equals, has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(Object listener) {
        synchronized (listeners) {
            // Removes the first entry equal to the listener. Removing one that is not registered
            // does nothing.
            listeners.remove(listener);
        }
    }
}
