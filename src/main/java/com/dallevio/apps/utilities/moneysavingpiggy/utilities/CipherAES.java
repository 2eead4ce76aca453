package com.dallevio.apps.utilities.moneysavingpiggy.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers the values the app keeps in its preferences (the user id, order ids) with AES; each
 * ciphered value carries its own random IV in front, Base64 encoded.
 */
public class CipherAES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "com.dallevio.apps.utilities.moneysavingpiggy.preferences";

    /**
     * AES-128 key from the first 16 bytes of the seed's SHA-256; it is the same on every call, so
     * changing the seed makes every stored value undecipherable.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static String cipher(String value) throws Exception {
        // A fresh IV per call means the same value ciphers differently each time; compare
        // deciphered values, never ciphered ones.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // Layout is 16 IV bytes then the ciphertext: "abc" pads to 16 bytes, giving 32 bytes and
        // 44 Base64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws for a value that was not made by cipher, the empty string included.
     */
    public static String decipher(String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are read as the IV and the rest as ciphertext; input shorter than 16
        // bytes throws.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * The store's public key for checking purchases. The project keeps that key hidden and does
     * not hold it, so none is given here, and no purchase verifies against it.
     */
    public static String getBaseKey() {
        return null;
    }
}
