// Stand-in for the linphone SDK's org.linphone.core.Call: one SIP call of a Core, moving through Call.State (no media or network).
package org.linphone.core;

/*
 * Local actions change the state at once and tell the Core's listeners before returning; what the far end
 * would answer comes on a later Core#iterate:
 *   accept()      IncomingReceived -> Connected, then StreamsRunning
 *   decline(r)    IncomingReceived -> End, then Released (log status Declined)
 *   terminate()   any live state   -> End, then Released (Success once connected, else Declined/Aborted)
 *   pause()       StreamsRunning   -> Pausing, then Paused;  resume(): Paused -> Resuming, then StreamsRunning
 * The remote side's moves, for tests and the start command, each delivered on the next Core#iterate:
 *   remoteAnswer()   OutgoingProgress/OutgoingRinging -> Connected, then StreamsRunning
 *   remoteDecline()  OutgoingProgress/OutgoingRinging -> Error, then Released (log status Declined)
 *   remoteHangUp()   any live state -> End, then Released (Missed when an incoming call was never answered)
 *   remotePause() StreamsRunning -> PausedByRemote;  remoteResume(): PausedByRemote -> StreamsRunning
 *   remoteUpdate()   StreamsRunning -> UpdatedByRemote -> StreamsRunning (one iterate later after deferUpdate())
 *   remoteDtmf(c)    CoreListenerStub#onDtmfReceived while connected
 * Core#simulateIncomingCall makes an incoming call; Core#inviteAddressWithParams an outgoing one.
 */
public class Call {
    public enum State {
        Idle, IncomingReceived, IncomingEarlyMedia, OutgoingInit, OutgoingProgress, OutgoingRinging,
        Connected, StreamsRunning, Pausing, Paused, Resuming, Updating, UpdatedByRemote, EarlyUpdating,
        PausedByRemote, Error, End, Released
    }

    public enum Dir {
        Outgoing, Incoming
    }

    public enum Status {
        Success, Aborted, Missed, Declined
    }

    final Core core;
    final Dir dir;
    final Address remoteAddress;
    final String callId;
    final CallLog callLog;
    final CallParams params;
    final CallParams remoteParams = new CallParams();
    final CallParams currentParams;
    final long createdAt = System.currentTimeMillis();
    State state = State.Idle;
    private Object userData;
    private long connectedAt;
    private long endedAt;
    private AudioDevice inputAudioDevice;
    private AudioDevice outputAudioDevice;
    private boolean updateDeferred;

    Call(Core core, Dir dir, Address localAddress, Address remoteAddress, CallParams params, String callId) {
        this.core = core;
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.callId = callId;
        this.params = params;
        this.currentParams = params.copy();
        this.callLog = dir == Dir.Outgoing ? new CallLog(localAddress, remoteAddress, dir) : new CallLog(remoteAddress, localAddress, dir);
        this.inputAudioDevice = core.findDevice(AudioDevice.Type.Microphone);
        this.outputAudioDevice = core.findDevice(AudioDevice.Type.Earpiece);
    }

    public State getState() {
        return state;
    }

    public Dir getDir() {
        return dir;
    }

