/*
 * Encrypts and decrypts strings with AES/CBC/PKCS7 using a secret key kept in the Android keystore
 * under an alias each subclass supplies, and generates that key on first use. encrypt goes through
 * encryptToBytes, which resets state, prepares a cipher via initEncryptCipher (loadOrCreateKey,
 * then initCipher) and puts the generated IV in front of the ciphertext before URL-safe Base64
 * encoding. decrypt reverses this: it decodes, then treats the first 16 bytes as IV and the rest
 * as ciphertext. Each call overwrites the key, cipher and iv fields, and caught failures are
 * logged under getTag() and returned as null.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES/CBC cipher backed by a key in the AndroidKeyStore.
 */
public abstract class KeyStoreCipher {

  /**
   * Set by loadOrCreateKey; null after reset, or when the keystore lookup or key generation fails.
   */
  public SecretKey key;
  public Cipher cipher;
  /**
   * IV of the last init: the cipher-generated one after encryption, the caller-supplied one after
   * decryption.
   */
  public byte[] iv;

  public KeyStoreCipher() {}

  public KeyStoreCipher(int i) {}

  /**
   * Needs to be overridden in derived class.
   *
   * @return  - unique key alias
   */
  @NonNull
  public abstract String getKeyAlias();

  @NonNull
  public abstract String getTag();

  //region utilities
  public final void reset() {
    key = null;
    cipher = null;
    iv = null;
  }

  /**
   * Sums the lengths first so the result is allocated once, then copies the arrays in argument
   * order; for encryptToBytes that gives the IV followed by the ciphertext. A null argument throws
   * NullPointerException at arr.length.
   */
  public static byte[] concat(byte[]... arrays) {
    int length = 0;
    for (byte[] arr : arrays) {
      length += arr.length;
    }
    byte[] result = new byte[length];
    int pos = 0;
    for (byte[] arr : arrays) {
      for (byte element : arr) {
        result[pos] = element;
        pos++;
      }
    }
    return result;
  }

  /**
   * Returns everything after the 16-byte IV prefix. Input shorter than 16 bytes makes copyOfRange
   * throw IllegalArgumentException, which decrypt catches.
   */
  public static byte[] getCiphertext(byte[] input) {
    return Arrays.copyOfRange(input, 16, input.length);
  }

  /**
   * 16 is the AES block size and so the CBC IV length. copyOfRange pads input shorter than that
   * with zero bytes instead of rejecting it.
   */
  public static byte[] getIv(byte[] input) {
    return Arrays.copyOfRange(input, 0, 16);
  }
  //endregion

  /**
   * Safe decryption of a URL-safe base64 string whose first 16 bytes are the IV.
   *
   * @param base64Data  - base64 string to decrypt
   * @return  - decrypted string or null if an error occurs
   */
  @Nullable
  public String decrypt(@NonNull String base64Data) {
    // Clears cipher and IV left by an earlier call; loadOrCreateKey then sets key, and a null key
    // skips decoding and returns null.
    reset();

    // Load or create the key
    loadOrCreateKey();

    // And init start decrypting
    if (null != key) {
      try {
        // URL_SAFE must match the flag encrypt uses, since that alphabet has '-' and '_' in place
        // of '+' and '/'. Malformed Base64 throws IllegalArgumentException, which is caught below.
        byte[] data = Base64.decode(base64Data, Base64.URL_SAFE);
        // Example: a 48-byte decoded array gives bytes 0-15 as the IV and bytes 16-47 as a 32-byte
        // ciphertext. initDecryptCipher loads the key again and builds a fresh cipher.
        Cipher currentCipher = initDecryptCipher(getIv(data));
        if (null != currentCipher) {
          // A null cipher from initDecryptCipher falls through to the null return.
          return new String(currentCipher.doFinal(getCiphertext(data)), StandardCharsets.UTF_8);
        }
      } catch (BadPaddingException | IllegalBlockSizeException | IllegalArgumentException ignore) {
        LogHelper.errorCategorized(getTag(), null, "Decrypt Data is failed = " + ignore.getMessage());
      }
    }
    return null;
  }

  /**
   * Safe encryption to a URL-safe base64 string of IV and ciphertext.
   *
   * @param data  - string to encrypt
   * @return  - base64 encoded string or null if an error occurs
   */
  @Nullable
  public String encrypt(@NonNull String data) {
    byte[] encryptedData = encryptToBytes(data);
    if (null != encryptedData) {
      // URL_SAFE without NO_WRAP keeps padding and line breaks, and the Base64.decode call in
      // decrypt accepts them.
      return Base64.encodeToString(encryptedData, Base64.URL_SAFE);
    }
    return null;
  }

