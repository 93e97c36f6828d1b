/*
 * Lists the user's favourite products in pages of 50, with search and removal. refreshList either
 * resets paging and calls loadFavorites, or sends an unregistered user to registration through
 * loginLauncher. loadFavorites posts the request with listCallback, and handleProducts consumes a
 * page response, appending rows and switching between the list and the empty layout. Removal goes
 * through a confirmation activity on confirmLauncher; ProductResultCallback handles its result
 * using selectedProduct. The loading flag blocks new requests until handleProducts or the offline
 * branch clears it.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomAutoCompleteTextView;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.HomeBaseActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.activities.RegistrationActivity;
import com.dravemex.dravemex.activities.ResponseHandler;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.adapters.ProductListAdapter;
import app.adapters.ProductListConfig;
import app.callbacks.LoadMoreListener;
import app.callbacks.ServerResultCallback;
import app.click.SwitchClickListener;
import app.dispatch.MultiDispatcher;
import app.handler.TaskHandler;
import app.monitor.EventReceiver;
import tasks.ClickResetTask;

public class FavoritesFragment extends BaseFragment implements View.OnClickListener, DeleteEditAdvListener, ServerResultCallback {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Both launchers are registered in the constructor because registerForActivityResult must be
     * called before the fragment reaches the created state.
     */
    public final ActivityResultLauncher confirmLauncher;
    public final Handler handler;
    /**
     * Cleared and refilled in place by refreshList and handleProducts. onCreateView replaces it
     * with a new list just before the adapter is built.
     */
    public ArrayList products = new ArrayList();
    public final ResponseHandler listCallback;
    public final ActivityResultLauncher loginLauncher;
    public final EventReceiver refreshReceiver;
    public final TaskHandler mainHandler2;
    public ProductListAdapter adapter;
    public ProgressBar progressBar;
    public int page = 1;
    public boolean allLoaded = false;
    public boolean loading = false;
    public String searchQuery = "";
    public CustomTextView emptyText;
    public View rootView;
    public Context context;
    public LoadMoreListener scrollListener;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ShopCustomAutoCompleteTextView searchView;
    public ImageView searchClearButton;
    public Dialog dialog;
    public MultiDispatcher notifier;
    /**
     * Set by the action sheet right before the delete confirmation opens. ProductResultCallback
     * reads it when that confirmation returns, since the result carries only the position.
     */
    public Product selectedProduct;
    public final ClickResetTask refreshTask = new ClickResetTask(this, 22);

    public FavoritesFragment() {
        this.listCallback = new ResponseHandler(this, 8);
        this.mainHandler2 = new TaskHandler(this, Looper.getMainLooper(), 16);
        this.refreshReceiver = new EventReceiver(this, 9);
        this.loginLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProductResultCallback(this, 0));
        this.confirmLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProductResultCallback(this, 1));
        this.handler = new Handler();
    }

    /**
     * Takes the fragment explicitly because it is static. A page shorter than 50 items marks the
     * end: 50 items leaves allLoaded false so another page may follow, while 12 sets it true. Only
     * page 1 refreshes the notification count and decides between the list and the empty layout.
     * The empty text differs for a search and for no search.
     */
    public static void handleProducts(FavoritesFragment self, JSONObject response) {
        int previousLastIndex;
        List<Product> newProducts = ResponseParser.parseServerResultProduct(response).getProducts();
        boolean hasMore = newProducts.size() >= 50;
        if (!hasMore) {
            self.allLoaded = true;
        }
        if (self.page == 1) {
            self.notifier.fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT");
            if (newProducts.isEmpty()) {
                self.emptyLayout.setVisibility(View.VISIBLE);
                self.recyclerView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(self.searchQuery)) {
                    CustomTextView textView = self.emptyText;
                    textView.setText(AppUtility.translate(textView.getContext(), self.getString(2132084943)));
                } else {
                    CustomTextView textView = self.emptyText;
                    textView.setText(AppUtility.translate(textView.getContext(), self.emptyText.getContext().getString(2132084921)));
                }
            } else {
                self.emptyLayout.setVisibility(View.GONE);
                self.recyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (!newProducts.isEmpty()) {
            // Captured before addAll so the insertion is reported from the first new row. With 50
            // rows shown and 20 added, positions 50 to 69 are announced.
            previousLastIndex = self.adapter.getItemCount();
            self.products.addAll(newProducts);
            if (self.page == 1) {
                // Page 1 follows a cleared list, so the whole data set is redrawn rather than a
                // range.
                self.adapter.notifyDataSetChanged();
            } else {
                self.adapter.notifyItemRangeInserted(previousLastIndex, newProducts.size());
            }
        }

        // Clearing loading here lets the next loadFavorites call go through.
        self.loading = false;
        self.progressBar.setVisibility(View.GONE);
    }

    /**
     * For registered users, the progress bar is shown, page returns to 1, allLoaded is cleared,
     * the list is emptied and the scroll listener is reset, all before the first page is
     * requested. Others are sent to RegistrationActivity through loginLauncher, and mode 0 of
     * ProductResultCallback handles the outcome.
     */
    public void refreshList() {
        if (UserHelper.isRegistered()) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.page = 1;
            this.allLoaded = false;
            this.products.clear();
            this.scrollListener.reset();
            this.loadFavorites();
        } else {
            Intent intent = new Intent(this.activity, RegistrationActivity.class);
            ActivityOptionsCompat options = AppUtility.makeAnimationOptions(this.requireActivity(), 2130772072, 2130772064);
            this.loginLauncher.launch(intent, options);
        }
    }

    public void loadFavorites() {
        // Prevents overlapping requests. handleProducts clears the flag, or the offline branch below.
        if (this.loading) {
            return;
        }
        // Set before the network check, so the offline branch below has to undo it.
        this.loading = true;
        if (AppUtility.isNetworkAvailable()) {
            JSONObject params = new JSONObject();
            try {
                // Larger screens get larger advertisement images
                if ((this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE
                        && (this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    params.put("advertiseResolution", "medium");
                } else {
                    params.put("advertiseResolution", "large");
                }
                params.put("searchStr", this.searchQuery);
                // Matches the 50-item threshold handleProducts uses to detect the last page.
                params.put("numberPerPage", 50);
                params.put("page", this.page);
                params.put("countOfRow", SharedData.number_columns);
                params.put("isAdsSupported", true);
            } catch (Exception ignored) {
            }
            // Every page request uses the same listCallback built in the constructor.
            ApiClient.postWithTokenRefresh(this.activity, "/get-user-favorites", params, this.listCallback);
        } else {
            // Offline, the flag is released at once so a later retry is not blocked, and the
            // spinner is hidden.
            this.loading = false;
            this.progressBar.setVisibility(View.GONE);
            AppUtility.showNoInternetToast();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate. Retaining keeps this instance and its fields when the host
        // activity is recreated.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(this.refreshReceiver, new IntentFilter("refreshUserAds"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Account pane's and My profile's pages are light grey in both modes (FavoriteActivity's is dark in Dark): there
        // the list's rows and its empty text take LightPageOverlay (the light theme's texts in Dark, nothing in Light).
        if (getParentFragment() instanceof ProfileFragment || activity instanceof MyProductsActivity) inflater = inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), R.style.LightPageOverlay));
        rootView = inflater.inflate(2131624499, container, false);
        this.context = this.requireContext();
        // The notifier is fetched for the host activity, and this fragment is set as its primary.
        // handleProducts later calls fetchNotifications on it for page 1.
        this.notifier = MultiDispatcher.getInstance(activity);
        this.notifier.primary = this;
        emptyLayout = rootView.findViewById(2131428787);
        progressBar = rootView.findViewById(2131429316);
        recyclerView = rootView.findViewById(2131429300);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keeping 20 off-screen item views cached cuts rebinding when scrolling back and forth.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        // Kept in a field because refreshList and ProductResultCallback call reset() on it
        // whenever paging restarts.
        this.scrollListener = new LoadMoreListener(this, linearLayoutManager, 11);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Only the progress bar shows until the first page arrives and handleProducts picks
        // between the list and the empty layout.
        this.emptyLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.products = new ArrayList();
        // The adapter config is built from the new products list just assigned above, with
        // MultiRoleHandler role 3 as the row callback.
        this.adapter = new ProductListAdapter(this.createConfig(new MultiRoleHandler(this, 3)));
        this.recyclerView.setAdapter(this.adapter);

        this.emptyText = rootView.findViewById(R.id.empty_view_text);
        this.searchView = rootView.findViewById(R.id.search_view);
        this.searchClearButton = rootView.findViewById(R.id.search_clear_imageview);
        this.searchView.setHint(AppUtility.translate(getActivity(), getString(2132083348)));
        this.searchClearButton.setOnClickListener(new SwitchClickListener(this, 14));
        this.searchView.setOnEditorActionListener(new SearchEditorActionListener(this, 1));
        this.searchView.addTextChangedListener(new SearchTextWatcher(this, 1));
        // The list asks for itself: the Account pane sends it no refresh.
        this.refreshList();
        return rootView;
    }

    /**
     * Fails with IllegalStateException when activity is still null, that is, before onAttach.
     * Otherwise it builds the adapter config around the current products list and the given row
     * callback.
     */
    private ProductListConfig createConfig(MultiRoleHandler productListCallback) {
        Activity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Activity is required");
        }
        return new ProductListConfig(activity, this.products, 1, productListCallback, false, false);
    }

    @Override
    public void onDeleteAdvPressed(int position, Product item, String bid) {
        if (AppUtility.isNetworkAvailable()) {
            Intent intent = new Intent(activity, ConfirmationDialog.class);
            intent.putExtra("title_dialog", AppUtility.translate(requireContext(), requireContext().getString(2132083050)));
            intent.putExtra("msg_dialog", String.format(AppUtility.translate(requireContext(), getString(2132083048)), bid));
            intent.putExtra("position", position);
            this.confirmLauncher.launch(intent);
        } else {
            AppUtility.showNoInternetToast();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.refreshReceiver);
    }

    @Override
    public void onEditAdvPressed(int position, Product product, String productName, String extra) {
    }

    @Override
    public void onPause() {
        super.onPause();
        Context appContext = App.context;
    }

    @Override
    public void onRefreshAdvPressed(int position, Product product, String productName, Boolean refresh) {
    }

    @Override
    public void onResult(String requestCode, ServerResultNotification notification) {
        // A null notification leaves the badge alone, and only a HomeBaseActivity host shows the
        // count.
        if (notification != null) {
            String notificationCount = notification.getNotificationCount();
            if (this.activity != null && this.activity instanceof HomeBaseActivity) {
                ((HomeBaseActivity) this.activity).updateNotificationCount(notificationCount);
            }
        }
    }

    @Override
    public void onSelectAdv(int productId, String tag) {
        if (AppUtility.isNetworkAvailable()) {
            // Passes -1 for position and request arguments, whereas the action-sheet path passes
            // the row position and 111.
            AppUtility.openProductDetails(this.activity.getApplicationContext(), this.activity, null, productId, -1, -1, false);
        } else {
            AppUtility.showNoInternetToast();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Context appContext = App.context;
        // Shows the last saved count, or "0" when none was stored, each time the fragment starts.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (this.activity != null && this.activity instanceof HomeBaseActivity) {
            ((HomeBaseActivity) this.activity).updateNotificationCount(notificationCount);
        }

    }
}
