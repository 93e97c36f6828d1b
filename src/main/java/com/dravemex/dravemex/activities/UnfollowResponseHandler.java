/*
 * Handles the reply to an unfollow request from the follows list. While the request runs, the
 * progress bar shows and the row layout is disabled, and either reply restores them. A success
 * also toasts the server message, logs the change, and drops the follow from the activity's list,
 * showing the empty view when none remain.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravemex.models.Follows;

import app.analytics2.AnalyticsLogger;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class UnfollowResponseHandler extends JsonHttpResponseHandler {
    public final ListOfFollowActivity activity;
    public final LinearLayout layout;
    public final int position;
    public final Follows follow;
    public final ProgressBar progressBar;

    public UnfollowResponseHandler(ListOfFollowActivity activity, ProgressBar progressBar, LinearLayout layout, Follows follow, int position) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.layout = layout;
        this.follow = follow;
        this.position = position;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.progressBar.setVisibility(View.GONE);
        this.layout.setEnabled(true);
    }

    @Override
    public final void onStart() {
        this.progressBar.setVisibility(View.VISIBLE);
        // Disabling the layout stops further taps on the row until a reply arrives.
        this.layout.setEnabled(false);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Follows follow = this.follow;
        ListOfFollowActivity activity = this.activity;
        this.progressBar.setVisibility(View.GONE);
        this.layout.setEnabled(true);

        // A reply without "message" skips the log and the toast, but the follow is still removed
        // below.
        try {
            String message = response.getString("message");
            // The logged value is the country field followed by the phone field, so "44" and
            // "7000" give "447000".
            String phone = follow.getUserCountry() + follow.getUserPhone();
            AnalyticsLogger.logBlockUser(activity, phone, false);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The follow is removed by reference, since the index captured when the request started
        // may no longer point at it when the reply arrives.
        activity.follows.remove(follow);
        activity.adapter.notifyDataSetChanged();
        if (activity.follows.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }

    }
}