  @Nullable
  public final byte[] encryptToBytes(@NonNull String data)
  {
    // reset clears iv, so the concat below can only use the IV set by this call's
    // initEncryptCipher.
    reset();

    Cipher currentCipher = initEncryptCipher();
    if (null != currentCipher) {
      try {
        // The IV must come first because decrypt reads the first 16 bytes as IV. Example: a 5-byte
        // string pads to one 16-byte block, which gives 32 bytes in all and 44 Base64 characters.
        return concat(iv, currentCipher.doFinal(data.getBytes()));
      } catch (BadPaddingException | IllegalBlockSizeException ignore) {
        LogHelper.errorCategorized(getTag(), null, "Encrypt Data to Byte[] is failed = " + ignore.getMessage());
      }
    }
    return null;
  }

  @Nullable
  public final Cipher initCipher() 
  {
    // Cleared first so that a failed getInstance leaves cipher null, which both init methods
    // check.
    cipher = null;
    try {
      cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/'
              + KeyProperties.BLOCK_MODE_CBC + '/'
              + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException ignore) {
      LogHelper.errorCategorized(getTag(), null,"Get Cipher instance failed = " + ignore.getMessage());
    }
    return cipher;
  }

  public final SecretKey loadOrCreateKey() {
    // Cleared first so that a caught exception returns null rather than a key from an earlier
    // call.
    key = null;
    // Trying to get key from AndroidKeyStore
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // load(null) opens the AndroidKeyStore provider, which takes no stream or password.
      keyStore.load(null);

      // Generating only when the alias is absent means later calls, including later app runs, use
      // the same stored key, so earlier ciphertext stays decryptable.
      if (!keyStore.containsAlias(getKeyAlias())) {
        // Generate the key
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        // Init KeyGenParameterSpec
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(getKeyAlias(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build();
        // And generate key
        keyGenerator.init(keyGenParameterSpec);
        // The spec limits the key to CBC with PKCS7, matching initCipher's transformation.
        // Keystore keys require randomized encryption by default, which is why initEncryptCipher
        // lets the cipher generate the IV.
        key = keyGenerator.generateKey();
      } else {
        // Just load existing
        key = (SecretKey) keyStore.getKey(getKeyAlias(), null);
      }
    } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException | UnrecoverableKeyException ignore) {
      LogHelper.errorCategorized(getTag(), null,"get/generate key was failed = " + ignore.getMessage());
    }

    return key;
  }

  /**
   * Builds a decrypt cipher with the given IV. It loads the key itself, so it works without
   * decrypt, and returns null if the cipher or key is missing or init rejects them, for example an
   * IV that is not 16 bytes.
   */
  public final Cipher initDecryptCipher(byte[] ivArray)
  {
    try {
      loadOrCreateKey();
      initCipher();

      if (null == cipher) {
        LogHelper.warnCategorized(getTag(), null, "Init Cipher decrypt mode failed = cipher or secretKey are null");
        return null;
      }

      if (null == key) {
        LogHelper.warnCategorized(getTag(), null, "Init Cipher decrypt mode failed = cipher or secretKey are null");
        return null;
      }

      // Kept in the field, as on the encrypt path, so the IV in use can still be read after the
      // call.
      iv = ivArray;
      cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
    } catch (InvalidKeyException | InvalidAlgorithmParameterException ignore) {
      LogHelper.errorCategorized(getTag(), null, "Init Cipher decrypt mode failed = " + ignore.getMessage());
      return null;
    }
    return cipher;
  }

  /**
   * Passes no IV, unlike the decrypt path; it is not final, so a subclass may override how the
   * encrypt cipher is prepared.
   */
  public Cipher initEncryptCipher()
  {
    try {
      loadOrCreateKey();
      initCipher();

      if (null == cipher) {
        LogHelper.warnCategorized(getTag(), null,"Init Cipher encrypt mode failed = cipher or secretKey are null");
        return null;
      }

      if (null == key) {
        LogHelper.warnCategorized(getTag(), null, "Init Cipher encrypt mode failed = cipher or secretKey are null");
        return null;
      }

      // A fresh IV is generated on init and kept for the output
      cipher.init(Cipher.ENCRYPT_MODE, key);
      iv = cipher.getIV();
    } catch (InvalidKeyException ignore) {
      LogHelper.errorCategorized(getTag(), null, "Init Cipher encrypt mode failed = " + ignore.getMessage());
      return null;
    }

    // Returns the same object held in the cipher field, so the caller's doFinal runs on the shared
    // instance.
    return cipher;
  }

}
