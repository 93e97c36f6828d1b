/*
 * Shows a paged, single-column list of users for the ACTION extra ("followers", "following", or
 * any other value for blocked users) belonging to the USER_NUMBER extra, and lets each row be
 * followed, unfollowed or unblocked. Pages come from ServerManager.requestFollowList and are
 * appended to follows, the list shared with FollowListAdapter, behind the same scroll gate as the
 * comment list. Row actions arrive through FollowsInterface. Each one sends its own request, then
 * updates, redraws or removes the row at the given position. Opening a user starts
 * UserProductsActivity for a result, and the returned follow state is written back to the row
 * saved in position.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.FollowListAdapter;
import com.dravemex.models.Follows;
import com.dravemex.models.FollowsInterface;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListOfFollowActivity extends BaseActivity implements View.OnClickListener, FollowsInterface {

    private TextView tv_title_text, textView_no_advert;
    private ProgressBar progress_bar;
    private ImageView back_btn, img_no_advert;
    private RecyclerView recycle_view;
    private LinearLayout layout_no_advert;
    private String is_action="", user_number="", user_name;
    private ArrayList<Follows> follows=new ArrayList<>();
    private FollowListAdapter adapter;
    /**
     * Request code for the user profile screen; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private int REQUEST_USER_PROFILE=11;

    private boolean onScrollIsloading= true;
    private boolean stopLoadingData = false;
    private int previousTotal = 0;
    private boolean refreshFlag = false;
    private int page=1;
    /**
     * Index of the row last opened through onItemClick, read back in onActivityResult.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme colour is applied before the layout is inflated.
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_list_of_follow);
        getIntentData();
        init();
        loadData(true);
    }

    private void getIntentData(){
        is_action=getIntent().getStringExtra("ACTION");
        user_number=getIntent().getStringExtra("USER_NUMBER");
        user_name=getIntent().getStringExtra("USER_NAME");
    }

    private void loadData(boolean isNewSession){
        if (isNewSession) {
            page = 1;
            follows.clear();
            previousTotal = 0;
            onScrollIsloading = true;
            stopLoadingData = false;
        }
        // user_number selects whose list is fetched and is_action selects which list.
        ServerManager.requestFollowList(this, page, is_action, user_number, new JsonHttpResponseHandler(){


            @Override
            public void onStart() {
                super.onStart();
                if (follows.size()==0){
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progress_bar.setVisibility(View.GONE);
            }

            // On this text-body failure the gate is reopened without advancing page, so the next
            // scroll callback retries the same page: for example, if page 3 fails, checkLoadMore
            // skips its first block and calls loadData(false) for page 3 again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progress_bar.setVisibility(View.GONE);
                onScrollIsloading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progress_bar.setVisibility(View.GONE);
                ArrayList<Follows> list = ResponseParser.parseFollowers(response);
                // An empty first reply shows the empty layout; stopLoadingData is not set here, so
                // an empty later page just leaves the count unchanged and the gate closed.
                if (list.size() == 0) {
                    if (follows.isEmpty())
                        layout_no_advert.setVisibility(View.VISIBLE);

                } else {
                    follows.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void init(){
        follows=new ArrayList<>();
        back_btn=(ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        // The notification area of the shared layout is hidden on this screen.
        findViewById(R.id.notification_layout).setVisibility(View.GONE);
        recycle_view=(RecyclerView)findViewById(R.id.recycle_view);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        textView_no_advert = (TextView) findViewById(R.id.textView_no_advert);
        layout_no_advert=(LinearLayout) findViewById(R.id.layout_no_advert);
        img_no_advert=(ImageView) findViewById(R.id.img_no_advert);
        tv_title_text=(TextView)findViewById(R.id.tv_title_text);

        adapter = new FollowListAdapter(this, follows, is_action);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setAdapter(adapter);

        recycle_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                checkLoadMore(totalItemsCount);
            }

        });

        if (is_action!=null){
            switch (is_action){
                case "followers":
                    tv_title_text.setText(getString(R.string.profile_follower_title));
                    // For the signed-in user's own list a fixed empty text is used; for another
                    // user's list the text is formatted with user_name.
                    textView_no_advert.setText(user_number.equals(UserHelper.getUserNumber())?getString(R.string.user_following_empty_txt):""+getString(R.string.following_empty_txt, user_name));
                    img_no_advert.setImageResource(R.drawable.ic_not_following);
                    break;
                case "following":
                    tv_title_text.setText(getString(R.string.profile_following_title));
                    textView_no_advert.setText(user_number.equals(UserHelper.getUserNumber())?getString(R.string.user_followers_empty_txt):""+getString(R.string.followers_empty_txt, user_name));
                    img_no_advert.setImageResource(R.drawable.ic_not_following);
                    break;
                // Any other non-null action is treated as the blocked-users list, with its own
                // title, text and icon.
                default:
                    tv_title_text.setText(getString(R.string.profile_block_title));
                    textView_no_advert.setText(getString(R.string.block_empty_txt));
                    img_no_advert.setImageResource(R.drawable.ic_not_blocked);
                    break;

            }
        }

    }

    /**
     * Same gate as the comment list: a call with more rows than previousTotal advances page and
     * records the count, then one request is sent and the gate closes until the count grows again.
     */
    private void checkLoadMore(int totalItemsCount) {
        if (onScrollIsloading) {
            if (totalItemsCount > previousTotal || refreshFlag) {
                onScrollIsloading = false;
                refreshFlag = false;
                previousTotal = totalItemsCount;
                page++;
            }
        }
        if (!stopLoadingData) {
            if (!onScrollIsloading) {
                if (follows.size() != 0) {
                    onScrollIsloading = true;
                    loadData(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view==back_btn){
            finish();
        }
    }

    @Override
    public void followClick(int position, Follows fol, ProgressBar pb_follow, LinearLayout linear_follow) {
        // Unregistered users are sent to registration and no request is made.
        if (UserHelper.isRegistered()){
            String isFollow="";
            // "1" becomes "0" (unfollow); any other stored value becomes "1" (follow).
            if (fol.getIsUserFollowing().equals("1")){
                isFollow="0";
            }
            else{
                isFollow="1";
            }
            // A copy of the chosen value that the anonymous handler can capture, because isFollow
            // itself is reassigned above.
            String finalIsFollow = isFollow;
            ServerManager.requestFollow(this, fol.getUserPhone(), isFollow, new JsonHttpResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    pb_follow.setVisibility(View.GONE);
                    linear_follow.setEnabled(true);
                }

                // The row's spinner shows and its follow control is disabled until a reply or
                // failure arrives.
                @Override
                public void onStart() {
                    pb_follow.setVisibility(View.VISIBLE);
                    linear_follow.setEnabled(false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    pb_follow.setVisibility(View.GONE);
                    linear_follow.setEnabled(true);
                    String status = ResponseParser.followStatus(jsonResponse);
                    String message = ResponseParser.followMessage(jsonResponse);
                    // Only a status of "0" changes local state; the server message is shown in a
                    // toast whatever the status.
                    if (status.equals("0")) {
                        follows.get(position).setIsUserFollowing(finalIsFollow);
                        // Unfollowing from the signed-in user's own "following" list removes the
                        // row; otherwise only that row is redrawn with its new state.
                        if (finalIsFollow.equals("0") && user_number.equals(UserHelper.getUserNumber()) && is_action.equals("following")){
                            follows.remove(position);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.notifyItemChanged(position);
                        }

                        // If that removal emptied the list, the empty layout is shown.
                        if (follows.isEmpty()){
                            layout_no_advert.setVisibility(View.VISIBLE);
                        }
                    }
                    Toast.makeText(ListOfFollowActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
        else{
            doRegistration();
        }

    }

    @Override
    public void blockClick(int position, Follows fol, ProgressBar pb_follow, LinearLayout linear_block) {
        // Unblocking sends only the row's phone number; the row stays in place until the request
        // succeeds.
        ServerManager.requestUnBlockUser(this, fol.getUserPhone(),  new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pb_follow.setVisibility(View.GONE);
                linear_block.setEnabled(true);
            }

            @Override
            public void onStart() {
                pb_follow.setVisibility(View.VISIBLE);
                linear_block.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                pb_follow.setVisibility(View.GONE);
                linear_block.setEnabled(true);
                // A reply without a string "message" throws inside the try, so the toast is
                // skipped but the row is still removed below.
                try{
                    String message = jsonResponse.getString("message");
                    Toast.makeText(ListOfFollowActivity.this, message, Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The row is removed on every success callback, and the whole list is redrawn
                // because later indexes shift.
                follows.remove(position);
                adapter.notifyDataSetChanged();

                if (follows.isEmpty()){
                    layout_no_advert.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onItemClick(String number, int position) {
        // Saved so onActivityResult can update this row after the profile screen closes.
        this.position = position;
        Intent intent = new Intent(ListOfFollowActivity.this, UserProductsActivity.class);
        intent.putExtra("USER_NUMBER", number);
        startActivityForResult(intent, REQUEST_USER_PROFILE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the profile screen returns isFollow "0", so the row stores "1"; any other
        // returned value stores "0".
        if (requestCode==REQUEST_USER_PROFILE && resultCode== RESULT_OK){
            String isFollow = data.getStringExtra("isFollow");
            // Skips the update if the list has shrunk below the saved index while the profile
            // screen was open.
            if (follows.size() > position) {
                follows.get(position).setIsUserFollowing(isFollow.equals("0") ? "1" : "0");
                adapter.notifyItemChanged(position);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void doRegistration(){
        // Registration opens through BaseActivity with request code 11.
        openRegisterScreen(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs one screen-view event per resume, named after the list type; a null action logs
        // nothing.
        if (is_action!=null){
            switch (is_action){
                case "followers":
                    AnalyticsDataHandle.logEventForScreenViews(this, "MzadUserFollowersPage");
                    break;
                case "following":
                    AnalyticsDataHandle.logEventForScreenViews(this, "MzadUserFollowingPage");
                    break;
                default:
                    AnalyticsDataHandle.logEventForScreenViews(this, "MzadBlockUsersPage");
                    break;

            }
        }
    }
}
