/*
 * Ties the keystore AES cipher to one fixed keystore alias and log tag, so every encrypt and
 * decrypt call on this class uses the same stored key.
 */
package app.crypto;

import androidx.annotation.NonNull;

public class BioKeyCipher extends KeyStoreCipher {
  public static final String TAG = "a";

  public static final String KEY_ALIAS = "com.dravenex.sl2.BIO_KEY";

  public BioKeyCipher() {
    super(0);
  }

  @NonNull
  @Override
  public String getKeyAlias() {
    return KEY_ALIAS;
  }

  @NonNull
  @Override
  public String getTag() {
    return TAG;
  }

}
