/*
 * Handles JSON HTTP responses, with a type code that selects the success behaviour: type 3 logs
 * the response object, and every other type does nothing further.
 */
package app.notification;

import app.jalrinia.TextFormatter;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

public final class BidResponseHandler extends JsonHttpResponseHandler {
    public final int type;
    public BidResponseHandler(int type) {
        this.type = type;
    }

    private final void handleResponse(int partId, Header[] result, JSONObject it) {
    }

    @Override
    public void onSuccess(int partId, Header[] result, JSONObject it) {
        switch (this.type) {
            case 0:
                break;
            case 3:
                TextFormatter.log("suc:", "value", it);
                break;
            default:
                return;
        }

    }
}
