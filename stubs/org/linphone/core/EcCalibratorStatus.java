// Stand-in for the linphone SDK's org.linphone.core.EcCalibratorStatus: results of Core#startEchoCancellerCalibration.
package org.linphone.core;

public enum EcCalibratorStatus {
    InProgress, Done, Failed, DoneNoEcho
}
