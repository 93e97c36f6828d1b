/*
 * Shows liked items as a paged list with an empty-state message. onCreate registers a local
 * broadcast receiver for refreshUserAds, and onDestroy unregisters it. onCreateView resets the
 * paging state, builds the list and calls loadPage. loadPage sends the current page, type and
 * search text to the server and hands the response to ResponseHandler in mode 9. Other classes
 * work on its public fields; ProductCommentClickListener, for one, looks up products by position.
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

public class LikedProductsFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout emptyLayout;
    public TextView emptyText;

    /**
     * A raw list of ProfileComment items indexed by adapter position; ProductCommentClickListener
     * casts entries back to ProfileComment.
     */
    public ArrayList products;
    public ProfileCommentAdapter adapter;
    public boolean loading;
    public boolean finished;
    public int page;
    public String searchText;
    /**
     * Fixed to LIKE in the constructor; it picks both the server list and the empty-state text.
     */
    public final String type;
    public View rootView;
    public Context appContext;
    /**
     * Created once in the constructor, so the same object registered in onCreate is the one
     * unregistered in onDestroy, since unregistering needs that identical instance.
     */
    public final EventReceiver refreshReceiver;

    /**
     * Products, page and finished are reset again in onCreateView, so a recreated view always
     * starts with an empty list at page 1.
     */
    public LikedProductsFragment() {
        page = 1;
        type = "LIKE";
        loading = false;
        finished = false;
        searchText = "";
        products = new ArrayList();
        refreshReceiver = new EventReceiver(this, 10);
    }

    public final void loadPage() {
        // The spinner is hidden before the finished check, so it disappears even when no request
        // is sent.
        progressBar.setVisibility(View.GONE);

        // Once finished is true, calls send nothing until onCreateView resets it.
        if (finished) {
            return;
        }

        ServerRequests.getUserLikedAdsOrComments(activity, page, type, searchText, new ResponseHandler(this, 9));
    }

    public final void updateTitle() {
        // isAdded guards getString and requireContext, which need an attached fragment.
        if (isAdded()) {
            if (type.equals("LIKE")) {
                emptyText.setText(AppUtility.translate(activity, getString(R.string.no_liked_product1)));
            } else {
                emptyText.setText(AppUtility.translate(requireContext(), requireContext().getString(R.string.no_comments)));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, not onCreateView, so the receiver stays registered while the
        // view is destroyed and rebuilt, until onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                refreshReceiver,
                new IntentFilter("refreshUserAds"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the view's lifetime. onDestroy unregisters through the fragment's own context.
        appContext = requireContext();

        AppUtility.setActivityTheme(activity);

        rootView = inflater.inflate(R.layout.fragment_like_product_layout, container, false);

        products = new ArrayList();
        page = 1;
        finished = false;

        emptyLayout = rootView.findViewById(R.id.no_result_layout);

        ImageView emptyImage = rootView.findViewById(R.id.emptyImage);
        emptyImage.setImageResource(R.drawable.ic_favorites_ad);
        emptyText = rootView.findViewById(R.id.no_result_textview);

        recyclerView = rootView.findViewById(R.id.rv_products);
        progressBar = rootView.findViewById(R.id.loading_pb);

        adapter = new ProfileCommentAdapter(activity, type, new MultiRoleHandler(this, 4));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreListener(this, layoutManager, 12));

        // Runs after emptyText is found, since updateTitle writes to it.
        updateTitle();

        ImageView clearButton = rootView.findViewById(R.id.clearButton);
        ShopCustomAutoCompleteTextView searchField = rootView.findViewById(R.id.search_EditTxt);
        // Only the hint is set on the search field, translated the same way as the empty-state
        // text.
        searchField.setHint(AppUtility.translate(getActivity(), getString(R.string.search)));
        // The list asks for itself: the Account pane sends it no refresh.
        loadPage();

        return rootView;
    }

    @Override
    public void onClick(View view) { }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This must match the registration in onCreate; requireContext works here because
        // onDestroy runs before the fragment detaches.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
    }
}
