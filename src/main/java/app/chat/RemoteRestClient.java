/*
 * Adapts the network kit to the NetworkCapability interface. initConfig initializes NetworkKit for
 * the context and builds an HttpClient with the given timeout, a custom SSL socket factory and
 * trust manager, and a retry count. From that client it builds a RestClient and creates the
 * RestService proxy. The context field must be assigned before initConfig runs. Any setup failure
 * is logged with code 2001 and rethrown unchecked.
 */
package app.chat;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkRequest;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkResponse;

import app.crypto.CryptoConfig;
import app.ssl.SslSocketFactoryProvider;
import app.ssl.SslTrustManager;
import app.log.LogErrorFactory;
import app.log.LogMessageBuilder;
import androidx.navigation.a_2;

public final class RemoteRestClient implements NetworkCapability {

    /**
     * Must be non-null before initConfig, which reads it for NetworkKit, the socket factory and
     * the trust manager.
     */
    public Context context;

    private RestService restService;

    @Override
    public final void initConfig(int connectTimeout, int retryCount) {
        try {
            Context context = this.context;
            NetworkKitCallback callback = new NetworkKitCallback();
            NetworkKit.init(context, callback);

            // The same value bounds both connection setup and the whole call, so a slow response
            // fails after connectTimeout even once connected.
            HttpClient.Builder httpClientBuilder = new HttpClient.Builder()
                    .connectTimeout(connectTimeout)
                    .callTimeout(connectTimeout);


            // Runs before current() is read so the socket factory is built from an initialized
            // crypto configuration.
            CryptoConfig.ensureInitialized();
            SSLSocketFactory sslSocketFactory = SslSocketFactoryProvider.create(context, CryptoConfig.current());

            SslTrustManager trustManager = new SslTrustManager(context);
            HttpClient httpClient = httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager).retryTimeOnConnectionFailure(retryCount).build();


            RestClient restClient = (new RestClient.Builder()).httpClient(httpClient).build();
            // Assigned only once every step above has succeeded, so a failed initConfig leaves the
            // earlier value in place.
            restService = restClient.create(RestService.class);
        } catch (Exception e) {
            // Catches every exception from the steps above, including NetworkKit.init, and turns
            // it into a single logged error with its message appended.
            String logMessage = a_2.g(e, LogMessageBuilder.start("RemoteRestClient init failed, "));
            // sneakyThrow never returns; writing throw in front only lets the compiler see that
            // this path ends.
            throw sneakyThrow(LogErrorFactory.create("RemoteRestClient", logMessage, new Object[0], 2001L, logMessage));
        }
    }

    @Override
    public final NetworkResponse get(NetworkRequest request) {
        new NetworkResponse();
        request.getUrl();
        request.getHeaders();
        throw null;
    }

    @Override
    public final NetworkResponse post(NetworkRequest request) {
        new NetworkResponse();
        request.getUrl();
        request.getHeaders();
        request.getBody();
        throw null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable escapes unchanged even when it
        // is a checked exception.
        throw (T) thrown;
    }
}
