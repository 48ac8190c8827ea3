/*
 * Offers MD5 hashing of files and strings as lowercase hex, and AES encryption of strings keyed by
 * a password. Encryption and decryption derive their key the same way and exchange ciphertext as
 * URL-safe Base64 without line breaks. Each method returns null rather than throwing when anything
 * fails.
 */
package jp.co.belnovan.android.ikulog.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

  /**
   * 
   * ファイルのMD5を出す
   * 
   * @param file ファイル
   * 
   * @return MD5文字列
   */
  public static String computeFileMd5(final File file) {
    // The stream stays declared outside the try so the finally block can close it even when
    // hashing fails partway.
    DigestInputStream dis = null;
    String md5 = null;
    try {
      dis = new DigestInputStream(new BufferedInputStream(new FileInputStream(file)),
          MessageDigest.getInstance("MD5"));
      byte[] buffer = new byte[1024];
      // The loop body is empty on purpose: every byte read through the DigestInputStream is fed
      // into the digest, so the file only has to be read to its end.
      while (dis.read(buffer, 0, buffer.length) != -1) {
      }

      byte[] resultByte = dis.getMessageDigest().digest();

      StringBuffer result = new StringBuffer(32);
      for (int i = 0, length = resultByte.length; i < length; i++) {
        int temp = resultByte[i] & 0xff;

        // Pads single-digit bytes so each byte always yields two characters, e.g. 0x0a gives "0a"
        // rather than "a", keeping the result at 32 characters.
        if (temp < 0x10) {
          result.append("0");
        }

        result.append(Integer.toHexString(temp));
      }
      md5 = result.toString();
    } catch (FileNotFoundException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (IOException e) {
    } finally {
      if (dis != null) {
        try {
          dis.close();
        } catch (IOException e) {
        }
      }
    }
    // Stays null if the file is missing, cannot be read or MD5 is unavailable.
    return md5;
  }

  /**
   * 
   * 文字列をMD5方式でハッシュ化した文字列を返す.
   * 
   * @param bef
   *          ハッシュ化したい文字列
   * @return ハッシュ化された文字列
   */
  public static String md5(final String bef) {

    String after = null;
    // Null or empty input skips hashing and returns null.
    if (!TextUtils.isEmpty(bef)) {
      try {
        // 文字列をByte配列に変換
        MessageDigest alogrithm = MessageDigest.getInstance("MD5");
        alogrithm.update(bef.getBytes());
        byte[] byteArray = alogrithm.digest();

        // 16進数文字列に変換
        StringBuffer hashedPasswdBuf = new StringBuffer();
        for (int ii = 0; ii < byteArray.length; ii++) {
          // OR-ing in 0x100 forces three hex digits, and dropping the first keeps two, e.g. 0x0a
          // becomes 0x10a, "10a", then "0a".
          hashedPasswdBuf.append(Integer.toHexString(((int) byteArray[ii] & 0xFF) | 0x100).substring(1));
        }
        after = hashedPasswdBuf.toString();
      } catch (NoSuchAlgorithmException e) {
      }
    }
    return after;
  }

  public static String encryptAes(final String password, final String bef) {
    String after = null;
    try {
      Key key = CryptoUtils.createAesKey(password);

      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, key);

      // The URL_SAFE and NO_WRAP flags here must match those in decryptAes, or the text will not
      // decode.
      after = Base64.encodeToString(cipher.doFinal(bef.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    } catch (Exception e) {
    }
    return after;
  }

  public static String decryptAes(final String password, final String bef) {
    String after = null;
    try {
      Key key = CryptoUtils.createAesKey(password);

      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] decrypted = cipher.doFinal(Base64.decode(bef, Base64.URL_SAFE | Base64.NO_WRAP));
      // Any exception, including a wrong password or malformed Base64, leaves the result null.
      after = new String(decrypted);
    } catch (Exception e) {
    }
    return after;
  }

  // パスワードのMD5ダイジェストをAES鍵にする
  private static Key createAesKey(final String key) throws NoSuchAlgorithmException {

    // An MD5 digest is always 16 bytes, which gives a 128-bit AES key.
    MessageDigest alogrithm = MessageDigest.getInstance("MD5");
    alogrithm.update(key.getBytes());
    byte[] byteArray = alogrithm.digest();
    return new SecretKeySpec(byteArray, "AES");
  }

}
