/*
 * Shows a paged, single-column list of comment or like entries for the type given by the ACTION
 * extra, fetched through ServerManager.requestCommentList. onCreate reads the extra, builds the
 * views and adapter, then loads page 1. Each reply is parsed by ResponseParser and appended to
 * profileComments, which is the same list the adapter was built on. The endless scroll listener
 * calls checkLoadMore, which uses onScrollIsloading, previousTotal and page as a gate so that only
 * one more page is requested each time the item count grows.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ProfileCommentAdapter;
import com.dravemex.models.ProfileComment;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListOfCommentActivity  extends BaseActivity   implements View.OnClickListener  {

    private TextView tv_title_text, textView_no_advert, title_text;
    private ProgressBar progress_bar;
    private Button back_btn;
    private RecyclerView recycle_view;
    private String is_action="";
    private ArrayList<ProfileComment> profileComments=new ArrayList<>();
    private ProfileCommentAdapter adapter;

    /**
     * True while a page is awaited; checkLoadMore opens it only when the scrolled item count goes
     * past previousTotal.
     */
    private boolean onScrollIsloading= true;
    /**
     * Set only when the first reply is empty, which stops checkLoadMore from asking for more
     * pages.
     */
    private boolean stopLoadingData = false;
    private int previousTotal = 0;
    private boolean refreshFlag = false;
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_follow);
        getIntentData();
        init();
        loadData(true);
    }

    private void getIntentData(){
        is_action=getIntent().getStringExtra("ACTION");
    }

    /**
     * With isNewSession true the paging state goes back to page 1 with an empty list; with false
     * it fetches the page that checkLoadMore has already advanced to.
     */
    private void loadData(boolean isNewSession){

        if (isNewSession) {
            page = 1;
            profileComments.clear();
            previousTotal = 0;
            onScrollIsloading = true;
            stopLoadingData = false;
        }
        ServerManager.requestCommentList(this, page, is_action, new JsonHttpResponseHandler(){


            @Override
            public void onStart() {
                super.onStart();
                // The full-screen spinner shows only for the first load; later pages load under
                // the rows already shown.
                if (profileComments.size()==0){
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progress_bar.setVisibility(View.GONE);
                ArrayList<ProfileComment> list = ResponseParser.parseCommentLike(response);
                // An empty reply shows the empty text only when nothing has loaded yet; an empty
                // later page changes nothing, so the item count stops growing and checkLoadMore
                // never reopens the gate.
                if (list.size() == 0) {
                    if (profileComments.isEmpty()){
                        textView_no_advert.setVisibility(View.VISIBLE);
                        stopLoadingData = true;
                    }

                } else {
                    // Appends in place so the adapter, which holds this same list, sees the new
                    // rows; assigning a new list to profileComments here would leave the adapter
                    // on the old one.
                    profileComments.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void init(){
        // Replaces the list before the adapter is built on it, so this is the instance that
        // loadData fills.
        profileComments=new ArrayList<>();
        back_btn=(Button)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        recycle_view=(RecyclerView)findViewById(R.id.recycle_view);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        textView_no_advert = (TextView) findViewById(R.id.textView_no_advert);
        title_text = (TextView) findViewById(R.id.title_text);

        adapter = new ProfileCommentAdapter(this, profileComments, is_action, new ProfileCommentAdapter.ItemClickListner() {
            @Override
            public void onItemClick(String id) {
                // An empty id maps to 0; any other value must be a decimal integer or parseInt
                // throws NumberFormatException.
                int studentId = id.isEmpty() ? 0 : Integer.parseInt(id);
                AppUtility.openProductDetailsScreen(getApplicationContext(), ListOfCommentActivity.this,null, studentId, -1, -1);
            }

            @Override
            public void onItemClickMoreOption(int position) {
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.setAdapter(adapter);

        recycle_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // The listener's own page argument is ignored; paging is counted in this activity.
                checkLoadMore(totalItemsCount);
            }

        });

        // "LIKE" selects the like title and empty text; every other action falls through to the
        // comment strings.
        switch (is_action){
            case "LIKE":
                title_text.setText(getString(R.string.profile_like_title));
                textView_no_advert.setText(getString(R.string.like_empty_txt));
                break;
            default:
                title_text.setText(getString(R.string.profile_comment_title));
                textView_no_advert.setText(getString(R.string.comment_empty_txt));
                break;

        }

    }

    /**
     * Example: the first page gives 10 rows and previousTotal is 0, so the gate opens,
     * previousTotal becomes 10 and page 2 is requested, closing the gate; later calls with 10 rows
     * do nothing until page 2 arrives and the count passes 10.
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
                // No further page is requested while the list is still empty.
                if (profileComments.size() != 0) {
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

    /**
     * The base context becomes whatever LocaleHelper.onAttach returns, so the getString calls in
     * init resolve through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
