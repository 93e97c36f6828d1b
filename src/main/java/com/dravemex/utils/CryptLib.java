package com.dravemex.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the login fields of the older activation screen while "securityEnable" is "1", in the form
 * AppUtility.decryptString documents for the server: AES/CBC/PKCS5 under the SHA-256 of the
 * given key with a random IV, sent as Base64 of the IV followed by the cipher text.
 */
public class CryptLib {

    public String encryptPlainTextWithRandomIV(String plainText, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] field = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, field, iv.length, sealed.length);
        return Base64.encodeToString(field, Base64.NO_WRAP);
    }
}
