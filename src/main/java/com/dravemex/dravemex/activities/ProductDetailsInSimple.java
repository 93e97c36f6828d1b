/*
 * Shows one product's details screen. The product comes either as a parcelable intent extra or,
 * when the screen is opened from a link, as a numeric id parsed from the URI path; it is fetched
 * from the server when the passed product has no usable user name. Once a product is present,
 * populateProductDetails fills the name and description, bumps the local view count and logs
 * analytics, while the static helpers lay out the media pager and the banner ad. Call requests
 * pass through a confirmation dialog result and a runtime permission request, with the number kept
 * in pendingPhone between those steps. Back returns counts and follow state through setResult,
 * unless the screen came from a link or push.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.navigation.a_2;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.ads.AdSize;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Attachments;
import com.dravemex.models.CommentInterface;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.models.RelatedProducts;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;
import app.adapters.MediaPagerAdapter;
import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;
import format.PriceFormatter;
import workers.ViewCountThread;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;

/**
 * Among the comment and related-product callbacks, selectRelatedProduct is the one that acts: it
 * opens another instance of this screen for the chosen product.
 */
public class ProductDetailsInSimple extends BaseActivity implements View.OnClickListener, CommentInterface, RelatedProducts {
    public static final int DEFAULT_POSITION = 0;

    public CustomTextView productNameView;
    public CustomTextView descriptionView;

    public TextView headerView;
    public ProgressBar productLoader;
    public ProgressBar inquiryProgress;

    public ProgressBar loadingBar;



    public ImageView backView;
    public CustomIconifiedButton callButton;
    public CustomIconifiedButton smsButton;
    public CustomIconifiedButton profileButton;
    public CustomCardButton inquiryButton;


    public NestedScrollView scrollView;

    public ViewPager imagePager;

    public Product product;
    public ScrollingPagerIndicator pageIndicator;
    public RelativeLayout indicatorLayout;

    /**
     * Fixed at -1 and sent back as like_count when the user presses back.
     */
    public final int likeCount = -1;

    public final int commentCount = -1;

    /**
     * Starts at -1 and is sent back as view_count on back.
     */
    public int viewCount = -1;

    public User currentUser;
    /**
     * Defaults to "1" until populateProductDetails copies the product's follow state; it is
     * returned as isFollow.
     */
    public String isFollowed = "1";



    /**
     * Holds the number to dial while the permission request is outstanding, so
     * onRequestPermissionsResult can retry it; callNumber sets it to null once it dials.
     */
    public String pendingPhone = null;

    /**
     * Read from PRODUCT_ISAD and forwarded to the server request for product details.
     */
    public String adFlag = "";

    /**
     * Same object as this; the static helpers and toasts reach the activity through it.
     */
    public final ProductDetailsInSimple selfActivity = this;
    /**
     * Stays 0 unless set from PRODUCT_ID, from the link path, or from product.getId() in
     * populateProductDetails.
     */
    public int productId = 0;

    /**
     * Read from index_position and returned under the same key when back is pressed.
     */
    public int indexPosition = 0;

    /**
     * Either flag makes back open the home tab activity instead of returning a result.
     */
    public boolean fromDeepLink=false,fromPush=false;



