package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.dravemex.models.UserBlockResponse;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.utils.AppUtility;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Answer to "/api/user-blocked-status" before the chat list is shown. An admin block is checked
 * before a user block, and either one shows its message instead of the list. The chat list page
 * then loads its conversations; from the More menu the home screen switches to that page.
 */
public final class BlockStatusResponseHandler extends JsonHttpResponseHandler {
    public final BaseFragment fragment;

    public BlockStatusResponseHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A detached fragment has no screen left to update.
        if (!fragment.isAdded()) {
            return;
        }
        UserBlockResponse blockResponse = null;
        try {
            blockResponse = new Gson().fromJson(response.toString(), UserBlockResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = null;
        if (blockResponse != null && blockResponse.getData() != null) {
            if (blockResponse.getData().isAdminBlocked() == 1) {
                message = blockResponse.getData().getMessageAdmin();
            } else if (blockResponse.getData().isUserBlocked() == 1) {
                message = blockResponse.getData().getMessageUser();
            }
        }
        if (message != null) {
            showBlocked(message);
        } else if (fragment instanceof ChatListFragment) {
            ((ChatListFragment) fragment).loadConversations();
        } else if (fragment.activity instanceof QatarAuctionHomeTabActivityNew) {
            QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.VISIBLE);
            QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(2, false);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (fragment instanceof ChatListFragment && fragment.isAdded()) {
            // Without an answer the list is not shown; the empty view stays.
            ((ChatListFragment) fragment).showConversations(new java.util.ArrayList<>());
        }
    }

    private void showBlocked(String message) {
        if (fragment instanceof ChatListFragment) {
            ((ChatListFragment) fragment).showBlocked(message);
            return;
        }
        Intent intent = new Intent(fragment.activity, InfoWarningActivity.class);
        intent.putExtra("title_dialog", AppUtility.translate(fragment.activity, fragment.activity.getString(R.string.messages)));
        intent.putExtra("dismiss_msg_dialog", AppUtility.translate(fragment.activity, fragment.activity.getString(R.string.gotit)));
        intent.putExtra("msg_dialog", message);
        fragment.startActivity(intent);
    }
}
