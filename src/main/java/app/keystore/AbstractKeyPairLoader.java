/*
 * Loads a private key, and the public key from that alias's certificate, out of the platform
 * KeyStore whose type is chosen by keyType, and keeps both in fields. Keystore, certificate,
 * algorithm, I/O and key-recovery failures are all rethrown as a KfsException with a message.
 */
package app.keystore;

import app.text.LogMessageBuilder;
import app.util.StringUtils;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import androidx.navigation.a_2;

public abstract class AbstractKeyPairLoader {
    public final int keyType;
    public PrivateKey privateKey;
    public PublicKey publicKey;

    public AbstractKeyPairLoader(int keyType) {
        this.keyType = keyType;
    }

    public final void loadKeyPair(String alias) throws KfsException {
        try {
            KeyStore instance = KeyStore.getInstance(StringUtils.keyStoreType(this.keyType));
            // A KeyStore has to be loaded before getKey can be called; passing null loads it
            // without any input stream.
            instance.load(null);
            // No password is given; a missing alias returns null, which fails the instanceof test
            // below and leads to the "bad private key type" exception.
            Key key = instance.getKey(alias, null);
            if (key instanceof PrivateKey) {
                this.privateKey = (PrivateKey) key;
                this.publicKey = instance.getCertificate(alias).getPublicKey();
                return;
            }
            throw new KfsException("bad private key type");
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableKeyException e) {
            throw new KfsException(a_2.g(e, LogMessageBuilder.create("keystore get key with alias failed, ")));
        }
    }
}
