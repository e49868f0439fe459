/*
 * Encrypts and decrypts strings with a symmetric Cipher whose transformation name and key bytes
 * come from NetComMigration values converted to UTF-8 text. A caller first runs initEncryptMode or
 * initDecryptMode, which build the cipher and key through initCipher, init the cipher in that mode
 * and return this, or null on failure; encrypt or decrypt then runs doFinal on the stored cipher.
 * No IV is passed to init, and the cipher field holds one mode at a time, so switching direction
 * needs another init call.
 */
package app.crypto;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.NetComMigration;
import app.log.LogHelper;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import voice.ExceptionLogger;

/**
 * Symmetric cipher whose algorithm and key are supplied by NetComMigration.
 */
public class SimpleCipher {

  public static final String TAG = "d";

  @Nullable public SecretKey key;
  @Nullable public String keyString;
  @Nullable public Cipher cipher;

  /**
   * Safe decryption of base64 string.
   *
   * @param base64Data  - base64 string to decrypt
   * @return  - decrypted string or null if an error occurs
   */
  @Nullable
  public String decrypt(@NonNull String base64Data) {
    try {
      byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
      // If no init method ran first, cipher is null; the resulting NullPointerException is caught
      // below like any other failure, and the call returns null.
      return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    } catch (Exception ex) {
      ExceptionLogger.logException(ex, new StringBuilder("Error de="), TAG, null);
    }
    return null;
  }

  /**
   * Safe encryption to base64 string.
   *
   * @param data  - string to encrypt
   * @return  - base64 encoded string or null if an error occurs
   */
  @Nullable
  public String encrypt(@NonNull String data) {
    try {
      // NO_WRAP produces a single-line result, which decrypt's DEFAULT decoding reads back.
      return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);
    } catch (Exception ex) {
      ExceptionLogger.logException(ex, new StringBuilder("Error en="), TAG, null);
    }
    return null;
  }

  /**
   * After this, encrypt and decrypt fall into their catch blocks and return null until an init
   * method runs again.
   */
  public void reset() {
    key = null;
    keyString = null;
    cipher = null;
  }

  @Nullable
  public final Cipher initCipher()
  {
    keyString = NetComMigration.bytesToUtf8(NetComMigration.obfuscatedKeyB());
    cipher = null;
    try {
      cipher = Cipher.getInstance(NetComMigration.bytesToUtf8(NetComMigration.obfuscatedKeyA()));
    } catch (NoSuchAlgorithmException | NoSuchPaddingException ignore) {
      LogHelper.errorCategorized(TAG, null,"Get Cipher instance failed = " + ignore.getMessage());
    }
    // The key algorithm comes from the same NetComMigration value as the transformation. The key
    // is built even when getInstance failed, and the init methods then stop at the null cipher.
    key = new SecretKeySpec(keyString.getBytes(), NetComMigration.bytesToUtf8(NetComMigration.obfuscatedKeyA()));
    return cipher;
  }

  /**
   * Returns this so the caller can go straight on to decrypt; a null return means the cipher or
   * key could not be set up or init rejected the key.
   */
  public final SimpleCipher initDecryptMode() {
    try {
      initCipher();

      if (null == cipher || null == key) {
        LogHelper.warnCategorized(TAG, null,"Init Cipher decrypt mode failed = cipher or secretKey are null");
        return null;
      }

      cipher.init(Cipher.DECRYPT_MODE, key);
    } catch (InvalidKeyException ignore) {
      LogHelper.errorCategorized(TAG, null, "Init Cipher decrypt mode failed = " + ignore.getMessage());
      return null;
    }

    return this;
  }

  public SimpleCipher initEncryptMode() {
    try {
      initCipher();

      if (null == cipher || null == key) {
        LogHelper.warnCategorized(TAG, null,"Init Cipher encrypt mode failed = cipher or secretKey are null");
        return null;
      }

      cipher.init(Cipher.ENCRYPT_MODE, key);
    } catch (InvalidKeyException ignore) {
      LogHelper.errorCategorized(TAG, null,"Init Cipher encrypt mode failed = " + ignore.getMessage());
      return null;
    }

    return this;
  }
}
