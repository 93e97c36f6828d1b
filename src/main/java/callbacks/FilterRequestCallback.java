package callbacks;

import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.filters.FilterChooser;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Answer to the filter screen's filter request ("add" or "view" mode): the progress bar shows while
 * it runs; a success caches the raw answer under the mode's key and builds the form from it.
 */
public final class FilterRequestCallback extends JsonHttpResponseHandler {
    public final FilterChooser chooser;
    public final String mode;
    public final int kind;

    public FilterRequestCallback(FilterChooser chooser, String mode, int kind) {
        this.chooser = chooser;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public void onStart() {
        super.onStart();
        chooser.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        chooser.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        chooser.progressBar.setVisibility(View.GONE);
        // The done button appears only after a successful load.
        chooser.searchDoneBtn.setVisibility(View.VISIBLE);
        if (mode.equals("add")) {
            SharedPreferencesHelper.getInstance().setString("jsonFilterDataAdd", response.toString());
        } else {
            SharedPreferencesHelper.getInstance().setString("jsonFilterData", response.toString());
        }
        // The answer can arrive after the screen started finishing; the form is then not built.
        if (!chooser.isFinishing()) {
            chooser.populateFilters(response);
        }
    }
}
