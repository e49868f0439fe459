package app.device;

/** An action the server asks this device to perform, reported back by name when done. */
public enum DeviceAction {
    Wipe
}
