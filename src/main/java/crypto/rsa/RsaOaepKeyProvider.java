/*
 * Loads an RSA key pair through an inherited loader keyed by key type, and packages it with fixed
 * OAEP settings into a cipher-parameter object.
 */
package crypto.rsa;

import app.crypto.RsaKeyFactory;
import app.http.RsaOaepCipherParams;
import app.keystore.AbstractKeyPairLoader;

import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class RsaOaepKeyProvider extends AbstractKeyPairLoader {

    public RsaKeyFactory keyGenerator;

    public final OAEPParameterSpec oaepParams;

    public RsaOaepKeyProvider(int keyType) {
        super(keyType);
        this.keyGenerator = RsaKeyFactory.forAlgorithm("RSA");

        // OAEP with a SHA-256 digest and MGF1 over SHA-1
        this.oaepParams = new OAEPParameterSpec("SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT);
    }

    /**
     * Builds a new parameter object on each call from the inherited keyType, privateKey and
     * publicKey as they stand then, plus the shared OAEP spec.
     */
    @Override
    public final Object buildOaepKey() {
        return new RsaOaepCipherParams(
                keyType,
                keyGenerator,
                privateKey,
                publicKey,
                oaepParams
        );
    }
}