    /**
     * Registered as a field initializer, which runs before the activity starts, as AndroidX
     * requires for registerForActivityResult; the profile and inquiry buttons launch registration
     * through it.
     */
    public final ActivityResultLauncher<Intent> registrationLauncher = this.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultCallbacks(this, 13)
    );

    /**
     * While tryCount is below AppConstants.AD_LOAD_RETRY_COUNTER, this shows banner_container and
     * loads one banner into banner_ad_container; otherwise it hides the container. The
     * AdLoadRetryListener receives the current tryCount and a size index: 0 for the wide size, 1
     * for the small one.
     */
    public static void showAdBanner(ProductDetailsInSimple activity,int tryCount) {
        ProductDetailsInSimple finalActivity = activity.selfActivity;

        if (tryCount < AppConstants.AD_LOAD_RETRY_COUNTER) {
            activity.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);

            RelativeLayout advertisementViewContainer = activity.findViewById(R.id.banner_ad_container);
            // A width value of 1080 picks the 728x90 size; a value of 720 fails the test and gets
            // 320x50.
            if (SharedData.getScreenResolutionWidth(activity) > 728) {
                AppUtility.loadBannerAd(
                        finalActivity,
                        advertisementViewContainer,
                        AppUtility.getBannerAdId(),
                        new AdSize(728, 90),
                        new AdLoadRetryListener(activity,tryCount,0));
            } else {
                AppUtility.loadBannerAd(
                        finalActivity,
                        advertisementViewContainer,
                        AppUtility.getBannerAdId(),
                        new AdSize(320, 50),
                        new AdLoadRetryListener(activity,tryCount,1));
            }

        } else {
            activity.findViewById(R.id.banner_container).setVisibility(View.GONE);
        }

    }

    /**
     * Binds the product's attachments to imagePager through MediaPagerAdapter and attaches the dot
     * indicator; it expects product and the pager views to be set.
     */
    public static void setupImagePager(ProductDetailsInSimple activity) {
        // a 3D attachment is shown on its own
        if (!activity.product.getProductAttachments().isEmpty()
                && activity.product.getProductAttachments().get(0).getAttachmentType().equalsIgnoreCase("3d")) {
            // Replaces the list on the product itself, so every later getProductAttachments call
            // also sees only the 3D item.
            ArrayList<Attachments> attachments = new ArrayList<>();
            attachments.add(activity.product.getProductAttachments().get(0));
            activity.product.setProductAttachments(attachments);
        }
        if (activity.product != null) {
            // The adapter gets its own copy of the list, so later changes to the product's list do
            // not reach it.
            ArrayList attachmentList = new ArrayList<>(activity.product.getProductAttachments());
            activity.imagePager.setAdapter(new MediaPagerAdapter(activity.getSupportFragmentManager(), attachmentList, 0));
            // A single page hides the indicator layout entirely.
            if (activity.product.getProductAttachments().size() == 1) {
                activity.indicatorLayout.setVisibility(View.GONE);
            }
            activity.pageIndicator.setDotCount(5);
            activity.pageIndicator.attachToPager(activity.imagePager, new ViewPagerAttacher());
            activity.imagePager.setOffscreenPageLimit(0);
            // The pager is positioned only when the adapter has at least one page.
            if (Objects.requireNonNull(activity.imagePager.getAdapter()).getCount() > 0) {
                // Arabic layout opens on the last page
                if (a_2.y("ar")) {
                    ViewPager pager = activity.imagePager;
                    pager.setCurrentItem(Objects.requireNonNull(pager.getAdapter()).getCount());
                    return;
                }
                activity.imagePager.setCurrentItem(0);
            }
        }
    }

    /**
     * Stores the number in pendingPhone before checking permissions, so a denied-then-granted flow
     * can dial it later. With CALL_PHONE and READ_PHONE_STATE both granted, it dials right away;
     * otherwise it requests both under code 1000.
     */
    public final void callNumber(String number) {
        pendingPhone = number;
        if (ContextCompat.checkSelfPermission(ProductDetailsInSimple.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ProductDetailsInSimple.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (pendingPhone != null) {
                String phone = pendingPhone;
                // Cleared before dialing, so a later permission result does not redial a number
                // that has already been dialed.
                pendingPhone = null;
                AppUtility.callPhone(ProductDetailsInSimple.this, phone);
            }
        } else {
            ActivityCompat.requestPermissions(
                    ProductDetailsInSimple.this,
                    new String[]{
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                    },
                    1000
            );
        }
    }
    /**
     * Shows the message as given, under a translated error title with a translated OK button.
     */
    public final void showMessage(String message) {
        PriceFormatter.showAlert(ProductDetailsInSimple.this, AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.error)), message, AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.ok)));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context returned here replaces the base context, so this activity's later resource
        // lookups go through it.
        Context newContext = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(newContext);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever theme it applies is in place when the layout
        // inflates.
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_product_description);

        Uri data = getIntent().getData();

        // Without a data URI the launch is in-app, and everything comes from extras.
        if (data == null) {
            if (getIntent().hasExtra("PRODUCT_DETAILS"))
                product = getIntent().getParcelableExtra("PRODUCT_DETAILS");
            if (getIntent().hasExtra("PRODUCT_ISAD"))
                adFlag = getIntent().getStringExtra("PRODUCT_ISAD");
            // Keeps the current value, 0, when PRODUCT_ID is absent.
            productId = getIntent().getIntExtra("PRODUCT_ID",productId);
            if (getIntent().hasExtra("index_position"))
                indexPosition = getIntent().getIntExtra("index_position",0);

            if (getIntent().hasExtra("IS_FROM_PUSH"))
              fromPush=getIntent().getBooleanExtra("IS_FROM_PUSH",false);

        } else {
            try {
                // the product id is the digits of the last path segment
                String productIdString= Objects.requireNonNull(data.getPath()).split("/")[Objects.requireNonNull(data.getPath()).split("/").length-1].replaceAll("[\\D]","");

                // For path "/product/item-123/", split drops the trailing empty string, so the
                // last segment is "item-123"; that gives "123" and then 123. A segment with no
                // digits makes parseInt("") throw; productId then stays 0 and fromDeepLink stays
                // false.
                productId = Integer.parseInt(productIdString);
                fromDeepLink=true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Kept so the inquiry button can compare the user's number with the seller's.
        currentUser = UserHelper.getStoredUser();

        headerView = findViewById(R.id.headerTextView);





        productLoader = findViewById(R.id.fragmentLoadingBar);

        inquiryProgress=findViewById(R.id.progressBarINQUIRY);

        loadingBar = findViewById(R.id.loadingBar);

        productNameView = findViewById(R.id.productNameView);
        descriptionView = findViewById(R.id.descriptionView);

        scrollView = findViewById(R.id.scroll_view);

        backView = findViewById(R.id.backView);
        if (AppUtility.isNightMode(this)) {
            backView.setBackgroundResource(R.drawable.circle_toolbar_icon);
            findViewById(R.id.toolbarMenuView).setBackgroundResource(R.drawable.circle_toolbar_icon);
        } else if (AppUtility.isNightMode(this)) {
            backView.setBackgroundResource(R.drawable.circle_toolbar_icon_transparent);
            findViewById(R.id.toolbarMenuView).setBackgroundResource(R.drawable.circle_toolbar_icon_transparent);
        }
        backView.setOnClickListener(this);
        callButton = findViewById(R.id.callButton);
        callButton.setOnClickListener(this);
        inquiryButton = findViewById(R.id.inquiryButton);
        inquiryButton.setOnClickListener(this);
        smsButton = findViewById(R.id.smsButton);
        smsButton.setOnClickListener(this);
        profileButton = findViewById(R.id.profileButton);
        profileButton.setOnClickListener(this);

        indicatorLayout = findViewById(R.id.indecatorLayout);
        pageIndicator = findViewById(R.id.indicator);
        imagePager = findViewById(R.id.imagePager);

        int screenWidth = SharedData.getScreenWidth(ProductDetailsInSimple.this);
        final boolean isTablet = SharedData.checkForTablet(ProductDetailsInSimple.this);
        // For a screen width of 1080, a tablet gets a pager 540 tall and a phone gets one 1080
        // tall.
        if (isTablet) {
            imagePager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth / 2));
        } else {
            imagePager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth));
        }


        // Without a network only a toast appears, and no product is shown or fetched.
        if (AppUtility.isNetworkAvailable()) {

            // The passed product is used directly only when its user name is non-null, non-empty
            // and not the literal "[]"; otherwise the product is fetched by productId.
            if (product!=null&&product.getUserName() != null && (product != null && product.getUserName() != null && (!product.getUserName().equalsIgnoreCase("[]")   && !product.getUserName().isEmpty()))) {
                populateProductDetails();
                new ProductImageLoadTask(ProductDetailsInSimple.this).execute();
                // This runs after populateProductDetails, so the id sent below is the product's
                // own id, not the PRODUCT_ID extra.
                SimpleProductResponseHandler viewCountHandler = new SimpleProductResponseHandler(ProductDetailsInSimple.this, 0);
                JSONObject viewCountParams = new JSONObject();
                try {
                    viewCountParams.put("id", productId);
                } catch (Exception e) {
                }
                ApiClient.postWithTokenRefresh(ProductDetailsInSimple.this, "/increase-product-view-count", viewCountParams, viewCountHandler);
            } else {
                productLoader.setVisibility(View.VISIBLE);
                // The loader stays visible until the response handler deals with it; the request
                // uses the stored user's product language.
                ServerRequests.getProductDetails(ProductDetailsInSimple.this, productId, adFlag, UserHelper.getStoredUser().getCurrentUserProductsLanguage(), false, new SimpleProductResponseHandler(ProductDetailsInSimple.this, 2));
            }



        } else {
            AppUtility.showNoInternetToast();
        }

        getOnBackPressedDispatcher().addCallback(new BackPressHandler(ProductDetailsInSimple.this,17));

    }

    /**
     * Reads a product id from a VIEW intent: one trailing slash is stripped, then the text after
     * the last "?productId=" is parsed, or the text after the last "/" if that marker is absent.
     * An empty data string, or any text that does not parse, lands in the catch, which shows a
     * toast and finishes.
     */
    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();
        try {
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                {
                    if (data.charAt(data.length() - 1) == '/') {
                        data = data.substring(0, data.length() - 1);
                    }
                    if (data.contains("?productId="))
                        productId = Integer.parseInt(data.substring(data.lastIndexOf("?productId=") + 11));
                    else
                        productId = Integer.parseInt(data.substring(data.lastIndexOf("/") + 1));

                }
            }
        } catch (Exception ex) {
            Toast.makeText(this,AppUtility.translate(ProductDetailsInSimple.this,getString(R.string.failed_to_load)),Toast.LENGTH_SHORT).show();
            finish();
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context appContext = App.context;

        // Logs the screen view on each resume, not only on first creation.
        AnalyticsLogger.logScreenView(this, "AdvertiseDetailPage");
    }

    /**
     * Expects product to be non-null, since its id and name are read before any null check.
     */
    public final void populateProductDetails() {

        productId = product.getId();

        isFollowed = product.getIsFollowed();

        productNameView.setText(product.getProductName());

        // An empty count becomes "1", and "41" becomes "42"; a count that is not numeric throws
        // NumberFormatException from here.
        String newValue = product.getnumberOfViews().isEmpty()?"1":((Integer.parseInt(product.getnumberOfViews())+1)+"");

        product.setnumberOfViews(newValue);
        String description = product.getProductDescription();
        descriptionView.setText(description);
        // Must follow setText, because Linkify scans the text currently in the view.
        Linkify.addLinks(descriptionView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);

        new ViewCountThread(ProductDetailsInSimple.this, 1).start();

        if (product != null) {
            String pId = String.valueOf(product.getId());
            String pTitle = product.getProductName();
            String cId = String.valueOf(product.getCategoryId());
            String cTitle = product.getCategoryName();
            String subCId = String.valueOf(product.getSubcategoryId());
            String subCTitle = product.getProductSubCategoryName();
            String type = "";
            try {
                // The type is the value of the first property whose selected id matches the
                // category advertise type id and whose filter is categoryAdvertiseTypeId. Any
                // exception during the scan is ignored, and type keeps the value it had, empty
                // unless a match was found.
                for (Property property : product.productproperty) {
                    if (property.selectedIdValue.equalsIgnoreCase(product.getCategoryAdvertiseTypeId()) && property.filterId.equalsIgnoreCase("categoryAdvertiseTypeId")) {

                        type = property.getValue();
                        break;
                    }
                }
            } catch (Exception e) {
            }
            AnalyticsLogger.logProductPosted(this, pId, pTitle, cId, cTitle, subCId, subCTitle, type);
        }


    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing the view's identity with each stored button.
        if (view == backView) {

            if (fromDeepLink||fromPush)
            {
                startActivity(new Intent(ProductDetailsInSimple.this, QatarAuctionHomeTabActivityNew.class));
                finish();
            }
            else
            {
                // All original extras are copied first, so the putExtra calls below overwrite any
                // keys that match, such as index_position.
                Intent data = new Intent();
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    data.putExtras(extras);
                }
                data.putExtra("like_count", likeCount);
                data.putExtra("comment_count", commentCount);
                data.putExtra("index_position", indexPosition);
                data.putExtra("isFollow", isFollowed);

                data.putExtra("view_count", viewCount);
                setResult(RESULT_OK, data);

                finish();
            }

        }

        else if (view == callButton) {
            if (product != null) {

                // The call is confirmed in ConfirmationDialog under request 51; onActivityResult
                // dials only on RESULT_OK. The displayed number is the country code and the number
                // joined, so "+44" and "1234567" give "+441234567".
                Intent intent = new Intent(ProductDetailsInSimple.this, ConfirmationDialog.class);
                intent.putExtra("title_dialog", AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.call_txt)));
                intent.putExtra("msg_dialog", AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.call_seller_text)));
                intent.putExtra("msg_second_dialog", product.getUserCountryCode() + product.getUserNumber());
                intent.putExtra("is_do_call", true);
                intent.putExtra("USER_NUMBER", product.getUserNumber());
                intent.putExtra("COUNTRY_CODE", product.getUserCountryCode());
                intent.putExtra("BUTTON_TEXT", AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.call)));
                startActivityForResult(intent, 51);
            }
        } else if (view == smsButton) {
            // Without telephony the number is shown in an alert instead of opening an SMS app.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                showMessage(AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.no_sms_feature)) + product.getUserCountryCode() + product.getUserNumber());
            } else {
                try {
                    // The intent targets the package named in the secure setting
                    // sms_default_application; a failure to start it shows a translated error
                    // instead of propagating.
                    Uri uri = Uri.parse("smsto:" + product.getUserCountryCode() + product.getUserNumber());
                    String defaultSmsPackage = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
                    smsIntent.setPackage(defaultSmsPackage);
                    smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(smsIntent);
                } catch (Exception ex) {
                    showMessage(AppUtility.translate(getApplicationContext(), getString(R.string.err_msg_sending)));
                }
            }
        } else if (view == profileButton) {
            // An unregistered user is sent to registration with a slide animation.
            if (!UserHelper.isRegistered()) {
                Intent registrationIntent = new Intent(ProductDetailsInSimple.this, RegistrationActivity.class);
                registrationLauncher.launch(registrationIntent, AppUtility.makeAnimationOptions(this, R.anim.slide_from_left, R.anim.slide_to_right));
            }else
            {

                // Re-read so the name check sees the latest stored user rather than the one from
                // onCreate.
                currentUser =UserHelper.getStoredUser();

                if (TextUtils.isEmpty(currentUser.getUserName()))
                {

                    {
                        // ask the user for a name first
                        startActivity(new Intent(getApplication(), AlertForSendingHisName.class));
                    }
                }

            }

        }
        else if (view  == inquiryButton) {

            if (UserHelper.isRegistered()) {

                // An inquiry about a product that carries the user's own number is refused with a
                // toast.
                if (currentUser.getUserNumber().equalsIgnoreCase(product.getUserNumber())) {
                    Toast.makeText(ProductDetailsInSimple.this, AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.your_cannot_send_inquiry_to_your_product)), Toast.LENGTH_SHORT).show();
                } else {
                    inquiryProgress.setVisibility(View.VISIBLE);
                    // The id is sent as a string, so 123 goes out as "123", while the view-count
                    // request sends it as an int.
                    String productID = ""+productId;
                    SimpleProductResponseHandler inquiryHandler = new SimpleProductResponseHandler(ProductDetailsInSimple.this, 1);

                    if (AppUtility.isNetworkAvailable()) {

                        JSONObject postDataParams = new JSONObject();
                        try {
                            postDataParams.put("productId",productID);
                        } catch (Exception e) {

                        }
                        ApiClient.postWithTokenRefresh(ProductDetailsInSimple.this,"/make-inquiry", postDataParams, inquiryHandler);

                    } else {
                        AppUtility.showNoInternetToast();
                    }
                }
            } else {
                Intent registrationIntent = new Intent(ProductDetailsInSimple.this, RegistrationActivity.class);
                registrationLauncher.launch(registrationIntent, AppUtility.makeAnimationOptions(this, R.anim.slide_from_left, R.anim.slide_to_right));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 71 carries the number in its phoneNumber and commentCountryCode extras, while
        // request 51 uses the product's own number; both dial through callNumber only when
        // telephony exists.
        if (requestCode == 71) {
            if (resultCode == RESULT_OK) {
                String userNumber = data.getStringExtra("phoneNumber");
                String countryCodeFinal = data.getStringExtra("commentCountryCode");
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    showMessage(AppUtility.translate(ProductDetailsInSimple.this,getString(R.string.no_tele_com_feature)) + countryCodeFinal + userNumber);
                } else {
                    callNumber(countryCodeFinal + userNumber);
                }
            }
        } else if (requestCode == 51) {
            if (resultCode == RESULT_OK) {

                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    showMessage(AppUtility.translate(ProductDetailsInSimple.this,getString(R.string.no_tele_com_feature)) + product.getUserCountryCode() + product.getUserNumber());
                } else {
                    callNumber(product.getUserCountryCode() + product.getUserNumber());
                }
            }
        } else if (requestCode == 101) {
            // On request 101, the stored user's number is copied into currentUser, which is loaded
            // from storage first if it is null.
            if (resultCode == RESULT_OK) {
                final String message = AppUtility.translate(ProductDetailsInSimple.this, getString(R.string.activate_phone_message_sent));
                Toast.makeText(selfActivity, message, Toast.LENGTH_SHORT).show();
                final String finalContactNo = UserHelper.getStoredUser().getUserNumber();
                if (currentUser == null) {
                    currentUser = UserHelper.getStoredUser();
                }
                currentUser.setUserNumber(finalContactNo);
            }
        }
    }

    @Override
    public final void openCommentMenu(int position, View view, ProgressBar progConten) {

    }

    @Override
    public final void openUserProfile(int position) {

    }

    @Override
    public final void dialMobile(int position) {

    }

    /**
     * The new instance gets no PRODUCT_DETAILS extra, so its onCreate fetches the product from the
     * server by id.
     */
    @Override
    public final void selectRelatedProduct(Product relatedProduct) {
        if (AppUtility.isNetworkAvailable()) {

            Intent intent = new Intent(selfActivity, ProductDetailsInSimple.class);
            intent.putExtra("PRODUCT_ID", relatedProduct.getId());
            intent.putExtra("PRODUCT_ISAD", relatedProduct.getIsAd());
            intent.putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", relatedProduct.getIsShowAddCommentAndLIkes());
            AppUtility.startActivityWithAd(ProductDetailsInSimple.this, intent, 0, false);

        } else {
            AppUtility.showNoInternetToast();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final boolean isGranted=AppUtility.allPermissionsGranted(grantResults);
        // Code 1000 comes from callNumber; when every permission is granted, it dials the number
        // kept in pendingPhone.
        if(requestCode == 1000){
            if(isGranted){
                callNumber(pendingPhone);
            }else {
                Toast.makeText(this,AppUtility.translate(this,getString(R.string.insufficient_permissions)), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        Context appContext = App.context;
    }


}
