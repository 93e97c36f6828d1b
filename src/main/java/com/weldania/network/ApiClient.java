/*
 * Sends blocking calls to the chat server's REST API through one shared OkHttpClient. Each public
 * method builds the full URL with url() and starts a request with request(). request() adds
 * Accept, each config id header that is set, and a bearer token when it is not blank. The method
 * then attaches a JSON or multipart body and hands the request to execute(), which reads the
 * answer into a Map or throws. Config and token are read again on every call, so ChatSDK must hold
 * a config first, and a new token applies from the next request.
 */
package com.weldania.network;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Synchronous client of the chat server's REST API. Endpoints are paths such as
 * "/api/chat-users/messages", resolved against the config's API base URL. Each call blocks the
 * calling thread (AsyncApiClient runs it on a worker), sends the stored auth token as a bearer,
 * and returns the JSON answer as a Map. A non-2xx answer throws an Exception whose message holds
 * the HTTP status and the server's message.
 */
public class ApiClient {

    /**
     * The charset in this type makes OkHttp encode the Gson string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final ChatSDK chatSDK;
    /**
     * Built once with these timeouts. A call that exceeds one of them throws out of execute() as
     * an IOException.
     */
    private final OkHttpClient httpClient;
    /**
     * Parsing into Map<String, Object> turns every JSON number into a Double, so an id or count of
     * 5 comes back as 5.0.
     */
    private final Gson gson = new Gson();

    public ApiClient(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public Map<String, Object> get(String endpoint, Map<String, String> params) throws Exception {
        StringBuilder url = new StringBuilder(url(endpoint));
        if (params != null && !params.isEmpty()) {
            // An endpoint that already carries a query is extended with '&', so "/x?a=1" with
            // {b=2} becomes "/x?a=1&b=2".
            char separator = url.indexOf("?") >= 0 ? '&' : '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value drops the whole pair, so no bare "key=" is sent.
                if (param.getValue() == null) {
                    continue;
                }
                // URLEncoder uses form encoding, so a space becomes "+". Pairs follow the map's
                // iteration order.
                url.append(separator)
                        .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        return execute(request(url.toString()).get().build());
    }

    public Map<String, Object> post(String endpoint, Map<String, Object> data) throws Exception {
        return execute(request(url(endpoint)).post(jsonBody(data)).build());
    }

    public Map<String, Object> put(String endpoint, Map<String, Object> data) throws Exception {
        return execute(request(url(endpoint)).put(jsonBody(data)).build());
    }

    public Map<String, Object> delete(String endpoint) throws Exception {
        return execute(request(url(endpoint)).delete().build());
    }

    public Map<String, Object> delete(String endpoint, Map<String, Object> data) throws Exception {
        return execute(request(url(endpoint)).delete(jsonBody(data)).build());
    }

    /**
     * Uploads a file for a conversation as multipart part "file".
     */
    public Map<String, Object> uploadFile(byte[] fileData, String fileName, String chatRoom) throws Exception {
        // The part's content type is guessed from the file name. chatRoom is added only when it is
        // given.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(fileData, mediaTypeOf(fileName)));
        if (chatRoom != null) {
            body.addFormDataPart("chatRoom", chatRoom);
        }
        return execute(request(url("/api/chat-users/upload")).post(body.build()).build());
    }

    /**
     * Uploads an image as multipart part "image", with the message type it is meant for.
     */
    public Map<String, Object> uploadImage(byte[] imageData, String fileName, int messageType) throws Exception {
        // Posts to the same endpoint as uploadFile, but under part name "image" and with the type
        // as decimal text.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", fileName, RequestBody.create(imageData, mediaTypeOf(fileName)))
                .addFormDataPart("messageType", String.valueOf(messageType))
                .build();
        return execute(request(url("/api/chat-users/upload")).post(body).build());
    }

    private String url(String endpoint) {
        String base = chatSDK.getConfig().getApiBaseUrl();
        if (base.endsWith("/") && endpoint.startsWith("/")) {
            return base + endpoint.substring(1);
        }
        if (!base.endsWith("/") && !endpoint.startsWith("/")) {
            return base + "/" + endpoint;
        }
        return base + endpoint;
    }

    private Request.Builder request(String url) {
        ChatSDKConfig config = chatSDK.getConfig();
        Request.Builder builder = new Request.Builder().url(url)
                .header("Accept", "application/json");
        if (config.getAppId() != null) {
            builder.header("X-App-Id", config.getAppId());
        }
        if (config.getSdkId() != null) {
            builder.header("X-SDK-Id", config.getSdkId());
        }
        if (config.getClientKey() != null) {
            builder.header("X-Client-Key", config.getClientKey());
        }
        // A null or blank token sends no Authorization header at all.
        String token = chatSDK.getAsyncAuthManager().getAuthToken();
        if (token != null && !token.trim().isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder;
    }

    private RequestBody jsonBody(Map<String, Object> data) {
        // Null data still sends "{}", so the server always receives a JSON object.
        return RequestBody.create(gson.toJson(data != null ? data : new HashMap<String, Object>()), JSON);
    }

    private static MediaType mediaTypeOf(String fileName) {
        // For example "photo.jpg" gives "image/jpeg". An unknown extension or a null name falls
        // back to a generic binary type.
        String type = fileName != null ? URLConnection.guessContentTypeFromName(fileName) : null;
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    private Map<String, Object> execute(Request request) throws Exception {
        // Only the method and URL are logged; headers and bodies are not.
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d("ApiClient", request.method() + " " + request.url());
        }
        // try-with-resources closes the response on every path, including the throws below.
        // body.string() loads the whole reply into memory.
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            Map<String, Object> result = null;
            if (!text.trim().isEmpty()) {
                try {
                    // A parse failure is ignored here, so a failing call with an HTML error page
                    // still reports its HTTP status instead of a parse error.
                    result = gson.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
                } catch (Exception e) {
                    // Not a JSON object; handled below
                }
            }
            if (!response.isSuccessful()) {
                // For example, a 404 with {"message":"Not found"} throws "HTTP 404: Not found".
                // Without a message field, the HTTP reason phrase is used.
                Object message = result != null ? result.get("message") : null;
                throw new Exception("HTTP " + response.code() + ": "
                        + (message != null ? message : response.message()));
            }
            // A 2xx with an empty body yields an empty map. A 2xx with a body that is not a JSON
            // object, including the literal null, throws.
            if (result == null) {
                if (!text.trim().isEmpty()) {
                    throw new Exception("Invalid JSON response");
                }
                result = new HashMap<>();
            }
            return result;
        }
    }
}
