/*
 * Shows one product's detail screen: name, linked description, an image slider, banner and
 * interstitial ads, and ways to reach the seller by call, SMS, chat or a support inquiry. onCreate
 * reads the product or its id from intent extras or a deep-link path, then either fetches the
 * details from the server or renders a product passed in the intent and reports a view. The
 * product field is the state most methods share: the view updates, the slider, the chat channel
 * builders and the contact buttons all read it. A call goes through a confirmation dialog
 * activity, then onActivityResult, then requestCallPermission, which keeps the number in
 * tempoPhone until the permission result comes back. A chat first checks registration, then
 * connects to Applozic if needed, then opens a two-person group keyed by the phone numbers and the
 * product id.
 */
package com.dravemex.dravemex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.async.GetChannelFromChannelInfo;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.beldetro.pro.uikit.AppConstants;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.applozic.mobicommons.people.channel.Channel;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ImagePagerAdapterNew;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.MapChooserDetail;
import com.dravemex.models.Attachments;
import com.dravemex.models.Comment;
import com.dravemex.models.CommentInterface;
import com.dravemex.models.Product;
import com.dravemex.models.RelatedProducts;
import com.dravemex.models.SharedData;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Detail screen for a single product; it also receives related-product and comment callbacks
 * through the two interfaces it implements.
 */
public class ProductDetailsInSimple extends BaseActivity implements View.OnClickListener, CommentInterface, RelatedProducts {


    /**
     * Sent as-is with the server detail request; it stays empty unless the caller passed the
     * PRODUCT_ISAD extra.
     */
    private String productisAd = "";
    private Activity activity = this;

    /**
     * Starts at 0 and is replaced by the PRODUCT_ID extra, by the id parsed from a link, or by
     * product.getId() once details are rendered.
     */
    private int productId = 0;
    private int indexposition = 0;
    private int flag = 0;
    private TextView noadvertise_txt;

