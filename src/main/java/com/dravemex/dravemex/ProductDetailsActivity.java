package com.dravemex.dravemex;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltabex.mobicomkit.Beltabex;
import com.beltabex.mobicomkit.BeltabexClient;
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse;
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference;
import com.beltabex.mobicomkit.api.account.user.PushNotificationTask;
import com.beltabex.mobicomkit.api.people.ChannelInfo;
import com.beltabex.mobicomkit.listners.AlLoginHandler;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beltabex.mobicomkit.uiwidgets.async.GetChannelFromChannelInfo;
import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beltabex.mobicomkit.uiwidgets.people.User;
import com.beltabex.mobicomkit.uiwidgets.people.UserHelper;
import com.beltabex.mobicommons.people.channel.Channel;
import com.eltavik.ecomm.callback.RVClickListener;
import com.eltavik.ecomm.model.Data;
import com.eltavik.ecomm.other.HandleRelatedAdForDetailKt;
import com.eltavik.ecomm.other.ReturnResults;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;
import com.eltavik.ecomm.ui.adapter.RelatedProductListAdapter;
import com.github.magiepooh.recycleritemdecoration.ItemDecorations;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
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
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CommentAdvAdapter;
import com.dravemex.adapters.ImagePagerAdapterNew;
import com.dravemex.adapters.MorePropertiesAdvAdapter;
import com.dravemex.analytics.AnalyticsClass;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.MapChooserDetail;
import com.dravemex.models.Attachments;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.Comment;
import com.dravemex.models.CommentInterface;
import com.dravemex.models.OnKeyboardVisibilityListener;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.models.RelatedProducts;
import com.dravemex.models.ServerResultComment;
import com.dravemex.models.SharedData;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.binder.DemoViewType;
import com.dravemex.dravemex.binder.PageBinder;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.SocialUtility;
import com.dravemex.utils.UIHelper;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, CommentInterface, RelatedProducts, OnKeyboardVisibilityListener {

    private Double lati = 31.0, longi = 31.0;
    private String location_name = "";
    private TextView auther_mobile_txt;
    private final int REQUEST_CONFIRMATION_OF_ACTION = 151, REQUEST_CONFIRMATION_OF_ACTION_DELETE_FAV = 51;
    private final int REQUEST_CONFIRMATION_OF_DELETE = 61, REQUEST_CONFIRMATION_OF_CALL = 71, REQUEST_CONFIRMATION_OF_BLOCK = 81,
            REQUEST_USER_PRODUCT = 82;
    private final int REQUEST_REGISTER_ACTION = 101, REQUEST_REGISTER = 102, REQUEST_USER_NAME = 103, REQUEST_USER_NAME_CHAT = 104;
    private final int REQUEST_EDIT_ADS = 112;

    private Toast toast;
    private TextView btn_all_category;
    private NestedScrollView parentScrollView;
    Boolean isNightMode = AppUtility.isNightMode(ProductDetailsActivity.this);

    private int likeCount = -1;
    private int commentCount = -1;
    private int viewCount = -1;
    private TextView item_date_of_advertise, item_name_txt, item_price_txt, total_view_btn, author_name_txt, like_text, comment_txt, followers_txt;
    private String selectedShare = "";
    private CustomTextView item_description_txt, promoTagLayout, like_not_enabled, favourite_text, comment_not_enabled, open_text;
    private TextView no_more_comments_txt, more_comments_btn, noadvertise_txt;
    private String isFollow = "1";
    private ImageView fb_share_btn, tw_share_btn, whatsapp_share_btn, instagram_share_btn, share_btn, ivFavorite, image_like;
    public static UIHelper uiHelper;
    private User user;
    private RecyclerView listView_more_properties_adv, recyclerView, comment_recycler, recyclerViewAdOfUser, recycler_shop;
    private LinearLayout suggesion_txt_comments, user_profile_layout, shop_layout;
    private RelativeLayout company_relative;
    private LinearLayout fav_linear;
    private CustomIconifiedButton report_adv, follow_user, edit_adv;
    private CircleImageView user_profile_image;
    private RelativeLayout other_uesr_layout, noadvertise_layout;
    private LinearLayout promo_tag;
    private EditText comment_edit_txt;
    private TextView otheruesr_see_all;
    private TextView related_see_all;
    private FrameLayout map_layout;
    private GoogleMap googleMap;
    private LinearLayout bottom_bar_layout;
    private int productId = 0;

    private List<Comment> comments = new ArrayList<Comment>();
    private Activity activity = this;

    public Comment comment;
    private RelativeLayout action_bar;

    private Product product;

    private int indexposition = 0;

    private int numberPerPage = 10;

    private int page = 1;

    private ProgressBar favPB, pb_like_share_fav, comment_pb, post_comment_pb, pb_related_ads, chatlogin_pb, pb_view;

    private String tempoPhone = null;
    private ProgressBar pb_ads_of_user, pb_shop, pb_follow, report_delete_comment_pb;
    private LinearLayout linBottomUserPanel;

    private int flag = 0, itemsPerRow = 3, orientation = 1;
    private boolean reverseLayout = false, hasMoreComments = true;
    private String lastUpdateTime = "0";
    private ScrollingPagerIndicator indicator;
    private RelativeLayout indicator_layout;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PERMISSION = 1000;
    private static final int MY_PERMISSIONS_REQUEST_STRORAGE = 1010;
    private String productisAd = "";
    private String userNumber = "";
    private CustomCardButton go_back_btn;
    private CustomIconifiedButton post_comment_btn;
    private CustomIconifiedButton contact_adv, contact_user;
    private LinearLayout linear_like, call_adv, sms_adv, chat_adv, back_btn, whatsapp_adv;
    private ViewPager view_pager;
    private ProgressBar mainview_pb, user_profile_image_pb;
    private LinearLayout profile_linear;

    private ArrayList<Product> relatedAdsArrayList = new ArrayList<Product>();
    private ArrayList<Product> AdsOF_USERArrayList = new ArrayList<Product>();
    private TextView noRelatedAds;
    private AdManagerAdView mAdViewTop, mAdViewTopTab, mAdManagerAdView;
    private boolean fromPush = false;
    private boolean isFromLink = false;

    private String SUCCESS_CONSTANT = "0", FAILURE_CONSTANT = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bg_colorNew);
        setContentView(R.layout.activity_product_details);

        getIntentData();
        init();

        if (AppUtility.isInternetConnected()) {
            if (product == null || product.getUserName() == null ||
                    product.getUserName().equalsIgnoreCase("[]") || product.getUserName().isEmpty()) {
                getProductDetailDataFromServer();
            } else {
                updateProductDetailsView();
                new AsyncTaskPager().execute();
                addNewViewCount();
            }

        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void addNewViewCount() {
        ServerManager.addViewToProduct(this, productId, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("onFailure", "" + throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("onSuccess", "successcalled");
                try {
                    viewCount = Integer.parseInt(product.getnumberOfViews());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getProductDetailDataFromServer() {
        mainview_pb.setVisibility(View.VISIBLE);
        ServerManager.requestProductDetailDataFromServer(this, user.getUserCountryCode(), user.getUserNumber(), productId, productisAd,
                UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainview_pb.setVisibility(View.VISIBLE);
                                parentScrollView.setVisibility(View.GONE);
                                action_bar.setVisibility(View.GONE);
                                linBottomUserPanel.setVisibility(View.GONE);
                                bottom_bar_layout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        mainview_pb.setVisibility(View.GONE);

                        Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                        super.onSuccess(statusCode, headers, jsonResponse);
                        String responseCode = "";
                        Log.e("detail_response", "" + jsonResponse);
                        try {
                            if (jsonResponse.has("message"))
                                responseCode = jsonResponse.getString("message");
                            if (responseCode.isEmpty()) {
                                product = ResponseParser.parseProductDetails(jsonResponse, true);
                                updateProductDetailsView();
                                setupImagePgaer();
                                noadvertise_layout.setVisibility(View.GONE);
                            } else {
                                noadvertise_layout.setVisibility(View.VISIBLE);
                                noadvertise_txt.setText(responseCode);
                                mainview_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response.equalsIgnoreCase("null")) {
                            noadvertise_layout.setVisibility(View.VISIBLE);
                            mainview_pb.setVisibility(View.GONE);
                        } else {
                            noadvertise_layout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    private void setupImagePgaer() {
        if (product.getProductAttachments().size() > 0 &&
                product.getProductAttachments().get(0).getAttachmentType().equalsIgnoreCase("3d")) {
            // a 3d attachment is shown alone
            ArrayList<Attachments> imgs = new ArrayList<>();
            imgs.add(product.getProductAttachments().get(0));
            product.setProductAttachments(imgs);
        }
        if (product.getProductAttachments().size() == 1) {
            indicator_layout.setVisibility(View.GONE);
        }
        indicator.setVisibleDotCount(5);
        if (product != null) {
            ArrayList<Attachments> imgs = new ArrayList<>();

            imgs.addAll(product.getProductAttachments());
            ImagePagerAdapterNew imagePagerAdapterNew = new ImagePagerAdapterNew(getSupportFragmentManager(),
                    imgs, product);
            view_pager.setAdapter(imagePagerAdapterNew);
            indicator.attachToPager(view_pager);
            if (imagePagerAdapterNew.getCount() > 0) {
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    int posi = imagePagerAdapterNew.getCount();
                    view_pager.setCurrentItem(posi);

                } else {
                    view_pager.setCurrentItem(0);
                }
            }
        }


    }

    private class AsyncTaskPager extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            Log.e("imagepagerBg", ">");
            try {
                setupImagePgaer();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();

        try {
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                if (data.charAt(data.length() - 1) == '/') {
                    data = data.substring(0, data.length() - 1);
                }

                if (data.contains("?productId=")) {
                    productId = Integer.parseInt(data.substring(data.lastIndexOf("?productId=") + "?productId=".length()));
                } else {
                    productId = Integer.parseInt(data.substring(data.lastIndexOf("/") + 1));
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.gallery_something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }


    }

    private void init() {
        linBottomUserPanel = (LinearLayout) findViewById(R.id.linBottomUserPanel);
        user = UserHelper.getStoredUser();
        uiHelper = new UIHelper(this);
        mainview_pb = (ProgressBar) findViewById(R.id.mainview_pb);
        user_profile_image_pb = (ProgressBar) findViewById(R.id.user_profile_image_pb);
        favPB = (ProgressBar) findViewById(R.id.favPB);
        pb_like_share_fav = (ProgressBar) findViewById(R.id.pb_like_share_fav);
        comment_pb = (ProgressBar) findViewById(R.id.comment_pb);
        post_comment_pb = (ProgressBar) findViewById(R.id.post_comment_pb);
        pb_related_ads = (ProgressBar) findViewById(R.id.pb_related_ads);
        chatlogin_pb = (ProgressBar) findViewById(R.id.chatlogin_pb);
        pb_view = (ProgressBar) findViewById(R.id.pb_view);
        item_date_of_advertise = (TextView) findViewById(R.id.item_date_of_advertise);
        item_name_txt = (TextView) findViewById(R.id.item_name_txt);
        item_price_txt = (TextView) findViewById(R.id.item_price_txt);
        total_view_btn = (TextView) findViewById(R.id.total_view_btn);
        author_name_txt = (TextView) findViewById(R.id.author_name_txt);
        author_name_txt.setOnClickListener(this);
        auther_mobile_txt = (TextView) findViewById(R.id.auther_mobile_txt);
        auther_mobile_txt.setOnClickListener(this);
        like_text = (CustomTextView) findViewById(R.id.like_text);
        item_description_txt = (CustomTextView) findViewById(R.id.item_description_txt);
        comment_txt = (TextView) findViewById(R.id.comment_txt);
        suggesion_txt_comments = (LinearLayout) findViewById(R.id.suggesion_txt_comments);
        no_more_comments_txt = (TextView) findViewById(R.id.no_more_comments_txt);
        followers_txt = (TextView) findViewById(R.id.followers_txt);
        chat_adv = (LinearLayout) findViewById(R.id.chat_adv);
        chat_adv.setOnClickListener(this);
        profile_linear = (LinearLayout) findViewById(R.id.profile_linear);
        profile_linear.setOnClickListener(this);
        noadvertise_txt = (TextView) findViewById(R.id.noadvertise_txt);
        noadvertise_layout = (RelativeLayout) findViewById(R.id.noadvertise_layout);
        go_back_btn = (CustomCardButton) findViewById(R.id.go_back_btn);
        go_back_btn.setOnClickListener(this);
        user_profile_image = (CircleImageView) findViewById(R.id.user_profile_image);
        user_profile_image.setOnClickListener(this);
        company_relative = (RelativeLayout) findViewById(R.id.company_relative);
        fav_linear = (LinearLayout) findViewById(R.id.fav_linear);
        fav_linear.setOnClickListener(this);
        report_adv = (CustomIconifiedButton) findViewById(R.id.report_adv);
        report_adv.setOnClickListener(this);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);
        tw_share_btn = (ImageView) findViewById(R.id.tw_share_btn);
        tw_share_btn.setOnClickListener(this);
        fb_share_btn = (ImageView) findViewById(R.id.fb_share_btn);
        fb_share_btn.setOnClickListener(this);
        whatsapp_share_btn = (ImageView) findViewById(R.id.whatsapp_share_btn);
        whatsapp_share_btn.setOnClickListener(this);
        instagram_share_btn = (ImageView) findViewById(R.id.instagram_share_btn);
        instagram_share_btn.setOnClickListener(this);

        linear_like = (LinearLayout) findViewById(R.id.linear_like);
        linear_like.setOnClickListener(this);
        image_like = (ImageView) findViewById(R.id.image_like);
        bottom_bar_layout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
        parentScrollView = findViewById(R.id.parentScrollView);
        action_bar = (RelativeLayout) findViewById(R.id.action_bar);
        comment_edit_txt = (EditText) findViewById(R.id.comment_edit_txt);
        map_layout = (FrameLayout) findViewById(R.id.map_layout);
        promoTagLayout = (CustomTextView) findViewById(R.id.tvPromo);
        ivFavorite = (ImageView) findViewById(R.id.ivFavorite);
        favourite_text = (CustomTextView) findViewById(R.id.favourite_text);


        back_btn = ((LinearLayout) findViewById(com.lorlerex.R.id.back_btn));
        promo_tag = (LinearLayout) findViewById(R.id.promo_tag);
        back_btn.setBackgroundResource(android.R.color.transparent);
        promo_tag.setBackgroundResource(android.R.color.transparent);

        back_btn.setOnClickListener(this);

        more_comments_btn = (TextView) findViewById(R.id.more_comments_btn);
        more_comments_btn.setOnClickListener(this);

        post_comment_btn = (CustomIconifiedButton) findViewById(R.id.post_comment_btn);
        post_comment_btn.setOnClickListener(this);

        call_adv = (LinearLayout) findViewById(R.id.call_adv);
        call_adv.setOnClickListener(this);

        sms_adv = (LinearLayout) findViewById(R.id.sms_adv);
        sms_adv.setOnClickListener(this);
        whatsapp_adv = (LinearLayout) findViewById(R.id.whatsapp_adv);
        whatsapp_adv.setOnClickListener(this);

        edit_adv = (CustomIconifiedButton) findViewById(R.id.edit_adv);
        edit_adv.setOnClickListener(this);

        listView_more_properties_adv = (RecyclerView) findViewById(R.id.listView_more_properties_adv);

        RtlGridLayoutManager layoutManager = new RtlGridLayoutManager(this, itemsPerRow, orientation, reverseLayout);
        listView_more_properties_adv.setLayoutManager(layoutManager);

        listView_more_properties_adv.setNestedScrollingEnabled(false);


        comment_recycler = (RecyclerView) findViewById(R.id.comment_recycler);
        RtlGridLayoutManager layoutManagercomment1 = new RtlGridLayoutManager(this, 1, orientation, reverseLayout);
        comment_recycler.setLayoutManager(layoutManagercomment1);
        comment_recycler.setNestedScrollingEnabled(false);

        ItemDecorations.horizontal(this)
                .first(R.drawable.shape_decoration_green_w_8)
                .type(DemoViewType.PAGE.ordinal(), R.drawable.shape_decoration_red_w_8)
                .last(R.drawable.shape_decoration_flush_orange_w_8)
                .create();

        indicator = findViewById(R.id.indicator);
        indicator_layout = findViewById(R.id.layout_indicator);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        int appWidth = SharedData.getScreenWidth(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, appWidth);
        view_pager.setLayoutParams(params);

        pb_ads_of_user = (ProgressBar) findViewById(R.id.pb_ads_of_user);
        pb_shop = findViewById(R.id.pb_shop);
        otheruesr_see_all = (TextView) findViewById(R.id.otheruesr_see_all);
        otheruesr_see_all.setOnClickListener(this);

        btn_all_category = (TextView) findViewById(R.id.btn_all_category);
        btn_all_category.setOnClickListener(this);

        related_see_all = (TextView) findViewById(R.id.related_see_all);
        related_see_all.setOnClickListener(this);
        other_uesr_layout = (RelativeLayout) findViewById(R.id.other_uesr_layout);


        follow_user = (CustomIconifiedButton) findViewById(R.id.follow_user);
        follow_user.setOnClickListener(this);
        contact_user = findViewById(R.id.contact_user);
        contact_user.setOnClickListener(this);
        pb_follow = findViewById(R.id.pb_follow);
        user_profile_layout = findViewById(R.id.user_profile_layout);
        shop_layout = findViewById(R.id.shop_layout);

        open_text = findViewById(R.id.open_text);

        comment_not_enabled = findViewById(R.id.comment_not_enabled);
        like_not_enabled = findViewById(R.id.like_not_enabled);
        recycler_shop = findViewById(R.id.recycler_shop);
        setKeyboardVisibilityListener(this);
        if (AppUtility.isNightMode(this)) {
            linBottomUserPanel.setBackgroundResource(R.drawable.app_new_16dp_top_dark);
            user_profile_layout.setBackgroundResource(R.drawable.app_new_rounded_profile_bg_dark);
            company_relative.setBackgroundResource(R.drawable.app_new_rounded_corner_yellow_dark);
            open_text.setBackgroundResource(R.drawable.app_new_6dp_rounded_corner_white_back_dark);
            comment_edit_txt.setBackgroundResource(R.drawable.rounded_add_comment_dark);
        } else {
            linBottomUserPanel.setBackgroundResource(R.drawable.app_new_16dp_top_light);
            user_profile_layout.setBackgroundResource(R.drawable.app_new_rounded_profile_bg);
            company_relative.setBackgroundResource(R.drawable.app_new_rounded_corner_yellow);
            open_text.setBackgroundResource(R.drawable.app_new_6dp_rounded_corner_white_back);
            comment_edit_txt.setBackgroundResource(R.drawable.rounded_add_comment);
        }


    }

    public void setEnableSharebtn(boolean isEnable) {
        share_btn.setEnabled(isEnable);
        tw_share_btn.setEnabled(isEnable);
        fb_share_btn.setEnabled(isEnable);
        whatsapp_share_btn.setEnabled(isEnable);
        instagram_share_btn.setEnabled(isEnable);
    }

    public void shareProduct(String selectedShare, int flag_) {
        setEnableSharebtn(false);
        if (AppUtility.isInternetConnected()) {
            if (flag == selectedShare_None) {                  // no share in progress
                flag = flag_;
                ProductDetailsActivity.this.selectedShare = selectedShare;
                performImageDownloadTask();
            } else {
                setEnableSharebtn(true);
            }
        } else {
            setEnableSharebtn(true);
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }

    }

    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {

        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int defaultKeyboardHeightDP = 100;
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                boolean isShown = parentView.getRootView().getHeight() - (rect.bottom - rect.top) >= estimatedKeyboardHeight;
                if (isShown == alreadyOpen) {
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            parentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // scroll until the comment box is visible
                    while (!isViewVisible()) {
                        parentScrollView.scrollBy(0, 10);
                    }
                }
            });
        }
    }

    private boolean isViewVisible() {
        Rect rect = new Rect();
        parentScrollView.getHitRect(rect);
        return findViewById(R.id.commentVisible).getLocalVisibleRect(rect);
    }

    public void performCallAction() {
        if (product != null) {
            Intent intent = new Intent(ProductDetailsActivity.this, ConfirmationDialog.class);
            intent.putExtra("title_dialog", getString(R.string.confirmation_title));
            intent.putExtra("msg_dialog", getString(R.string.confirmation_of_call_number) + " " + getString(R.string.que_mark));
            intent.putExtra("msg_second_dialog", product.getUserCountryCode() + product.getUserNumber());
            intent.putExtra("is_do_call", true);
            intent.putExtra("USER_NUMBER", product.getUserNumber());
            intent.putExtra("COUNTRY_CODE", product.getUserCountryCode());
            intent.putExtra("BUTTON_TEXT", getString(R.string.call_commenter));
            startActivityForResult(intent, REQUEST_CONFIRMATION_OF_ACTION);
        }
    }

    public void performSMSAction() {

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(ProductDetailsActivity.this, getString(R.string.no_sms_available) + product.getUserCountryCode() + product.getUserNumber(), Toast.LENGTH_LONG).show();
        } else {
            try {
                Uri uri = Uri.parse("smsto:" + product.getUserCountryCode() + product.getUserNumber());
                String defaultSmsPackageName = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                Intent SMSIntent = new Intent(Intent.ACTION_VIEW, uri);
                SMSIntent.setPackage(defaultSmsPackageName);
                SMSIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(SMSIntent);
            } catch (Exception e) {
                Toast.makeText(this, "" + getString(R.string.txt_app_not_installed_warning), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void performWhatsApp(boolean isAd) {
        try {
            String s = "";
            if (isAd) {
                s = "&text=" + product.getProductName() + " \n " + product.getproductUrl();
            }
            String url = "https://api.whatsapp.com/send?phone=" + getString(R.string.country_code_text) + (isAd ? product.getUserNumber() : comment.getUserNum()) + s;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.setPackage("com.whatsapp");
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_install_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showContactDialog() {
        new ActionSheetDialog(activity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(activity.getString(R.string.call_commenter), (which) -> {
                    performCallAction();
                })
                .addSheetItem(activity.getString(R.string.sms_text), (which) -> {
                    performSMSAction();
                })
                .addSheetItem(activity.getString(R.string.chat), (which) -> {
                    initChatOnClick(null);
                })
                .addSheetItem(activity.getString(R.string.whatsapp), (which) -> {
                    performWhatsApp(true);
                })
                .addSheetItem(activity.getString(R.string.select_copy), (which) -> {
                    performCopyNumber();
                })
                .updateCancelButton(activity.getString(R.string.done))
                .show();
    }

    private void performCopyNumber() {
        String countryCode = product.getUserCountryCode() + product.getUserNumber();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.copied), countryCode);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, getString(R.string.copied) + " " + countryCode, Toast.LENGTH_SHORT).show();
    }

    // this method set data to ui elements
    private void updateProductDetailsView() {
        productId = product.getId();
        isFollow = product.getIsFollowed();
        updateFavIconView();
        updateLikeView();
        toggleFollowBtn();
        if (!TextUtils.isEmpty(product.getIsStarAd()) && product.getIsStarAd().equalsIgnoreCase("1")) {
            promoTagLayout.setVisibility(View.GONE);
        } else
            promoTagLayout.setVisibility(View.GONE);
        if (user == null) {
            user = UserHelper.getStoredUser();
        }
        if (TextUtils.isEmpty(user.getUserNumber()))
            user.setUserNumber("");
        try {
            if (product.getUserNumber().equalsIgnoreCase(user.getUserNumber())) {
                linBottomUserPanel.setVisibility(View.VISIBLE);
                findViewById(R.id.relLike).setVisibility(View.GONE);
                findViewById(R.id.edit_adv).setVisibility(View.VISIBLE);
            } else {
                linBottomUserPanel.setVisibility(View.VISIBLE);
                findViewById(R.id.relLike).setVisibility(View.VISIBLE);
                findViewById(R.id.edit_adv).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            linBottomUserPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.relLike).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_adv).setVisibility(View.GONE);
        }
        item_date_of_advertise.setText("" + product.getdateOfAdvertise());
        item_name_txt.setText(product.getProductName());

        item_price_txt.setText(product.getProductPrice() + " " + getString(R.string.title_item_price_symbole));

        product.setnumberOfViews(product.getnumberOfViews().isEmpty() ? "1" : "" + (Integer.parseInt(product.getnumberOfViews()) + 1));
        total_view_btn.setText("" + product.getnumberOfViews());
        author_name_txt.setText(product.getUserName());

        auther_mobile_txt.setText(product.getUserCountryCode() + product.getUserNumber());
        followers_txt.setText("" + product.getFollowers());
        company_relative.setVisibility(product.getIsCompany().equals("0") ? View.VISIBLE : View.GONE);

        try {
            like_text.setText(Integer.parseInt(product.getLikeCount()) > 0 ? product.getLikeCount() : getString(R.string.title_btn_like));
        } catch (NumberFormatException e) {
            like_text.setText(getString(R.string.title_btn_like));
        }
        String producDesc = product.getProductDescription();

        item_description_txt.setText(producDesc);
        Linkify.addLinks(item_description_txt, Linkify.ALL);
        int defaultUserImage = AppUtility.defaultAvatarImage(this, false);
        if (AppUtility.isDefaultImageOfUser(product.getUserPhoto())) {
            user_profile_image.setImageResource(defaultUserImage);
        } else {
            user_profile_image_pb.setVisibility(View.VISIBLE);
            Picasso.get().load(product.getUserPhoto())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade()
                    .into(user_profile_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            user_profile_image_pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(product.getUserPhoto())
                                    .noFade()
                                    .error(defaultUserImage)
                                    .into(user_profile_image, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            user_profile_image_pb.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            user_profile_image_pb.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    });
        }

        ArrayList<Property> properties = product.getProductproperty();
        Property property = null;

        // the location property (filter type 5) is shown in the map instead of the list
        for (int i = properties.size() - 1; i >= 0; i--) {
            if (properties.get(i).getFilterType().equalsIgnoreCase("5")) {
                property = properties.get(i);
                properties.remove(i);
                break;
            }
        }
        MorePropertiesAdvAdapter morePropertiesAdvAdapter = new MorePropertiesAdvAdapter(this, properties, 0);
        listView_more_properties_adv.setAdapter(morePropertiesAdvAdapter);
        if (property != null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            SupportMapFragment mapFrag = SupportMapFragment.newInstance();
            tx.replace(R.id.mapContainer, mapFrag).commitAllowingStateLoss();
            loadMap(mapFrag);
            map_layout.setVisibility(View.VISIBLE);
            lati = Double.parseDouble(property.getLatitude());
            longi = Double.parseDouble(property.getLongitude());
            location_name = property.getValue();
            showInMap();
        } else {
            map_layout.setVisibility(View.GONE);
        }

        if (product.getIsShowAddCommentAndLIkes().equalsIgnoreCase("1")) {
            comment_not_enabled.setVisibility(View.VISIBLE);
            post_comment_btn.setAlpha(.5f);
            post_comment_btn.setClickable(false);
            like_not_enabled.setVisibility(View.VISIBLE);
            linear_like.setAlpha(.5f);
            linear_like.setClickable(false);
        }
        getCommentsFromServer(false);
        loadAdvertise();
        if (product != null) {
            AnalyticsDataHandle.logEventForMzadDetails(
                    this,
                    String.valueOf(product.getId()),
                    product.getProductName(),
                    String.valueOf(product.getCategoryId()),
                    product.getCategoryName(),
                    String.valueOf(product.getSubcategoryId()),
                    product.getProductSubCategoryName()
            );
        }

    }

    private void updateFavIconView() {
        if (product.getIsFavorite() == 1) {
            ivFavorite.setImageResource(isNightMode ? R.drawable.favorites_filled_dark : R.drawable.favorites_filled);
            favourite_text.setText(getString(R.string.remove_favorites));
        } else {
            ivFavorite.setImageResource(isNightMode ? R.drawable.favorites_dark : R.drawable.favorites);
            favourite_text.setText(getString(R.string.add_to_favorites));
        }
    }

    private void updateLikeView() {
        if (product != null && product.getLikeCount() != null) {
            if (product.getLikeCount().equals("0") || product.getIsLiked() == 1) {
                like_text.setTextColor(getResources().getColor(R.color.light_purple_type));
                image_like.clearColorFilter();
                linear_like.setBackgroundResource(R.drawable.app_new_button_rounded_corner_purple2);
            } else {
                like_text.setTextColor(getResources().getColor(R.color.app_new_border_gray_color));
                image_like.setColorFilter(ContextCompat.getColor(this, R.color.app_new_border_gray_color));
                linear_like.setBackgroundResource(R.drawable.app_new_button_rounded_corner_border_grey);
            }
        }
    }

    private void loadAdvertise() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBannerAdsInner(0);
                requestNewInterstitial();
            }
        });
    }

    private void loadMap(SupportMapFragment mapFra) {
        mapFra.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap_) {
                googleMap = googleMap_;
                showInMap();
            }
        });
    }

    private void showInMap() {
        if (googleMap != null) {
            LatLng sydney = new LatLng(lati, longi);

            googleMap.addMarker(new MarkerOptions().position(sydney).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 12));

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    showMap(activity, lati, longi, location_name);

                }
            });
        }
    }


    public void showMap(Activity activity, Double lati, Double longi,
                        String value) {
        Intent intent = new Intent(ProductDetailsActivity.this, MapChooserDetail.class);
        intent.putExtra("filter_id_value", value);
        intent.putExtra("filter_id_latitude_value", lati);
        intent.putExtra("filter_id_longitude_value", longi);
        startActivity(intent);

    }


    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri intentData = intent.getData();

        if (intentData == null) {
            if (getIntent().hasExtra("PRODUCT_DETAILS"))
                product = getIntent().getParcelableExtra("PRODUCT_DETAILS");

            if (getIntent().hasExtra("PRODUCT_ISAD"))
                productisAd = getIntent().getStringExtra("PRODUCT_ISAD");

            productId = getIntent().getIntExtra("PRODUCT_ID", productId);
            AppUtility.sendCrashlyticsString("productId", "" + productId);

            if (getIntent().hasExtra("index_position")) {
                indexposition = getIntent().getIntExtra("index_position", 0);
            }

            if (getIntent().hasExtra("IS_FROM_PUSH")) {
                fromPush = getIntent().getBooleanExtra(
                        "IS_FROM_PUSH", false);
            }

            userNumber = UserHelper.getStoredUser().getUserNumber();

        } else {
            try {
                String path = intentData.getPath();
                if (path.contains("$")) {
                    isFromLink = false;
                    path = path.replace("$", "");
                } else {
                    isFromLink = true;
                }
                String[] parts = path.split("/");
                String lastPart = parts[parts.length - 1];
                String digitPattern = lastPart.replaceAll("[\\D]", "");
                productId = Integer.parseInt(digitPattern);
                userNumber = UserHelper.getStoredUser().getUserNumber();
                AppUtility.sendCrashlyticsString("productId", "" + productId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v == back_btn || v == go_back_btn) {
            if (!isFromLink && !fromPush) {
                ((App) getApplication()).setFromDetailsScreen(true);
                Intent data = new Intent();
                Bundle bundle = getIntent().getExtras();
                if (bundle != null)
                    data.putExtras(bundle);
                data.putExtra("like_count", likeCount);
                data.putExtra("comment_count", commentCount);
                data.putExtra("index_position", indexposition);
                data.putExtra("isFollow", isFollow);
                data.putExtra("view_count", viewCount);
                data.putExtra("FollowCount", followers_txt.getText().toString());
                if (product != null) {
                    data.putExtra("isFavourite", product.getIsFavorite());
                    data.putExtra("isLiked", product.getIsLiked());
                    data.putExtra("PRODUCT_DATA", product);
                }
                setResult(RESULT_OK, data);
                finish();
            } else {
                startActivity(new Intent(this, QatarAuctionHomeTabActivityNew.class));
                finish();
            }

        } else if (v == chat_adv) {
            this.initChatOnClick(null);
        } else if (v == user_profile_image || v == author_name_txt || v == otheruesr_see_all || v == profile_linear || v == followers_txt) {
            if (product != null) {

                Intent intent = new Intent(ProductDetailsActivity.this, UserProductsActivity.class);
                User user = extractUserFromProduct(product);
                intent.putExtra("USER", user);
                if (UserHelper.isRegistered()) {
                    if (user.getUserCountryCode().equalsIgnoreCase(this.user.getUserCountryCode()) && user.getUserNumber().equalsIgnoreCase(this.user.getUserNumber()))
                        intent.putExtra("IS_MYPRODUCT", true);
                    else
                        intent.putExtra("IS_MYPRODUCT", false);
                } else
                    intent.putExtra("IS_MYPRODUCT", false);
                startActivityForResult(intent, REQUEST_USER_PRODUCT);
            }

        } else if (v == fav_linear) {

            if (UserHelper.isRegistered()) {
                UserHelper.getStoredUser();
                if (AppUtility.isInternetConnected()) {
                    peformFavOperation();
                } else {
                    Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            } else {
                doRegistration();
            }
        } else if (v == report_adv) {
            if (AppUtility.isInternetConnected()) {
                Intent intent = new Intent(this.getApplication(), ReportActivity.class);
                intent.putExtra("PRODUCT_ID", productId);
                if (UserHelper.isRegistered()) {
                    User user = UserHelper.getStoredUser();
                    intent.putExtra("COUNTRY_CODE", user.getUserCountryCode());
                    intent.putExtra("USER_NUMBER", user.getUserNumber());
                } else {
                    intent.putExtra("COUNTRY_CODE", 0);
                    intent.putExtra("USER_NUMBER", 0);
                }
                startActivity(intent);
            } else {
                Toast.makeText(ProductDetailsActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }
        } else if (v == linear_like) {
            if (UserHelper.isRegistered()) {
                User user = UserHelper.getStoredUser();
                if (AppUtility.isInternetConnected()) {
                    ServerManager.doLike(this, productId, user, product.getUserNumber(), product.getIsLiked() == 1, new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            toggleView(pb_like_share_fav);
                            linear_like.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            toggleView(pb_like_share_fav);
                            linear_like.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                            super.onSuccess(statusCode, headers, jsonResponse);
                            int responseType = ResponseParser.parseDoLikeResponse(jsonResponse);
                            if (responseType == ResponseParser.ResponseTypeEnum.SUCCESS.ordinal()) {
                                if (product.getIsLiked() == 1) {
                                    product.setIsLiked(0);
                                    likeCount = Integer.parseInt(product.getLikeCount()) - 1;
                                } else {
                                    product.setIsLiked(1);
                                    likeCount = Integer.parseInt(product.getLikeCount()) + 1;
                                }
                                product.setLikeCount("" + likeCount);
                                like_text.setText(Integer.parseInt(product.getLikeCount()) > 0 ? product.getLikeCount() : getString(R.string.title_btn_like));
                                updateLikeView();
                            } else if (responseType == ResponseParser.ResponseTypeEnum.SERVER_ERROR.ordinal()) {
                                Toast.makeText(activity, R.string.server_error_text, Toast.LENGTH_LONG).show();
                            } else if (responseType == ResponseParser.ResponseTypeEnum.ALREADY_ADDED.ordinal()) {
                                Toast.makeText(activity, R.string.like_already_text, Toast.LENGTH_LONG).show();
                            } else if (responseType == ResponseParser.ResponseTypeEnum.USER_BLOCKED_BY_ADMIN.ordinal()) {
                                Toast.makeText(activity, R.string.user_blocked_error, Toast.LENGTH_LONG).show();
                            } else if (responseType == ResponseParser.ResponseTypeEnum.USER_BLOKCED_BY_USER.ordinal()) {
                                Toast.makeText(activity, R.string.user_blocked_by_user, Toast.LENGTH_LONG).show();
                            }
                            toggleView(pb_like_share_fav);
                            linear_like.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            } else {
                doRegistration();
            }
        } else if (v == share_btn) {
            shareProduct("", selectedShare_Normal);
        } else if (v == tw_share_btn) {
            shareProduct("twitter", selectedShare_Source1);
        } else if (v == fb_share_btn) {
            shareProduct(FACEBOOK, selectedShare_Source2);
        } else if (v == whatsapp_share_btn) {
            shareProduct("whatsapp", selectedShare_Source1);
        } else if (v == instagram_share_btn) {
            shareProduct("", selectedShare_Source3);
        } else if (v == edit_adv) {
            if (product != null) {
                Intent intent = new Intent(ProductDetailsActivity.this, AddEditAdvertiseActivity.class);
                intent.putExtra("PRODUCT_ID", product.getId());
                intent.putExtra("PRODUCT_LANG", product.getProductLanguageParam());
                intent.putExtra("PRODUCT_ISAD", product.getIsAd());
                intent.putExtra("IS_EDIT_ADVERTISE", true);
                startActivityForResult(intent, REQUEST_EDIT_ADS);
            }
        } else if (v == contact_adv || v == contact_user) {
            // contact seller
            if (product != null && !TextUtils.isEmpty(product.getUserNumber())) {
                if (UserHelper.getStoredUser().getUserNumber().equalsIgnoreCase(product.getUserNumber()))
                    Toast.makeText(this, getString(R.string.cant_contact_yourself), Toast.LENGTH_SHORT).show();
                else {
                    showContactDialog();
                }
            } else {
                Toast.makeText(this, getString(R.string.txt_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (v == call_adv || v == auther_mobile_txt) {
            performCallAction();
        } else if (v == sms_adv) {
            performSMSAction();
        } else if (v == whatsapp_adv) {
            performWhatsApp(true);
        } else if (v == post_comment_btn) {
            hideSoftKeyboard();
            User user = UserHelper.getStoredUser();
            String userName = user.getUserName();
            String comment_text = comment_edit_txt.getText().toString().trim();
            if (UserHelper.isRegistered()) {
                if (TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("No Name") | userName.equalsIgnoreCase("لايوجد اسم")) {
                    updateUserName();
                } else if (TextUtils.isEmpty(comment_text)) {
                    Toast.makeText(this, getString(R.string.empty_error_comment), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userName)) {
                    updateUserName();
                } else {
                    if (AppUtility.isInternetConnected()) {
                        postComment(user, userName, comment_text);
                    } else {
                        Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                doRegistration();
            }
        } else if (v == more_comments_btn) {
            if (hasMoreComments) {
                if (AppUtility.isInternetConnected()) {
                    getCommentsFromServer(false);
                } else {
                    Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            }
        } else if (v == follow_user) {
            if (UserHelper.isRegistered()) {
                FollowUser();
            } else {
                openRegisterScreen(REQUEST_REGISTER);
            }
        } else if (v == related_see_all) {
            if (product != null) {
                List<Category> categoriesList = null;
                String categoryListString = SharedPreferencesHelper.getInstance().getString("Categories", null);
                ArrayList temp = new ArrayList<>();
                try {
                    categoriesList = ResponseParser.parseCategoryResponse(new JSONObject(categoryListString));
                    temp.addAll(getCategoryType(categoriesList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ProductDetailsActivity.this, ProductListTabActivity.class);

                intent.putExtra("category_id", product.getCategoryId());
                intent.putParcelableArrayListExtra("category_type", temp);

                intent.putExtra("searchStr", "");
                intent.putExtra("sub_category_id", product.getSubcategoryId());
                intent.putExtra("sub_category_name", product.getProductSubCategoryName());
                intent.putExtra("sub_category_tab_id",
                        findIndexByCategoryType(product.getCategoryAdvertiseTypeId(), categoriesList, product.getCategoryId()));
                if (product.getSubsubCategoryId() != null && !product.getSubsubCategoryId().isEmpty()) {
                    intent.putExtra("choosed_sub_sub_category_id", product.getSubsubCategoryId());
                }

                startActivity(intent);
            }
        } else if (v == btn_all_category) {
            Intent intent = new Intent(this, ProductListWithSubcategories.class);
            String[] temp = new String[0];
            try {
                JSONArray jsonArray = new JSONArray(product.getMshopCatalogs());
                temp = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    temp[i] = jsonArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("catIds", temp);
            intent.putExtra("data", item_name_txt.getText().toString());
            intent.putExtra("FROM_MZAD", true);
            startActivity(intent);
        }
    }

    private void peformFavOperation() {
        if (product.getIsFavorite() == 0) {
            ServerManager.addToFavourite(this, productisAd, productId, user, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    toggleView(favPB);
                    fav_linear.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    toggleView(favPB);
                    fav_linear.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    super.onSuccess(statusCode, headers, jsonResponse);
                    toggleView(favPB);
                    fav_linear.setVisibility(View.VISIBLE);
                    String responseMsg = "";

                    try {
                        ResponseParser.ResponseTypeEnum responseTypeEnum = ResponseParser.ResponseTypeEnum.values()[jsonResponse.getInt("status")];

                        switch (responseTypeEnum) {
                            case SUCCESS:
                                product.setIsFavorite(1);
                                updateFavIconView();
                                responseMsg = App.getContext().getResources().getString(R.string.fav_success_text);
                                ivFavorite.setImageResource(!isNightMode ? R.drawable.favorites_filled : R.drawable.favorites_filled_dark);
                                favourite_text.setText(getString(R.string.remove_favorites));
                                break;
                            case SERVER_ERROR:
                                responseMsg = App.getContext().getResources().getString(R.string.server_error_text);
                                ivFavorite.setImageResource(!isNightMode ? R.drawable.favorites_filled : R.drawable.favorites_filled_dark);
                                favourite_text.setText(getString(R.string.remove_favorites));
                                break;
                            case ALREADY_ADDED:
                                responseMsg = App.getContext().getResources().getString(R.string.fav_already_text);
                                ivFavorite.setImageResource(!isNightMode ? R.drawable.favorites_filled : R.drawable.favorites_filled_dark);
                                favourite_text.setText(getString(R.string.remove_favorites));
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(activity, "" + responseMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Intent intent = new Intent(ProductDetailsActivity.this, ConfirmationDialog.class);
            intent.putExtra("title_dialog", getString(R.string.confirmation_title));
            intent.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv_from_fav, product.getProductName()));
            startActivityForResult(intent, REQUEST_CONFIRMATION_OF_ACTION_DELETE_FAV);
        }
    }

    private int findIndexByCategoryType(String catId, List<Category> list, int currenntCategoryId) {
        int i = -1;
        for (Category category : list) {
            if (category.getCatId() == currenntCategoryId) {
                List<CategoryAdvertiseType> listType = category.getCategoryAdvertiseTypes();
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    Collections.reverse(listType);
                }
                for (int j = 0; j < listType.size(); j++) {
                    i++;
                    if (listType.get(i).getCategoryAdvertiseTypeId().equalsIgnoreCase(catId))
                        return i;
                }
                return i;
            }
        }
        return i;
    }

    private void FollowUser() {
        if (product != null && !TextUtils.isEmpty(product.getUserNumber())) {
            ServerManager.requestFollow(this, product.getUserNumber(), isFollow, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    pb_follow.setVisibility(View.VISIBLE);
                    follow_user.setEnabled(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    pb_follow.setVisibility(View.GONE);
                    follow_user.setEnabled(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    super.onSuccess(statusCode, headers, jsonResponse);
                    pb_follow.setVisibility(View.GONE);
                    follow_user.setEnabled(true);
                    String responseCode = ResponseParser.followStatus(jsonResponse);
                    if (responseCode.equalsIgnoreCase("0")) {
                        int followers = Integer.parseInt(followers_txt.getText().toString());
                        followers_txt.setText(String.valueOf(isFollow.equals("1") ? ++followers : --followers));
                        toggleFollowBtn();
                    }
                    String responseMessage = ResponseParser.followMessage(jsonResponse);
                    Toast.makeText(activity, responseMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public List<CategoryAdvertiseType> getCategoryType(List<Category> temp) {
        for (Category category : temp) {
            if (category.getCatId() == product.getCategoryId()) {
                return category.getCategoryAdvertiseTypes();
            }
        }
        return null;
    }

    private void toggleFollowBtn() {
        if (isFollow.equalsIgnoreCase("1")) {
            isFollow = "0";
            follow_user.setTextStr(getString(R.string.unfollow));
        } else {
            isFollow = "1";
            follow_user.setTextStr(getString(R.string.follow));
        }
    }


    private void postComment(final User user, final String userName, String commnetStr) {
        ServerManager.requestPostComment(this, productId, user.getUserCountryCode(), user.getUserNumber(), userName, commnetStr, product.getUserNumber(), new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                toggleView(post_comment_pb);
                post_comment_btn.setEnabled(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toggleView(post_comment_pb);
                post_comment_btn.setEnabled(true);
                Toast.makeText(activity, R.string.coment_sent_error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                toggleView(post_comment_pb);
                int responseID = ResponseParser.parsePostCommentResponse(jsonResponse);

                String error_response = ResponseParser.parsePostCommentResponseMsg(jsonResponse);

                post_comment_btn.setEnabled(true);
                if (responseID == ResponseParser.ResponseTypeEnum.SUCCESS.ordinal()) {
                    comments.clear();
                    lastUpdateTime = "0";
                    page = 1;
                    getCommentsFromServer(false);
                    Toast.makeText(activity, R.string.coment_sent, Toast.LENGTH_LONG).show();
                } else if (responseID == ResponseParser.ResponseTypeEnum.SERVER_ERROR.ordinal()) {
                    if (error_response.isEmpty()) {
                        Toast.makeText(activity, R.string.coment_sent_error, Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(ProductDetailsActivity.this, OpenWhatsAppDialog.class);
                        intent.putExtra("title_dialog", getString(R.string.show_alert));
                        intent.putExtra("msg_dialog", error_response);
                        intent.putExtra("IS_WHATSAPP", "0");
                        startActivity(intent);
                    }

                } else if (responseID == ResponseParser.ResponseTypeEnum.USER_BLOCKED_BY_ADMIN.ordinal()) {
                    Toast.makeText(activity, R.string.user_blocked_error, Toast.LENGTH_LONG).show();
                } else if (responseID == ResponseParser.ResponseTypeEnum.USER_BLOKCED_BY_USER.ordinal()) {
                    Toast.makeText(activity, R.string.user_blocked_by_user, Toast.LENGTH_LONG).show();
                }
                comment_edit_txt.setText("");
                comment_edit_txt.clearFocus();

                // tracking
                AnalyticsClass.getInstance();
                AnalyticsClass.trackEvent("CommentSent", "UserNumber: " + user.getUserNumber(), "UserName: " + userName);
            }
        });
    }

    private void updateUserName() {
        Intent intent = new Intent(this.getApplication(), AlertForSendingHisName.class);
        startActivityForResult(intent, REQUEST_USER_NAME);
    }

    private final static int selectedShare_None = 0;
    private final static int selectedShare_Normal = 2;
    private final static int selectedShare_Source1 = 1;
    private final static int selectedShare_Source2 = 4;
    private final static int selectedShare_Source3 = 3;
    private final static String FACEBOOK = "facebook";
    private Bitmap shareProfileBimtap;

    public void performImageDownloadTask() {
        if (AppUtility.requestGallryPermission(this)) {
            try {
                new DownloadShareImageTask().execute(new URL(product.getShareImageUrl()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    private void shareProfile(Bitmap bitmap) {
        if (flag == selectedShare_Source3) { // instagram
            SocialUtility.postOnInstagram(getImagePathFromBitmap(bitmap), activity);
        } else if (flag == selectedShare_Normal) { // share
            SocialUtility.share(getImagePathFromBitmap(bitmap), product, activity, false, null);
        } else { // twitter, facebook or whatsapp
            SocialUtility.share(selectedShare, getImagePathFromBitmap(bitmap), product, activity, false, null);
        }
        flag = selectedShare_None;
    }

    public String getImagePathFromBitmap(Bitmap bmp) {
        return bmp != null ? AppUtility.saveImageBitmapToSDCard(bmp, false) : null;
    }

    private String mergeImages(Bitmap bmp) {

        if (bmp != null) {

            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.instagram_white_bk);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    logo = logo.copy(Bitmap.Config.ARGB_8888, true);
                    logo.setWidth(bmp.getWidth());
                } catch (Exception ex) {
                }
            }
            Bitmap name_text = BitmapFactory.decodeResource(getResources(), R.drawable.instagram_app_logo);
            Bitmap logo_text = BitmapFactory.decodeResource(getResources(), R.drawable.share_download_text);
            Bitmap mergedImage = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvasOne = new Canvas(mergedImage);
            canvasOne.drawBitmap(bmp, new Matrix(), null);

            canvasOne.drawBitmap(logo, 0, bmp.getHeight() - logo.getHeight(), null);

            TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(Color.rgb(255, 255, 255));
            mTextPaint.setTextSize(26);
            mTextPaint.setSubpixelText(true);
            canvasOne.drawBitmap(name_text, 10f, (bmp.getHeight() - name_text.getHeight() - 10), null);

            String product_Name = product.getProductName();
            String mobileNo = product.getUserCountryCode() + product.getUserNumber();

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.rgb(152, 41, 92));
            p.setTextSize(26);
            Rect bounds = new Rect();
            p.getTextBounds(product_Name, 0, product_Name.length(), bounds);

            Paint mobile_text_txt = new Paint(Paint.ANTI_ALIAS_FLAG);
            mobile_text_txt.setColor(Color.rgb(83, 83, 83));
            mobile_text_txt.setTextSize(24);
            Rect bounds_mobile = new Rect();
            mobile_text_txt.getTextBounds(mobileNo, 0, mobileNo.length(), bounds_mobile);

            int width = (bounds.width() >= bounds_mobile.width() ? bounds.width() : bounds_mobile.width()) + 10;
            int height = bounds.height() + bounds_mobile.height() + 10;
            Bitmap bmp_text = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas product_name = new Canvas(bmp_text);
            product_name.drawText(product_Name, (-bounds.left + 5), -bounds.top, p);
            product_name.drawText(mobileNo, (-bounds_mobile.left + 5), bounds.height() - bounds_mobile.top + 10, mobile_text_txt);

            canvasOne.drawBitmap(bmp_text, name_text.getWidth() + 15, bmp.getHeight() - (logo.getHeight() / 2) - (bmp_text.getHeight() / 2) - 5, null);
            canvasOne.drawBitmap(logo_text, bmp.getWidth() - logo_text.getWidth() - 10,
                    bmp.getHeight() - logo_text.getHeight() - 5, null);
            return AppUtility.saveImageBitmapToSDCard(mergedImage, false);

        } else {

            return null;
        }

    }


    private void getCommentsFromServer(boolean isRefreshCommentsAfterDeleteComment) {
        ServerManager.getCommentsFromServer(this, productId, lastUpdateTime, page, numberPerPage, new JsonHttpResponseHandler() {

            boolean isRefreshComments = isRefreshCommentsAfterDeleteComment;

            @Override
            public void onStart() {
                super.onStart();
                if (!isRefreshComments) {
                    toggleView(comment_pb);
                }
                more_comments_btn.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isRefreshComments) {
                    toggleView(comment_pb);
                }
                isRefreshComments = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);

                Log.e("jsonResponseCom", ">" + jsonResponse);
                mainview_pb.setVisibility(View.GONE);
                parentScrollView.setVisibility(View.VISIBLE);
                action_bar.setVisibility(View.VISIBLE);
                bottom_bar_layout.setVisibility(View.VISIBLE);
                getRelatedADSFromServer();
                getAdofUser();
                getEcomRelatedAd();
                ServerResultComment commentsResponse = ResponseParser.parseCommentListResponse(jsonResponse);
                try {
                    commentCount = Integer.parseInt(commentsResponse.getCommentCount());
                    comment_txt.setText(getString(R.string.sort_adv_by_commented2) + "(" + commentCount + ")");
                } catch (NumberFormatException e) {
                    comment_txt.setText(getString(R.string.sort_adv_by_commented2));
                    e.printStackTrace();
                }
                lastUpdateTime = commentsResponse.getLastUpdateTime();
                List<Comment> tempComments = commentsResponse.getComments();
                page++;
                if (tempComments.size() != 0) {
                    if (isRefreshComments) {
                        comments = tempComments;
                    } else
                        comments.addAll(tempComments);
                    updateCommentPanel(tempComments);
                    suggesion_txt_comments.setVisibility(View.GONE);
                    no_more_comments_txt.setVisibility(View.GONE);
                    if (hasMoreComments)
                        more_comments_btn.setVisibility(View.VISIBLE);
                    else {
                        more_comments_btn.setVisibility(View.GONE);
                    }
                } else {
                    hasMoreComments = false;
                    if (isRefreshComments) {
                        comments.clear();
                        updateCommentPanel(comments);
                    }
                    more_comments_btn.setVisibility(View.GONE);
                    if (comments.size() != 0) {
                        comment_txt.setVisibility(View.VISIBLE);
                        suggesion_txt_comments.setVisibility(View.GONE);
                        no_more_comments_txt.setVisibility(View.VISIBLE);
                    } else {
                        comment_txt.setVisibility(View.GONE);
                        suggesion_txt_comments.setVisibility(View.VISIBLE);
                        no_more_comments_txt.setVisibility(View.GONE);
                    }
                }
                if (!isRefreshComments) {
                    toggleView(comment_pb);
                }
                if (tempComments.size() < 10) {
                    more_comments_btn.setVisibility(View.GONE);
                }
                isRefreshComments = false;
            }
        });
    }

    private void getEcomRelatedAd() {
        HandleRelatedAdForDetailKt.callSearchProductApi(product.getMshopCatalogs(), this, pb_shop, item_name_txt.getText().toString(), new ReturnResults() {
            @Override
            public void returnProductData(ArrayList<Data> responseArrayList) {
                if (responseArrayList != null && responseArrayList.size() > 0) {
                    recycler_shop.setVisibility(View.VISIBLE);
                    shop_layout.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ProductDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recycler_shop.setLayoutManager(layoutManager);
                    RelatedProductListAdapter adapter = new RelatedProductListAdapter(ProductDetailsActivity.this, responseArrayList, new RVClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (isBtnClickedEnable) {
                                isBtnClickedEnable = false;
                                Intent intent = new Intent(ProductDetailsActivity.this, com.eltavik.ecomm.ui.activity.ProductDetailsActivity.class);
                                intent.putExtra("id", responseArrayList.get(pos).getId());
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onNotifyAdapter() {

                        }
                    });
                    recycler_shop.setAdapter(adapter);
                } else {
                    recycler_shop.setVisibility(View.GONE);
                    shop_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateCommentPanel(List<Comment> tempComments) {
        CommentAdvAdapter commentAdvAdapter = new CommentAdvAdapter(this, comments, product.getUserNumber());
        comment_recycler.setAdapter(commentAdvAdapter);
    }

    private void getRelatedADSFromServer() {
        if (product.getProductLanguageParam() == null ||
                product.getProductLanguageParam() != null && product.getProductLanguageParam().equalsIgnoreCase("[]")) {
            product.setProductLanguageParam("en");
        }
        if (product.getCategoryAdvertiseTypeId() == null ||
                product.getCategoryAdvertiseTypeId() != null && product.getCategoryAdvertiseTypeId().equalsIgnoreCase("[]")) {
            product.setCategoryAdvertiseTypeId("0");
        }
        ServerManager.requestRelatedADSFromServer(this, productId, product.getCategoryId(), product.getProductLanguageParam(), product.getSubcategoryId(), product.getSubsubCategoryId(), product.getCategoryAdvertiseTypeId(), new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                pb_related_ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pb_related_ads.setVisibility(View.VISIBLE);
                Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                relatedAdsArrayList.clear();

                try {
                    relatedAdsArrayList = ResponseParser.parseRelatedAds(jsonResponse);
                    initializeRelatedAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pb_related_ads.setVisibility(View.GONE);
            }
        });
    }

    public void getAdofUser() {
        if (product.getProductLanguageParam() == null ||
                product.getProductLanguageParam() != null && product.getProductLanguageParam().equalsIgnoreCase("[]")) {
            product.setProductLanguageParam("en");
        }
        if (product.getCategoryAdvertiseTypeId() == null ||
                product.getCategoryAdvertiseTypeId() != null && product.getCategoryAdvertiseTypeId().equalsIgnoreCase("[]")) {
            product.setCategoryAdvertiseTypeId("0");
        }
        ServerManager.requestADSofUserFromServer(this, productId, product.getProductLanguageParam(), product.getUserNumber(), new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                pb_ads_of_user.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pb_ads_of_user.setVisibility(View.VISIBLE);
                Toast.makeText(ProductDetailsActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                AdsOF_USERArrayList.clear();
                try {
                    AdsOF_USERArrayList = ResponseParser.parseAdsOfUser(jsonResponse);
                    initializeAdsofUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pb_ads_of_user.setVisibility(View.GONE);
            }
        });
    }

    private void toggleView(View view) {
        if (view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void openUserProfile(int position) {
        Intent intent = new Intent(ProductDetailsActivity.this, UserProductsActivity.class);
        intent.putExtra("USER", extractUserFromProduct(comments.get(position)));
        if (UserHelper.isRegistered()) {
            if (userNumber.equalsIgnoreCase(comments.get(position).getUserNum())) {
                intent.putExtra("IS_MYPRODUCT", true);
            } else {
                intent.putExtra("IS_MYPRODUCT", false);
            }
        } else {
            intent.putExtra("IS_MYPRODUCT", false);
        }
        startActivity(intent);
    }

    @Override
    public void dialMobile(int position) {
        Comment tempComment = comments.get(position);
        Intent intent = new Intent(ProductDetailsActivity.this, ConfirmationDialog.class);
        intent.putExtra("title_dialog", getString(R.string.confirmation_title));
        intent.putExtra("msg_dialog", getString(R.string.confirmation_of_call_number) + " " + getString(R.string.que_mark));
        intent.putExtra("msg_second_dialog", tempComment.getUserCountryCode() + tempComment.getUserNum());
        intent.putExtra("is_do_call", true);
        intent.putExtra("COUNTRY_CODE", tempComment.getUserCountryCode());
        intent.putExtra("USER_NUMBER", tempComment.getUserNum());
        intent.putExtra("BUTTON_TEXT", getString(R.string.call_commenter));
        startActivityForResult(intent, REQUEST_CONFIRMATION_OF_CALL);
    }

    private void showCommentMoreOptionDialog(Comment comment) {
        new ActionSheetDialog(activity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(activity.getString(R.string.call_commenter), (which) -> {
                    Intent intent = new Intent(activity, ConfirmationDialog.class);
                    intent.putExtra("title_dialog", getString(R.string.confirmation_title));
                    intent.putExtra("msg_dialog", getString(R.string.confirmation_of_call_number) + " " + getString(R.string.que_mark));
                    intent.putExtra("msg_second_dialog", comment.getUserCountryCode() + comment.getUserNum());
                    intent.putExtra("is_do_call", true);
                    intent.putExtra("USER_NUMBER", comment.getUserNum());
                    intent.putExtra("COUNTRY_CODE", comment.getUserCountryCode());
                    intent.putExtra("BUTTON_TEXT", getString(R.string.call_commenter));
                    activity.startActivityForResult(intent, REQUEST_CONFIRMATION_OF_CALL);
                })
                .addSheetItem(activity.getString(R.string.select_copy), (which) -> {
                    String countryCode = comment.getUserCountryCode() + comment.getUserNum();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getString(R.string.copied), countryCode);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, getString(R.string.copied) + " " + countryCode, Toast.LENGTH_SHORT).show();
                })
                .addSheetItem(activity.getString(R.string.select_message), (which) -> {
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        Toast.makeText(activity, getString(R.string.no_voice_available) + comment.getUserCountryCode() + comment.getUserNum(), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            Uri uri = Uri.parse("smsto:" + comment.getUserCountryCode() + comment.getUserNum());
                            Intent SMSIntent = new Intent(Intent.ACTION_VIEW, uri);
                            SMSIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            ProductDetailsActivity.this.startActivity(SMSIntent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "" + getString(R.string.txt_app_not_installed_warning), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addSheetItem(activity.getString(R.string.whatsapp), (which) -> {
                    ProductDetailsActivity.this.comment = comment;
                    performWhatsApp(false);
                })
                .addSheetItem(product.getUserNumber().equalsIgnoreCase(UserHelper.getUserNumber()) &&
                                !product.getUserNumber().equalsIgnoreCase(comment.getUserNum()),
                        activity.getString(R.string.chat), (which) -> {
                            initChatOnClick(comment);
                        })
                .addSheetItem(activity.getString(R.string.select_report_coment), (which) -> {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("PRODUCT_ID", productId);
                    intent.putExtra("COMMENT_ID", comment.getCommentId());
                    intent.putExtra("IS_REPORT_COMMENT", true);
                    if (UserHelper.isRegistered()) {
                        User user = UserHelper.getStoredUser();
                        intent.putExtra("COUNTRY_CODE", user.getUserCountryCode());
                        intent.putExtra("USER_NUMBER", user.getUserNumber());
                    } else {
                        intent.putExtra("COUNTRY_CODE", 0);
                        intent.putExtra("USER_NUMBER", 0);
                    }
                    activity.startActivity(intent);
                })
                .addSheetItem(activity.getString(R.string.select_block_user), (which) -> {
                    blockCommentInServer(comment);
                })
                .addSheetItem(product.getUserNumber().equalsIgnoreCase(UserHelper.getUserNumber()) ||
                                comment.getUserNum().equalsIgnoreCase(UserHelper.getUserNumber()),
                        activity.getString(R.string.delete_coment), (which) -> {
                            deleteComment(comment);
                        })
                .updateCancelButton(activity.getString(R.string.close))
                .show();
    }

    private void deleteComment(Comment comment) {
        if (AppUtility.isInternetConnected()) {
            Intent intent = new Intent(activity, ConfirmationDialog.class);
            intent.putExtra("title_dialog", getString(R.string.confirmation_title));
            intent.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_comment) + " " + comment.getUserName() + " " + getString(R.string.que_mark));
            intent.putExtra("is_do_call", false);
            intent.putExtra("is_do_delete", true);
            intent.putExtra("COMMENT_ID", comment.getCommentId());
            activity.startActivityForResult(intent, REQUEST_CONFIRMATION_OF_DELETE);
        } else {
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openCommentMenu(int position, View btn_report_delete_comment, ProgressBar report_delete_comment_pb) {
        hideSoftKeyboard();
        this.report_delete_comment_pb = report_delete_comment_pb;
        showCommentMoreOptionDialog(comments.get(position));
    }

    private void blockCommentInServer(Comment comment) {
        if (AppUtility.isInternetConnected()) {
            if (UserHelper.isRegistered()) {
                Intent intent = new Intent(activity, ConfirmationDialog.class);
                intent.putExtra("title_dialog", getString(R.string.confirmation_title));
                intent.putExtra("msg_dialog", getString(R.string.confirmation_of_block_comment) + " " + comment.getUserName() + " " + getString(R.string.que_mark));
                intent.putExtra("is_do_block", true);
                intent.putExtra("COMMENT_ID", comment.getCommentId());
                intent.putExtra("COUNTRY_CODE", comment.getUserCountryCode());
                intent.putExtra("USER_NUMBER", comment.getUserNum());
                activity.startActivityForResult(intent, REQUEST_CONFIRMATION_OF_BLOCK);
            } else {
                doRegistration();
            }
        } else {
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private void initializeRelatedAds() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_horizontal);
        noRelatedAds = (TextView) findViewById(R.id.noRelatedAds);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        PageBinder binder = new PageBinder(this,relatedAdsArrayList);
        recyclerView.setAdapter(binder);

        if (relatedAdsArrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRelatedAds.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noRelatedAds.setVisibility(View.VISIBLE);
        }
    }

    private void initializeAdsofUser() {
        recyclerViewAdOfUser = (RecyclerView) findViewById(R.id.recycler_ads_of_user);
        recyclerViewAdOfUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        PageBinder binder = new PageBinder(this,AdsOF_USERArrayList);
        recyclerViewAdOfUser.setAdapter(binder);

        if (AdsOF_USERArrayList.size() == 0) {
            recyclerViewAdOfUser.setVisibility(View.GONE);
            other_uesr_layout.setVisibility(View.GONE);
        } else {
            recyclerViewAdOfUser.setVisibility(View.VISIBLE);
            other_uesr_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectRelatedProduct(Product temp) {
        AppUtility.openProductDetailsScreen(getApplicationContext(), this, temp, temp.getId(), -1, -1);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        setEnableSharebtn(true);
        if (requestCode == REQUEST_CONFIRMATION_OF_ACTION_DELETE_FAV) {
            if (resultCode == RESULT_OK) {
                deleteProductFromFav(product.getId());
            }
        } else if (requestCode == REQUEST_CONFIRMATION_OF_CALL) {
            if (resultCode == RESULT_OK) {
                doCall1(intent.getStringExtra("phoneNumber"), intent.getStringExtra("commentCountryCode"));
            }
        } else if (requestCode == REQUEST_CONFIRMATION_OF_DELETE) {
            if (resultCode == RESULT_OK) {
                final String temp_ = intent.getStringExtra("commentId");
                if (AppUtility.isInternetConnected()) {
                    ServerManager.deleteCommentInServer(this, temp_, "" + product.getId(), new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            report_delete_comment_pb.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            report_delete_comment_pb.setVisibility(View.GONE);
                            Toast.makeText(activity, "" + getString(R.string.failed_delete_comment), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                            super.onSuccess(statusCode, headers, jsonResponse);
                            report_delete_comment_pb.setVisibility(View.GONE);
                            String responseCode = ResponseParser.parseDeleteCommentResponse(jsonResponse);
                            if (responseCode.equals(SUCCESS_CONSTANT)) {
                                onDeleteCommentFinish();
                            }
                            if (responseCode.equals(FAILURE_CONSTANT)) {
                                Toast.makeText(activity, "" + getString(R.string.failed_delete_comment), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_CONFIRMATION_OF_BLOCK) {
            if (resultCode == RESULT_OK) {
                blockCommentUser(intent.getStringExtra("phoneNumber"), intent.getStringExtra("commentCountryCode"));
            }
        } else if (requestCode == REQUEST_CONFIRMATION_OF_ACTION) {
            if (resultCode == RESULT_OK) {
                doCall();
            }
        } else if (requestCode == REQUEST_USER_PRODUCT) {
            if (resultCode == RESULT_OK) {
                String is_follow_ = intent.getExtras().getString("isFollow");
                Log.e("is_follow",">"+is_follow_);
                isFollow = is_follow_.equalsIgnoreCase("0") ? "1" : "0";
                toggleFollowBtn();

                if (product != null) {
                    product.setIsFollowed(isFollow);
                }
                if (intent.hasExtra("FollowCount")) {
                    String current_user_follow_couont = intent.getExtras().getString("FollowCount");
                    if (product != null) {
                        product.setFollowers(current_user_follow_couont);
                    }
                    followers_txt.setText(current_user_follow_couont);
                }
            }
        } else if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(activity, getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
                userNumber = UserHelper.getStoredUser().getUserNumber();
            }
        } else if (requestCode == REQUEST_USER_NAME) {
            if (resultCode == RESULT_OK) {
                String userName = intent.getStringExtra("USER_NAME");
                User user = UserHelper.getStoredUser();
                user.setUserName(userName);

                if (AppUtility.isInternetConnected()) {
                    postComment(user, userName, comment_edit_txt.getText().toString().trim());
                } else {
                    Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
                updateNameApi(user);
            }
        } else if (requestCode == REQUEST_USER_NAME_CHAT) {
            if (resultCode == RESULT_OK) {
                final String userName = intent.getStringExtra("USER_NAME");
                final User user1 = UserHelper.getStoredUser();
                user1.setUserName(userName);
                if (Beltabex.isConnected(ProductDetailsActivity.this))
                    openChatDetail(comment);
                else
                    chatRegister(user1);

                updateNameApi(user1);
            }
        } else if (requestCode == REQUEST_EDIT_ADS) {
            if (resultCode == RESULT_OK) {
                getProductDetailDataFromServer();
            }
        }
    }

    private void deleteProductFromFav(int procuctId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("userCountryCode", UserHelper.getStoredUser().getUserCountryCode());
            jsonObject.put("userNumber", UserHelper.getStoredUser().getUserNumber());
        } catch (Exception e) {

        }

        AppRestClient.postOkHttp(this, "/delete-favorite", jsonObject, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                toggleView(favPB);
                fav_linear.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleView(favPB);
                        fav_linear.setVisibility(View.VISIBLE);
                        Toast.makeText(ProductDetailsActivity.this, R.string.server_error_common, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {

                toggleView(favPB);
                fav_linear.setVisibility(View.VISIBLE);
                product.setIsFavorite(0);
                updateFavIconView();
            }
        });
    }

    private void updateNameApi(User user) {
        ServerManager.uploadImageWithUpdatedInfo(this, user, user.getUserPhoto(), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getInt("status") == 0) {
                        UserHelper.saveUser(user);
                    } else {
                        uiHelper.showMessage(getResources().getString(R.string.try_again));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new EditProfileActivity.ProfilePictureUpload(ProductDetailsActivity.this, user.getUserName(), "").execute((Void[]) null);

            }
        });
    }

    public void onDeleteCommentFinish() {
        if (AppUtility.isInternetConnected()) {
            Toast.makeText(this, "" + getString(R.string.succes_delete_comment), Toast.LENGTH_LONG).show();
            page = 1;
            lastUpdateTime = "0";
            getCommentsFromServer(true);
        } else {
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private void doCall() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(ProductDetailsActivity.this, getString(R.string.no_voice_available) + product.getUserCountryCode() + product.getUserNumber(), Toast.LENGTH_LONG).show();
        } else {
            try {
                requestCallPermission(product.getUserCountryCode() + product.getUserNumber());
            } catch (Exception e) {
            }
        }
    }

    private void doCall1(String temp, String countryCode) {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(ProductDetailsActivity.this, getString(R.string.no_voice_available) + countryCode + temp, Toast.LENGTH_LONG).show();
        } else {
            try {
                requestCallPermission(countryCode + temp);
            } catch (Exception e) {
            }
        }
    }

    public void requestCallPermission(String phoneNumber) {
        tempoPhone = phoneNumber;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PERMISSION);
        } else {
            // Permission has already been granted
            if (tempoPhone != null && !tempoPhone.isEmpty()) {
                String tem = tempoPhone;
                tempoPhone = null;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + tem));
                startActivity(callIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCallPermission(tempoPhone);
                } else {
                    Toast.makeText(this, getString(R.string.phone_call_permission_not_granted), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_STRORAGE: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (shareProfileBimtap != null)
                        shareProfile(shareProfileBimtap);
                    else
                        flag = selectedShare_None;
                }
                return;
            }
            case 50003:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    performImageDownloadTask();
                } else {
                    setEnableSharebtn(true);
                    Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
                    flag = selectedShare_None;
                }
                return;
            default:
                break;
        }
    }

    private class DownloadShareImageTask extends AsyncTask<URL, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing())
                uiHelper.showLoadingDialog(getString(R.string.share_image_txt3));
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {
            if (shareProfileBimtap != null) {
                return shareProfileBimtap;
            } else {
                try {
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urls[0].openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    return BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null)
                shareProfileBimtap = bitmap;
            else {
                if (bitmap == null) {
                    // fall back to the app icon when the share image could not be downloaded
                    shareProfileBimtap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
            }
            if (AppUtility.requestGallryPermission(activity))
                shareProfile(shareProfileBimtap);
        }
    }

    public void blockCommentUser(String phoneNumber, String countryCode) {
        User user = UserHelper.getStoredUser();

        ServerManager.requestBlockCommentUser(this, user.getUserCountryCode(), user.getUserNumber(), countryCode, phoneNumber, user.getUserLanguage(), new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                StatusMsgFromServer statusMsgFromServer = new StatusMsgFromServer();
                statusMsgFromServer = ResponseParser.blockCommentUserResponse(jsonResponse);
                Toast.makeText(activity, "" + statusMsgFromServer.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private User extractUserFromProduct(Product temp) {
        User user = new User();
        user.setUserName(temp.getUserName());
        user.setUserCountryCode(temp.getUserCountry());
        user.setUserNumber(temp.getUserNumber());
        user.setUserPhoto(temp.getUserPhoto());
        user.setUserShortDescription(temp.getUserSmallDescription());
        user.setUserNumberOfAds(temp.getUserNumberOfAds());
        user.setUserProfileUrl(temp.getUserProfileUrl());
        return user;
    }

    private User extractUserFromProduct(Comment temp) {
        User user = new User();
        user.setUserName(temp.getUserName());
        user.setUserCountryCode(temp.getUserCountryCode());
        user.setUserNumber(temp.getUserNum());
        user.setUserPhoto(temp.getUserImageUrl());
        return user;
    }

    private void doRegistration() {
        openRegisterScreen(REQUEST_REGISTER_ACTION);
    }

    public void initChatOnClick(Comment tempComment) {
        comment = tempComment;
        if (UserHelper.isRegistered()) {
            user = UserHelper.getStoredUser();
            String userName = user.getUserName();

            if (TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("No Name") | userName.equalsIgnoreCase("لايوجد اسم")) {
                Intent intent = new Intent(this.getApplication(), AlertForSendingHisName.class);
                intent.putExtra("FROM_CHAT", true);
                startActivityForResult(intent, REQUEST_USER_NAME_CHAT);
            } else {
                if (Beltabex.isConnected(this))
                    openChatDetail(comment);
                else {
                    chatRegister(user);
                }
            }
        } else {
            doRegistration();
        }
    }

    private void chatRegister(final User user) {
        chatlogin_pb.setVisibility(View.VISIBLE);
        com.beltabex.mobicomkit.api.account.user.User newuser = new com.beltabex.mobicomkit.api.account.user.User();
        newuser.setUserId("" + user.getUserNumber());
        newuser.setPassword("" + user.getUserNumber());
        newuser.setDisplayName("" + user.getUserName());
        newuser.setContactNumber("" + user.getUserNumber());
        newuser.setImageLink("" + user.getUserPhoto());
        newuser.setAuthenticationTypeId(com.beltabex.mobicomkit.api.account.user.User.AuthenticationType.BELTABEX.getValue());

        Beltabex.connectUser(ProductDetailsActivity.this, newuser, new AlLoginHandler() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                chatlogin_pb.setVisibility(View.GONE);
                UserHelper.setChatLogin(true);
                openChatDetail(null);
                BeltabexClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                notiTokenRefresh();
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                chatlogin_pb.setVisibility(View.GONE);
            }
        });
    }


    private void openChatDetail(Comment tempComment) {

        if (product == null) {
            Toast.makeText(this, R.string.gallery_something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        User user = UserHelper.getStoredUser();
        this.user = user;
        if (tempComment == null && user.getUserNumber().equalsIgnoreCase(product.getUserNumber()) ||
                tempComment != null && tempComment.getUserNum().equalsIgnoreCase(product.getUserNumber())) {
            Toast.makeText(this, R.string.txt_self_chat_error, Toast.LENGTH_SHORT).show();
            return;
        }

        ChannelInfo channelInfo = tempComment == null ? groupIdChat(product) : groupIdChatComment(product, tempComment);
        new GetChannelFromChannelInfo(activity, channelInfo, new GetChannelFromChannelInfo.GetChannelCallback() {
            @Override
            public void onSuccess(Channel response, Context context) {
                Log.e("jsonresponse", "succ:" + response);
                if (response != null) {
                    Intent intent = new Intent(context, ConversationActivity.class);
                    intent.putExtra("contextBasedChat", true);
                    intent.putExtra("groupId", response.getKey());
                    intent.putExtra("groupName", response.getName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("takeOrder", true);
                    intent.putExtra("contextBasedChat", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String error, Context context) {
                String groupId = ProductDetailsActivity.this.user.getUserNumber() + product.getId() + product.getUserNumber();
                Log.e("jsonresponse", "failure:" + error + groupId);
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("contextBasedChat", true);
                intent.putExtra("clientGroupId", groupId);
                intent.putExtra("takeOrder", true);
                startActivity(intent);
            }
        }).execute((Void) null);
    }

    private ChannelInfo groupIdChat(Product product) {
        String groupId = user.getUserNumber() + this.product.getId() + this.product.getUserNumber();
        Log.e("groupId", "" + groupId);
        List<String> groupMemberList = new ArrayList<>();
        groupMemberList.add("" + product.getUserNumber());

        ChannelInfo channelInfo = new ChannelInfo("" + product.getProductName(), groupMemberList);
        channelInfo.setType(Channel.GroupType.GROUPOFTWO.getValue().intValue());
        channelInfo.setClientGroupId(groupId);

        Map<String, String> metadata = new HashMap<>();
        metadata.put("topicId", "" + product.getId());
        metadata.put("value1", "" + product.getUserName());
        metadata.put("value2", "" + product.getProductPrice());
        metadata.put("title", "" + product.getProductName());
        metadata.put("link", "" + product.getProductMainImageNewSize());
        metadata.put("key1", "" + product.getUserPhoto());
        metadata.put("key2", "" + product.getAdvertiseTimeFormatted());
        metadata.put("key3", "" + product.getUserNumber());

        metadata.put("sender", "" + user.getUserName());
        metadata.put("receiver", "" + product.getUserName());
        metadata.put("senderPhone", "" + user.getUserNumber());
        metadata.put("receiverPhone", "" + product.getUserNumber());
        metadata.put("senderPhoto", "" + user.getUserPhoto());
        metadata.put("receiverPhoto", "" + product.getUserPhoto());
        channelInfo.setMetadata(metadata);
        return channelInfo;
    }

    private ChannelInfo groupIdChatComment(Product product, Comment tempComment) {
        String groupId = tempComment.getUserNum() + product.getId() + product.getUserNumber();
        Log.e("groupId", "" + groupId);
        List<String> groupMemberList = new ArrayList<>();
        groupMemberList.add("" + tempComment.getUserNum());

        ChannelInfo channelInfo = new ChannelInfo("" + tempComment.getUserName(), groupMemberList);
        channelInfo.setType(Channel.GroupType.GROUPOFTWO.getValue().intValue());
        channelInfo.setClientGroupId(groupId);

        Map<String, String> metadata = new HashMap<>();
        metadata.put("topicId", "" + product.getId());
        metadata.put("value1", "" + product.getUserName());
        metadata.put("value2", "" + product.getProductPrice());
        metadata.put("title", "" + product.getProductName());
        metadata.put("link", "" + product.getProductMainImageNewSize());
        metadata.put("key1", "" + product.getUserPhoto());
        metadata.put("key2", "" + product.getAdvertiseTimeFormatted());
        metadata.put("key3", "" + product.getUserNumber());

        metadata.put("sender", "" + tempComment.getUserName());
        metadata.put("receiver", "" + product.getUserName());
        metadata.put("senderPhone", "" + tempComment.getUserNum());
        metadata.put("receiverPhone", "" + product.getUserNumber());
        metadata.put("senderPhoto", "" + tempComment.getUserImageUrl());
        metadata.put("receiverPhoto", "" + product.getUserPhoto());
        channelInfo.setMetadata(metadata);
        return channelInfo;
    }

    private void notiTokenRefresh() {

        if (!MobiComUserPreference.getInstance(this).isRegistered()) {
            return;
        }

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

                String token = task.getResult();


                PushNotificationTask pushNotificationTask = new PushNotificationTask(token, listener, this);
                pushNotificationTask.execute((Void) null);

            });
        } catch (NullPointerException e) {

        }
    }

    private AdManagerInterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        int adUnitName = R.string.dfp_product_full;
        if (SharedData.getScreenResolutionWidth(this) >= 768) {
            adUnitName = R.string.dfp_product_full_tab;
        }
        AdManagerInterstitialAd.load(this, getString(adUnitName),
                adRequest, new AdManagerInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(ProductDetailsActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });


    }

    private void setBannerAdsInner(final int count) {
        final RelativeLayout mpu_relative = ((RelativeLayout) findViewById(R.id.mpu_relative));
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {
            AdSize adSize;
            String adUnitId;
            final AdManagerAdView adView = new AdManagerAdView(this);

            if (SharedData.getScreenResolutionWidth(this) < 728) {
                adUnitId = getString(R.string.dfp_product_MPU);
            } else {
                adUnitId = getString(R.string.dfp_product_MPU_tab);
            }
            adSize = new AdSize(300, 250);
            adView.setAdUnitId(adUnitId);
            adView.setAdSizes(adSize);

            final AdManagerAdRequest adRequest2 = new AdManagerAdRequest.Builder().build();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.loadAd(adRequest2);
                }
            });

            adView.setFocusable(false);
            adView.setFocusableInTouchMode(false);
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_related_ads1);
            progressBar.setVisibility(View.VISIBLE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    Log.e("adViewloads", ">" + errorCode);
                    setBannerAdsInner(count + 1);
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    progressBar.setVisibility(View.GONE);
                    mpu_relative.addView(adView);
                }

            });
        }

    }

    private void setBannerAds(final int count) {
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {
            findViewById(R.id.layoutAd).setVisibility(View.VISIBLE);
            mAdViewTopTab = (AdManagerAdView) findViewById(R.id.banner_ad_tab);
            mAdViewTop = (AdManagerAdView) findViewById(R.id.banner_ad);

            mAdViewTopTab.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mAdViewTop.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            if (SharedData.getScreenResolutionWidth(this) > 728) {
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
                        setBannerAds(count + 1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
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

    @Override
    protected void onPause() {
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
        back_btn.performClick();
    }

    private void killToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(comment_edit_txt.getWindowToken(), 0);
    }

}
