/*
 * Turns cipher parameters into an HttpResponse, or signals failure with AuthException.
 */
package app.http;

import com.huawei.location.lite.common.http.exception.AuthException;

public interface Authenticator {
    HttpResponse authenticate(RsaOaepCipherParams acquireConnection) throws AuthException;
}