    private ProgressBar mainview_pb, chatlogin_pb, pb_view;
    private AdManagerAdView mAdViewTopTab, mAdViewTop;
    AdManagerInterstitialAd mInterstitialAd;
    private User user;
    private CustomTextView item_name_txt, item_description_txt;
    private NestedScrollView parentScrollView;
    private ImageView back_btn;
    private CustomCardButton layout_chat_btn;
    private CustomIconifiedButton call_btn, sms_btn, chat_btn;
    private RelativeLayout indicator_layout;
    private ScrollingPagerIndicator indicator;
    private ViewPager view_pager;
    /**
     * Map position used by showInMap and by its tap listener; within this class these two fields
     * are only read.
     */
    private Double lati = 31.0, longi = 31.0;
    public GoogleMap googleMap;
    private String location_name = "";
    private Product product;
    /**
     * The call button opens the confirmation dialog with this code, and a RESULT_OK reply leads to
     * doCall; code 71 expects phoneNumber and commentCountryCode extras and leads to doCall1.
     */
    private final int REQUEST_CONFIRMATION_OF_ACTION = 51;
    private final int REQUEST_CONFIRMATION_OF_CALL = 71;
    private final int REQUEST_REGISTER_ACTION = 101;
    private final int REQUEST_REGISTER = 102;
    /**
     * These counts go back to the caller when the screen closes through back; only viewCount is
     * reassigned here, after a view report succeeds.
     */
    int likeCount = -1;
    int commentCount = -1;
    int viewCount = -1;
    /**
     * Holds the default until updateProductDetailsView copies the product's followed state; it is
     * returned to the caller on back.
     */
    String isFollow = "1";
    private boolean isFromLink = false, fromPush = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.activity_product_details_simple);
        getIntentData();
        init();
        if (AppUtility.isInternetConnected()) {
            // A server fetch is needed when no product came in the intent, or when its user name
            // is null, empty or the literal "[]". Example: a deep link leaves product null, so the
            // details come from the server.
            if (product == null || (product != null && product.getUserName() == null) || (product != null && product.getUserName() != null && (product.getUserName().equalsIgnoreCase("[]") || product.getUserName().isEmpty()))) {
                getProductDetailDataFromServer();
            } else {
                // The passed product is complete enough to draw at once; the slider is set up
                // after the AsyncTaskPager round trip, and only this path reports a view.
                updateProductDetailsView();
                AsyncTaskPager t = new AsyncTaskPager();
                t.execute();
                addNewViewCount();
            }
        } else {
            // With no connection nothing is requested, so the screen keeps its unloaded layout.
            Toast.makeText(ProductDetailsInSimple.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Reports one view for productId. On success, viewCount is read from the product's view count,
     * which updateProductDetailsView has already raised by one; for example a stored "41" becomes
     * 42. If the text does not parse, viewCount stays -1.
     */
    private void addNewViewCount() {
        ServerManager.addViewToProduct(this, productId, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                Log.d("onSuccess", "successcalled");

                try {
                    viewCount = Integer.parseInt(product.getnumberOfViews());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("onFailure", "" + throwable);
            }
        });
    }

    /**
     * Loads one banner and retries on failure by calling itself with count + 1. Once count reaches
     * AD_LOAD_RETRY_COUNTER, the ad area is hidden. For example, with a limit of 3, attempts run
     * at 0, 1 and 2, and the call with 3 hides the layout.
     */
    private void setBannerAds(final int count) {
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {

            findViewById(R.id.layoutAd).setVisibility(View.VISIBLE);
            mAdViewTopTab = findViewById(R.id.banner_ad_tab);
            mAdViewTop = findViewById(R.id.banner_ad);
            mAdViewTopTab.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mAdViewTop.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            // Screens wider than 728 use the tablet banner and hide the phone banner; narrower
            // screens use the phone banner view.
            if (SharedData.getScreenResolutionWidth(ProductDetailsInSimple.this) > 728.0f) {
                //728 banner
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdViewTopTab.loadAd(adRequest);
                    }
                });

                mAdViewTopTab.setVisibility(View.VISIBLE);
                mAdViewTop.setVisibility(View.GONE);

                mAdViewTopTab.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        Log.e("adViewloadd", ">" + errorCode);

                        // Each retry looks up the views again and builds a fresh request.
                        setBannerAds(count + 1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // pb_view is hidden only when a banner loads; failures leave it as it is.
                        pb_view.setVisibility(View.GONE);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdViewTop.loadAd(adRequest);
                    }
                });

                mAdViewTop.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        setBannerAds(count + 1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        pb_view.setVisibility(View.GONE);
                    }
                });

            }
        } else {
            findViewById(R.id.layoutAd).setVisibility(View.GONE);
        }

    }

    /**
     * Sends the product id and the user's number to support. On success the server's "message"
     * text is shown. On failure a connection error is shown and the activity closes. It is reached
     * only for a registered user who does not own the product.
     */
    private void senNewInquiry() {
        chatlogin_pb.setVisibility(View.VISIBLE);
        ServerManager.sendInquiryToSupport(this, "" + productId, "" + user.getUserNumber(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                Log.e("send inquiry", "" + jsonResponse);
                chatlogin_pb.setVisibility(View.GONE);
                try {
                    String message = jsonResponse.getString("message");
                    Toast.makeText(ProductDetailsInSimple.this,message,Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                chatlogin_pb.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onStart() {
                chatlogin_pb.setVisibility(View.VISIBLE);
            }
        });
    }

    //load the product details from the server.
    public void getProductDetailDataFromServer() {
        // The request carries the user's country code and number, the product id, the ad flag and
        // the stored product language. A JSON reply with a non-empty "message" means there is no
        // product to show, so that text is displayed instead. Otherwise the reply is parsed into
        // product and then rendered.
        mainview_pb.setVisibility(View.VISIBLE);

        ServerManager.requestProductDetailDataFromServer(this, user.getUserCountryCode(), user.getUserNumber(), productId, productisAd, UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                String message = "";
                Log.e("detail_response", "" + jsonResponse);
                try {
                    if (jsonResponse.has("message")) {
                        message = jsonResponse.getString("message");
                    }
                    // The product field is replaced before the view and slider read it, so both
                    // see the fresh server data.
                    if (message.isEmpty()) {
                        product = ResponseParser.parseProductDetails(jsonResponse, true);
                        updateProductDetailsView();
                        setupImagePgaer();
                        noadvertise_txt.setVisibility(View.GONE);
                    } else {
                        noadvertise_txt.setVisibility(View.VISIBLE);
                        noadvertise_txt.setText(message);
                    }
                    mainview_pb.setVisibility(View.GONE);
                    // The content is shown again in both outcomes, because onStart hid it when the
                    // request began.
                    parentScrollView.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                // A plain-text reply of "null" shows the no-advert text; the scroll view stays
                // hidden because onStart hid it.
                if (response.equalsIgnoreCase("null")) {
                    noadvertise_txt.setVisibility(View.VISIBLE);
                    mainview_pb.setVisibility(View.GONE);
                } else {
                    noadvertise_txt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Any failed request closes the screen after the error toast, so no partly empty
                // page is left open.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mainview_pb.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onStart() {
                // The content stays hidden while loading, so old or empty views are not visible.
                mainview_pb.setVisibility(View.VISIBLE);
                parentScrollView.setVisibility(View.GONE);
            }
        });
    }

    //imageslider image loading set call background asynctask.
    private class AsyncTaskPager extends AsyncTask<Object, Void, String> {
        /**
         * The background step only logs; the task's job is to run setupImagePgaer in onPostExecute
         * on the UI thread, where any exception from it is caught and printed.
         */
        @Override
        protected String doInBackground(Object... arg0) {
            Log.e("imagepagerBg", ">");


            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setupImagePgaer();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //set custompageradapter to show images in slider.
    private void setupImagePgaer() {
        //keep only the 3d model when it is the first attachment
        if (product.getProductAttachments().size() > 0 && product.getProductAttachments().get(0).getAttachmentType().equalsIgnoreCase("3d")) {
            // Example: attachments [3d, image, image] shrink to [3d], so the slider gets one page
            // and the indicator below is hidden.
            ArrayList<Attachments> tempAttachments = new ArrayList<>();
            tempAttachments.add(product.getProductAttachments().get(0));
            product.setProductAttachments(tempAttachments);
        }
        if (product != null) {
            // The adapter gets its own list object, so later changes to the product's list do not
            // change the adapter's list.
            ArrayList<Attachments> tempAttachments = new ArrayList<>();
            tempAttachments.addAll(product.getProductAttachments());
            view_pager.setAdapter(new ImagePagerAdapterNew(getSupportFragmentManager(), tempAttachments, product));
            // The indicator is hidden only when there is exactly one attachment.
            if (product.getProductAttachments().size() == 1) {
                indicator_layout.setVisibility(View.GONE);
            }
            indicator.setDotCount(5);
            indicator.attachToPager(view_pager);
            // ViewPager treats values below 1 as 1, so one page on each side stays loaded.
            view_pager.setOffscreenPageLimit(0);
            if (Objects.requireNonNull(view_pager.getAdapter()).getCount() > 0) {
                // For Arabic the pager is asked for index count, one past the last page. ViewPager
                // clamps that to count - 1, so with 4 pages it opens on page 3.
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    view_pager.setCurrentItem(Objects.requireNonNull(view_pager.getAdapter()).getCount());
                } else {
                    view_pager.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A VIEW intent reaching the running screen reloads it for the linked id. A trailing slash
        // is removed first. The id is the text after "?productId=" (11 characters) or after the
        // last "/". For example, ".../item/123/" gives 123. A non-numeric id throws, shows an
        // error and closes the screen.
        String action = intent.getAction();
        String data = intent.getDataString();
        try {
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                if (data.charAt(data.length() - 1) == '/') {
                    data = data.substring(0, data.length() - 1);
                }
                if (data.contains("?productId=")) {
                    productId = Integer.parseInt((data.substring(data.lastIndexOf("?productId=") + 11)));
                } else {
                    productId = Integer.parseInt(data.substring(data.lastIndexOf("/") + 1));
                }
                getProductDetailDataFromServer();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.gallery_something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
    }

    //intiate all ui variable and entent.
    private void init() {
        // The user must be loaded here, before onCreate may call getProductDetailDataFromServer,
        // because that request reads the user's country code and number.
        user = UserHelper.getStoredUser();
        noadvertise_txt = findViewById(R.id.noadvertise_txt);
        mainview_pb = findViewById(R.id.mainview_pb);
        chatlogin_pb = findViewById(R.id.chatlogin_pb);
        pb_view = findViewById(R.id.pb_view);
        item_name_txt = findViewById(R.id.item_name_txt);
        item_description_txt = findViewById(R.id.item_description_txt);
        parentScrollView = findViewById(R.id.parentScrollView);


        back_btn = findViewById(com.lorlerex.R.id.back_btn);
        // The back button and the action bar get dark or light translucent backgrounds to match
        // the theme mode.
        if (AppUtility.isNightMode(this)) {
            back_btn.setBackgroundResource(R.drawable.app_new_button_rounded_corner_back_black_transparent);
            findViewById(R.id.layout_action).setBackgroundResource(R.drawable.app_new_button_rounded_corner_back_black_transparent);
        } else {
            back_btn.setBackgroundResource(R.drawable.app_new_button_rounded_corner_back_white_transparent);
            findViewById(R.id.layout_action).setBackgroundResource(R.drawable.app_new_button_rounded_corner_back_white_transparent);
        }


        back_btn.setOnClickListener(this);
        call_btn = findViewById(R.id.call_btn);
        call_btn.setOnClickListener(this);
        layout_chat_btn = findViewById(R.id.layout_chat_btn);
        layout_chat_btn.setOnClickListener(this);
        sms_btn = findViewById(R.id.sms_btn);
        sms_btn.setOnClickListener(this);
        chat_btn = findViewById(R.id.chat_btn);
        chat_btn.setOnClickListener(this);

        //slider indicator.
        indicator_layout = findViewById(R.id.layout_indicator);
        indicator = findViewById(R.id.indicator);
        view_pager = findViewById(R.id.view_pager);

        //set slider height as screen width
        int screenResolutionWidth = SharedData.getScreenWidth(this);
        // Width wraps content while the height is the screen width in pixels.
        view_pager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenResolutionWidth));

    }

    //update main detail page value the values from previous page intent.
    private void updateProductDetailsView() {
        // product must be non-null here because it is read before any check. productId and
        // isFollow are synced from it so later requests and the back result use the loaded
        // product.
        productId = product.getId();
        isFollow = product.getIsFollowed();
        item_name_txt.setText(product.getProductName());
        // Adds the current view to the shown count: an empty value becomes "1" and "41" becomes
        // "42". Text that is not a number makes parseInt throw.
        product.setnumberOfViews(product.getnumberOfViews().isEmpty() ? "1" : (Integer.parseInt(product.getnumberOfViews()) + 1) + "");

        final String productDescription = product.getProductDescription();
        item_description_txt.setText(productDescription);
        // URLs, emails and phone numbers in the description become tappable links.
        Linkify.addLinks(item_description_txt, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Ads are requested every time details are rendered, including after onNewIntent reloads
        // the product.
        loadAdvertise();

        if (product != null) {
            AnalyticsDataHandle.logEventForMzadDetails(ProductDetailsInSimple.this, product.getId() + "", product.getProductName(), product.getCategoryId() + "", product.getCategoryName(), product.getSubcategoryId() + "", product.getProductSubCategoryName());
        }
    }

    //intiate the advertisements.
    private void loadAdvertise() {

        // request banners
        final Thread timer = new Thread() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    setBannerAds(0);
                    requestNewInterstitial();
                });


            }
        };
        timer.start();
    }

    //load the map view and show the location marker.
    private void loadMap(SupportMapFragment mapFragment) {

        // The map loads asynchronously; the marker is placed only once onMapReady stores the
        // GoogleMap.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                showInMap();
            }
        });
    }

    private void showInMap() {
        if (googleMap != null) {
            LatLng latLng = new LatLng(lati, longi);
            // The marker uses the custom pin at lati/longi, and the camera zooms to level 12 on
            // it. Tapping the map opens the full map chooser.
            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    showMap(activity, lati, longi, location_name);
                }
            });
        }


    }


    /**
     * Opens MapChooserDetail with the place name and coordinates under the filter_id_* keys; the
     * activity parameter is not read.
     */
    public void showMap(Activity activity, Double latti, Double longi, String name) {
        Intent intent = new Intent(ProductDetailsInSimple.this, MapChooserDetail.class);
        intent.putExtra("filter_id_value", name);
        intent.putExtra("filter_id_latitude_value", latti);
        intent.putExtra("filter_id_longitude_value", longi);
        startActivity(intent);
    }

    //intentdata set on product items
    private void getIntentData() {
        // There are two sources. Without a data URI, extras supply the product, the ad flag, the
        // id (which stays 0 if absent), the list position and the push flag. With a URI, the id
        // comes from the last path segment with its non-digits removed: "/ads/item-987" gives 987.
        // If nothing numeric is left, parseInt throws, the exception is caught, productId stays 0
        // and isFromLink stays false.
        final Intent intent = getIntent();
        intent.getAction();
        final Uri data = intent.getData();
        if (data == null) {
            if (getIntent().hasExtra("PRODUCT_DETAILS")) {
                product = getIntent().getParcelableExtra("PRODUCT_DETAILS");
            }
            if (getIntent().hasExtra("PRODUCT_ISAD")) {
                productisAd = getIntent().getStringExtra("PRODUCT_ISAD");
            }
            productId = getIntent().getIntExtra("PRODUCT_ID", productId);
            if (getIntent().hasExtra("index_position")) {
                indexposition = getIntent().getIntExtra("index_position", 0);
            }
            if (getIntent().hasExtra("IS_FROM_PUSH")) {
                fromPush = getIntent().getBooleanExtra("IS_FROM_PUSH", false);
            }

        } else {

            try {
                final String pathSegments[] = data.getPath().split("/");
                String numberInString = pathSegments[pathSegments.length - 1].replaceAll("[\\D]", "");
                productId = Integer.parseInt(numberInString);
                isFromLink = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back_btn) {
            // Screens opened from a link or a push have no caller list to return to, so the home
            // activity is started instead.
            if (isFromLink || fromPush) {
                startActivity(new Intent(this, QatarAuctionHomeTabActivityNew.class));
                finish();
            } else {
                ((App) getApplication()).setFromDetailsScreen(true);
                Intent intent = new Intent();
                Bundle extras = getIntent().getExtras();
                if (extras != null)
                    intent.putExtras(extras);
                intent.putExtra("like_count", likeCount);
                intent.putExtra("comment_count", commentCount);
                intent.putExtra("index_position", indexposition);
                intent.putExtra("isFollow", isFollow);
                intent.putExtra("view_count", viewCount);
                setResult(RESULT_OK, intent);
                finish();
            }

        } else if (v == call_btn) {
            // Nothing is dialled here; the dialog's RESULT_OK reply to
            // REQUEST_CONFIRMATION_OF_ACTION starts doCall in onActivityResult.
            if (product != null) {
                Intent intent = new Intent(ProductDetailsInSimple.this, ConfirmationDialog.class);
                intent.putExtra("title_dialog", getString(R.string.confirmation_title));
                intent.putExtra("msg_dialog", getString(R.string.confirmation_of_call_number) + " " + getString(R.string.que_mark));
                intent.putExtra("msg_second_dialog", product.getUserCountryCode() + product.getUserNumber());
                intent.putExtra("is_do_call", true);
                intent.putExtra("USER_NUMBER", product.getUserNumber());
                intent.putExtra("COUNTRY_CODE", product.getUserCountryCode());
                intent.putExtra("BUTTON_TEXT", getString(R.string.call_commenter));
                startActivityForResult(intent, REQUEST_CONFIRMATION_OF_ACTION);
            }
        } else if (v == sms_btn) {
            if (product == null) {
                return;
            } else if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))) {
                Toast.makeText(this, getString(R.string.no_sms_available) + product.getUserCountryCode() + product.getUserNumber(), Toast.LENGTH_LONG).show();
            } else {
                try {
                    Uri smsUri = Uri.parse("smsto:" + product.getUserCountryCode() + product.getUserNumber());
                    // The intent targets the default SMS app read from secure settings; if
                    // starting it fails, a not-installed warning is shown.
                    String myDefaultPackage = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                    Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
                    intent.setPackage(myDefaultPackage);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } catch (Exception anfe) {
                    Toast.makeText(this, "" + getString(R.string.txt_app_not_installed_warning), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == chat_btn) {
            initChatOnClick(null);
        } else if (v == layout_chat_btn) {
            if (UserHelper.isRegistered()) {
                // Inquiries about one's own product are blocked by comparing phone numbers without
                // regard to case.
                if (user.getUserNumber().equalsIgnoreCase(product.getUserNumber())) {
                    Toast.makeText(this, R.string.txt_warning_self_inquiry, Toast.LENGTH_SHORT).show();
                } else {
                    senNewInquiry();
                }
            } else {
                doRegistration();
            }


        }
    }

    @Override
    public void selectRelatedProduct(Product product) {
        if (AppUtility.isInternetConnected()) {
            Intent intent = new Intent(activity, ProductDetailsInSimple.class);
            intent.putExtra("PRODUCT_ID", product.getId());
            intent.putExtra("PRODUCT_ISAD", product.getIsAd());
            intent.putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", product.getIsShowAddCommentAndLIkes());
            startActivity(intent);
        } else {
            Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * CommentInterface callbacks; this screen does nothing with them.
     */
    @Override
    public void openCommentMenu(int position, View openCommentMenu_btn, ProgressBar report_delete_comment_pb) {

    }

    @Override
    public void openUserProfile(int position) {

    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the app's chosen locale before resources are resolved.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public void dialMobile(int position) {

    }

    /**
     * Dials the product owner: country code plus number, through the permission check. Any
     * exception is ignored.
     */
    private void doCall() {
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))) {
            Toast.makeText(this, getString(R.string.no_voice_available) + product.getUserCountryCode() + product.getUserNumber(), Toast.LENGTH_LONG).show();
        } else {
            try {
                requestCallPermission(product.getUserCountryCode() + product.getUserNumber());
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRMATION_OF_CALL) {
            if (resultCode == RESULT_OK) {
                doCall1(data.getStringExtra("phoneNumber"), data.getStringExtra("commentCountryCode"));
            }
        } else if (requestCode == REQUEST_CONFIRMATION_OF_ACTION) {
            if (resultCode == RESULT_OK) {
                doCall();
            }
        } else if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(activity, getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
                String mobileNumber = UserHelper.getStoredUser().getUserNumber();
                if (user == null) {
                    user = UserHelper.getStoredUser();
                }
                user.setUserNumber(mobileNumber);
            }
        }
    }

    /**
     * Like doCall, but the number comes from the dialog result extras instead of the product.
     */
    private void doCall1(String phoneNumber, String commenter_CountryCode) {
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))) {
            Toast.makeText(this, getString(R.string.no_voice_available) + commenter_CountryCode + phoneNumber, Toast.LENGTH_LONG).show();
        } else {
            try {
                requestCallPermission(commenter_CountryCode + phoneNumber);
            } catch (Exception e) {

            }
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_CALL_PERMISSION = 1000;
    /**
     * Holds the number while the CALL_PHONE permission dialog is open; it is cleared just before
     * dialling.
     */
    private String tempoPhone = null;


    /**
     * Example: country code "1" and number "2345" give "tel:12345". Without the permission, the
     * request is made and onRequestPermissionsResult calls this again with the stored number. With
     * the permission, the call starts at once unless the number is null or empty.
     */
    public void requestCallPermission(String phone) {
        tempoPhone = phone;
        if (ActivityCompat.checkSelfPermission(ProductDetailsInSimple.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ProductDetailsInSimple.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PERMISSION);

        } else {
            if (tempoPhone != null && !tempoPhone.isEmpty()) {
                String temp = tempoPhone;
                tempoPhone = null;
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + temp));
                startActivity(callIntent);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PERMISSION: {
                // Dialling resumes only when exactly one result came back and it is a grant.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCallPermission(tempoPhone);
                } else {
                    Toast.makeText(this, getString(R.string.phone_call_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    //registration form for user.
    private void doRegistration() {

        // The result comes back under REQUEST_REGISTER_ACTION and is handled in onActivityResult.
        openRegisterScreen(REQUEST_REGISTER_ACTION);

    }

    /**
     * Unregistered users are sent to registration. Users without a name are asked for one first.
     * Otherwise the chat opens directly if Applozic is connected, or after chatRegister logs in.
     * comment chooses who the chat is with.
     */
    public void initChatOnClick(Comment comment) {
        if (UserHelper.isRegistered()) {
            user = UserHelper.getStoredUser();
            if (TextUtils.isEmpty(user.getUserName())) {
                startActivity(new Intent(getApplication(), AlertForSendingHisName.class));
            } else {
                if (Applozic.isConnected(this)) {
                    openChatDetail(comment);
                } else {
                    chatRegister(user);
                }
            }
        } else {
            doRegistration();
        }
    }

    /**
     * Logs in to Applozic with the phone number as both user id and password. On success it
     * records the chat login, opens the owner chat, enables context-based chat and dial handling,
     * and re-registers the push token. On failure it only hides the progress bar.
     */
    private void chatRegister(User user) {
        chatlogin_pb.setVisibility(View.VISIBLE);
        final com.applozic.mobicomkit.api.account.user.User chatUser = new com.applozic.mobicomkit.api.account.user.User();
        chatUser.setUserId("" + user.getUserNumber());
        chatUser.setPassword("" + user.getUserNumber());
        chatUser.setDisplayName("" + user.getUserName());
        chatUser.setContactNumber("" + user.getUserNumber());
        chatUser.setImageLink("" + user.getUserPhoto());
        chatUser.setAuthenticationTypeId(com.applozic.mobicomkit.api.account.user.User.AuthenticationType.APPLOZIC.getValue());
        Applozic.connectUser(this, chatUser, new AlLoginHandler() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                chatlogin_pb.setVisibility(View.GONE);
                UserHelper.setChatLogin(true);
                openChatDetail(null);
                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                notiTokenRefresh();
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception e) {
                chatlogin_pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Self-chat is refused in both modes: against the product owner when comment is null, or when
     * the commenter is the owner. Otherwise a channel is looked up from the built ChannelInfo.
     */
    private void openChatDetail(Comment comment) {
        if (product == null) {
            Toast.makeText(this, R.string.gallery_something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        user = UserHelper.getStoredUser();
        if (comment == null && user.getUserNumber().equalsIgnoreCase(product.getUserNumber())) {
            Toast.makeText(this, R.string.txt_self_chat_error, Toast.LENGTH_SHORT).show();
        } else if (comment != null && comment.getUserNum().equalsIgnoreCase(product.getUserNumber())) {
            Toast.makeText(this, R.string.txt_self_chat_error, Toast.LENGTH_SHORT).show();
        } else {
            ChannelInfo channelInfo = (comment == null) ? groupIdChat(product) : groupIdChatComment(product, comment);
            // A found channel opens by its key. If the lookup fails, the conversation opens by a
            // client group id of user number + product id + owner number; with user "111", product
            // 42 and owner "222", that is "11142222".
            GetChannelFromChannelInfo channelFromChannelInfo = new GetChannelFromChannelInfo(activity, channelInfo, new GetChannelFromChannelInfo.GetChannelCallback() {
                @Override
                public void onSuccess(Channel channel, Context context) {
                    Log.e("jsonresponse", "succ:" + channel);
                    if (channel != null) {
                        Intent intent = new Intent(context, ConversationActivity.class);
                        intent.putExtra("contextBasedChat", true);
                        intent.putExtra("groupId", channel.getKey());
                        intent.putExtra("groupName", channel.getName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("takeOrder", true);
                        intent.putExtra("contextBasedChat", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String clientChannelKey, Context context) {
                    String clientGroupId = user.getUserNumber() + product.getId() + product.getUserNumber();
                    Log.e("jsonresponse", "failure:" + clientChannelKey + clientGroupId);
                    Intent intent = new Intent(context, ConversationActivity.class);
                    intent.putExtra("contextBasedChat", true);
                    intent.putExtra("clientGroupId", clientGroupId);
                    intent.putExtra("takeOrder", true);
                    startActivity(intent);
                }
            });
            channelFromChannelInfo.execute((Void) null);
        }
    }

    /**
     * The client group id joins the current user's number, the product id and the owner's number,
     * so one buyer and product map to one group. The only listed member is the owner. The metadata
     * carries product and sender/receiver details for the conversation screen.
     */
    private ChannelInfo groupIdChat(Product product) {
        String clientGroupId = user.getUserNumber() + this.product.getId() + this.product.getUserNumber();
        Log.e("groupId", "" + clientGroupId);
        List<String> groupDetail = new ArrayList<>();
        groupDetail.add("" + product.getUserNumber());
        ChannelInfo channelInfo = new ChannelInfo("" + product.getProductName(), groupDetail);
        channelInfo.setType(Channel.GroupType.GROUPOFTWO.getValue());
        channelInfo.setClientGroupId(clientGroupId);
        Map<String, String> metaData = new HashMap<>();
        metaData.put("topicId", product.getId() + "");
        metaData.put("value1", product.getUserName() + "");
        metaData.put("value2", product.getProductPrice() + "");
        metaData.put("title", product.getProductName() + "");
        metaData.put("link", product.getProductMainImageNewSize() + "");
        metaData.put("key1", product.getUserPhoto() + "");
        metaData.put("key2", product.getAdvertiseTimeFormatted() + "");
        metaData.put("key3", product.getUserNumber() + "");
        metaData.put("sender", user.getUserName() + "");
        metaData.put("receiver", product.getUserName() + "");
        metaData.put("senderPhone", user.getUserNumber() + "");
        metaData.put("receiverPhone", product.getUserNumber() + "");
        metaData.put("senderPhoto", user.getUserPhoto() + "");
        metaData.put("receiverPhoto", product.getUserPhoto() + "");
        channelInfo.setMetadata(metaData);
        return channelInfo;
    }

    /**
     * Same as groupIdChat, but the commenter takes the sender role: their number starts the group
     * id, they are the only member, and their name, number and image fill the sender metadata.
     */
    private ChannelInfo groupIdChatComment(Product product, Comment comment) {
        final String clientGroupId = comment.getUserNum() + product.getId() + product.getUserNumber();
        Log.e("groupId", "" + clientGroupId);
        List<String> groupDetail = new ArrayList<>();
        groupDetail.add("" + comment.getUserNum());
        ChannelInfo channelInfo = new ChannelInfo("" + comment.getUserName(), groupDetail);
        channelInfo.setType(Channel.GroupType.GROUPOFTWO.getValue());
        channelInfo.setClientGroupId(clientGroupId);
        Map<String, String> metaData = new HashMap<>();
        metaData.put("topicId", product.getId() + "");
        metaData.put("value1", product.getUserName() + "");
        metaData.put("value2", product.getProductPrice() + "");
        metaData.put("title", product.getProductName() + "");
        metaData.put("link", product.getProductMainImageNewSize() + "");
        metaData.put("key1", product.getUserPhoto() + "");
        metaData.put("key2", product.getAdvertiseTimeFormatted() + "");
        metaData.put("key3", product.getUserNumber() + "");
        metaData.put("sender", comment.getUserName() + "");
        metaData.put("receiver", product.getUserName() + "");
        metaData.put("senderPhone", comment.getUserNum() + "");
        metaData.put("receiverPhone", product.getUserNumber() + "");
        metaData.put("senderPhoto", comment.getUserImageUrl() + "");
        metaData.put("receiverPhoto", product.getUserPhoto() + "");
        channelInfo.setMetadata(metaData);
        return channelInfo;
    }

    /**
     * Runs only when Applozic reports the user as registered. It fetches the current FCM token and
     * sends it through PushNotificationTask; a failed token fetch is only logged.
     */
    private void notiTokenRefresh() {
        if (MobiComUserPreference.getInstance(this).isRegistered()) {
            PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                @Override
                public void onSuccess(RegistrationResponse registrationResponse) {
                    Log.e("registrationResponse:", "" + registrationResponse);
                }

                @Override
                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                    Log.e("registrationResponse", "" + registrationResponse);
                }
            };
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    PushNotificationTask pushNotificationTask = new PushNotificationTask(token, listener, this);
                    pushNotificationTask.execute((Void) null);
                });
            } catch (NullPointerException npe) {

            }
        }
    }

    /**
     * The interstitial is shown as soon as it loads. Screens at least 768 wide use the tablet ad
     * unit. A failure only clears the stored ad.
     */
    private void requestNewInterstitial() {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();

        // Initialize a load callback object.

        AdManagerInterstitialAdLoadCallback adLoadCallback = new AdManagerInterstitialAdLoadCallback() {


            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.show(ProductDetailsInSimple.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;

            }
        };

        //Load a full screen interstitial ad using the ad unit Id in resource file
        if (SharedData.getScreenResolutionWidth(this) >= 768f) {
            AdManagerInterstitialAd.load(this, getString(R.string.dfp_product_full_tab), adRequest,
                    adLoadCallback);
        } else {
            AdManagerInterstitialAd.load(this, getString(R.string.dfp_product_full), adRequest,
                    adLoadCallback);
        }
    }

    @Override
    protected void onPause() {
        // Cancels any pending toast and tells App the screen went to the background; onResume
        // reverses the flag and logs the screen view.
        super.onPause();
        killToast();
        App.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();
        AnalyticsDataHandle.logEventForScreenViews(this, "AdvertiseDetailPage");
    }

    @Override
    public void onBackPressed() {
        // The system back goes through the same click path, so callers get the same result or the
        // home redirect.
        back_btn.performClick();
    }

    private Toast toast = null;

    private void killToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
