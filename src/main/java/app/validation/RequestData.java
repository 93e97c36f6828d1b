/*
 * Keeps four of the nine constructor arguments as fields: text as label, urlParameters as entries,
 * body as options and endpointObject as hint. method and type are only checked, and the rest are
 * dropped.
 */
package app.validation;

import com.dravemex.dravemex.activities.ActivityUtils;

import java.util.ArrayList;

public final class RequestData {
    public RequestData(
            String text, int method, int type, String param, ArrayList urlParameters,
            ArrayList body, String jsonCompat, String deniedObject,
            String endpointObject) {
        ActivityUtils.checkNotNull(method, "method");
        ActivityUtils.checkNotNull(type, "type");
        this.label = text;
        this.entries = urlParameters;
        this.options = body;
        this.hint = endpointObject;
    }

    public final String label;

    public final ArrayList entries;

    public final ArrayList options;

    public final String hint;
}
