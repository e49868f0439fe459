/*
 * Mutable connection settings: transport, host, auth token, optional certificate file and a secure
 * flag. New instances start with IP transport, an empty host, a null token and no certificate.
 */
package app.model2;

import app.model3.ChatItemType;

import androidx.annotation.Nullable;

import java.io.File;

public class ServerConfig {
  public ChatItemType transport = ChatItemType.IP;
  public File certificateFile = null;

  public String token;
  public String host = "";
  public boolean secure = false;

  /**
   * Sets token to an empty string rather than its initial null, and leaves secure unchanged.
   */
  public void reset() {
    transport = ChatItemType.IP;
    host = "";
    token = "";
    certificateFile = null;
  }

  public String getToken() {
    return token;
  }

  public ChatItemType getTransport() {
    return transport;
  }

  @Nullable
  public File getCertificateFile() {
    return certificateFile;
  }

  public String getHost() {
    return host;
  }

  public boolean isSecure() {
    return secure;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTransport(ChatItemType transport) {
    this.transport = transport;
  }

  public void setCertificateFile(File certificateFile) {
    this.certificateFile = certificateFile;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setSecure(boolean secure) {
    this.secure = secure;
  }
}
