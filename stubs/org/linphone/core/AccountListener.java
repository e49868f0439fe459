// Stand-in for the linphone SDK's org.linphone.core.AccountListener: told of an Account's registration state changes.
package org.linphone.core;

public interface AccountListener {
    void onRegistrationStateChanged(Account account, RegistrationState state, String message);

    void onConferenceInformationUpdated(Account account, ConferenceInfo[] infos);

    void onMessageWaitingIndicationChanged(Account account, MessageWaitingIndication mwi);
}
