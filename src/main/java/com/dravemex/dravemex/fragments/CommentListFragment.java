/*
 * Shows the user's comments as a paged, searchable list. onCreate registers a local receiver for
 * "refreshUserAds" and onDestroy unregisters it. onCreateView resets paging, wires the
 * RecyclerView with a ProfileCommentAdapter and a scroll listener, sets the title, and requests
 * the first page. loadComments sends the current page, type and search text to the server with a
 * ResponseHandler callback. The list, paging flags and views are public fields so the handlers
 * built with this fragment can reach them.
 */
package com.dravemex.dravemex.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.ShopCustomAutoCompleteTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ResponseHandler;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import java.util.ArrayList;

import app.adapters.ProfileCommentAdapter;
import app.callbacks.LoadMoreListener;
import app.monitor.EventReceiver;

public class CommentListFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public final String type = "COMMENT";
    public RecyclerView recyclerView;
    public ArrayList comments = new ArrayList();
    public boolean loading = false;
    public boolean allLoaded = false;
    public View rootView;
    public LinearLayout emptyLayout;
    public int page = 1;
    public String searchQuery = "";
    public Context context;
    public ProfileCommentAdapter adapter;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Built once with the fragment, so the same receiver object is passed to both registerReceiver
     * and unregisterReceiver.
     */
    public final EventReceiver refreshReceiver = new EventReceiver(this, 8);

    public CommentListFragment() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps the receiver alive until
        // onDestroy, across any recreation of the view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.refreshReceiver, new IntentFilter("refreshUserAds"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppUtility.setActivityTheme(activity);
        this.rootView = inflater.inflate(2131624213, container, false);
        this.context = requireContext();
        // Resetting the list, page and allLoaded each time the view is built makes a recreated
        // view start again from page 1.
        this.comments = new ArrayList();
        this.page = 1;
        this.allLoaded = false;
        emptyLayout = this.rootView.findViewById(2131428782);
        this.titleView = this.rootView.findViewById(R.id.title);
        this.recyclerView = this.rootView.findViewById(2131429394);
        this.progressBar = this.rootView.findViewById(2131429319);
        ((ImageView) this.rootView.findViewById(R.id.back_imageview)).setImageResource(2131231454);
        // MultiRoleHandler with role 2 is the row callback handed to the adapter together with the
        // COMMENT type.
        adapter = new ProfileCommentAdapter(activity, this.type, new MultiRoleHandler(this, 2));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new LoadMoreListener(this, linearLayoutManager, 10));
        this.updateTitle();
        final ShopCustomAutoCompleteTextView searchView = this.rootView.findViewById(R.id.search_view);
        ImageView searchClearButton = this.rootView.findViewById(R.id.search_clear_imageview);
        searchView.setHint(AppUtility.translate(getActivity(), getString(2132083348)));
        // The list asks for itself: the Account pane sends it no refresh.
        this.loadComments();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the context captured in onCreateView to pair with the registration made in
        // onCreate.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.refreshReceiver);
    }

    /**
     * Hides the progress bar first. It then returns without a request once allLoaded is set.
     * Otherwise page and searchQuery select the slice asked of the server.
     */
    public void loadComments() {
        this.progressBar.setVisibility(View.GONE);
        if (this.allLoaded) {
            return;
        }
        ServerRequests.getUserLikedAdsOrComments(activity, this.page, this.type, this.searchQuery, new ResponseHandler(this, 7));
    }

    /**
     * isAdded guards the getString calls, which need an attached fragment. The type chooses
     * between two translated titles, and with type fixed to COMMENT the second one is shown.
     */
    public void updateTitle() {
        if (this.isAdded()) {
            if ("LIKE".equals(this.type)) {
                this.titleView.setText(AppUtility.translate(getActivity(), getString(2132083864)));
            } else {
                this.titleView.setText(AppUtility.translate(requireContext(), requireContext().getString(2132083014)));
            }
        }
    }
}
