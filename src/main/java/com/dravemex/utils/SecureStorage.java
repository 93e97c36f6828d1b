/*
 * Provides two separate encryption paths on Android. The instance side opens an
 * EncryptedSharedPreferences file through a process-wide singleton and publishes it in the static
 * prefs field. The static side keeps an AES key under a fixed alias in the Android Keystore:
 * generateToken creates that key on first use and encrypts a fixed string constant, and decrypt
 * reverses that output with the same key. decrypt therefore needs generateToken to have run at
 * least once on the device, so that the key exists.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class SecureStorage {
    /**
     * Shared by all instances and assigned only in initPrefs; it stays null if initialisation
     * never succeeds.
     */
    public static SharedPreferences prefs;
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    public static SecureStorage instance;
    public final Context context;

    public SecureStorage(Context context) {
        // The application context is kept so that the singleton does not hold on to the calling
        // Activity.
        this.context = context.getApplicationContext();
        try {
            initPrefs();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects Base64 without line wraps of a 12-byte IV followed by ciphertext with its 128-bit
     * GCM tag, which is the layout generateToken produces.
     */
    public static String decrypt(String string) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // If the alias is absent, getEntry returns null and this line throws NullPointerException.
        SecretKey secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry("mzad_secure_key", null)).getSecretKey();
        byte[] decodedData = Base64.decode(string, Base64.NO_WRAP);
        byte[] iv = new byte[12];
        // Decoded input shorter than 12 bytes makes this copy throw.
        System.arraycopy(decodedData, 0, iv, 0, iv.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        byte[] cipherText = new byte[decodedData.length - iv.length];
        System.arraycopy(decodedData, iv.length, cipherText, 0, cipherText.length);
        // doFinal also verifies the tag, so altered data or a different key throws
        // AEADBadTagException, a BadPaddingException.
        byte[] decryptedBytes = cipher.doFinal(cipherText);
        // Decodes with the platform default charset, the same one the getBytes call in
        // generateToken uses.
        return new String(decryptedBytes);
    }

    public static String generateToken() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The key is generated only once; later calls reuse the stored key.
        if (!keyStore.containsAlias("mzad_secure_key")) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Because randomized encryption is required, the keystore rejects a caller-supplied
            // IV, so the cipher below is initialised without one.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("mzad_secure_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .build();
            keyGenerator.init(spec);
            keyGenerator.generateKey();
        }
        SecretKey secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry("mzad_secure_key", null)).getSecretKey();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Reads the IV the keystore chose; it differs on every call, so repeated calls return
        // different strings for the same plaintext.
        byte[] iv = cipher.getIV();
        byte[] plaintext = "eyJkZXYiOiIyNmtvelFhS3dSdU5KMjR0IiwicHJvZCI6Ind4IXc5TDhoTXchVlNZTk4ifQ==".getBytes();
        byte[] ciphertext = cipher.doFinal(plaintext);
        // The output is the IV followed by the ciphertext, which decrypt splits at 12 bytes.
        byte[] encrypted = new byte[iv.length + ciphertext.length];
        System.arraycopy(iv, 0, encrypted, 0, iv.length);
        System.arraycopy(ciphertext, 0, encrypted, iv.length, ciphertext.length);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; on later calls the
     * activity argument is ignored.
     */
    public static synchronized SecureStorage getInstance(Activity activity) {
        if (instance == null) {
            instance = new SecureStorage(activity.getApplicationContext());
        }
        return instance;
    }

    public final void initPrefs() throws IOException, GeneralSecurityException {
        // Returns the alias of an AES-256-GCM master key in the keystore, creating the key if it
        // does not exist.
        String keyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        // In the file "secure_prefs", key names use deterministic AES-SIV so that lookups still
        // match, and values use AES-GCM.
        prefs = EncryptedSharedPreferences.create(
                "secure_prefs",
                keyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }
}
