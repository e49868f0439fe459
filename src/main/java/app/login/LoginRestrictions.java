package app.login;

import androidx.annotation.Nullable;

/**
 * Holds login restriction values: user name, host name, identity provider URL and the managed-device-only flag.
 *
 */
public class LoginRestrictions {

    /**
     * Default constructor for LoginRestrictions.
     */
    public LoginRestrictions() {}

	/** Username for login authentication. */
	@Nullable
    public String userName;

	/** Hostname or server address for service connection. */
	@Nullable
    public String hostName;

	/** Identity Provider URL. */
	@Nullable
    public String idpUrl;

	/** Whether to use managed device only mode. */
	public boolean useManagedDeviceOnly;

	/**
	 * Gets the hostname or server address.
	 *
	 * @return The hostname, or null if not set.
	 */
	@Nullable
    public String getHostName() {
        // Fields are also public, so callers can bypass these accessors. The getters and setters
        // do no validation or normalisation, and null is stored as given.
        return hostName;
    }

	/**
	 * Sets the hostname or server address.
	 *
	 * @param hostName The hostname to set.
	 */
	public void setHostName(@Nullable final String hostName) {
        this.hostName = hostName;
    }

	/**
	 * Gets the Identity Provider URL.
	 *
	 * @return The IDP URL.
	 */
	@Nullable
    public String getIdpUrl() {
        return idpUrl;
    }

	/**
	 * Sets the Identity Provider URL.
	 *
	 * @param idpUrl The IDP URL to set.
	 */
	public void setIdpUrl(@Nullable final String idpUrl) {
        this.idpUrl = idpUrl;
    }

	/**
	 * Gets the username for login.
	 *
	 * @return The username for authentication.
	 */
	@Nullable
    public String getUserName() {
        return userName;
    }

	/**
	 * Sets the username for login.
	 *
	 * @param userName The username to set for authentication.
	 */
	public void setUserName(@Nullable final String userName) {
        this.userName = userName;
    }

	/**
	 * Gets whether to use managed device only mode.
	 *
	 * @return The managed device only mode flag.
	 */
	public boolean isUseManagedDeviceOnly() {
        // False until set, the Java default for an unset boolean field.
        return useManagedDeviceOnly;
    }

	/**
	 * Sets whether to use managed device only mode.
	 *
	 * @param useManagedDeviceOnly The managed device only mode flag to set.
	 */
	public void setUseManagedDeviceOnly(boolean useManagedDeviceOnly) {
        this.useManagedDeviceOnly = useManagedDeviceOnly;
    }

	/**
	 * Returns a string representation of this {@code LoginRestrictions} instance.
	 * <p>
	 * The string contains the username, hostname, IDP URL, and the managed device-only flag.
	 *
	 * @return A string representation of this {@code LoginRestrictions} object.
	 */
	@Override
	public String toString() {
        // Every field is printed as stored, including the user name and IDP URL. Null fields
        // appear as the text null inside the quotes.
        return "LoginRestrictions{" +
			"userName='" + userName + '\'' +
			", hostName='" + hostName + '\'' +
			", idpUrl='" + idpUrl + '\'' +
			", useManagedDeviceOnly=" + useManagedDeviceOnly +
			'}';
    }
}
