package ad.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reward check's encryption: AES/ECB/PKCS5Padding with the key the ad server shares.
 */
public final class Crypto {
    public static final byte[] KEY = "0f3a9c2e7b1d4856".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The version part of the reward check's path. */
    public static String getPath() {
        return "v1";
    }
}
