/*
 * Decrypts Base64 text with AES keyed by a string's bytes, giving raw bytes or UTF-8 text.
 */
package app.media;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public Cipher cipher = null;
    public SecretKeySpec secretKey = null;
    public byte[] keyBytes = null;

    public AesDecryptor(String key) throws IllegalArgumentException {
        // Key bytes use the platform default charset, and their count must be an AES key size,
        // such as 16.
        keyBytes = key.getBytes();
    }

    public String decryptToString(String encrypted) {
        byte[] decrypted = decryptBytes(encrypted);
        return decrypted == null ? "" : new String(decrypted, Charset.forName("UTF-8"));
    }

    public byte[] decryptBytes(String encrypted) {
        byte[] decrypted = null;
        try {
            cipher = Cipher.getInstance("AES");
            secretKey = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decrypted = cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
}
