// Stand-in for the linphone SDK's org.linphone.core.RegistrationState: the registration states of an Account.
package org.linphone.core;

public enum RegistrationState {
    None, Progress, Ok, Cleared, Failed
}
