/*
 * Applies the reply to a single follow or unfollow request made from one row of a follow list.
 * onStart shows the row's progress bar and disables its container so the row cannot be tapped
 * while the request runs, and both outcomes undo this. Only a reply with status "0" changes the
 * follow object, the list and the adapter; the server's message is toasted whenever the reply
 * parses as a JSON object.
 */
package com.dravemex.dravemex.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Follows;

import app.analytics2.AnalyticsLogger;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowResponseHandler extends JsonHttpResponseHandler {
    public final ListOfFollowActivity activity;
    public final ProgressBar progressBar;
    public final LinearLayout container;
    public final int position;
    /**
     * The state requested from the server, "1" to follow and "0" to unfollow; it is stored on the
     * follow only when the server accepts.
     */
    public final String followValue;
    public final Follows follow;

    @Override
    public final void onFailure(int i, Header[] headerArr, String value, Throwable t) {
        this.progressBar.setVisibility(View.GONE);
        this.container.setEnabled(true);
    }

    @Override
    public final void onStart() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.container.setEnabled(false);
    }

    @Override
    public final void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        this.progressBar.setVisibility(View.GONE);
        this.container.setEnabled(true);
        String string;
        // A missing status becomes "1", which does not count as success, so nothing changes
        // locally; a missing message becomes an empty toast.
        try {
            string = jSONObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
            string = "1";
        }
        String string2;
        try {
            string2 = jSONObject.getString("statusMsg");
        } catch (JSONException e2) {
            e2.printStackTrace();
            string2 = "";
        }
        // Status "0" means the server accepted the change.
        if (string.equals("0")) {
            this.follow.setIsUserFollowing(this.followValue);
            // Unfollowing from one's own "following" list drops the row instead of updating it.
            if (this.followValue.equals("0") && this.activity.userId == UserHelper.getUserId() && this.activity.action.equals("following")) {
                this.activity.follows.remove(this.follow);
                this.activity.adapter.notifyDataSetChanged();
            } else {
                // Only this row is rebound; the removal above needs the full refresh because later
                // rows shift up.
                this.activity.adapter.notifyItemChanged(this.position);
            }
            // The user is identified by the country value followed by the phone number, and the
            // flag is true for a follow.
            AnalyticsLogger.logFollowUser(this.activity, this.follow.getUserCountry() + this.follow.getUserPhone(), this.followValue.equals("1"));
            // The empty view is shown once a removal empties the list; this handler never hides
            // it.
            if (this.activity.follows.isEmpty()) {
                this.activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
        Toast.makeText(this.activity, string2, Toast.LENGTH_LONG).show();
    }

    public FollowResponseHandler(ListOfFollowActivity activity, ProgressBar progressBar, LinearLayout linearLayout, int position, String followValue, Follows follow) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.container = linearLayout;
        this.position = position;
        this.followValue = followValue;
        this.follow = follow;
    }
}
