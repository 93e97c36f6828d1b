/*
 * Shows one ad's page and sends every action taken on it to the server or to another screen.
 * onCreate reads the intent (extras or a link) and then either fills the page at once from a
 * passed ad whose seller name is present, or requests the ad through ProductDetailsResponseHandler
 * kind 3. showProductDetails writes the views that init bound and starts the first comment page.
 * Clicks reach one onClick, which compares the view against the stored fields, so init must run
 * before any click or fill. The static helpers and the handler classes are given the activity
 * itself, and the public fields are the state they share with it.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import app.media.AppConfig;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weldania.ChatSDK;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.models.Attachments;
import com.dravemex.models.Comment;
import com.dravemex.models.CommentInterface;
import com.dravemex.models.OnKeyboardVisibilityListener;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.models.RelatedProducts;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import app.adapters.MediaPagerAdapter;
import app.adapters.CommentAdapter;
import app.adapters.PropertyDetailsAdapter;
import app.analytics2.AnalyticsLogger;
import app.media2.AppUtils;
import app.backpress.BackPressHandler;
import app.product.ProductAdapter;
import app.callbacks3.CallbackDispatcher;
import format.PriceFormatter;
import tasks.ImageLoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * An ad's details: gallery, properties, price, location, seller, the seller's other ads, similar
 * ads and auction lots of the same category, and the comments. The user likes the ad, keeps it in
 * the favourites, follows the seller, comments (and deletes, reports or answers a comment), calls,
 * texts or chats with the seller, reports or shares the ad. Opened with "PRODUCT_ID" (and
 * "PRODUCT_ISAD"), a complete ad under "PRODUCT_DETAILS", or a deep link whose last path segment is
 * the id. The requests' answers are handled by ProductDetailsResponseHandler (by kind),
 * MultiModeResponseHandler (comments), CommentSubmitHandler, ApiResponseHandler (comment delete)
 * and SimilarBidsCallback; the dialogs' results by ProductDetailsCallback (by kind).
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, CommentInterface, RelatedProducts, OnKeyboardVisibilityListener {
    public static final int DEFAULT_INDEX = 0;

    public BaseActivity activityContext = this;
    public Product product;
    /**
     * Zero until the intent or link supplies an id; showProductDetails then overwrites it with the
     * loaded ad's own id.
     */
    public int productId = 0;
    /**
     * Sent with the ad request and with "/add-favorite"; getIntentData turns a null extra into ""
     * so later string use never sees null.
     */
    public String isAdFlag = "";
    public User storedUser;
    public Boolean isRtl = false;
    /**
     * Handed back to the caller in the back result, next to the like, comment and follow state, so
     * it knows which row the result belongs to.
     */
    public int indexPosition = 0;
    /**
     * When this or isFromLink is true, back opens the home tab screen instead of returning a
     * result.
     */
    public boolean fromPush = false;
    public boolean isFromLink = false;

    // page state
    public View rootLayout;
    public ProgressBar mainLoader;
    public NestedScrollView shareContainer;
    public View touchArea;
    public View companyBadgeLayout;
    public View productContent;
    public View deletedOverlay;
    public View deletedMessageLayout;
    public TextView deletedMessageText;
    public View goBackButton;
    public View actionsLayout;
    public View detailsLayout;

    // gallery and ad
    public ViewPager imagePager;
    public ScrollingPagerIndicator pageIndicator;
    public View indicatorLayout;
    public TextView productNameText;
    public TextView priceText;
    public TextView dateText;
    public TextView viewCountText;
    public TextView descriptionText;
    public RecyclerView propertiesRecycler;
    public FrameLayout mapLayout;
    public GoogleMap googleMap;
    /**
     * Used only until a location property with both coordinates replaces them; showMapMarker and
     * the map button read these two fields.
     */
    public Double latitude = 25.3548;
    public Double longitude = 51.1839;
    public String mapAddress = "";

    // seller
    public ImageView sellerImage;
    public ProgressBar sellerImageProgress;
    public TextView sellerNameText;
    public TextView sellerNumberText;
    public View sellerLayout;
    public View companyLayout;
    public TextView followCountText;
    public TextView followersCountText;
    public CustomIconifiedButton followButton;
    public ProgressBar followProgress;
    /**
     * Seeded from product.getIsFollowed() and then flipped at once by toggleFollow, so it always
     * holds the action the button offers next.
     */
    public String followStatus = "1";

    // like, favourite, share, report, edit, auto-renew
    public View likeButtonLayout;
    public ProgressBar likeLoader;
    public TextView likeCountText;
    public ImageView likeIcon;
    public View likeDisabledText;
    /**
     * Returned as "like_count" when the user goes back; nothing in this class changes it from -1.
     */
    public int likeCount = -1;
    public View favoriteLayout;
    public ProgressBar favoriteLoader;
    public ImageView favoriteIcon;
    public TextView favoriteText;
    public View shareButton;
    public View shareOptionsLayout;
    /**
     * Tracks whether the share options are open; the share button shows them when false and hides
     * them when true.
     */
    public boolean isImageLayoutOpen = false;
    public View reportButton;
    public View editButton;
    public ImageView autoRenewImage;
    /**
     * 1 means auto-renew on and 0 off; taken from the ad in showProductDetails and flipped before
     * the server answers when the icon is tapped.
     */
    public int autoRenewState = 0;

    // sharing (the share image is downloaded first)
    public BaseActivity currentActivity = this;
    public Dialog loader;
    /**
     * shareProduct sets these three before it starts the image download, because the download's
     * callback reads them once the image arrives.
     */
    public int shareTarget = 0;
    public String shareText = "";
    public String sharePackage = "";

    // comments
    public List<Comment> comments = new ArrayList<>();
    public RecyclerView commentsRecycler;
    public CommentAdapter commentAdapter;
    public ProgressBar commentsProgress;
    public TextView loadMoreView;
    public TextView categoryText;
    public View similarAdsLayout;
    public TextView locationText;
    public EditText commentInput;
    public View sendCommentButton;
    public ProgressBar adProgress;
    public ProgressBar activeCommentBar;
    public View commentDisabledText;
    /**
     * lastUpdateTime and commentPage go with every comment request; showProductDetails(true) puts
     * them back to "0" and 1 for a fresh list.
     */
    public String lastUpdateTime = "0";
    public int commentPage = 1;
    /**
     * Returned as "comment_count" when the user goes back, next to likeCount.
     */
    public int commentCount = -1;
    /**
     * When false, the load-more view ignores taps and sends no request.
     */
    public boolean canLoadMoreComments = true;
    /**
     * Set by openCommentMenu to the comment whose menu is open; the chat button and
     * startSellerChat clear it so the chat goes to the seller, and whatsappShare(false) and
     * onReportCommentClicked read it.
     */
    public Comment selectedComment;

    // similar ads, the seller's other ads, lots of the category
    public ArrayList<Product> similarProducts = new ArrayList<>();
    public ArrayList<Product> userOtherProducts = new ArrayList<>();
    public RecyclerView similarRecycler;
    public ProgressBar similarProductsProgress;
    public TextView noSimilarText;
    public View similarSeeAll;
    public RecyclerView otherProductsRecycler;
    public ProgressBar otherProductsProgress;
    public View otherProductsLayout;
    public View otherSeeAll;
    public LinearLayout lotsContainer;
    public RecyclerView lotsRecycler;
    public View lotsSeeAll;

    // contact
    public View callButton;
    public View smsButton;
    public View chatButton;
    public View whatsappButton;
    public View contactButton;
    /**
     * Holds the number while the call permission request is open, so the permission callback still
     * has it after the system dialog closes.
     */
    public String pendingPhone = null;
    /** Chat login at start: 1 logged in, 2 failed (ChatAuthCallback); read before a chat opens. */
    public int lastPage = 0;

    /*
     * The dialogs' results: each launcher's ProductDetailsCallback kind acts on RESULT_OK. They are
     * registered at construction, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> dialCommentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 1));
    public final ActivityResultLauncher<Intent> chatLauncher2 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 2));
    /**
     * Also used by the edit button to open the ad editor, so callback kind 3 handles both the
     * registration and the editor results.
     */
    public final ActivityResultLauncher<Intent> registrationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 3));
    /**
     * This contract's callback gets a map of permission to granted flag rather than a result code.
     */
    public final ActivityResultLauncher<String[]> callPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), new ProductDetailsCallback(this, 4));
    /**
     * Launches registration for a guest who taps report; callback kind 6 acts on its result.
     */
    public final ActivityResultLauncher<Intent> reportProductLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 6));
    public final ActivityResultLauncher<Intent> reportLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 7));
    public final ActivityResultLauncher<Intent> chatNameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 8));
    public final ActivityResultLauncher<Intent> favoriteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 9));
    public final ActivityResultLauncher<Intent> userAdsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 10));
    public final ActivityResultLauncher<Intent> commentNameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 11));
    public final ActivityResultLauncher<Intent> sellerPageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 12));
    public final ActivityResultLauncher<Intent> callSellerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ProductDetailsCallback(this, 13));

    /** Shows a view that is hidden and hides one that is shown (the like and favourite loaders). */
    public static void toggleLoader(View view, ProductDetailsActivity activity) {
        toggleVisibility(view, activity);
    }

    /** Shows a view that is hidden and hides one that is shown; calls come in pairs. */
    public static void toggleVisibility(View view, ProductDetailsActivity activity) {
        // The next state depends only on the current one: an INVISIBLE view counts as hidden here
        // and becomes VISIBLE.
        if (view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
    }

    /** Shows the comments in the list (after each page and after a reload). */
    public static void setupUserAds(ProductDetailsActivity activity) {
        // The adapter is built only on the first call and wired to the activity and to the
        // signed-in user's id, or to null for a guest; later calls reuse it.
        if (activity.commentAdapter == null) {
            activity.commentAdapter = new CommentAdapter();
            activity.commentAdapter.setActivity(activity);
            activity.commentAdapter.hostActivity = activity;
            activity.commentAdapter.setCurrentUserId(UserHelper.isRegistered() ? UserHelper.getStoredUser().getUserId() : null);
            activity.commentAdapter.comments = activity.comments;
            activity.commentsRecycler.setAdapter(activity.commentAdapter);
        }
        // The list is assigned again on each call so the adapter follows the comments field even
        // if it is replaced, and notifyDataSetChanged redraws every row.
        activity.commentAdapter.comments = activity.comments;
        activity.commentAdapter.notifyDataSetChanged();
    }

    /** Ads of the same sub-category ("/get-similar-products"); answered by ProductDetailsResponseHandler kind 0. */
    public static void loadSimilarProducts(ProductDetailsActivity activity) {
        // JSONObject.put only throws on a null key or a non-finite number, so the catch is not
        // reached with these keys and values.
        JSONObject params = new JSONObject();
        try {
            params.put("productId", activity.productId);
            // Reads activity.product, so this must only be called after the ad has loaded.
            params.put("categoryId", activity.product.getCategoryId());
            params.put("subCategoryId", activity.product.getSubcategoryId());
            params.put("productsLang", activity.product.getProductLanguageParam());
            params.put("page", 1);
        } catch (Exception e) {
        }
        // Only page 1 is ever requested here, so at most one page of similar ads is shown.
        ApiClient.postWithTokenRefresh(activity, "/get-similar-products", params, new ProductDetailsResponseHandler(activity, 0));
    }

    /** Running auction lots of the ad's category ("/bidding/get-lots"), shown by SimilarBidsCallback. */
    public static void loadCategoryRelatedLots(ProductDetailsActivity activity) {
        JSONObject params = new JSONObject();
        try {
            // The category id is sent as a string here, while the similar-ads request sends it as
            // a number.
            params.put("categoryId", "" + activity.product.getCategoryId());
            params.put("lotStatus", new org.json.JSONArray().put(2));
            params.put("page", 1);
            // A single page of at most ten lots.
            params.put("numberperpage", 10);
        } catch (Exception e) {
        }
        // SimilarBidsCallback is given the container and the list directly, so it fills and shows
        // or hides the lots section itself.
        ApiClient.postWithTokenRefresh(activity, "/bidding/get-lots", params,
                new SimilarBidsCallback(activity, activity.lotsContainer, activity.lotsRecycler));
    }

    public static void showSimilarProducts(ProductDetailsActivity activity) {
        // A new adapter over the same list is set on every call; an empty list hides the row and
        // shows the no-similar text instead.
        activity.similarRecycler.setAdapter(new ProductAdapter(activity, activity.similarProducts));
        if (activity.similarProducts.size() > 0) {
            activity.similarRecycler.setVisibility(View.VISIBLE);
            activity.noSimilarText.setVisibility(View.GONE);
        } else {
            activity.similarRecycler.setVisibility(View.GONE);
            activity.noSimilarText.setVisibility(View.VISIBLE);
        }
    }

    public static void showUserOtherProducts(ProductDetailsActivity activity) {
        // Both the list and its whole section are hidden when the seller has no other ads, so the
        // heading goes too.
        activity.otherProductsRecycler.setAdapter(new ProductAdapter(activity, activity.userOtherProducts));
        if (activity.userOtherProducts.size() == 0) {
            activity.otherProductsRecycler.setVisibility(View.GONE);
            activity.otherProductsLayout.setVisibility(View.GONE);
        } else {
            activity.otherProductsRecycler.setVisibility(View.VISIBLE);
            activity.otherProductsLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Empties the ad's own views (a deleted ad shows none of them). */
    public static void clearProductViews(ProductDetailsActivity activity) {
        activity.productNameText.setText("");
        activity.priceText.setText("");
        activity.dateText.setText("");
        activity.viewCountText.setText("");
        activity.descriptionText.setText("");
        // A null adapter removes every gallery page.
        activity.imagePager.setAdapter(null);
    }

    /** Empties the seller's views (a deleted ad shows none of them). */
    public static void clearSellerViews(ProductDetailsActivity activity) {
        activity.sellerNameText.setText("");
        activity.sellerNumberText.setText("");
        activity.followersCountText.setText("");
        activity.sellerImage.setImageDrawable(null);
        // Unlike the ad's own views, which stay in place but empty, the seller row is hidden
        // entirely.
        activity.sellerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before anything is inflated, so every resource lookup in
        // this screen uses the locale LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView, or the layout would inflate with the
        // default theme.
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_product_details);
        // True only when the default language is Arabic; setupAttachmentsPager uses it to open the
        // gallery on its last page.
        isRtl = Locale.getDefault().getLanguage().equals("ar");

        // getIntentData sets productId, isAdFlag, product and storedUser, all read below; init
        // binds the views that showProductDetails writes, so it must come before any fill.
        getIntentData();
        init();

        // Only a registered user logs into chat; storedUser was set by getIntentData just above.
        if (UserHelper.isRegistered()) {
            // the chat login runs in the background; UserBlockCallback reads its outcome in lastPage
            String email = TextUtils.isEmpty(storedUser.getEmail()) ? storedUser.getUserId() + "@users.example" : storedUser.getEmail();
            ChatSDK.getInstance().authenticateAsync("" + storedUser.getUserId(), AppConfig.appId, storedUser.getUserName(),
                    email, storedUser.getUserPhoto(), true, new ChatAuthCallback(this));
        }

        if (AppUtility.isNetworkAvailable()) {
            // A passed ad counts as incomplete when it is null or its seller name is null, "[]" or
            // empty; then the full ad is requested. For example, an ad passed with userName "[]"
            // is fetched again by id.
            if (product == null || product.getUserName() == null ||
                    product.getUserName().equalsIgnoreCase("[]") || product.getUserName().isEmpty()) {
                mainLoader.setVisibility(View.VISIBLE);
                ServerRequests.getProductInformationData(this, productId, isAdFlag,
                        UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new ProductDetailsResponseHandler(this, 3));
            } else {
                // Passing true also starts the first comment page.
                showProductDetails(true);
            }
        } else {
            // With no network nothing is requested, and the page stays as the layout left it.
            AppUtility.showNoInternetToast();
        }
        // Back presses go to BackPressHandler kind 16 rather than straight to finish.
        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 16));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a new link delivered to this running screen; only ACTION_VIEW with data is
        // handled, and anything else is ignored.
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();

        try {
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                // A trailing slash is cut so the id is the last segment, e.g. "…/123/" becomes
                // "…/123" and then yields 123. An empty data string fails at charAt(-1) and lands
                // in the catch below.
                if (data.charAt(data.length() - 1) == '/') {
                    data = data.substring(0, data.length() - 1);
                }

                // The query form takes everything after the last "?productId=", e.g.
                // "…?productId=45" gives 45; text after the number, such as a further parameter,
                // makes parseInt throw, and the catch then closes the screen.
                if (data.contains("?productId=")) {
                    productId = Integer.parseInt(data.substring(data.lastIndexOf("?productId=") + "?productId=".length()));
                } else {
                    productId = Integer.parseInt(data.substring(data.lastIndexOf("/") + 1));
                }
                // An ad opened by link carries no ad flag.
                isAdFlag = "";
                mainLoader.setVisibility(View.VISIBLE);
                ServerRequests.getProductInformationData(this, productId, isAdFlag,
                        UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new ProductDetailsResponseHandler(this, 3));
            }
        } catch (Exception e) {
            // Any failure shows a toast and closes the screen, so an ad that did not load is never
            // shown.
            Toast.makeText(this, AppUtility.translate(this, getString(R.string.failed_to_load)), Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A null Uri means the screen was opened from inside the app with extras rather than from
        // a link.
        Uri intentData = intent.getData();

        if (intentData == null) {
            if (getIntent().hasExtra("PRODUCT_DETAILS"))
                product = getIntent().getParcelableExtra("PRODUCT_DETAILS");

            if (getIntent().hasExtra("PRODUCT_ISAD"))
                isAdFlag = getIntent().getStringExtra("PRODUCT_ISAD");

            // When PRODUCT_ID is missing, the current productId (0) is kept.
            productId = getIntent().getIntExtra("PRODUCT_ID", productId);

            if (getIntent().hasExtra("index_position")) {
                indexPosition = getIntent().getIntExtra("index_position", 0);
            }

            if (getIntent().hasExtra("IS_FROM_PUSH")) {
                fromPush = getIntent().getBooleanExtra(
                        "IS_FROM_PUSH", false);
            }
        } else {
            try {
                String path = intentData.getPath();
                // A "$" in the path sets isFromLink to false and is removed before parsing, e.g.
                // "/p/$123" becomes "/p/123" with isFromLink false, so back returns a result
                // instead of opening the home screen.
                if (path.contains("$")) {
                    isFromLink = false;
                    path = path.replace("$", "");
                } else {
                    isFromLink = true;
                }
                String[] parts = path.split("/");
                String lastPart = parts[parts.length - 1];
                // Every non-digit is stripped from the last segment, e.g. "item-42x" gives "42";
                // when no digits remain, parseInt throws, the exception is caught, and productId
                // stays 0.
                String digitPattern = lastPart.replaceAll("[\\D]", "");
                productId = Integer.parseInt(digitPattern);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // getStringExtra returns null when PRODUCT_ISAD was put without a value, so it is
        // normalised to "" here.
        if (isAdFlag == null) {
            isAdFlag = "";
        }
        // Read once here; startSellerChat reads it again before a chat opens.
        storedUser = UserHelper.getStoredUser();
    }

    private void init() {
        // This view is the back button; together with goBackButton it reaches the same back branch
        // in onClick.
        rootLayout = findViewById(R.id.back_btn);
        rootLayout.setOnClickListener(this);
        mainLoader = findViewById(R.id.mainview_pb);
        shareContainer = findViewById(R.id.parentScrollView);
        shareContainer.setOnTouchListener(new ProductDetailsTouchListener(this));
        touchArea = findViewById(R.id.action_bar);
        companyBadgeLayout = findViewById(R.id.bottom_bar_layout);
        productContent = findViewById(R.id.product_content);
        deletedOverlay = findViewById(R.id.noadvertise_layout);
        deletedMessageLayout = findViewById(R.id.deleted_message_layout);
        deletedMessageText = findViewById(R.id.noadvertise_txt);
        goBackButton = findViewById(R.id.go_back_btn);
        goBackButton.setOnClickListener(this);
        actionsLayout = findViewById(R.id.linBottomUserPanel);
        detailsLayout = findViewById(R.id.details_layout);

        imagePager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.indicator);
        indicatorLayout = findViewById(R.id.layout_indicator);
        // The pager's height is set to the screen width, which makes the gallery square, e.g. 1080
        // px wide gives a 1080×1080 pager.
        int appWidth = SharedData.getScreenWidth(this);
        imagePager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appWidth));
        productNameText = findViewById(R.id.item_name_txt);
        priceText = findViewById(R.id.item_price_txt);
        dateText = findViewById(R.id.item_date_of_advertise);
        viewCountText = findViewById(R.id.total_view_btn);
        descriptionText = findViewById(R.id.item_description_txt);
        propertiesRecycler = findViewById(R.id.listView_more_properties_adv);
        propertiesRecycler.setLayoutManager(new LinearLayoutManager(this));
        propertiesRecycler.setNestedScrollingEnabled(false);
        mapLayout = findViewById(R.id.map_layout);

        sellerImage = findViewById(R.id.user_profile_image);
        sellerImage.setOnClickListener(this);
        sellerImageProgress = findViewById(R.id.user_profile_image_pb);
        sellerNameText = findViewById(R.id.author_name_txt);
        sellerNameText.setOnClickListener(this);
        sellerNumberText = findViewById(R.id.auther_mobile_txt);
        sellerNumberText.setOnClickListener(this);
        sellerLayout = findViewById(R.id.user_profile_layout);
        sellerLayout.setOnClickListener(this);
        companyLayout = findViewById(R.id.company_relative);
        followersCountText = findViewById(R.id.followers_txt);
        // the seller row's follower count: the follow answer and the seller page's result both set it
        followCountText = followersCountText;
        followButton = findViewById(R.id.follow_user);
        followButton.setOnClickListener(this);
        followProgress = findViewById(R.id.pb_follow);

        likeButtonLayout = findViewById(R.id.linear_like);
        likeButtonLayout.setOnClickListener(this);
        likeLoader = findViewById(R.id.pb_like_share_fav);
        likeCountText = findViewById(R.id.like_text);
        likeIcon = findViewById(R.id.image_like);
        likeDisabledText = findViewById(R.id.like_not_enabled);
        favoriteLayout = findViewById(R.id.fav_linear);
        favoriteLayout.setOnClickListener(this);
        favoriteLoader = findViewById(R.id.favPB);
        favoriteIcon = findViewById(R.id.ivFavorite);
        favoriteText = findViewById(R.id.favourite_text);
        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        shareOptionsLayout = findViewById(R.id.share_options_layout);
        findViewById(R.id.whatsapp_share_btn).setOnClickListener(this);
        findViewById(R.id.fb_share_btn).setOnClickListener(this);
        findViewById(R.id.tw_share_btn).setOnClickListener(this);
        findViewById(R.id.instagram_share_btn).setOnClickListener(this);
        findViewById(R.id.more_share_btn).setOnClickListener(this);
        reportButton = findViewById(R.id.report_adv);
        reportButton.setOnClickListener(this);
        editButton = findViewById(R.id.edit_adv);
        editButton.setOnClickListener(this);
        autoRenewImage = findViewById(R.id.auto_renew_img);
        autoRenewImage.setOnClickListener(this);

        commentsRecycler = findViewById(R.id.comment_recycler);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentsRecycler.setNestedScrollingEnabled(false);
        commentsProgress = findViewById(R.id.comment_pb);
        loadMoreView = findViewById(R.id.more_comments_btn);
        loadMoreView.setOnClickListener(this);
        categoryText = findViewById(R.id.comment_txt);
        similarAdsLayout = findViewById(R.id.suggesion_txt_comments);
        locationText = findViewById(R.id.no_more_comments_txt);
        commentInput = findViewById(R.id.comment_edit_txt);
        sendCommentButton = findViewById(R.id.post_comment_btn);
        sendCommentButton.setOnClickListener(this);
        adProgress = findViewById(R.id.post_comment_pb);
        commentDisabledText = findViewById(R.id.comment_not_enabled);

        similarRecycler = findViewById(R.id.recycler_horizontal);
        similarRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        similarProductsProgress = findViewById(R.id.pb_related_ads);
        noSimilarText = findViewById(R.id.noRelatedAds);
        similarSeeAll = findViewById(R.id.related_see_all);
        similarSeeAll.setOnClickListener(this);
        otherProductsRecycler = findViewById(R.id.recycler_ads_of_user);
        otherProductsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        otherProductsProgress = findViewById(R.id.pb_ads_of_user);
        otherProductsLayout = findViewById(R.id.other_uesr_layout);
        otherSeeAll = findViewById(R.id.otheruesr_see_all);
        otherSeeAll.setOnClickListener(this);
        lotsContainer = findViewById(R.id.related_lots_layout);
        lotsRecycler = findViewById(R.id.recycler_related_lots);
        lotsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lotsSeeAll = findViewById(R.id.related_lots_see_all);
        // The lots' see-all goes through its own ClickDispatcher kind 14, not through onClick.
        lotsSeeAll.setOnClickListener(new ClickDispatcher(this, 14));

        callButton = findViewById(R.id.call_adv);
        callButton.setOnClickListener(this);
        smsButton = findViewById(R.id.sms_adv);
        smsButton.setOnClickListener(this);
        chatButton = findViewById(R.id.chat_adv);
        chatButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.whatsapp_adv);
        whatsappButton.setOnClickListener(this);
        contactButton = findViewById(R.id.contact_user);
        contactButton.setOnClickListener(this);

        // The listener watches the first child of the content frame and is given this activity as
        // the OnKeyboardVisibilityListener whose onVisibilityChanged it reports to.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(content, this));
    }

    /**
     * Fills the page from product: the gallery, the ad's texts and properties, its location, the
     * seller, the like, favourite and follow states, and loads the comments (whose answer loads the
     * similar ads, the seller's other ads and the lots). withComments false leaves the comments.
     */
    public void showProductDetails(boolean withComments) {
        // The id comes from the loaded ad, so an id from an extra or a link is replaced by the one
        // the server returned.
        productId = product.getId();
        followStatus = product.getIsFollowed();
        autoRenewState = product.getAutoRenew();
        mainLoader.setVisibility(View.GONE);
        deletedOverlay.setVisibility(View.GONE);
        updateFavoriteView();
        updateLikeView();
        // Worked example: getIsFollowed() "1" sets followStatus to "1", which toggleFollow turns
        // into "0" with the unfollow label, because "0" is the action now offered.
        toggleFollow();

        // The ad is the viewer's own only when they are registered and the seller number matches
        // their number, ignoring case; the owner then sees edit and auto-renew, and like and
        // follow are hidden.
        boolean isMine = UserHelper.isRegistered() && product.getUserNumber() != null
                && product.getUserNumber().equalsIgnoreCase(storedUser.getUserNumber());
        editButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
        autoRenewImage.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // The same two icons are chosen by autoRenewState here and when the icon is tapped.
        autoRenewImage.setImageResource(autoRenewState == 1 ? 2131232049 : 2131232048);
        likeButtonLayout.setVisibility(isMine ? View.GONE : View.VISIBLE);
        followButton.setVisibility(isMine ? View.GONE : View.VISIBLE);

        setupAttachmentsPager();
        dateText.setText("" + product.getdateOfAdvertise());
        productNameText.setText(product.getProductName());
        priceText.setText(product.getProductPrice() + " " + AppUtils.getCurrencyName(product.getCurrencyId()));
        // The view count is raised by one locally before display, e.g. "7" becomes "8", and an
        // empty count becomes "1".
        product.setnumberOfViews(TextUtils.isEmpty(product.getnumberOfViews()) ? "1" : "" + (Integer.parseInt(product.getnumberOfViews()) + 1));
        viewCountText.setText(product.getnumberOfViews());
        descriptionText.setText(product.getProductDescription());
        Linkify.addLinks(descriptionText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);

        sellerNameText.setText(product.getUserName());
        // Shown as the country code directly followed by the number, with no separator; the call,
        // SMS and WhatsApp paths build the number the same way.
        sellerNumberText.setText(product.getUserCountryCode() + product.getUserNumber());
        // An empty follower count is shown as 0.
        followersCountText.setText(TextUtils.isEmpty(product.getFollowers()) ? "0" : product.getFollowers());
        companyLayout.setVisibility("0".equals(product.getIsCompany()) ? View.VISIBLE : View.GONE);
        sellerLayout.setVisibility(View.VISIBLE);
        // A default photo uses the built-in avatar; any other photo is loaded while its spinner is
        // shown.
        if (AppUtility.isDefaultImageOfUser(product.getUserPhoto())) {
            sellerImage.setImageResource(AppUtility.defaultAvatarImage(this, false));
        } else {
            sellerImageProgress.setVisibility(View.VISIBLE);
            AppUtility.loadImage(product.getUserPhoto(), sellerImage, sellerImageProgress);
        }

        ArrayList<Property> properties = new ArrayList<>();
        Property location = null;
        if (product.getProductproperty() != null) {
            // the location property (filter type 5) is shown in the map instead of the list
            for (Property property : product.getProductproperty()) {
                // Only the first property of filter type 5 goes to the map; any later ones join
                // the list like the rest.
                if (location == null && "5".equalsIgnoreCase(property.getFilterType())) {
                    location = property;
                } else {
                    properties.add(property);
                }
            }
        }
        PropertyDetailsAdapter propertyAdapter = new PropertyDetailsAdapter();
        propertyAdapter.properties = properties;
        propertyAdapter.activity = this;
        propertiesRecycler.setAdapter(propertyAdapter);
        // The map section appears only when both coordinate strings are non-empty; otherwise it is
        // hidden.
        if (location != null && !TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude())) {
            latitude = Double.parseDouble(location.getLatitude());
            longitude = Double.parseDouble(location.getLongitude());
            mapAddress = location.getValue();
            mapLayout.setVisibility(View.VISIBLE);
            // When isGMSAvailable() is false, the section is shown without a map fragment.
            if (isGMSAvailable()) {
                SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state, e.g. when the ad's answer arrives while the screen is in the
                // background.
                getSupportFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment).commitAllowingStateLoss();
                mapFragment.getMapAsync(new ProductDetailsMapReadyCallback(this));
            }
            // The open-map button is wired only when a location exists.
            findViewById(R.id.map_open_btn).setOnClickListener(this);
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        // "1" turns adding comments and likes off for this ad
        if ("1".equalsIgnoreCase(product.getIsShowAddCommentAndLIkes())) {
            // Comments and likes are turned off by half transparency plus setClickable(false), and
            // the two notices are shown.
            commentDisabledText.setVisibility(View.VISIBLE);
            sendCommentButton.setAlpha(.5f);
            sendCommentButton.setClickable(false);
            likeDisabledText.setVisibility(View.VISIBLE);
            likeButtonLayout.setAlpha(.5f);
            likeButtonLayout.setClickable(false);
        }

        // The whole comment state is reset so the first page replaces any earlier comments.
        if (withComments) {
            comments.clear();
            commentPage = 1;
            lastUpdateTime = "0";
            canLoadMoreComments = true;
            loadComments(false);
        }
        runOnUiThread(new RunnableDispatcher(this, 7));

        // type becomes the label of the property whose filterId is categoryAdvertiseTypeId and
        // whose selected value equals the ad's type id; it stays "" when none matches and is only
        // sent to analytics.
        String type = "";
        if (product.getProductproperty() != null) {
            for (Property property : product.getProductproperty()) {
                if ("categoryAdvertiseTypeId".equalsIgnoreCase(property.filterId)
                        && product.getCategoryAdvertiseTypeId() != null
                        && product.getCategoryAdvertiseTypeId().equalsIgnoreCase(property.selectedIdValue)) {
                    type = property.getValue();
                    break;
                }
            }
        }
        AnalyticsLogger.logProductPosted(this, String.valueOf(product.getId()), product.getProductName(),
                String.valueOf(product.getCategoryId()), product.getCategoryName(),
                String.valueOf(product.getSubcategoryId()), product.getProductSubCategoryName(), type);
    }

    private void setupAttachmentsPager() {
        // The attachments are copied into a new list, so trimming to a 3d item below leaves the
        // ad's own list unchanged.
        ArrayList<Attachments> attachments = new ArrayList<>();
        if (product.getProductAttachments() != null) {
            attachments.addAll(product.getProductAttachments());
        }
        // Only the first item is checked, e.g. [3d, image, image] becomes [3d], while [image, 3d]
        // stays as it is.
        if (attachments.size() > 0 && attachments.get(0).getAttachmentType().equalsIgnoreCase("3d")) {
            // a 3d attachment is shown alone
            Attachments first = attachments.get(0);
            attachments.clear();
            attachments.add(first);
        }
        // The dots show only when there is more than one page.
        indicatorLayout.setVisibility(attachments.size() > 1 ? View.VISIBLE : View.GONE);
        imagePager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), attachments, 0));
        // At most five dots are visible at once; the indicator scrolls through them for longer
        // galleries.
        pageIndicator.setVisibleDotCount(5);
        pageIndicator.attachToPager(imagePager);
        if (imagePager.getAdapter().getCount() > 0) {
            // Right-to-left layouts open on the last page, e.g. four pages start at index 3; an
            // empty gallery skips this.
            imagePager.setCurrentItem(isRtl ? imagePager.getAdapter().getCount() - 1 : 0);
        }
    }

    /** Hides the location, properties, similar ads, the seller's other ads and the lots. */
    public void hideOptionalSections() {
        mapLayout.setVisibility(View.GONE);
        propertiesRecycler.setVisibility(View.GONE);
        similarRecycler.setVisibility(View.GONE);
        noSimilarText.setVisibility(View.GONE);
        otherProductsLayout.setVisibility(View.GONE);
        lotsContainer.setVisibility(View.GONE);
    }

    /** Hides the contact bar and the comment box. */
    public void hideFooter() {
        companyBadgeLayout.setVisibility(View.GONE);
        findViewById(R.id.comment_box_layout).setVisibility(View.GONE);
    }

    /** Called from ProductDetailsMapReadyCallback once the map is ready: the ad's place, tapped to open it large. */
    public void showMapMarker() {
        // Nothing happens while googleMap is null.
        if (googleMap != null) {
            LatLng place = new LatLng(latitude, longitude);
            googleMap.addMarker(new MarkerOptions().position(place).title(mapAddress));
            // The camera animates to zoom level 12, centred on the ad's place.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place, 12));
            googleMap.setOnMapClickListener(new ProductDetailsCallback(this, 0));
        }
    }

    /** Loads a page of comments ("/get-product-comments"); reload replaces the list. */
    public void loadComments(boolean reload) {
        // Each call asks for page commentPage of 10 comments after lastUpdateTime; this method
        // itself changes neither value.
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("lastUpdateTime", lastUpdateTime);
            params.put("page", commentPage);
            params.put("numberPerPage", 10);
        } catch (Exception e) {
        }
        // The reload flag goes to MultiModeResponseHandler kind 2, which receives the answer.
        ApiClient.postWithTokenRefresh(this, "/get-product-comments", params, new MultiModeResponseHandler(this, reload, 2));
    }

    /** The seller's other ads ("/related-user-ads"); answered by ProductDetailsResponseHandler kind 1. */
    public void loadRelatedUserAds() {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            // Reads product, so this must only be called after the ad has loaded.
            params.put("userId", product.getUserId());
            params.put("productsLang", product.getProductLanguageParam());
            params.put("page", 1);
        } catch (Exception e) {
        }
        ApiClient.postWithTokenRefresh(this, "/related-user-ads", params, new ProductDetailsResponseHandler(this, 1));
    }

    /** Sends the comment ("/add-comment"); CommentSubmitHandler shows the outcome and reloads the list. */
    public void submitComment(User user, String userName, String text) {
        // Checked here as well as in onClick, so any caller with empty text gets a toast and no
        // request.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, AppUtility.translate(this, getString(R.string.empty_error_comment)), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("userComment", text);
            params.put("userName", userName);
        } catch (Exception e) {
        }
        // The handler is given the text, the user and the name, so it can show the new comment
        // without reading them again.
        ApiClient.postWithTokenRefresh(this, "/add-comment", params, new CommentSubmitHandler(this, text, user, userName));
    }

    public void updateFavoriteView() {
        boolean night = AppUtility.isNightMode(this);
        // Only 1 counts as a favourite: 1 shows the filled icon and the remove label, and any
        // other value shows the add state; night mode picks the dark icons.
        if (product.getIsFavorite() == 1) {
            favoriteIcon.setImageResource(night ? R.drawable.favorites_filled_dark : R.drawable.favorites_filled);
            favoriteText.setText(AppUtility.translate(this, getString(R.string.remove_favorites)));
        } else {
            favoriteIcon.setImageResource(night ? R.drawable.favorites_dark : R.drawable.favorites);
            favoriteText.setText(AppUtility.translate(this, getString(R.string.add_to_favorites)));
        }
    }

    public void updateLikeView() {
        // Nothing changes while the product or its count is null. A count above zero is shown
        // as-is, while 0, a negative count or non-numeric text shows the like label instead, e.g.
        // "5" shows 5 and "0" shows the label.
        if (product != null && product.getLikeCount() != null) {
            try {
                likeCountText.setText(Integer.parseInt(product.getLikeCount()) > 0 ? product.getLikeCount() : AppUtility.translate(this, getString(R.string.title_btn_like)));
            } catch (NumberFormatException e) {
                likeCountText.setText(AppUtility.translate(this, getString(R.string.title_btn_like)));
            }
            // A liked ad gets purple text and an untinted icon; otherwise both the text and the
            // icon are grey.
            if (product.getIsLiked() == 1) {
                likeCountText.setTextColor(ContextCompat.getColor(this, R.color.light_purple_type));
                likeIcon.clearColorFilter();
            } else {
                likeCountText.setTextColor(ContextCompat.getColor(this, R.color.app_new_border_gray_color));
                likeIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_new_border_gray_color));
            }
        }
    }

    /**
     * followStatus holds what the button does next ("1" follow, "0" unfollow): the shown state is
     * flipped into it and the label follows.
     */
    public void toggleFollow() {
        if ("1".equalsIgnoreCase(followStatus)) {
            followStatus = "0";
            followButton.setTextStr(AppUtility.translate(this, getString(R.string.unfollow)));
        } else {
            followStatus = "1";
            followButton.setTextStr(AppUtility.translate(this, getString(R.string.follow)));
        }
    }

    /** After a follow or unfollow went through: the button now offers the other one. */
    public void updateFollowView() {
        toggleFollow();
    }

    public void showErrorDialog(String message) {
        // Same alert helper as showAlert, but with the error title.
        PriceFormatter.showAlert(this, AppUtility.translate(this, getString(R.string.error)), message, AppUtility.translate(this, getString(R.string.ok)));
    }

    public void showAlert(String message) {
        PriceFormatter.showAlert(this, AppUtility.translate(this, getString(R.string.show_alert)), message, AppUtility.translate(this, getString(R.string.ok)));
    }

    /** Dials the number, asking for the call permission first when it is missing. */
    public void callPhoneNumber(String phone) {
        // With the permission already granted, the number is dialled at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            AppUtility.callPhone(this, phone);
        } else {
            pendingPhone = phone;
            // The number waits in pendingPhone until the permission callback (kind 4) runs.
            callPermissionLauncher.launch(new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    /** Asks before calling the seller; callSellerLauncher dials on yes. */
    public void callSeller() {
        if (product == null) {
            return;
        }
        Intent intent = new Intent(this, ConfirmationDialog.class);
        intent.putExtra("title_dialog", AppUtility.translate(this, getString(R.string.call_txt)));
        intent.putExtra("msg_dialog", AppUtility.translate(this, getString(R.string.call_seller_text)));
        // The full number is shown as the dialog's second message and is also passed in parts as
        // USER_NUMBER and COUNTRY_CODE.
        intent.putExtra("msg_second_dialog", product.getUserCountryCode() + product.getUserNumber());
        intent.putExtra("is_do_call", true);
        intent.putExtra("USER_NUMBER", product.getUserNumber());
        intent.putExtra("COUNTRY_CODE", product.getUserCountryCode());
        intent.putExtra("BUTTON_TEXT", AppUtility.translate(this, getString(R.string.call)));
        callSellerLauncher.launch(intent);
        // The contact is logged when the confirmation opens, before the user has said yes.
        AnalyticsLogger.logContactSeller(this, product.getUserCountryCode() + product.getUserNumber(), "" + productId, product.getProductName(), "call");
    }

    public void smsSeller() {
        // On devices without telephony, an error names the seller's number instead of opening an
        // SMS app.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            showErrorDialog(AppUtility.translate(this, getString(R.string.no_sms_feature)) + product.getUserCountryCode() + product.getUserNumber());
        } else {
            try {
                Uri uri = Uri.parse("smsto:" + product.getUserCountryCode() + product.getUserNumber());
                // The default SMS app is read from secure settings and the intent is limited to
                // it; a null package leaves the intent open to any SMS app.
                String defaultSmsPackageName = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
                smsIntent.setPackage(defaultSmsPackageName);
                smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // If no app can take the intent, the exception lands in the catch and an error
                // dialog is shown.
                startActivity(smsIntent);
                AnalyticsLogger.logContactSeller(this, product.getUserCountryCode() + product.getUserNumber(), "" + productId, product.getProductName(), "sms");
            } catch (Exception e) {
                showErrorDialog(AppUtility.translate(this, getString(R.string.err_msg_sending)));
            }
        }
    }

    /**
     * WhatsApp to the seller about the ad (isAd), or to the selected comment's writer.
     */
    public void whatsappShare(boolean isAd) {
        try {
            String s = "";
            // Only the ad mode adds a message: the ad's name and link, URL-encoded and appended as
            // the text parameter.
            if (isAd) {
                s = "&text=" + Uri.encode(product.getProductName() + " \n " + product.getproductUrl());
            }
            String number = isAd ? product.getUserCountryCode() + product.getUserNumber()
                    : selectedComment.getUserCountryCode() + selectedComment.getUserNum();
            String url = "https://api.whatsapp.com/send?phone=" + number + s;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // The intent is limited to the WhatsApp app; when it is not installed, startActivity
            // throws and the toast is shown.
            i.setPackage("com.whatsapp");
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), AppUtility.translate(this, getString(R.string.whatsapp_install_error)), Toast.LENGTH_SHORT).show();
        }
    }

    /** The contact sheet's chat row: chat with the seller about the ad. */
    public void handleSheetAction() {
        startSellerChat();
    }

    private void showContactSheet() {
        // The five rows use ProductDetailsCallback kinds 17, 18, 2, 0 and 1; the same kind numbers
        // serve elsewhere as result and map-click callbacks, because the kind selects behaviour
        // per interface.
        new ActionSheetDialog(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(AppUtility.translate(this, getString(R.string.call)), new ProductDetailsCallback(this, 17))
                .addSheetItem(AppUtility.translate(this, getString(R.string.sms_text)), new ProductDetailsCallback(this, 18))
                .addSheetItem(AppUtility.translate(this, getString(R.string.chat)), new ProductDetailsCallback(this, 2))
                .addSheetItem(AppUtility.translate(this, getString(R.string.whatsapp)), new ProductDetailsCallback(this, 0))
                .addSheetItem(AppUtility.translate(this, getString(R.string.select_copy)), new ProductDetailsCallback(this, 1))
                .updateCancelButton(AppUtility.translate(this, getString(R.string.done)))
                .show();
    }

    /** Records a contact with a comment's writer ("call" or "message"). */
    public void contactComment(String commentId, String comment, String phone, String via) {
        // Only non-empty id, comment and phone are added; the contact channel and the product id
        // are always sent, with event number 21.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(commentId)) {
            bundle.putString("comment_id", commentId);
        }
        if (!TextUtils.isEmpty(comment)) {
            bundle.putString("user_comment", comment);
        }
        if (!TextUtils.isEmpty(phone)) {
            bundle.putString("owner_number", phone);
        }
        bundle.putString("contact_via", via);
        bundle.putString("product_id", "" + productId);
        AnalyticsLogger.logEvent(this, bundle, 21);
    }

    public void openRegistration() {
        // Registration slides up over a held exit animation; callback kind 3 acts on its result.
        registrationLauncher.launch(new Intent(this, RegistrationActivity.class),
                AppUtility.makeAnimationOptions(this, R.anim.slide_in_up, R.anim.hold));
    }

    /** Reports the ad (reasons of type 3). */
    public void onReportProductClicked() {
        // Opened with startActivity, so no result comes back to this screen.
        Intent intent = new Intent(this, ReportActivityNew.class);
        intent.putExtra("PRODUCT_ID", productId);
        intent.putExtra("PRODUCT_DETAILS", product);
        intent.putExtra("REPORT_TYPE", 3);
        startActivity(intent);
    }

    /** Reports selectedComment (reasons of type 2). */
    public void onReportCommentClicked() {
        if (selectedComment == null) {
            return;
        }
        Intent intent = new Intent(this, ReportActivityNew.class);
        intent.putExtra("PRODUCT_ID", productId);
        // The whole comment object is passed under COMMENT_ID, not just its id.
        intent.putExtra("COMMENT_ID", selectedComment);
        intent.putExtra("IS_REPORT_COMMENT", true);
        intent.putExtra("REPORT_TYPE", 2);
        startActivity(intent);
    }

    /**
     * Starts a chat about the ad, with the seller (comment null) or with a comment's writer, once
     * the block check ("/api/user-blocked-status") lets it: UserBlockCallback.
     */
    public void openCommentDialog(Comment comment) {
        if (product == null) {
            return;
        }
        // other is the seller for a seller chat or the comment's writer. A chat is refused when
        // other is the user themselves, or when the comment was written by the seller and the user
        // is not the seller, e.g. a buyer tapping chat on the seller's own comment gets the
        // self-chat toast.
        String other = comment == null ? product.getUserNumber() : comment.getUserNum();
        if (storedUser.getUserNumber().equalsIgnoreCase(other) || (comment != null && comment.getUserNum().equalsIgnoreCase(product.getUserNumber())
                && !storedUser.getUserNumber().equalsIgnoreCase(product.getUserNumber()))) {
            Toast.makeText(this, AppUtility.translate(this, getString(R.string.txt_self_chat_error)), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is built but not shown here; UserBlockCallback receives it together
        // with the comment.
        Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(new ProgressBar(this));
        progressDialog.setCancelable(false);
        JSONObject params = new JSONObject();
        try {
            params.put("userId", comment == null ? product.getUserId() : comment.getUserId());
            params.put("productId", productId);
        } catch (Exception e) {
        }
        // This request uses postJson rather than the token-refreshing post that the other requests
        // in this class use.
        ApiClient.postJson(this, "/api/user-blocked-status", params, new UserBlockCallback(this, progressDialog, comment));
    }

    private void startSellerChat() {
        if (!UserHelper.isRegistered()) {
            openRegistration();
            return;
        }
        // Read again so that a login finished since onCreate is seen.
        storedUser = UserHelper.getStoredUser();
        // A user still on a default name is asked for one first; chatNameLauncher's kind 8 handles
        // the answer.
        if (AppUtility.isDefaultName(storedUser.getUserName())) {
            Intent intent = new Intent(this, AlertForSendingHisName.class);
            intent.putExtra("FROM_CHAT", true);
            chatNameLauncher.launch(intent);
        } else if (!SharedPreferencesHelper.getInstance().getBoolean("chatAllowed", true)) {
            showErrorDialog(AppUtility.translate(this, getString(R.string.chat_not_allowed)));
        } else {
            // Clearing selectedComment and passing null makes this a chat with the seller.
            openCommentDialog(selectedComment = null);
        }
    }

    /**
     * Opens the chat about the ad: with the comment's writer, or with the seller when comment is
     * null. ProductChatCallback opens the conversation and closes the dialog.
     */
    public void startChat(Comment comment, String conversationKey, Dialog dialog) {
        // The ad's id, name, image, price and currency are sent as chat metadata next to the
        // conversation key the caller passes in.
        Map<String, Object> productContext = new HashMap<>();
        productContext.put("productId", "" + product.getId());
        productContext.put("productName", product.getProductName());
        productContext.put("productImage", product.getProductMainImageNewSize());
        productContext.put("price", product.getProductPrice());
        productContext.put("currency", AppUtils.getCurrencyName(product.getCurrencyId()));
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("productContext", productContext);
        metadata.put("conversationKey", conversationKey);
        // The participant id is sent as a string: the seller's id for a null comment, otherwise
        // the comment writer's id.
        String participant = "" + (comment == null ? product.getUserId() : comment.getUserId());
        ChatSDK.getInstance().startChatAsync(participant, null, null, metadata, new ProductChatCallback(this, dialog));
    }

    /** Banner under the details; RetryingAdListener asks again on a failure. */
    public void loadBannerAd(int retryCount) {
        // Each retry passes a higher count; once it reaches AD_LOAD_RETRY_COUNTER the ad view is
        // hidden, e.g. with a limit of 3, counts 0, 1 and 2 load and 3 hides it.
        if (retryCount < AppConstants.AD_LOAD_RETRY_COUNTER) {
            ProgressBar progressBar = findViewById(R.id.pb_related_ads1);
            progressBar.setVisibility(View.VISIBLE);
            RelativeLayout container = findViewById(R.id.mpu_relative);
            // Requests a 300×250 banner into the container, with the spinner shown until the
            // listener reacts.
            AppUtility.loadBannerAd(this, container, AppUtility.getBannerAdId(), new AdSize(300, 250),
                    new RetryingAdListener(this, retryCount, progressBar));
        } else {
            findViewById(R.id.banner_mpu_adview).setVisibility(View.GONE);
        }
    }

    /** Closes the share options that the share button opened. */
    public void hideShareOptions() {
        shareOptionsLayout.setVisibility(View.GONE);
        isImageLayoutOpen = false;
    }

    private void showShareOptions() {
        shareOptionsLayout.setVisibility(View.VISIBLE);
        isImageLayoutOpen = true;
    }

    /**
     * Shares the ad with its share image on the platform: "" the chooser (shareTarget 2),
     * "instagram" the image alone (3), any other the platform's app (1). The image is downloaded
     * first (tasks.ImageLoadTask, into the files the FileProvider gives out); CallbackDispatcher
     * 19 then shares it.
     */
    public void shareProduct(String platform) {
        hideShareOptions();
        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast();
            return;
        }
        // Worked example: "facebook" gives shareTarget 1 with sharePackage "facebook", "instagram"
        // gives 3, and "" gives 2.
        shareTarget = platform.isEmpty() ? 2 : platform.equals("instagram") ? 3 : 1;
        sharePackage = platform;
        shareText = product.getProductName() + "\n" + product.getproductUrl();
        loader = new Dialog(this);
        loader.setContentView(new ProgressBar(this));
        loader.show();
        // Falls back to the main image when the ad has no share image.
        String imageUrl = TextUtils.isEmpty(product.getShareImageUrl()) ? product.getProductMainImageNewSize() : product.getShareImageUrl();
        // A new single-thread executor per share; shutdown lets the submitted download finish but
        // accepts no further tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ImageLoadTask(2, imageUrl, false, new CallbackDispatcher(this, 19)));
        executor.shutdown();
    }

    @Override
    public void onClick(View v) {
        // Back returns the ad's current state to the caller, unless the screen was opened by a
        // link or a push.
        if (v == rootLayout || v == goBackButton) {
            if (!isFromLink && !fromPush) {
                Intent data = new Intent();
                // The original extras are copied into the result, so the caller gets back what it
                // sent along with the new values.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null)
                    data.putExtras(bundle);
                data.putExtra("like_count", likeCount);
                data.putExtra("comment_count", commentCount);
                data.putExtra("index_position", indexPosition);
                data.putExtra("isFollow", followStatus);
                // The follower count is returned as the text currently shown.
                data.putExtra("FollowCount", followersCountText.getText().toString());
                // The favourite and liked flags are added only when the ad loaded.
                if (product != null) {
                    data.putExtra("isFavourite", product.getIsFavorite());
                    data.putExtra("isLiked", product.getIsLiked());
                }
                setResult(RESULT_OK, data);
                finish();
            } else {
                // When opened by a link or a push, the home tab screen is started and this one
                // closes.
                startActivity(new Intent(this, QatarAuctionHomeTabActivityNew.class));
                finish();
            }
        } else if (product == null) {
            return;
        } else if (v == sellerImage || v == sellerNameText || v == sellerLayout || v == otherSeeAll) {
            Intent intent = new Intent(this, UserProductsActivity.class);
            intent.putExtra("USER_ID", product.getUserId());
            sellerPageLauncher.launch(intent);
        } else if (v == favoriteLayout) {
            if (!UserHelper.isRegistered()) {
                openRegistration();
            } else if (!AppUtility.isNetworkAvailable()) {
                AppUtility.showNoInternetToast();
            } else if (product.getIsFavorite() == 0) {
                JSONObject params = new JSONObject();
                try {
                    params.put("productId", productId);
                    params.put("isAd", isAdFlag);
                } catch (Exception e) {
                }
                ApiClient.postWithTokenRefresh(this, "/add-favorite", params, new ProductDetailsResponseHandler(this, 6));
            } else {
                Intent intent = new Intent(this, ConfirmationDialog.class);
                intent.putExtra("title_dialog", AppUtility.translate(this, getString(R.string.wait)));
                intent.putExtra("msg_dialog", AppUtility.translate(this, getString(R.string.remove_favorites)) + " " + product.getProductName());
                intent.putExtra("BUTTON_TEXT", AppUtility.translate(this, getString(R.string.remove_favorites)));
                favoriteLauncher.launch(intent);
            }
        } else if (v == likeButtonLayout) {
            if (!UserHelper.isRegistered()) {
                openRegistration();
            } else if (!AppUtility.isNetworkAvailable()) {
                AppUtility.showNoInternetToast();
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("productId", productId);
                } catch (Exception e) {
                }
                // The endpoint depends on the liked flag: 1 sends "/dislike", anything else
                // "/add-like".
                ApiClient.postWithTokenRefresh(this, product.getIsLiked() == 1 ? "/dislike" : "/add-like", params, new ProductDetailsResponseHandler(this, 4));
            }
        } else if (v == followButton) {
            if (UserHelper.isRegistered()) {
                // followStatus is sent as-is, i.e. the action the button currently offers.
                ServerRequests.followUser(this, product.getUserId(), followStatus, new ProductDetailsResponseHandler(this, 7));
            } else {
                openRegistration();
            }
        } else if (v == reportButton) {
            if (UserHelper.isRegistered()) {
                onReportProductClicked();
            } else {
                // A guest is sent to registration through reportProductLauncher (kind 6) instead
                // of reporting.
                reportProductLauncher.launch(new Intent(this, RegistrationActivity.class),
                        AppUtility.makeAnimationOptions(this, R.anim.slide_in_up, R.anim.hold));
            }
        } else if (v == editButton) {
            Intent intent = new Intent(this, AddEditAdvertiseActivityNew.class);
            intent.putExtra("PRODUCT_ID", product.getId());
            intent.putExtra("PRODUCT_LANG", product.getProductLanguageParam());
            intent.putExtra("PRODUCT_ISAD", product.getIsAd());
            intent.putExtra("IS_EDIT_ADVERTISE", true);
            // The editor is opened through registrationLauncher, so its result reaches kind 3.
            registrationLauncher.launch(intent);
        } else if (v == autoRenewImage) {
            // shown at once; ProductDetailsResponseHandler kind 5 switches it back when the server refuses
            autoRenewState = autoRenewState == 1 ? 0 : 1;
            autoRenewImage.setImageResource(autoRenewState == 1 ? 2131232049 : 2131232048);
            ServerRequests.switchAutoRenew(this, productId, autoRenewState, new ProductDetailsResponseHandler(this, 5));
        } else if (v == shareButton) {
            if (isImageLayoutOpen) {
                hideShareOptions();
            } else {
                showShareOptions();
            }
        } else if (v.getId() == R.id.whatsapp_share_btn) {
            shareProduct("whatsapp");
        } else if (v.getId() == R.id.fb_share_btn) {
            shareProduct("facebook");
        } else if (v.getId() == R.id.tw_share_btn) {
            shareProduct("twitter");
        } else if (v.getId() == R.id.instagram_share_btn) {
            shareProduct("instagram");
        } else if (v.getId() == R.id.more_share_btn) {
            shareProduct("");
        } else if (v.getId() == R.id.map_open_btn) {
            // The map button reuses the map's click callback, kind 0, with the ad's coordinates.
            new ProductDetailsCallback(this, 0).onMapClick(new LatLng(latitude, longitude));
        } else if (v == sendCommentButton) {
            // The keyboard is hidden first; the checks then run in order: registration, default
            // name, empty text, network.
            hideSoftKeyboard();
            String text = commentInput.getText().toString().trim();
            if (!UserHelper.isRegistered()) {
                openRegistration();
            } else if (AppUtility.isDefaultName(UserHelper.getStoredUser().getUserName())) {
                commentNameLauncher.launch(new Intent(this, AlertForSendingHisName.class));
            } else if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.empty_error_comment)), Toast.LENGTH_SHORT).show();
            } else if (AppUtility.isNetworkAvailable()) {
                User user = UserHelper.getStoredUser();
                submitComment(user, user.getUserName(), text);
            } else {
                AppUtility.showNoInternetToast();
            }
        } else if (v == loadMoreView) {
            // Load more never asks for a reload.
            if (canLoadMoreComments) {
                if (AppUtility.isNetworkAvailable()) {
                    loadComments(false);
                } else {
                    AppUtility.showNoInternetToast();
                }
            }
        } else if (v == similarSeeAll) {
            // Opens the list for the ad's category and sub-category with an empty search.
            Intent intent = new Intent(this, ProductListTabActivity.class);
            intent.putExtra("category_id", product.getCategoryId());
            intent.putExtra("searchStr", "");
            intent.putExtra("sub_category_id", product.getSubcategoryId());
            intent.putExtra("sub_category_name", product.getProductSubCategoryName());
            startActivity(intent);
        } else if (v == callButton || v == sellerNumberText) {
            callSeller();
        } else if (v == smsButton) {
            smsSeller();
        } else if (v == whatsappButton) {
            whatsappShare(true);
        } else if (v == chatButton) {
            // Cleared so the chat goes to the seller rather than to a commenter.
            selectedComment = null;
            startSellerChat();
        } else if (v == contactButton) {
            // The owner of the ad gets a toast instead of the contact sheet.
            if (UserHelper.isRegistered() && storedUser.getUserNumber().equalsIgnoreCase(product.getUserNumber())) {
                Toast.makeText(this, AppUtility.translate(this, getString(R.string.cant_contact_yourself)), Toast.LENGTH_SHORT).show();
            } else {
                showContactSheet();
            }
        }
    }

    @Override
    public void openUserProfile(int position) {
        Intent intent = new Intent(this, UserProductsActivity.class);
        // The position indexes comments directly, so the adapter's rows must stay in the same
        // order as this list.
        intent.putExtra("USER_ID", comments.get(position).getUserId());
        startActivity(intent);
    }

    @Override
    public void dialMobile(int position) {
        // Dialling a commenter reuses comment action 0, the call row of the menu.
        new CommentActionListener(this, comments.get(position), 0).onClick(position);
    }

    /**
     * A comment's actions: call, copy the number, SMS, WhatsApp, chat (the seller with a
     * commenter), report, block, and delete (its writer or the seller).
     */
    @Override
    public void openCommentMenu(int position, View view, ProgressBar progressBar) {
        hideSoftKeyboard();
        activeCommentBar = progressBar;
        Comment comment = comments.get(position);
        selectedComment = comment;
        // For a guest me is "", so isMyComment is true only for a comment with an empty number,
        // and isMyAd only for an ad with an empty seller number.
        String me = UserHelper.isRegistered() ? UserHelper.getStoredUser().getUserNumber() : "";
        boolean isMyAd = product != null && product.getUserNumber().equalsIgnoreCase(me);
        boolean isMyComment = comment.getUserNum().equalsIgnoreCase(me);
        // Each row carries its condition: contact, report and block for others' comments, chat
        // only for the seller on someone else's comment, and delete for the seller or the writer.
        new ActionSheetDialog(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.call)), new CommentActionListener(this, comment, 0))
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.select_copy)), new CommentActionListener(this, comment, 1))
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.select_message)), new CommentActionListener(this, comment, 2))
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.whatsapp)), new CommentActionListener(this, comment, 3))
                .addSheetItem(isMyAd && !isMyComment, AppUtility.translate(this, getString(R.string.chat)), which -> openCommentDialog(comment))
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.select_report_coment)), new ProductDetailsCallback(this, 16))
                .addSheetItem(!isMyComment, AppUtility.translate(this, getString(R.string.select_block_user)), new CommentActionListener(this, comment, 4))
                .addSheetItem(isMyAd || isMyComment, AppUtility.translate(this, getString(R.string.delete_coment)), new CommentActionListener(this, comment, 5))
                .updateCancelButton(AppUtility.translate(this, getString(R.string.close)))
                .show();
    }

    @Override
    public void selectRelatedProduct(Product related) {
        // A related ad opens a new instance of this screen by id and ad flag, through
        // startActivityWithAd.
        if (AppUtility.isNetworkAvailable()) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("PRODUCT_ID", related.getId());
            intent.putExtra("PRODUCT_ISAD", related.getIsAd());
            AppUtility.startActivityWithAd(this, intent, 0, false);
        } else {
            AppUtility.showNoInternetToast();
        }
    }

    /** With the keyboard up, the page scrolls until the comment box shows. */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Posted so the scroll runs after layout. It moves 10 px per step and stops once the
            // box is visible or after 500 steps, i.e. at most 5000 px.
            shareContainer.post(() -> {
                int guard = 0;
                while (!isCommentBoxVisible() && guard++ < 500) {
                    shareContainer.scrollBy(0, 10);
                }
            });
        }
    }

    private boolean isCommentBoxVisible() {
        Rect rect = new Rect();
        shareContainer.getHitRect(rect);
        // The Rect is overwritten by getLocalVisibleRect, which returns true when any part of the
        // input is on screen.
        return commentInput.getLocalVisibleRect(rect);
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the comment input's window token, which works whichever view in the window has
        // focus.
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first start.
        AnalyticsLogger.logScreenView(this, "AdvertiseDetailPage");
    }
}