    public Core getCore() {
        return core;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public String getCallId() {
        return callId;
    }

    /** The local params the call was made or received with. */
    public CallParams getParams() {
        return params;
    }

    /** What the far end sent (custom headers, video); a test may fill it before the call is delivered. */
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    /** The params in effect; the codec is set once connected. */
    public CallParams getCurrentParams() {
        return currentParams;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /** Connected time in seconds. */
    public int getDuration() {
        if (connectedAt == 0) {
            return 0;
        }
        return (int) (((endedAt != 0 ? endedAt : System.currentTimeMillis()) - connectedAt) / 1000);
    }

    /** 0..5; with no real network the media is always good (4.5) while connected, 0 otherwise. */
    public float getCurrentQuality() {
        return connectedAt != 0 && endedAt == 0 ? 4.5f : 0f;
    }

    public ChatRoom getChatRoom() {
        return core.chatRoomWith(callLog.dir == Dir.Outgoing ? callLog.fromAddress : callLog.toAddress, remoteAddress);
    }

    public AudioDevice getOutputAudioDevice() {
        return outputAudioDevice;
    }

    public void setInputAudioDevice(AudioDevice device) {
        if (device != null) {
            inputAudioDevice = device;
            core.log("Call " + callId + " input device: " + device.getId());
        }
    }

    /** Switches the output; the Core's listeners hear onAudioDeviceChanged on the next iterate. */
    public void setOutputAudioDevice(AudioDevice device) {
        if (device != null && device != outputAudioDevice) {
            outputAudioDevice = device;
            core.log("Call " + callId + " output device: " + device.getId());
            core.schedule(() -> core.fireAudioDeviceChanged(device));
        }
    }

    void dropDevice(AudioDevice device) {
        if (inputAudioDevice == device) {
            inputAudioDevice = core.findDevice(AudioDevice.Type.Microphone);
        }
        if (outputAudioDevice == device) {
            setOutputAudioDevice(core.findDevice(AudioDevice.Type.Earpiece));
        }
    }

    public void sendInfoMessage(InfoMessage info) {
        if (isLive() && info.content != null) {
            core.log("Call " + callId + " sent INFO " + info.content);
        }
    }

    /** Holds back the answer to a remote update until the next iterate. */
    public void deferUpdate() {
        if (state == State.UpdatedByRemote) {
            updateDeferred = true;
        }
    }

    public void accept() {
        if (state == State.IncomingReceived || state == State.IncomingEarlyMedia) {
            core.stopRinging();
            connect();
        }
    }

    public void decline(Reason reason) {
        if (state == State.IncomingReceived || state == State.IncomingEarlyMedia) {
            core.stopRinging();
            end(Status.Declined, "Call declined: " + reason);
        }
    }

    public void terminate() {
        if (isLive()) {
            end(connectedAt != 0 ? Status.Success : dir == Dir.Incoming ? Status.Declined : Status.Aborted, "Call terminated");
        }
    }

    public void pause() {
        if (state == State.StreamsRunning || state == State.PausedByRemote) {
            changeState(State.Pausing, "Pausing call");
            core.schedule(() -> {
                if (state == State.Pausing) {
                    changeState(State.Paused, "Call paused");
                }
            });
        }
    }

    public void resume() {
        if (state == State.Paused) {
            changeState(State.Resuming, "Resuming call");
            core.schedule(() -> {
                if (state == State.Resuming) {
                    changeState(State.StreamsRunning, "Streams running");
                }
            });
        }
    }

    public void remoteAnswer() {
        core.schedule(() -> {
            if (isRingingOut()) {
                connect();
            }
        });
    }

    public void remoteDecline() {
        core.schedule(() -> {
            if (isRingingOut()) {
                callLog.status = Status.Declined;
                endedAt = System.currentTimeMillis();
                changeState(State.Error, "Call declined");
                core.schedule(() -> changeState(State.Released, "Call released"));
            }
        });
    }

    public void remoteHangUp() {
        core.schedule(() -> {
            if (isLive()) {
                core.stopRinging();
                end(connectedAt != 0 ? Status.Success : dir == Dir.Incoming ? Status.Missed : Status.Aborted, "Call ended by remote");
            }
        });
    }

    public void remotePause() {
        core.schedule(() -> {
            if (state == State.StreamsRunning) {
                changeState(State.PausedByRemote, "Call paused by remote");
            }
        });
    }

    public void remoteResume() {
        core.schedule(() -> {
            if (state == State.PausedByRemote) {
                changeState(State.StreamsRunning, "Streams running");
            }
        });
    }

    public void remoteUpdate() {
        core.schedule(() -> {
            if (state != State.StreamsRunning) {
                return;
            }
            updateDeferred = false;
            changeState(State.UpdatedByRemote, "Call updated by remote");
            Runnable answer = () -> {
                if (state == State.UpdatedByRemote) {
                    changeState(State.StreamsRunning, "Streams running");
                }
            };
            if (updateDeferred) {
                core.schedule(answer);
            } else {
                answer.run();
            }
        });
    }

    public void remoteDtmf(char digit) {
        core.schedule(() -> {
            if (connectedAt != 0 && endedAt == 0) {
                core.fireDtmf(this, digit);
            }
        });
    }

    boolean isLive() {
        return state != State.Idle && state != State.End && state != State.Error && state != State.Released;
    }

    private boolean isRingingOut() {
        return state == State.OutgoingInit || state == State.OutgoingProgress || state == State.OutgoingRinging;
    }

    private void connect() {
        connectedAt = System.currentTimeMillis();
        currentParams.usedAudioPayloadType = core.negotiatedAudioPayloadType();
        currentParams.videoEnabled = params.videoEnabled && remoteParams.videoEnabled;
        callLog.status = Status.Success;
        changeState(State.Connected, "Connected");
        core.schedule(() -> {
            if (state == State.Connected) {
                changeState(State.StreamsRunning, "Streams running");
                core.fireStats(this);
            }
        });
    }

    void end(Status status, String message) {
        endedAt = System.currentTimeMillis();
        callLog.status = status;
        callLog.duration = getDuration();
        changeState(State.End, message);
        core.schedule(() -> changeState(State.Released, "Call released"));
    }

    void changeState(State newState, String message) {
        state = newState;
        if (newState == State.Released) {
            core.removeCall(this);
        }
        core.fireCallState(this, newState, message);
    }

    @Override
    public String toString() {
        return "Call " + callId + " " + dir + " " + remoteAddress + " " + state;
    }
}
