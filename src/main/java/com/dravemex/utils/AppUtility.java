/*
 * Static helpers shared across the app's screens, with no instances and no state beyond a few
 * public static fields. Navigation helpers turn notification payloads and banner clicks into
 * Intents: buildNotificationIntent and handleNavigation pick out the special cases and pass the
 * rest to getNotificationIntent and handleBannerClicks. Image helpers load remote pictures through
 * Glide, and scale, turn upright and save local pictures as JPEGs for upload. Text helpers convert
 * between ASCII and Arabic-Indic digits, count the characters of each script and translate strings
 * through the local translations table, which many toast and label helpers call. The remaining
 * groups wrap theme selection, runtime permissions, Firebase links and tokens, Intercom and
 * WebEngage users, and dialog screens, and many one-line aliases only forward to these.
 */
package com.dravemex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.lorlerex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eltavik.ecomm.other.ECommLocaleHelperShopping;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;
import com.eltavik.ecomm.ui.activity.RateOrderListActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.binding.activity.BidCategoriesListActivity;
import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.ClickSpan;
import com.dravemex.models.FCMCallback;
import com.dravemex.models.Product;
import com.dravemex.models.ShortLinkGenerateInterface;
import com.dravemex.dravemex.AlertForSendingHisName;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.activities.BiddingActivity;
import com.dravemex.dravemex.InfoWarningActivity;
import com.dravemex.dravemex.activities.ProductDetailsInSimple;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.SharedViewManager;
import com.dravemex.dravemex.ShopActivity;
import com.dravemex.dravemex.activities.SplashScreenActivity;
import com.dravemex.dravemex.UserProductsActivity;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.ViewGroup;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.room.util.DBUtil;
import app.database.MzadDatabaseProvider;
import app.database.TranslationQuery;
import app.share.SocialShareHelper;
import app.support.AppLog;
import com.beldetro.pro.uikit.AppConstants;
import com.dravemex.dravemex.activities.HomeBaseActivity;
import com.dravemex.dravemex.database.MzadRoomDatabase;
import com.dravemex.models.MzadPlanCategory;
import com.dravemex.models.SortByFilterItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.webengage.sdk.android.WebEngage;
import format.PriceFormatter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.regex.Matcher;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppUtility {
    private static final String arabic = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
    private static final String dateFormatString = "MMM dd, yyyy, HH:mm:ss aaa";
    /**
     * Patterns for the advertise date and time helpers. They are formatted with Locale.ENGLISH, so
     * the digits stay ASCII whatever the device locale is.
     */
    private static final String dateFormatAdvertiseString = "dd/MM/yyyy";
    private static final String timeFormatAdvertiseString = "HH:mm:ss";
    /**
     * Request codes passed to ActivityCompat.requestPermissions. The answer comes back to the
     * calling activity's onRequestPermissionsResult with the same code, so each value tells the
     * caller which helper asked. requestCameraStoragePermission and requestCameraPermission both
     * use MY_PERMISSIONS_REQUEST_CAMERA for a camera-only request, and the video helper uses the
     * FOR_VIDEO2 code for both of its single-permission requests.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE = 50004;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO = 50001;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 50003;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 50005;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 50006;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_VIDEO = 50007;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE2 = 50002;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO2 = 50008;

    /**
     * Width in pixels of the default display, as the activity's window manager reports it;
     * getScreenWidth forwards here.
     */
    public static int getDeviceWidth(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Maps a notification's type and ids to the screen it opens. Type 1 tries, in order, a
     * category (product list), a product (detail screen, simple or full by isSimpleView), a seller
     * number (their ads) and finally an info dialog with msg. Types 2 and 5 open a bid, 3 an
     * e-commerce product, 4 the order rating list, 100 and 101 the shop and bidding sections, and
     * any other type the home tabs. Cases 100 and 101 return null when product, category and shop
     * tab are all empty, so callers must check the result.
     */
    public static Intent getNotificationIntent(Context context, String msg, String userNumber,
                                               int type, String categoryIds, String name_main_category,
                                               String subcategoryId, String tabId,
                                               String is_map, String productId,
                                               String shopTabId, int isSimpleView) {

        Intent intent = null;

        switch (type) {
            case 1:

                // A category id of "0" counts as absent, as the product id does below. A category
                // wins even when a product id is also set.
                if (!TextUtils.isEmpty(categoryIds) && !categoryIds.equalsIgnoreCase("0")) {
                    // Handed to SharedViewManager with the list intent. When it reports success,
                    // the JSON answer is cached in preferences under "Categories".
                    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            SharedPreferencesHelper.getInstance().setString("Categories", response
                                    .toString());
                        }
                    };
                    // When both a subcategory and a tab id are present, the overload that opens
                    // that tab is used; otherwise the is_map flag is passed instead.
                    if (!TextUtils.isEmpty(subcategoryId) && !TextUtils.isEmpty(tabId)) {
                        intent = SharedViewManager
                                .getProductListIntent(App.getContext(), String.valueOf(categoryIds),
                                        (tabId), (subcategoryId),
                                        jsonHttpResponseHandler);
                    } else {
                        intent = SharedViewManager.getProductListIntent(App.getContext(), String.
                                        valueOf(categoryIds),
                                (is_map), jsonHttpResponseHandler);
                    }


                } else if (!TextUtils.isEmpty(productId) && !productId.equalsIgnoreCase("0")) {
                    // Zero opens the full product screen; any other value opens the simple one.
                    if (isSimpleView == 0) {
                        intent = new Intent(App.getContext(),
                                com.dravemex.dravemex.activities.ProductDetailsActivity.class);
                    } else {
                        intent = new Intent(App.getContext(),
                                ProductDetailsInSimple.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // PendingIntent matching compares actions and ignores extras. A distinct
                    // action per intent therefore keeps each notification from being matched to an
                    // earlier one and sharing its extras.
                    intent.setAction("actionstring" + System.currentTimeMillis());
                    // The product id must be numeric here, because it travels as an int extra;
                    // parseInt throws NumberFormatException otherwise.
                    intent.putExtra("PRODUCT_ID", Integer.parseInt(productId));
                    intent.putExtra("DATA_MSG", msg);
                    intent.putExtra("PRODUCT_ISAD", "1");

                } else if (userNumber != null && !userNumber.equals("")) {
                    // The seller is identified only by number. The name is left empty and the
                    // country code is fixed to "00974", the code isQatarCountry reads as Qatar.
                    User user1 = new User();
                    user1.setUserName("");
                    user1.setUserCountryCode("00974");
                    user1.setUserNumber(userNumber);
                    intent = new Intent(App.getContext(),
                            UserProductsActivity.class);
                    intent.putExtra("USER", user1);
                    intent.putExtra("IS_MYPRODUCT", false);
                } else {
                    // Fallback when type 1 carries no category, product or number: msg is shown on
                    // a dialog screen under the show-alert title.
                    intent = new Intent(App.getContext(), InfoWarningActivity.class);
                    intent.putExtra("title_dialog", App.getContext().getString(com.dravemex.dravemex.R.string.show_alert));
                    intent.putExtra("msg_dialog", msg);
                }
                break;
            case 2:

                intent = new Intent(App.getContext(),
                        BidDetailsActivity.class);
                // Types 2 and 5 build the same bid detail intent, with the id as a String extra
                // "bidId".
                intent.putExtra("bidId", productId);
                break;
            case 3:
                // This ProductDetailsActivity is the imported ecomm screen and takes a String "id"
                // extra. The com.dravemex one used elsewhere takes an int "PRODUCT_ID"; the two
                // are not interchangeable.
                intent = new Intent(App.getContext(),
                        ProductDetailsActivity.class);
                intent.putExtra("id", productId);
                intent.putExtra("categoryId", "");
                break;
            case 4:

                intent = new Intent(App.getContext(),
                        RateOrderListActivity.class);
                intent.putExtra("ORDER_ID", productId);
                break;
            // Tried in the order product, category, shop tab, and the first non-empty one wins.
            // Unlike type 1, "0" is not treated as absent here.
            case 100:
                if (!TextUtils.isEmpty(productId)) {
                    intent = new Intent(App.getContext(),
                            ProductDetailsActivity.class);
                    intent.putExtra("id", productId);
                } else if (!TextUtils.isEmpty(categoryIds)) {
                    intent = new Intent(App.getContext(),
                            ProductListWithSubcategories.class);
                    intent.putExtra("catId", categoryIds);
                    intent.putExtra("categoryName", name_main_category);
                    intent.putExtra("catelogHasChildren", true);
                } else if (!TextUtils.isEmpty(shopTabId)) {
                    intent = new Intent(App.getContext(),
                            ShopActivity.class);


                }
                break;
            // Same order as type 100, for the bidding section: a bid, a bid category list keyed by
            // the activity's companion extra names, or the bidding home.
            case 101:
                if (!TextUtils.isEmpty(productId)) {
                    intent = new Intent(App.getContext(),
                            BidDetailsActivity.class);
                    intent.putExtra("bidId", productId);
                } else if (!TextUtils.isEmpty(categoryIds)) {
                    intent = new Intent(App.getContext(),
                            BidCategoriesListActivity.class);
                    intent.putExtra(BidCategoriesListActivity.Companion.getCATEGORY_ID(), categoryIds);
                    intent.putExtra(BidCategoriesListActivity.Companion.getCATEGORY_NAME(), name_main_category);
                } else if (!TextUtils.isEmpty(shopTabId)) {
                    intent = new Intent(App.getContext(),
                            BiddingActivity.class);


                }
                break;
            case 5:
                intent = new Intent(App.getContext(),
                        BidDetailsActivity.class);
                intent.putExtra("bidId", productId);
                break;
            default:
                // Only this branch uses the passed context; the others build their intents on the
                // application context.
                intent = new Intent(context, QatarAuctionHomeTabActivityNew.class);
                break;
        }
        // Logs the intent and type; the intent may be null here for types 100 and 101.
        Log.d("log_noti", intent + " " + type);
        return intent;
    }

    /**
     * Starts the screen a banner click points at, chosen by bannerType; types outside 1 to 11 do
     * nothing. The ids arrive as Strings, and types 2 and 3 parse them to int, so a non-numeric
     * productId or categoryId throws NumberFormatException before anything starts.
     */
    public static void handleBannerClicks(Activity activity, int bannerType, String userNumber, String productId,
                                          String categoryId, String categoryName, String webUrl, int isSimpleView, String isAd,
                                          List<CategoryAdvertiseType> categoryAdvertiseTypes) {
        switch (bannerType) {
            // A web banner opens webUrl with any app that handles ACTION_VIEW. When no such app
            // exists, the exception is reported to Crashlytics and nothing is shown.
            case 1:
                try {
                    Uri uri = Uri.parse(webUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;

            case 2:
                Intent intent;
                // Same rule as in getNotificationIntent: 0 selects the full product screen.
                if (isSimpleView == 0) {
                    intent = new Intent(activity,
                            com.dravemex.dravemex.activities.ProductDetailsActivity.class);
                } else {
                    intent = new Intent(activity,
                            ProductDetailsInSimple.class);
                }

                intent.putExtra("PRODUCT_ID", Integer.parseInt(productId));
                intent.putExtra("PRODUCT_ISAD", isAd);
                activity.startActivity(intent);
                break;

            case 3:
                intent = new Intent(activity, ProductListTabActivity.class);
                intent.putExtra("category_id", Integer.parseInt(categoryId));
                // Copied into an ArrayList because putParcelableArrayListExtra takes one. A null
                // list throws here.
                intent.putParcelableArrayListExtra("category_type", new ArrayList<>(categoryAdvertiseTypes));
                intent.putExtra("searchStr", "");
                activity.startActivity(intent);
                break;

            case 4:
                intent = new Intent(activity, UserProductsActivity.class);
                intent.putExtra("USER_NUMBER", userNumber);
                activity.startActivity(intent);
                break;

            // Types 5 and 6 lead into the e-commerce screens, which take their ids as Strings.
            case 5:
                intent = new Intent(activity,
                        ProductDetailsActivity.class);
                intent.putExtra("id", productId);
                activity.startActivity(intent);
                break;

            case 6:
                intent = new Intent(activity,
                        ProductListWithSubcategories.class);
                intent.putExtra("catId", categoryId);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("catelogHasChildren", true);
                activity.startActivity(intent);
                break;

            case 7:
                intent = new Intent(activity,
                        BidDetailsActivity.class);
                intent.putExtra("bidId", productId);
                activity.startActivity(intent);
                break;
            case 8:
                intent = new Intent(activity,
                        BidCategoriesListActivity.class);
                intent.putExtra(BidCategoriesListActivity.Companion.getCATEGORY_ID(), categoryId);
                intent.putExtra(BidCategoriesListActivity.Companion.getCATEGORY_NAME(), categoryName);
                activity.startActivity(intent);
                break;
            case 9:
                // Opens the Intercom messenger instead of an activity of the app.
                Intercom.client().displayMessenger();
                break;
            case 10:
                Intent shopActivityIntent = new Intent(activity, ShopActivity.class);
                activity.startActivity(shopActivityIntent);
                break;
            case 11:

                Intent biddingActivityIntent = new Intent(activity, BiddingActivity.class);
                activity.startActivity(biddingActivityIntent);
                break;

        }
    }

    /**
     * Square placeholder drawable that matches the night mode LocaleHelper reports.
     */
    public static int getPlaceHolderSquare() {
        if (AppUtility.isNightMode(App.getContext())) {
            return R.drawable.placeholder_square_dark;
        } else {

            return R.drawable.placeholder_square_white;
        }
    }

    /**
     * @param typeOfList 1 for the side-corner placeholder, otherwise the top-corner one
     * @param type       false => error image, true => loading image
     */
    public static int getDrawableErrorPlaceholderVertical(final int typeOfList, boolean type) {

        // Language matters only for typeOfList 1. There, "en" (in any case) gets the plain
        // side-corner drawable and every other language gets the _ar variant; any other typeOfList
        // gets the top-corner drawable. For example, night mode with typeOfList 1, language "ar"
        // and type true gives placeholder_side_corner_loader_dark_ar.
        int errorDrawable;
        int progreeDrawable;

        if (AppUtility.isNightMode(App.getContext())) {
            errorDrawable = typeOfList == 1
                    ? LocaleHelper.getLanguage(App.getContext()).equalsIgnoreCase("en") ?
                    R.drawable.placeholder_side_corner_error_dark
                    : R.drawable.placeholder_side_corner_error_dark_ar
                    :
                    R.drawable.placeholder_top_corner_error_dark;
            progreeDrawable = typeOfList == 1
                    ? LocaleHelper.getLanguage(App.getContext()).equalsIgnoreCase("en") ?
                    R.drawable.placeholder_side_corner_loader_dark
                    : R.drawable.placeholder_side_corner_loader_dark_ar
                    :
                    R.drawable.placeholder_top_corner_loader_dark;
        } else {
            errorDrawable = typeOfList == 1
                    ? LocaleHelper.getLanguage(App.getContext()).equalsIgnoreCase("en") ?
                    R.drawable.placeholder_side_corner_error_white
                    : R.drawable.placeholder_side_corner_error_white_ar
                    :
                    R.drawable.placeholder_top_corner_error_white;
            progreeDrawable = typeOfList == 1
                    ? LocaleHelper.getLanguage(App.getContext()).equalsIgnoreCase("en") ?
                    R.drawable.placeholder_side_corner_loader_white
                    : R.drawable.placeholder_side_corner_loader_white_ar
                    :
                    R.drawable.placeholder_top_corner_loader_white;
        }

        return type ? progreeDrawable : errorDrawable;
    }

    /**
     * Null and empty text are rejected before the platform email pattern runs, so the matcher
     * never sees null.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows the unread count stored under PREFERENCE_NOTIFCATION_COUNT on the bell badge. The
     * value is read on the calling thread and the view is changed on the UI thread, so this can be
     * called from a background callback.
     */
    public static void updateNotificationCount(Activity activity1, TextView notification_bell_tv) {
        String count = SharedPreferencesHelper.getInstance().
                getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        activity1.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mCount = count;
                // Both the ASCII zero and the Arabic-Indic zero hide the badge, since the stored
                // count may be in either digit form.
                if (count.equals("0") || count.equals("٠")) {
                    notification_bell_tv.setVisibility(View.GONE);
                } else {
                    notification_bell_tv.setVisibility(View.VISIBLE);
                    try {
                        // Counts above 99 are capped: "150" shows "99+" and "42" shows "42".
                        if (Integer.parseInt(mCount) > 99) {
                            mCount = "99+";
                        } else {
                            mCount = "" + mCount;
                        }
                    } catch (Exception e) {
                        // a non-numeric count is shown as it is
                    }
                    notification_bell_tv.setText(mCount);
                }
            }
        });
    }

    /**
     * Makes the first occurrence of clickableText in the view's current text tappable, with the
     * white colour resource passed to ClickSpan. When the text is not found, nothing changes. Text
     * that is already Spannable gets the span in place; otherwise it is copied into a
     * SpannableString and set back on the view.
     */
    public static void clickify(Context con, TextView view, final String clickableText,
                                final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener, con.getResources().getColor(R.color.white));

        int start = string.indexOf(clickableText);
        // end is computed before the -1 check but is only used after it.
        int end = start + clickableText.length();
        if (start == -1) return;

        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        // A span only receives taps when the view has a LinkMovementMethod, so one is installed
        // unless one is already there.
        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Formats an epoch time in milliseconds, given as a decimal String, as day/month/year in the
     * device's default time zone. For example, "0" gives "01/01/1970" when that zone is UTC. A
     * non-numeric string throws NumberFormatException.
     */
    public static String getFormattedDateAsvertise(String timeInMilliSeconds) {
        Date date = new Date(Long.parseLong(timeInMilliSeconds));
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatAdvertiseString,
                Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * The 24-hour time of the calendar's instant, such as "14:05:09". The formatter uses the
     * default time zone, not the calendar's own zone.
     */
    public static String getFormattedTimeFromCalender(Calendar selectedDate) {
        Date date = new Date(selectedDate.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatAdvertiseString,
                Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * First strips punctuation and spaces through removeSpecialChat. It then counts code points
     * that are ASCII digits, Latin letters A–Z or a–z, or digits in the 0x0660–0x0669 range that
     * arabicToDecimal converts. The loop advances by Character.charCount, so a character outside
     * the BMP counts once. For example, "Abc 12!" becomes "Abc12" and gives 5.
     */
    public static int getEnglishCharCounts(String strg) {
        strg = AppUtility.removeSpecialChat(strg);
        // 1632 and 1641 are 0x0660 and 0x0669, the ends of that digit range.
        int zero_7 = 1632;
        int nine_7 = 1641;
        int manynum = 0;
        for (int i = 0; i < strg.length(); ) {
            final int codePoint = strg.codePointAt(i);
            final char ch = strg.charAt(i);
            if ((codePoint >= 48 && codePoint <= 57) ||
                    (codePoint >= 65 && codePoint <= 90) ||
                    (codePoint >= 97 && codePoint <= 122) ||
                    (codePoint >= zero_7 && codePoint <= nine_7)) {
                manynum++;
            }
            i += Character.charCount(codePoint);
        }
        return manynum;
    }

    /**
     * True when every character left after stripping is counted as English: "Hello, world!" strips
     * to "Helloworld", with 10 counted of 10, so true. Digits are counted by both this method and
     * getArabicCharCounts, so a text of only digits is both all-English and all-Arabic. Empty
     * input gives 0 == 0 and is true.
     */
    public static boolean isAllEnglish(String shareText) {
        return getEnglishCharCounts(shareText) == AppUtility.removeSpecialChat(shareText).length();
    }

    /**
     * Same comparison as isAllEnglish, using getArabicCharCounts.
     */
    public static boolean isAllArabic(String shareText) {
        return getArabicCharCounts(shareText) == AppUtility.removeSpecialChat(shareText).length();
    }

    /**
     * show how many arabic chars exist on string
     */
    public static int getArabicCharCounts(String strg) {
        // Counts code points inside the listed ranges, plus ASCII digits and the two single code
        // points 8206 and 8238, after removeSpecialChat. As in getEnglishCharCounts, a
        // supplementary character counts once.
        strg = AppUtility.removeSpecialChat(strg);

        int manynum = 0;
        for (int i = 0; i < strg.length(); ) {
            final int codePoint = strg.codePointAt(i);
            final char ch = strg.charAt(i);
            if ((codePoint >= 1536 && codePoint <= 1760)
                    || (codePoint >= 1872 && codePoint <= 1919) || (codePoint >= 64336 && codePoint <= 64575)
                    || (codePoint >= 65136 && codePoint <= 65276)
                    || (codePoint >= 48 && codePoint <= 57) || codePoint == 8206
                    || codePoint == 8238
            ) {
                manynum++;
            }
            i += Character.charCount(codePoint);
        }
        return manynum;
    }

    /**
     * Deletes every character in the class: line breaks, tabs, ASCII punctuation and symbols, a
     * set of typographic and currency signs, and the space. For example, "Hi, there! (2)" becomes
     * "Hithere2". Letters and digits of any script stay. A null input throws.
     */
    public static String removeSpecialChat(String strg) {
        strg = strg.replaceAll("[\n\t\r<>@\"~`_|!@#$%^&\\*()+=\\-/;:\"'\\{\\}\\[\\]<>^?,.¿§«»" +
                "ω⊙¤°℃℉€¥£¢¡®©• ]", "");
        return strg;
    }


    /**
     * When the device is offline, shows the no-internet toast and starts nothing. Online, a
     * non-null product with isSimpleView 1 selects the simple screen. A non-null product also adds
     * its flags and the whole product; with a null product only the id goes, and the full screen
     * opens. index -1 leaves out "index_position". requestCode -1 starts without a result, while
     * any other value, 0 included, asks for one.
     */
    public static void openProductDetailsScreen(Context context, Activity activity, Product product, int id, int index, int requestCode) {

        if (AppUtility.isInternetConnected()) {
            Intent i;
            if (product != null && product.getIsSimpleView() == 1) {
                i = new Intent(context, ProductDetailsInSimple.class);
            } else {
                i = new Intent(context, com.dravemex.dravemex.activities.ProductDetailsActivity.class);
            }


            i.putExtra("PRODUCT_ID", id);
            if (product != null) {
                i.putExtra("PRODUCT_ISAD", product.getIsAd());
                i.putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", product.getIsShowAddCommentAndLIkes());
                i.putExtra("CAT_ID", product.getCategoryId());
                i.putExtra("PRODUCT_DETAILS", product);
            }
            if (index != -1) {
                i.putExtra("index_position", index);
            }
            if (requestCode == -1) {
                activity.startActivity(i);
            } else {
                activity.startActivityForResult(i, requestCode);
            }

        } else {
            Toast.makeText(App.getContext(),
                    com.dravemex.dravemex.R.string.internet_connection_error_text, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Same as the Activity overload, except that a requested result returns to the fragment's
     * onActivityResult.
     */
    public static void openProductDetailsScreen(Context context, Fragment activity, Product product, int id, int index, int requestCode) {

        if (AppUtility.isInternetConnected()) {
            Intent i;
            if (product != null && product.getIsSimpleView() == 1) {
                i = new Intent(context, ProductDetailsInSimple.class);
            } else {
                i = new Intent(context, com.dravemex.dravemex.activities.ProductDetailsActivity.class);
            }


            i.putExtra("PRODUCT_ID", id);
            if (product != null) {
                i.putExtra("PRODUCT_ISAD", product.getIsAd());
                i.putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", product.getIsShowAddCommentAndLIkes());
                i.putExtra("CAT_ID", product.getCategoryId());
                i.putExtra("PRODUCT_DETAILS", product);
            }
            if (index != -1) {
                i.putExtra("index_position", index);
            }
            if (requestCode == -1) {
                activity.startActivity(i);
            } else {
                activity.startActivityForResult(i, requestCode);
            }

        } else {
            Toast.makeText(App.getContext(),
                    com.dravemex.dravemex.R.string.internet_connection_error_text, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Loads imagePath into imageView without a fade. Both listener callbacks only hide the
     * optional spinner and progress bar. They return false, so Glide still sets the image or its
     * failure state itself. clearOnDetach cancels and clears the request when the view leaves the
     * window.
     */
    public static void loadImageGlide(Context context, String imagePath, ImageView imageView, Spinner spinner, ProgressBar progressBar) {
        Glide.with(context)
                .load(imagePath)
                .apply(new RequestOptions().dontAnimate())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView)
                .clearOnDetach();
    }

    /**
     * As the overload above, with a placeholder drawable shown until the load finishes.
     */
    public static void loadImageGlide(Context context, String imagePath, ImageView imageView, int placeholder, Spinner spinner, ProgressBar progressBar) {
        Glide.with(context)
                .load(imagePath)
                .apply(new RequestOptions().dontAnimate().placeholder(placeholder))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (spinner != null)
                            spinner.setVisibility(View.GONE);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView)
                .clearOnDetach();
    }

    /**
     * True when a Wi-Fi or mobile network reports connected, read through getAllNetworkInfo. Other
     * network types, such as Ethernet, do not count. A connected network is not checked for actual
     * internet access.
     */
    public static boolean isInternetConnected() {
        boolean isMobile = false, isWifi = false;

        ConnectivityManager conManager = (ConnectivityManager) App
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    isWifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))

                if (netInfo.isConnected())

                    isMobile = true;
        }

        return isWifi || isMobile;

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder under the app's external files
     * directory, named by the current time in milliseconds, and returns its absolute path. A file
     * of that name that already exists is left as it is. An IOException is printed and the path is
     * still returned, so callers get a path even when nothing was written.
     */
    public static String saveImageBitmapToSDCard(Bitmap imageBitmap, boolean isShareImage) {
        File file = new File(App.getContext().getExternalFilesDir(null),
                "DraveMexData");
        // mkdir creates one level only. The parent already exists, because getExternalFilesDir
        // creates it before returning it.
        if (!file.exists()) {
            file.mkdir();
        }
        String temp;
        temp = System.currentTimeMillis() + ".jpg";

        final File imageFile = new File(file, temp);
        if (!imageFile.exists()) {
            Log.d("path", imageFile.toString());
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns true only when the camera and storage-read permissions are both granted. Otherwise
     * it asks for what is missing and returns false. When both are missing, both are requested
     * under MY_PERMISSIONS_REQUEST_CAMERA_STORAGE; when one is missing, only that one is
     * requested, under its own code. The answer arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static boolean requestCameraStoragePermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA_STORAGE);
            return false;

        } else {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
                return false;

            } else if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
                return false;

            } else {
                return true;
            }
        }
    }

    /**
     * Returns true only when camera, storage read and audio recording are all granted. If any one
     * is missing, all three are requested together under
     * MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO and false is returned.
     */
    public static boolean requestCameraStoragePermissionForVideo(Activity
                                                                         context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO);
            return false;

        } else {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO2);
                return false;

            } else if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO2);
                return false;

            } else {
                return true;
            }
        }
    }

    /**
     * Storage read for the gallery: true when granted; otherwise it is requested under
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE and false is returned.
     */
    public static boolean requestGallryPermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Same storage-read check with the FOR_VIDEO request code, so the caller can tell this answer
     * apart from the image gallery's.
     */
    public static boolean requestGallryPermissionForVideo(Activity context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_VIDEO);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Same check again, under MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE2.
     */
    public static boolean requestCustomImagesPermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE2);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Camera only, under MY_PERMISSIONS_REQUEST_CAMERA; true when it is already granted.
     */
    public static boolean requestCameraPermission(Activity context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Replaces digits in the ranges 0x0660–0x0669 and 0x06F0–0x06F9 with ASCII digits, one char at
     * a time, and leaves every other char as it is. Subtracting the range's zero minus '0' moves
     * each digit onto '0'–'9': 0x0663 becomes '3'. Length is preserved, and the result can be
     * parsed as an ordinary number.
     */
    public static String arabicToDecimal(String arabic) {
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++) {
            char ch = arabic.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * The reverse direction, for ASCII digits only. Character.isDigit together with the < 58 test
     * admits just '0'–'9', which index the digit table. "1,250" becomes "١,٢٥٠". Every other
     * character, including digits already in Arabic form, passes through.
     */
    public static String decimalToArabic(String toConvert){
        char[] numbers = new char[]{'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};
        StringBuilder builder = new StringBuilder();
        for (int i = 0 ; i < toConvert.length(); i++){
            if (Character.isDigit(toConvert.charAt(i))&&toConvert.charAt(i)<58)
                builder.append(numbers[toConvert.charAt(i)-'0']);
            else builder.append(toConvert.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Decodes the whole file at full size, then scales it so the longer side is 1000 px, keeping
     * the aspect ratio; smaller images are scaled up too. 4000×3000 gives a ratio of 4.0 and
     * 1000×750, 3000×4000 gives 750×1000, and a square gives 1000×1000. The path must decode to a
     * bitmap, since its width is read right away.
     */
    public static Bitmap scaleBitmap(String url) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitfactoryoptions = new BitmapFactory.Options();
        bitfactoryoptions.inJustDecodeBounds = false;
        System.out.println("url-" + url);
        bitmap = BitmapFactory.decodeFile(url, bitfactoryoptions);

        int width_tmp = bitmap.getWidth();
        int height_tmp = bitmap.getHeight();
        Log.v("Pictures", "Width and height are " + width_tmp + "--"
                + height_tmp);

        if (width_tmp > height_tmp) {
            // scale ratio
            float ratio = (float) width_tmp / 1000;

            // The other side is divided by the same ratio and truncated by the int cast: 4000×3001
            // gives 1000×750.
            width_tmp = 1000;
            // calculate height by ratio
            height_tmp = (int) (height_tmp / ratio);
        } else if (height_tmp > width_tmp) {
            float ratio = (float) height_tmp / 1000;

            height_tmp = 1000;
            width_tmp = (int) (width_tmp / ratio);

        } else {
            height_tmp = 1000;
            width_tmp = 1000;

        }
        Log.v("Pictures", "after scaling Width and height are " + width_tmp
                + "--" + height_tmp);

        // creating bitmap with width and height
        bitmap = Bitmap.createScaledBitmap(bitmap, width_tmp, height_tmp, true);

        return bitmap;
    }

    /**
     * Same as scaleBitmap with 500 px as the longer side; for example, 4000×3000 becomes 500×375.
     */
    public static Bitmap scaleBitmap1(String url) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitfactoryoptions = new BitmapFactory.Options();
        bitfactoryoptions.inJustDecodeBounds = false;
        System.out.println("url-" + url);
        bitmap = BitmapFactory.decodeFile(url, bitfactoryoptions);

        int width_tmp = bitmap.getWidth();
        int height_tmp = bitmap.getHeight();
        Log.v("Pictures", "Width and height are " + width_tmp + "--"
                + height_tmp);

        if (width_tmp > height_tmp) {
            // scale ratio
            float ratio = (float) width_tmp / 500;

            width_tmp = 500;
            // calculate height by ratio
            height_tmp = (int) (height_tmp / ratio);
        } else if (height_tmp > width_tmp) {
            float ratio = (float) height_tmp / 500;

            height_tmp = 500;
            width_tmp = (int) (width_tmp / ratio);

        } else {
            height_tmp = 500;
            width_tmp = 500;

        }
        Log.v("Pictures", "after scaling Width and height are " + width_tmp
                + "--" + height_tmp);

        // creating bitmap with width and height
        bitmap = Bitmap.createScaledBitmap(bitmap, width_tmp, height_tmp, true);

        return bitmap;
    }

    /**
     * Prepares a picture for upload. It is scaled to 1000 px on its longer side, turned upright
     * from the file's EXIF orientation, then saved as a new JPEG whose path is returned. Rotation
     * works on the scaled bitmap, but the orientation is read from the original file, because
     * BitmapFactory does not apply EXIF orientation when decoding.
     */
    public static String resizeBitmap(String imgFile) {
        Bitmap thumbnail = scaleBitmap(imgFile);
        Bitmap createThumbnail;
        createThumbnail = rotate(imgFile, thumbnail);
        return saveImageBitmapToSDCard(createThumbnail, false);
    }

    /**
     * Only the 90, 180 and 270 degree EXIF orientations rotate. Normal, mirrored and transposed
     * values return the bitmap unchanged, as does a file whose EXIF data cannot be read.
     */
    private static Bitmap rotate(String pictureFilePath, Bitmap bitmap) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(pictureFilePath);

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }
        } catch (IOException e1) {

            e1.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Rotates clockwise by angle through a Matrix; createBitmap with filtering swaps width and
     * height for 90 and 270. If memory runs out, the source is returned unrotated instead of
     * failing.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            bitmap = source;
        }
        return bitmap;
    }

    /**
     * Starts the splash screen with CLEAR_TOP and NEW_TASK, so the app runs its start-up path
     * again; the calling activity is not finished here. A null activity does nothing.
     */
    public static void restartApplication(Activity activity) {
        if (activity != null) {
            Intent mStartActivity = new Intent(activity, SplashScreenActivity.class);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mStartActivity);
        }
    }

    /**
     * Builds a long Firebase Dynamic Link locally, with no network call. deepLink is both the
     * target and the fallback on Android and iOS. minVersion is the lowest Android app version
     * that opens the link in the app, and forced redirect skips the preview page. The Android
     * package is the running app's own.
     */
    public static Uri buildDeepLink(@NonNull Uri deepLink, int minVersion, Activity activity) {
        return FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
            .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getApplicationContext().getPackageName())
                                .setMinimumVersion(minVersion)
                                .setFallbackUrl(deepLink)
                                .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.DraveMex.DraveMex").
                        setFallbackUrl(deepLink).build())
                .setNavigationInfoParameters(
                        new DynamicLink.NavigationInfoParameters.Builder()
                                .setForcedRedirectEnabled(true)
                                .build())
                .setLink(deepLink)
                .buildDynamicLink()
                .getUri();
    }

    /**
     * Asks Firebase to shorten a long link asynchronously; the callback gets the short link or
     * onFailure. 2 is the library's SHORT suffix option. The listener is bound to the activity, so
     * it is removed when that activity stops, and neither callback fires if the request finishes
     * after that.
     */
    public static void generateShortLink(String link, Activity activity,
                                         ShortLinkGenerateInterface shortLinkGenerateInterface) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(link))
                .buildShortDynamicLink(2)
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            shortLinkGenerateInterface.onSuccess(task.getResult().getShortLink());
                        } else {
                            shortLinkGenerateInterface.onFailure();
                        }

                    }
                });

    }

    /**
     * A long dynamic link for shareLink with no minimum app version, returned as a String.
     */
    public static String generateLink(String shareLink, Activity shareTextStr) {
        return buildDeepLink(Uri.parse(shareLink), 0, shareTextStr).toString();

    }

    /**
     * Null or empty values are skipped, so an earlier value under the same key stays on later
     * crash reports instead of being blanked.
     */
    public static void sendCrashlyticsString(@NonNull String key, @Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * Fades the view in (0 to 1) when visibility is View.VISIBLE, and out otherwise. fillAfter
     * keeps the end alpha on screen, but the view's visibility and its alpha property are not
     * changed, so a faded-out view still receives touches.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Fades out only when the view's alpha property is 1. An AlphaAnimation does not change that
     * property, so calling this again after a fade runs the fade again.
     */
    public static void startAlphaAnimationHide(View v, long duration, int visibility) {

        if (v.getAlpha() == 1f) {
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
            alphaAnimation1.setDuration(duration);
            alphaAnimation1.setFillAfter(true);
            v.startAnimation(alphaAnimation1);
        }

    }

    /**
     * Picks the dark or light theme from AppCompat's default night mode. For any mode other than
     * yes or no, such as following the system, it asks isNightMode. setTheme affects only views
     * inflated afterwards, so this call belongs before setContentView.
     */
    public static void setAppTheme(Activity activity) {

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            activity.setTheme(R.style.DarkTheme);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            activity.setTheme(R.style.LightTheme);
        } else {
            activity.setTheme(isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme);
        }


    }

    /**
     * As setAppTheme, then colours the status bar with the value that the theme attribute resId
     * resolves to. resId must be an attribute that resolves to a colour in the chosen theme. The
     * version check is there because the status bar call exists only from Lollipop on.
     */
    public static void setAppThemeColor(Activity activity, int resId) {

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            activity.setTheme(R.style.DarkTheme);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            activity.setTheme(R.style.LightTheme);
        } else {
            activity.setTheme(isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(resId, value, true);
            activity.getWindow().setStatusBarColor(value.data);
        }

    }

    /**
     * Delegates to LocaleHelper; isSystemNightMode below reads the device configuration instead.
     */
    public static boolean isNightMode(Context context) {
        return LocaleHelper.isNightMode(context);
    }


    /**
     * Masks uiMode to its night bits: true only for UI_MODE_NIGHT_YES, so an undefined night mode
     * reads as day.
     */
    public static boolean isSystemNightMode(Context context) {
        int modeIs = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return modeIs == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void defaultTheme(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        int selectedTheme = prefs.getInt("IS_OPEN_THEMES", -1);

        // -1 means no saved choice, which gives automatic mode: the device's setting, as the theme
        // screen reads it (MODE_NIGHT_AUTO would follow the time of day instead). A saved value is
        // passed straight to setDefaultNightMode, so it must be a valid AppCompatDelegate mode constant.
        if (selectedTheme == -1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(selectedTheme);
        }

    }


    /**
     * Runs only when the "theme_mode_auto" preference is true, and an unset preference counts as
     * true. LocaleHelper turns its automatic-night setting into a mode. The theme is set from that
     * mode, and the same mode becomes AppCompat's default for later activities. When the
     * preference is false, nothing changes.
     */
    public static void setAppThemeFromBase(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.APP_SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isSelected = prefs.getBoolean("theme_mode_auto", true);

        if (isSelected) {

            int mNightMode = -1;

            boolean isAutomaticNight = LocaleHelper.isAutomaticNight();
            if (isSelected) {
                mNightMode = LocaleHelper.getThemeMode(isAutomaticNight);

            } else {
                mNightMode = AppCompatDelegate.getDefaultNightMode();
            }
            activity.setTheme(mNightMode == AppCompatDelegate.MODE_NIGHT_YES ? R.style.DarkTheme : R.style.LightTheme);
            AppCompatDelegate.setDefaultNightMode(mNightMode);
        }
    }


    /**
     * Builds "#AARRGGBB" from "#RRGGBB" and an opacity in percent. The alpha is opacity * 255 /
     * 100 in integer arithmetic: 50 gives 127 and "7f", so "#FF0000" becomes "#7fFF0000", while 5
     * gives 12, hex "c", padded to "0c". hexCode must start with "#", which is dropped. Opacity
     * must stay within 0–100 to give two hex digits.
     */
    public static String convertIntoColor(String hexCode, int opacity) {
        String hexColor = hexCode.substring(1);
        String alpha = Integer.toHexString(Math.round(opacity * 255 / 100));
        return "#" + (alpha.length() < 2 ? "0" : "") + alpha + hexColor;
    }

    /**
     * A notification id in 1–1000 from ThreadLocalRandom on Lollipop and later, and in 1–999 from
     * a new Random before that. Two notifications can draw the same id, and a notification posted
     * with an id already in use replaces the earlier one.
     */
    public static int getRandomNumber() {
        int notificationId = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            notificationId = ThreadLocalRandom.current().nextInt(1, 1000 + 1);
        } else {
            Random rand = new Random();
            // nextInt as provided by Random is exclusive of the top value so you need to add 1
            int randomNum = rand.nextInt(999) + 1;
            notificationId = randomNum;
        }

        return notificationId;

    }

    /**
     * On Android O and later, creates a high-importance channel whose notifications show on the
     * lock screen; earlier versions have no channels, and nothing happens. Creating a channel
     * whose id already exists does not change its importance or other settings; only its name can
     * be updated.
     */
    public static void createChannel(NotificationManager notificationManager, String channelId, String channelName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);

            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }


    }


    /**
     * Sends the app language and the stored user's name, plus the email when one is stored, to
     * Intercom through updateUserAttrs.
     */
    public static void updateLanguaegeMessanger(Activity activity) {
        UserAttributes.Builder builder = new UserAttributes.Builder();
        builder.withLanguageOverride(LocaleHelper.getLanguage(App.getContext()));
        builder.withName(UserHelper.getStoredUser().getUserName());
        if (!TextUtils.isEmpty(UserHelper.getStoredUser().getEmail()))
            builder.withEmail(UserHelper.getStoredUser().getEmail());
        updateUserAttrs(builder.build());
    }

    /**
     * Updates the Intercom user's attributes, registers an unidentified user, and sets Intercom's
     * log level to warnings. The attributes are also logged at error level.
     */
    public static void updateUserAttrs(UserAttributes attributes) {
        Log.e("update_call", ">" + attributes.toString());
        Intercom.client().updateUser(attributes);
        Intercom.client().registerUnidentifiedUser();
        Intercom.setLogLevel(Log.WARN);
    }

    /**
     * Hides the soft keyboard using view's window token, or the focused view's when view is null.
     * One of the two must exist, since the token is read from it.
     */
    public static void hideKeyBoard(Activity activity, View view) {
        View currentView = view == null ? activity.getCurrentFocus() : view;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    /**
     * Identifies the user to Intercom by a user id made of a fixed prefix and the stored phone
     * number, with name, phone and email attached as attributes. UserHelper must hold a stored
     * user.
     */
    public static void registerIntercommUser() {
        // A representation of a known user's identity
        Registration registration = Registration.create().withUserId("mzad_" + UserHelper.getStoredUser().
                getUserNumber());

        // Any custom attributes you may have
        registration.withUserAttributes(getUserAttributesInterComm());

        // Identify user with the APIs
        Intercom.client().registerIdentifiedUser(registration);
    }

    /**
     * Fetches the FCM token asynchronously and, on success, hands it to Intercom's push client for
     * this application. On failure it logs and sends nothing. The token itself is not logged.
     */
    public static void saveTokenIntercomm(Application application) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("fcm_token", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    Log.w("fcm_token", "FCM registration token received");

                    IntercomPushClient intercomPushClient = new IntercomPushClient();
                    intercomPushClient.sendTokenToIntercom(application, token);
                });
    }

    /**
     * Name and number of the stored user, plus the email only when it is not empty, so an empty
     * email is never sent.
     */
    public static UserAttributes getUserAttributesInterComm() {
        UserAttributes.Builder builder = new UserAttributes.Builder()
                .withName(UserHelper.getStoredUser().getUserName())
                .withPhone(UserHelper.getStoredUser().getUserNumber());

        if (!TextUtils.isEmpty(UserHelper.getStoredUser().getEmail()))
            builder.withEmail(UserHelper.getStoredUser().getEmail());

        return builder.build();
    }

    /**
     * Pads a grid cell. Outer columns get the full side padding on the screen edge and, when
     * isDivideBy2, half on the inner edge; middle columns get that inner value on both sides. The
     * column is position % gridCount: with gridCount 3, positions 0, 3 and 6 are first, 2, 5 and 8
     * are last, and the rest are middle. For a language other than English, the first and last
     * cases swap sides. gridCount must be above 0, and with 1 every cell takes the first-column
     * branch.
     */
    public static void setListPaddings(Activity mActivity, View view, int position, int gridCount,
                                       int sidePadding, int topPadding, boolean isDivideBy2) {
        int sideInSdp = EcomUtility.convertPixelToDP(sidePadding, mActivity);

        int sideInSdpDivide2 = isDivideBy2 ? sideInSdp / 2 : sideInSdp;
        int topInSdp = EcomUtility.convertPixelToDP(topPadding, mActivity);

        if (position % gridCount == 0) {
            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                view.setPadding(sideInSdp, topInSdp, sideInSdpDivide2, topInSdp);
            } else {
                view.setPadding(sideInSdpDivide2, topInSdp, sideInSdp, topInSdp);
            }
        } else if (position % gridCount == gridCount - 1) {
            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                view.setPadding(sideInSdpDivide2, topInSdp, sideInSdp, topInSdp);
            } else {
                view.setPadding(sideInSdp, topInSdp, sideInSdpDivide2, topInSdp);
            }
        } else {
            view.setPadding(sideInSdpDivide2, topInSdp, sideInSdpDivide2, topInSdp);
        }
    }

    /**
     * The callback always runs once, with the token or, when fetching failed, an empty String.
     */
    public static void getFCMToken(FCMCallback fcmCallback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> fcmCallback.getFCMToken(task.isSuccessful() ? task.getResult() : ""));
    }

    /**
     * Company or user placeholder, in the dark or light variant. isCompany must not be null, since
     * it is unboxed.
     */
    public static int defaultAvatarImage(Context context, Boolean isCompany) {
        if (isNightMode(context)) {
            return isCompany ? com.dravemex.dravemex.R.drawable.company_placeholder_dark : R.drawable.user_placeholder_dark;
        } else {
            return isCompany ? com.dravemex.dravemex.R.drawable.company_placeholder : R.drawable.user_placeholder;
        }
    }


    /**
     * A null or empty path counts as the default avatar, as does any path that contains
     * "noavatar".
     */
    public static boolean isDefaultImageOfUser(String imagePath){
        if (imagePath==null||imagePath.equals("")) return true;
        return imagePath.contains("noavatar");
    }

    /**
     * When userName is empty or one of the two default names, opens the name prompt for a result
     * under requestCode and returns true; the answer comes in onActivityResult. Otherwise it
     * returns false and opens nothing. isDefaultName checks the same three cases.
     */
    public static boolean openNoNameDialog(Activity activity, String userName, int requestCode, String desc) {
        if (TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("No Name") || userName.equalsIgnoreCase("لايوجد اسم")) {
            Intent intent = new Intent(activity.getApplication(), AlertForSendingHisName.class);
            intent.putExtra("DESC",desc);
            activity.startActivityForResult(intent, requestCode);
            return true;
        }else{

            return false;
        }
    }

    /** The night mode an add-advertise screen was created in; its onResume compares against it. */
    public static boolean isEnabled;
    /** The progress dialog that hideProgressDialog closes. */
    public static Dialog dialog;
    /** Counters of the ads the user added in this session; My Ads lowers them on a delete. */
    public static int totalAddedCount;
    /**
     * Static, so these values live as long as the process and are shared by every screen; a new
     * process starts them at 0 again.
     */
    public static int isFeeBasedSilverAdAdded;
    public static int isFeeBasedFeaturedAdAdded;
    /** Shared images are written under this folder. */
    public static File albumStorageDir = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DraveMexData");

    // ==================== TRANSLATIONS ====================

    /**
     * The server's translation of text into the app language: the splash screen stores the
     * translations of a language in the "translations" table (langKey is the text, trans its
     * translation). Without a stored translation the text comes back unchanged.
     */
    public static String translate(Context context, String text) {
        // Looks the text up on the calling thread; see translateTo.
        return translateTo(context, text, LocaleHelper.getLanguage(context));
    }

    /** A number of ads with its translated word: "1 ad", "3 ads". */
    public static String adsCount(Context context, String count) {
        return countWithWord(context, count, R.string.strAd, R.string.strAds);
    }

    /** A number of comments with its translated word: "1 Comment", "3 Comments". */
    public static String commentsCount(Context context, String count) {
        return countWithWord(context, count, R.string.comment, R.string.comments);
    }

    /** A number of likes with its translated word: "1 Like", "3 Likes". */
    public static String likesCount(Context context, String count) {
        return countWithWord(context, count, R.string.like, R.string.profile_like_title);
    }

    /** A number of bids with its translated word: "1 Bid", "3 Bids". */
    public static String bidsCount(Context context, String count) {
        return countWithWord(context, count, R.string.bid_history_bid, R.string.bid_history_bids);
    }

    /** The count, then the translated word of its number: one for "1", many otherwise. */
    private static String countWithWord(Context context, String count, int one, int many) {
        // Only exactly "1" takes the singular word; "01", "1.0" and an Arabic-Indic one take the
        // plural. For example, count "3" with the comment words gives "3 " followed by the
        // translated plural.
        return count + " " + translate(context, context.getString("1".equals(count) ? one : many));
    }

    /**
     * Returns text unchanged for a null context or empty text, and whenever the table holds no
     * non-empty translation for it. performBlocking runs the query synchronously on the calling
     * thread, read-only and outside a transaction, so a call from the main thread waits for the
     * database.
     */
    private static String translateTo(Context context, String text, String language) {
        if (context == null || TextUtils.isEmpty(text)) {
            return text;
        }
        MzadRoomDatabase database = MzadDatabaseProvider.getDatabase(context);
        String trans = (String) DBUtil.performBlocking(database, true, false,
                new TranslationQuery(text, language, 1));
        return TextUtils.isEmpty(trans) ? text : trans;
    }

    /**
     * localize, getLocalizedText, getLocalizedString and formatMessage all return exactly what
     * translate returns.
     */
    public static String localize(Context context, String text) {
        return translate(context, text);
    }

    public static String getLocalizedText(Context context, String text) {
        return translate(context, text);
    }

    public static String getLocalizedString(Context context, String text) {
        return translate(context, text);
    }

    public static String formatMessage(Context context, String text) {
        return translate(context, text);
    }

    /** The translation into the locale's language (used for the launcher shortcuts). */
    public static String localizeText(Context context, String text, Locale locale) {
        // Same lookup with the locale's language code instead of the app's current language, such
        // as "ar" for an Arabic locale.
        return translateTo(context, text, locale.getLanguage());
    }

    // ==================== NETWORK AND MESSAGES ====================

    public static boolean isNetworkAvailable() {
        // This overload uses this class's Wi-Fi and mobile check; the Context overload below is a
        // separate check in PriceFormatter.
        return isInternetConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return PriceFormatter.isNetworkAvailable(context);
    }

    /**
     * Built on the application context, so no activity is needed; the message goes through
     * translate first.
     */
    public static void showNoInternetToast() {
        Context context = App.getContext();
        Toast.makeText(context, translate(context, context.getString(
                com.dravemex.dravemex.R.string.internet_connection_error_text)), Toast.LENGTH_LONG).show();
    }

    public static void showNoInternetMessage() {
        showNoInternetToast();
    }

    public static void showNoNetworkMessage() {
        showNoInternetToast();
    }

    public static void showNoInternet() {
        showNoInternetToast();
    }

    /** The generic error toast, for a failed request or an unusable answer. */
    public static void showDefaultToast() {
        // Short toast with the translated system-error text, on the application context.
        Context context = App.getContext();
        Toast.makeText(context, translate(context, context.getString(R.string.system_error)),
                Toast.LENGTH_SHORT).show();
    }

    public static void showErrorMessage() {
        showDefaultToast();
    }

    public static void handleRequestFailure() {
        showDefaultToast();
    }

    /**
     * Short toast with the translated chat-not-allowed text.
     */
    public static void handleChatUnavailable() {
        Context context = App.getContext();
        Toast.makeText(context, translate(context, context.getString(R.string.chat_not_allowed)),
                Toast.LENGTH_SHORT).show();
    }

    /** Shows the server's "message" from a JSON answer, or the answer itself when it is not JSON. */
    public static void showResponseMessage(Activity activity, String response) {
        // optString falls back to the whole response when the object has no "message". A response
        // that is not a JSON object, such as plain text or an array, throws and is shown as it is.
        // The toast is posted to the UI thread, so this may be called from a background callback.
        String message = response;
        try {
            message = new JSONObject(response).optString("message", response);
        } catch (Exception e) {
            // a plain text answer is shown as it is
        }
        final String text = message;
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    public static void logDebug(String tag, String message) {
        // log and printLog end here too, at AppLog's debug level.
        AppLog.INSTANCE.logDebug(tag, message);
    }

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void printLog(String tag, String message) {
        logDebug(tag, message);
    }

    public static void setCrashlyticsKey(@NonNull String key, @Nullable String value) {
        sendCrashlyticsString(key, value);
    }

    public static void setCustomKey(@NonNull String key, @Nullable String value) {
        sendCrashlyticsString(key, value);
    }

    /** Logs an analytics event for a product; the two texts go as its category and label. */
    public static void trackEvent(String event, String category, String label, int productId) {
        // The parameters are named "category", "label" and "product_id". Firebase Analytics takes
        // event as the event name, which must follow its naming rules.
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("label", label);
        bundle.putInt("product_id", productId);
        FirebaseAnalytics.getInstance(App.getContext()).logEvent(event, bundle);
    }

    // ==================== THEME AND WINDOW ====================

    public static void setActivityTheme(Activity activity) {
        // applyAppTheme, prepareWindow, setupActivityWindow and setupActivity do the same as this:
        // they only set the theme and change nothing else on the window.
        setAppTheme(activity);
    }

    public static void applyAppTheme(Activity activity) {
        setAppTheme(activity);
    }

    public static void prepareWindow(Activity activity) {
        setAppTheme(activity);
    }

    public static void setupActivityWindow(Activity activity) {
        setAppTheme(activity);
    }

    public static void setupActivity(Activity activity) {
        setAppTheme(activity);
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean nightMode(Context context) {
        return isNightMode(context);
    }

    /**
     * For edge-to-edge screens: the content is kept below the status bar, and the colour (or
     * drawable) fills the bar's area behind it.
     */
    public static void applyTopInset(Activity activity, int colorRes) {
        applyInset(activity, colorRes, true);
    }

    /** As applyTopInset, for the navigation bar at the bottom. */
    public static void applyBottomInset(Activity activity, int colorRes) {
        applyInset(activity, colorRes, false);
    }

    /**
     * Sets the content view's background from colorRes, checking the resource type so that both a
     * colour id and a drawable id work. The insets listener then pads the content by the system
     * bars: always on the sides, and on the top or the bottom as asked. It returns the insets
     * unconsumed. A view holds one such listener, so a later applyTopInset or applyBottomInset on
     * the same activity replaces the earlier padding rule.
     */
    private static void applyInset(Activity activity, int colorRes, boolean top) {
        View content = activity.findViewById(android.R.id.content);
        if ("drawable".equals(activity.getResources().getResourceTypeName(colorRes))) {
            content.setBackgroundResource(colorRes);
        } else {
            content.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        }
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, top ? bars.top : 0, bars.right, top ? 0 : bars.bottom);
            return insets;
        });
    }

    /**
     * Resolves colorRes to a colour for the current theme first, since the window call takes a
     * colour value, not a resource id.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Custom enter and exit animation resources for an activity start, to be passed as the options
     * bundle of startActivity; the two aliases below return the same.
     */
    public static ActivityOptionsCompat makeAnimationOptions(Context context, int enterAnim, int exitAnim) {
        return ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim);
    }

    public static ActivityOptionsCompat createAnimationOptions(Context context, int enterAnim, int exitAnim) {
        return makeAnimationOptions(context, enterAnim, exitAnim);
    }

    public static ActivityOptionsCompat getTransitionOptions(Context context, int enterAnim, int exitAnim) {
        return makeAnimationOptions(context, enterAnim, exitAnim);
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideKeyBoard(activity, view);
    }

    public static int getScreenWidth(Activity activity) {
        return getDeviceWidth(activity);
    }

    public static boolean isRtlLayout(Context context) {
        // True when the current configuration lays views out right to left.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isArabic(Context context) {
        // Compares LocaleHelper's language code with "ar", ignoring case.
        return LocaleHelper.getLanguage(context).equalsIgnoreCase("ar");
    }

    public static boolean isArabicLanguage(Context context) {
        return isArabic(context);
    }

    // ==================== SCREENS ====================

    /** openProductDetailsScreen for a product list; callers pass false for the last flag. */
    public static void openProductDetails(Context context, Activity activity, Product product, int id,
                                          int index, int requestCode, boolean fromMap) {
        // Forwards to the Activity overload of openProductDetailsScreen, so requestCode -1 still
        // means no result.
        openProductDetailsScreen(context, activity, product, id, index, requestCode);
    }

    public static void openProductDetailsWithAd(Activity activity, Product product, int id, int index) {
        // Always starts without a result (requestCode -1) and uses the activity as its own
        // context.
        openProductDetailsScreen(activity, activity, product, id, index, -1);
    }

    /**
     * Opens the screen of intent. The app holds no interstitial unit for it, so no ad is shown
     * before it.
     */
    public static void startActivityWithAd(Activity activity, Intent intent, int requestCode, boolean fromList) {
        startActivityMaybeForResult(activity, intent, requestCode);
    }

    /** A positive requestCode asks for a result; 0 or -1 starts the screen without one. */
    public static void startActivityMaybeForResult(Activity activity, Intent intent, int requestCode) {
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A HomeBaseActivity opens the add screen its own way. Any other activity opens the add screen
     * directly, but only for users in Qatar; for other countries nothing happens.
     */
    public static void openAddAdvertise(Activity activity) {
        if (activity instanceof HomeBaseActivity) {
            ((HomeBaseActivity) activity).openAddAdvertise();
        } else if (isQatarCountry()) {
            Intent intent = new Intent(activity,
                    com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew.class);
            intent.putExtra("IS_EDIT_ADVERTISE", false);
            intent.putExtra("PRODUCT_ISAD", "1");
            activity.startActivity(intent);
        }
    }

    /**
     * The check MultiRoleHandler makes before it opens an ad from a list: the device is online (the
     * older copies of those lists, ProductListFragment and ProfileFavoriteAdsFragment, call
     * isInternetConnected there), so guests open ads as registered users do.
     */
    public static boolean isLoggedIn() {
        return isInternetConnected();
    }

    /** What those lists show otherwise: the no-internet message. */
    public static void showLoginRequired() {
        showNoInternetToast();
    }

    /**
     * A banner's target by its click type. Click type 4 opens the advertiser's ads by user id; every
     * other type is handled by handleBannerClicks. The banner id and video are not used here (the
     * callers count the click themselves).
     */
    public static void handleNavigation(Activity activity, String bannerId, int clickType, long userId,
                                        String productId, String categoryId, String categoryName,
                                        String webUrl, int isSimpleView, String isAd,
                                        List<?> categoryAdvertiseTypes, String bannerVideo) {
        // Returns early, so handleBannerClicks' own type 4, which looks the user up by phone
        // number, is not reached from this path.
        if (clickType == 4) {
            Intent intent = new Intent(activity, com.dravemex.dravemex.activities.UserProductsActivity.class);
            intent.putExtra("USER_ID", userId);
            activity.startActivity(intent);
            return;
        }
        // The user id is passed as the userNumber String. The list is cast unchecked to
        // CategoryAdvertiseType items, which only type 3 reads.
        handleBannerClicks(activity, clickType, String.valueOf(userId), productId, categoryId, categoryName,
                webUrl, isSimpleView, isAd, (List<CategoryAdvertiseType>) categoryAdvertiseTypes);
    }

    public static void handleBannerClick(Activity activity, String bannerId, int clickType, long userId,
                                         String productId, String categoryId, String categoryName,
                                         String webUrl, int isSimpleView, String isAd,
                                         List<?> categoryAdvertiseTypes, String bannerVideo) {
        // handleBannerClick, openBannerTarget and isEnabled with these arguments all forward to
        // handleNavigation unchanged.
        handleNavigation(activity, bannerId, clickType, userId, productId, categoryId, categoryName, webUrl,
                isSimpleView, isAd, categoryAdvertiseTypes, bannerVideo);
    }

    public static void openBannerTarget(Activity activity, String bannerId, int clickType, long userId,
                                        String productId, String categoryId, String categoryName,
                                        String webUrl, int isSimpleView, String isAd,
                                        List<?> categoryAdvertiseTypes, String bannerVideo) {
        handleNavigation(activity, bannerId, clickType, userId, productId, categoryId, categoryName, webUrl,
                isSimpleView, isAd, categoryAdvertiseTypes, bannerVideo);
    }

    public static void isEnabled(Activity activity, String bannerId, int clickType, long userId,
                                 String productId, String categoryId, String categoryName,
                                 String webUrl, int isSimpleView, String isAd,
                                 List<?> categoryAdvertiseTypes, String bannerVideo) {
        handleNavigation(activity, bannerId, clickType, userId, productId, categoryId, categoryName, webUrl,
                isSimpleView, isAd, categoryAdvertiseTypes, bannerVideo);
    }

    /**
     * The screen a push or a notification row opens. A chat message opens its conversation; a
     * type 1 notification with no category or product opens the user's ads by userId; the rest is
     * chosen by getNotificationIntent. The screen gets the notification id and whether it came
     * from a push.
     */
    public static Intent buildNotificationIntent(Context context, String msg, long userId, int type,
                                                 String categoryIds, String nameMainCategory,
                                                 String subcategoryId, String tabId, String isMap,
                                                 String productId, String shopTabId, int isSimpleView,
                                                 String notificationId, boolean fromPush, String adStatus,
                                                 String conversationId) {
        Intent intent;
        // A conversation id wins over every other field.
        if (!TextUtils.isEmpty(conversationId)) {
            intent = new Intent(App.getContext(), com.weldania.activities.ChatActivity.class);
            intent.putExtra(com.weldania.activities.ChatActivity.EXTRA_CONVERSATION_ID, conversationId);
            // NEW_TASK lets this intent be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (type == 1 && (TextUtils.isEmpty(categoryIds) || categoryIds.equals("0"))
                && (TextUtils.isEmpty(productId) || productId.equals("0")) && userId != 0) {
            // Here "0" counts as absent for both the category and the product, and userId must be
            // non-zero.
            intent = new Intent(App.getContext(), com.dravemex.dravemex.activities.UserProductsActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // An empty userNumber is passed, so getNotificationIntent skips its number branch for
            // type 1 and shows its info dialog when nothing else is set.
            intent = getNotificationIntent(context, msg, "", type, categoryIds, nameMainCategory,
                    subcategoryId, tabId, isMap, productId, shopTabId, isSimpleView);
        }
        // Types 100 and 101 can yield null, so extras are added only when there is an intent.
        if (intent != null) {
            intent.putExtra("notificationId", notificationId);
            intent.putExtra("IS_FROM_PUSH", fromPush);
        }
        return intent;
    }

    // ==================== USER ====================

    /** The stored country code followed by the number, e.g. "00974" and "55551234". */
    public static String formatPhoneNumber(Context context, String countryCode, String number) {
        // Null parts become empty, and nothing is inserted between the code and the number.
        return (countryCode == null ? "" : countryCode) + (number == null ? "" : number);
    }

    public static String getFullPhoneNumber(com.beldetro.pro.uikit.User user) {
        // Country code and number of the given user, joined: "00974" and "55551234" give
        // "0097455551234".
        return formatPhoneNumber(App.getContext(), user.getUserCountryCode(), user.getUserNumber());
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission granted; without it,
        // startActivity throws a SecurityException. phone goes into the tel: URI as given.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** The names the app gives a user who has not entered one. */
    public static boolean isDefaultName(String userName) {
        return TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("No Name")
                || userName.equalsIgnoreCase("لايوجد اسم");
    }

    /**
     * As openNoNameDialog, through a result launcher: true when the name dialog was opened.
     */
    public static boolean checkNameOrPrompt(Activity activity, ActivityResultLauncher<Intent> launcher,
                                            String userName, String desc) {
        // The name screen's answer arrives in the launcher's callback, which must have been
        // registered before the activity started.
        if (isDefaultName(userName)) {
            Intent intent = new Intent(activity, com.dravemex.dravemex.activities.AlertForSendingHisName.class);
            intent.putExtra("DESC", desc);
            launcher.launch(intent);
            return true;
        }
        return false;
    }

    /**
     * Qatar is the country of the signed-in user's code (974, stored as "00974" or "+974"); with no
     * stored code the app's home country, Qatar, is taken.
     */
    public static boolean isQatarCountry() {
        // Strips every non-digit, then leading zeros, so "00974" and "+974" both become "974". An
        // empty code stays empty and counts as Qatar.
        String code = com.beldetro.pro.uikit.UserHelper.getUserCountryCode().replaceAll("\\D", "")
                .replaceFirst("^0+", "");
        return code.isEmpty() || code.equals("974");
    }

    /** Card payments for bidding go through Lannotix when the settings name it. */
    public static boolean isLannotixCreditCard() {
        // The comparison ignores case, and a null setting reads as false, since equalsIgnoreCase
        // is called on the literal.
        return "lannotix".equalsIgnoreCase(SharedPreferencesHelper.getInstance().parseAppSettingModel()
                .getBidding_payment_credit_card());
    }

    public static void onUserLoggedIn() {
        registerIntercommUser();
    }

    /**
     * updateIntercomUser and prepareIntercom send getUserAttributesInterComm's attributes through
     * updateUserAttrs, which also registers an unidentified user.
     */
    public static void updateIntercomUser() {
        updateUserAttrs(getUserAttributesInterComm());
    }

    public static void prepareIntercom() {
        updateIntercomUser();
    }

    /**
     * Sends the signed-in user's number and id to WebEngage. A login also records that the user is
     * known there ("webEngageUpdate30Apr2025", cleared again on logout).
     */
    public static void updateWebEngageUser(boolean isLogin) {
        // The phone number is the stored country code and the number, joined with nothing between
        // them.
        com.webengage.sdk.android.User webEngageUser = WebEngage.get().user();
        webEngageUser.setPhoneNumber(com.beldetro.pro.uikit.UserHelper.getUserCountryCode()
                + com.beldetro.pro.uikit.UserHelper.getUserNumber());
        webEngageUser.setAttribute("userId", com.beldetro.pro.uikit.UserHelper.getUserId());
        if (isLogin) {
            SharedPreferencesHelper.getInstance().setBoolean("webEngageUpdate30Apr2025", true);
        }
    }

    /**
     * The login fields in the form the server takes while the Remote Config switch
     * "securityEnable" is "1": AES/CBC/PKCS5 under the SHA-256 of the "securityKey" setting with a
     * random IV, sent as Base64 of the IV followed by the cipher text. Callers pass false (encode).
     */
    public static String decryptString(Activity activity, String value, boolean decode) {
        try {
            // SHA-256 turns the stored key into 32 bytes, so the cipher is AES-256.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(SharedPreferencesHelper.getInstance()
                    .getString("securityKey", "").getBytes(StandardCharsets.UTF_8));
            // A fresh random IV per call makes two encodings of the same value differ. The IV is
            // sent in front of the cipher text, because decoding needs it.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to the next 16 bytes: a 5-byte value gives 16 cipher bytes,
            // 32 bytes with the IV, and 44 Base64 characters.
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] field = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, field, iv.length, sealed.length);
            return Base64.encodeToString(field, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm and key errors become an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    // ==================== PERMISSIONS ====================

    public static boolean checkStoragePermission(Activity activity) {
        // Like requestGallryPermission, this may ask for the permission and return false.
        return requestGallryPermission(activity);
    }

    public static boolean checkCameraPermissions(Activity activity) {
        // Like requestCameraStoragePermission, this may ask for camera and storage and return
        // false.
        return requestCameraStoragePermission(activity);
    }

    /** True when at least one permission was answered and every answer is a grant. */
    public static boolean allPermissionsGranted(int[] grantResults) {
        // Android hands back an empty array when a permission request was interrupted, and that
        // counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionGranted(int[] grantResults) {
        return allPermissionsGranted(grantResults);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // On Android 11 and later, a package outside the app's declared package visibility
            // also reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ==================== IMAGES ====================

    public static int getWarningIcon() {
        // Returns the square placeholder drawable.
        return getPlaceHolderSquare();
    }

    public static int getIconRes(int typeOfList, boolean type) {
        return getDrawableErrorPlaceholderVertical(typeOfList, type);
    }

    public static int imageDimension(int typeOfList, boolean type) {
        return getDrawableErrorPlaceholderVertical(typeOfList, type);
    }

    public static int getThemeIcon(Context context, boolean isCompany) {
        return defaultAvatarImage(context, isCompany);
    }

    public static boolean isNoAvatar(String imagePath) {
        return isDefaultImageOfUser(imagePath);
    }

    public static void loadImage(String imagePath, ImageView imageView, ProgressBar progressBar) {
        // No spinner; the progress bar is hidden once the load succeeds or fails.
        loadImageGlide(imageView.getContext(), imagePath, imageView, null, progressBar);
    }

    public static void loadImage(int placeholder, ImageView imageView, ProgressBar progressBar, String imagePath) {
        // As loadImage, with a placeholder resource shown while loading.
        loadImageGlide(imageView.getContext(), imagePath, imageView, placeholder, null, progressBar);
    }

    public static void loadImageGlide(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    public static void loadImageWithProgress(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    public static void loadRemoteImage(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    public static void displayImage(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    public static void loadImageUrl(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    public static void loadIcon(String imagePath, ImageView imageView, ProgressBar progressBar) {
        loadImage(imagePath, imageView, progressBar);
    }

    /** The shimmer view, when there is one, is hidden with the progress bar once the load ends. */
    public static void loadImageWithShimmer(String imagePath, ImageView imageView, View shimmer,
                                            ProgressBar progressBar) {
        // The shimmer is hidden at once, before the request starts.
        if (shimmer != null) {
            shimmer.setVisibility(View.GONE);
        }
        loadImage(imagePath, imageView, progressBar);
    }

    public static void loadAvatar(int placeholder, ImageView imageView, ProgressBar progressBar, String imagePath) {
        loadImage(placeholder, imageView, progressBar, imagePath);
    }

    /** Shows placeholder while loading and errorImage when the load fails. */
    public static void loadImageWithError(String imagePath, ImageView imageView, int placeholder,
                                          int errorImage, ProgressBar progressBar) {
        // Unlike loadImageGlide, a failed load shows errorImage instead of leaving the
        // placeholder. The progress bar is hidden either way, and the listener returns false so
        // Glide still sets the image.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().dontAnimate().placeholder(placeholder).error(errorImage))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView)
                .clearOnDetach();
    }

    public static void loadSizedImage(String imagePath, ImageView imageView, int placeholder, int errorImage,
                                      ProgressBar progressBar) {
        loadImageWithError(imagePath, imageView, placeholder, errorImage, progressBar);
    }

    public static void loadImageWithDrawable(String imagePath, ImageView imageView, Drawable placeholder) {
        // No listener and no error drawable; placeholder is a Drawable here, not a resource id.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().dontAnimate().placeholder(placeholder))
                .into(imageView)
                .clearOnDetach();
    }

    /** Scaled and turned upright as resizeBitmap does; the path of the new JPEG. */
    public static String processImageForUpload(String imagePath) {
        return resizeBitmap(imagePath);
    }

    /** The image turned upright by its EXIF orientation, saved as a new JPEG; its path. */
    public static String fixImageOrientation(String imagePath) {
        // Decodes the file at full size, without the scaling resizeBitmap applies, so a large
        // picture takes its full memory; the path must decode to a bitmap.
        return saveImageBitmapToSDCard(rotate(imagePath, BitmapFactory.decodeFile(imagePath)), false);
    }

    public static String saveBitmapToStorage(Bitmap bitmap) {
        return saveImageBitmapToSDCard(bitmap, false);
    }

    /** The bitmap saved as a JPEG; its path is what the upload sends. */
    public static String encodeBitmap(Bitmap bitmap) {
        return saveImageBitmapToSDCard(bitmap, false);
    }

    // ==================== TEXT ====================

    public static String toEnglishDigits(String text) {
        return arabicToDecimal(text);
    }

    /** "Step" followed by the step number. */
    public static String getTypeLabel(Context context, int step) {
        // The translated step word, a space and the number, such as "Step 2".
        return translate(context, context.getString(R.string.txt_step)) + " " + step;
    }

    /** The first of the comma-joined names, and "+n" for the others, e.g. "Cars +2". */
    public static String getFirstItemSummary(String names) {
        // split drops trailing empty parts, so "Cars,," gives "Cars", while an empty middle part
        // still counts: "Cars,,Boats" gives "Cars +2". An empty string gives "".
        String[] parts = names.split(",");
        return parts.length > 1 ? parts[0].trim() + " +" + (parts.length - 1) : parts[0].trim();
    }

    /**
     * The selected values of a filter as getFirstItemSummary shows them; withTitle puts the
     * filter's title (in the app language) before them.
     */
    public static String getFilterSummary(SortByFilterItem item, Context context, boolean withTitle) {
        // getSelectedFilterItems is the comma-joined list that the summary splits.
        String summary = getFirstItemSummary(item.getSelectedFilterItems());
        if (!withTitle) {
            return summary;
        }
        // The title follows LocaleHelper's language: the Arabic title for "ar" and the English one
        // otherwise.
        String title = isArabic(context) ? item.getFilterTitleArabic() : item.getFilterTitleEnglish();
        return title + ": " + summary;
    }

    /** The part after the last "-" of a link segment, e.g. "car-for-sale-1234" gives "1234". */
    public static String getLastSegment(String segment) {
        // Without a "-", lastIndexOf gives -1 and the whole segment comes back; a trailing "-"
        // gives "".
        return segment.substring(segment.lastIndexOf('-') + 1);
    }

    /** "#AARRGGBB" without its alpha, "#RRGGBB"; other codes are returned as they are. */
    public static String shortenHexColor(String colorCode) {
        // Only 9-character codes that start with "#" are shortened, dropping characters 1 and 2:
        // "#80FF0000" gives "#FF0000". "#FF0000" and "FF0000" come back unchanged.
        return colorCode.length() == 9 && colorCode.startsWith("#") ? "#" + colorCode.substring(3) : colorCode;
    }

    /**
     * Index 0 is the text with each web link replaced by a numbered placeholder; index i holds the
     * link of placeholder i, so a translation leaves the links alone (replaceUrlPlaceholders puts
     * them back).
     */
    public static String[] splitUrls(String text) {
        List<String> parts = new ArrayList<>();
        parts.add("");
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        StringBuffer buffer = new StringBuffer();
        // Each link found by the platform web-URL pattern is stored first, so its index equals the
        // number in its placeholder: the first link becomes "[[1]]" and parts[1]. quoteReplacement
        // keeps "$" and "\" in a replacement from being read as group syntax.
        while (matcher.find()) {
            parts.add(matcher.group());
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(urlPlaceholder(parts.size() - 1)));
        }
        matcher.appendTail(buffer);
        // Index 0 is filled last, once appendTail has copied the text after the final link.
        parts.set(0, buffer.toString());
        return parts.toArray(new String[0]);
    }

    public static String replaceUrlPlaceholders(String text, String[] parts) {
        // Each placeholder is replaced wherever it appears, and one that a translation dropped
        // leaves its link out of the result. Index 0, the text itself, is never used as a link.
        for (int i = parts.length - 1; i >= 1; i--) {
            text = text.replace(urlPlaceholder(i), parts[i]);
        }
        return text;
    }

    private static String urlPlaceholder(int index) {
        return "[[" + index + "]]";
    }

    public static void setUnderlinedText(Context context, String text, TextView textView) {
        SpannableString underlined = new SpannableString(text);
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(underlined);
    }

    /**
     * text with its part in color, underlined or bold as asked; a tap on the part runs onClick
     * when there is one (the view needs LinkMovementMethod for that).
     */
    public static SpannableString makeClickableSpan(String text, String part, int color, boolean underline,
                                                    boolean bold, @Nullable Function1<View, Unit> onClick) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence of part is styled. When part is absent, the text comes back
        // without spans.
        int start = text.indexOf(part);
        if (start == -1) {
            return span;
        }
        int end = start + part.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClick != null) {
                    onClick.invoke(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // updateDrawState is overridden whole, so the span uses the given colour instead
                // of the theme's link colour, and underlining follows the flag.
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The amount with grouping, in Arabic-Indic digits for Arabic; a non-numeric amount as it is. */
    public static String getFinalPriceOnly(String amount, boolean isArabic) {
        String price;
        try {
            // Anything Double.parseDouble rejects is kept as typed. Either way, the digits are
            // converted when isArabic is set.
            price = PriceFormatter.formatPrice(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            price = amount;
        }
        return isArabic ? decimalToArabic(price) : price;
    }

    public static String getArabicOrEnglishPrice(Context context, double amount) {
        // The double passes through String.valueOf first, so 1250 is parsed back from "1250.0"
        // before formatting.
        return getFinalPriceOnly(String.valueOf(amount), isArabic(context));
    }

    /**
     * Character limits of the ad texts: titles 70, descriptions 2000, the same in both
     * languages.
     */
    public static int getTextLimit(boolean isArabic, boolean isTitle) {
        return isTitle ? 70 : 2000;
    }

    /** The renewal period of ads from the app settings, in days. */
    public static void setRenewalPeriodText(TextView textView) {
        Context context = textView.getContext();
        // The period from the app settings is appended after the translated label and a colon,
        // with no unit added.
        textView.setText(translate(context, context.getString(R.string.renewal)) + ": "
                + SharedPreferencesHelper.getInstance().parseAppSettingModel().getMzad_ad_renewal_period());
    }

    /**
     * True once expiredAt (Qatar time, "yyyy-MM-dd HH:mm:ss") has passed; an empty or unreadable
     * time is not expired.
     */
    public static boolean isExpired(String expiredAt) {
        if (TextUtils.isEmpty(expiredAt)) {
            return false;
        }
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. The
        // time is read as Qatar time whatever the device zone is; a string in any other layout
        // throws ParseException and reads as not expired.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Qatar"));
        try {
            return format.parse(expiredAt).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean parseExpiry(String expiredAt) {
        return isExpired(expiredAt);
    }

    // ==================== DIALOGS ====================

    /** Closes the dialog unless its activity is already finishing. */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        // Dismissing a dialog whose activity is finishing can throw, because its window is going
        // away, so it is left alone. Null and hidden dialogs are skipped.
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialogSafely(Activity activity, Dialog dialog) {
        dismissDialog(activity, dialog);
    }

    public static void hideProgressDialog() {
        // Closes the shared static dialog. The field is not cleared, so it still refers to the
        // dismissed dialog afterwards.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A dialog with one button; the button runs listener and closes the dialog. */
    public static void showConfirmDialog(Activity activity, String title, String message, String buttonText,
                                         View.OnClickListener listener) {
        // The positive button is given a null listener so that it exists. show() comes first,
        // because getButton returns null before the dialog is shown.
        androidx.appcompat.app.AlertDialog alert = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
        // Replacing the button's click listener removes the dialog's automatic dismiss, so
        // listener runs first and the dialog closes after it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            listener.onClick(view);
            alert.dismiss();
        });
    }

    /** The success screen with message, icon (none for 0) and button text. */
    public static Intent createWarningDialogIntent(Activity activity, String message, int icon, String buttonText) {
        // Only builds the intent; the caller starts it. ICON is left out for 0, so the extra is
        // absent instead of 0.
        Intent intent = new Intent(activity, com.dravemex.dravemex.activities.SuccessActivity.class);
        intent.putExtra("SUCCESS_STR", message);
        if (icon != 0) {
            intent.putExtra("ICON", icon);
        }
        intent.putExtra("BUTTON_STR", buttonText);
        return intent;
    }

    /** The message dialog; isWhatsApp "1" adds a button that opens a WhatsApp chat with number. */
    public static void openWhatsAppDialog(Activity activity, String message, String isWhatsApp, String number) {
        Intent intent = new Intent(activity, com.dravemex.dravemex.dialogs.OpenWhatsAppDialog.class);
        // The title is a fixed translated string; isWhatsApp and number pass through for the
        // dialog to use.
        intent.putExtra("title_dialog", translate(activity, activity.getString(R.string.bid_details_activity_text_17)));
        intent.putExtra("msg_dialog", message);
        intent.putExtra("IS_WHATSAPP", isWhatsApp);
        intent.putExtra("WHATSAPP_NUMBER", number);
        activity.startActivity(intent);
    }

    /**
     * For a category without plans: the packages dialog of the category, with a button to the
     * promoted-ads support on WhatsApp.
     */
    public static void showSupportWhatsAppDialog(Context context, String categoryName) {
        Intent intent = new Intent(context, com.dravemex.dravemex.dialogs.OpenWhatsAppDialog.class);
        // The translated title must keep its format placeholder for categoryName to appear.
        // context should be an activity, since starting an activity from another context without
        // NEW_TASK can throw.
        intent.putExtra("title_dialog", String.format(translate(context, context.getString(R.string.number_packages)),
                categoryName));
        intent.putExtra("msg_dialog", translate(context,
                context.getString(R.string.contact_your_account_manager_to_process_your_order)));
        intent.putExtra("IS_WHATSAPP", "1");
        intent.putExtra("WHATSAPP_NUMBER", AppConstants.promotedAdsSupportNumber);
        context.startActivity(intent);
    }

    /** The repost/boost offer; from ("ADVERT", "REPOST", "RENEW") tells the dialog the flow. */
    public static void openRepostBoostDialog(Activity activity, String message, String title, String buttonText,
                                             String from) {
        // Only these five extras are sent; the dialog decides the flow from FROM.
        Intent intent = new Intent(activity, com.dravemex.dravemex.dialogs.OpenRepostBoostDialog.class);
        intent.putExtra("title_dialog", title);
        intent.putExtra("msg_dialog", message);
        intent.putExtra("btn2_text_dialog", buttonText);
        intent.putExtra("FROM", from);
        activity.startActivity(intent);
    }

    public static void showAlreadyAddedDialog(Activity activity, String message, String title, String buttonText,
                                              String from) {
        openRepostBoostDialog(activity, message, title, buttonText, from);
    }

    // ==================== WHATSAPP AND MAPS ====================

    /** Opens a WhatsApp chat with the support number. */
    public static void contactSupport(Activity activity, String supportNumber) {
        try {
            // setPackage restricts the link to the WhatsApp app. Without that app installed, the
            // start fails with ActivityNotFoundException and the install-error toast shows instead
            // of a browser opening.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + supportNumber));
            intent.setPackage("com.whatsapp");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, translate(activity, activity.getString(R.string.whatsapp_install_error)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareWhatsApp(Activity activity, String supportNumber) {
        contactSupport(activity, supportNumber);
    }

    public static void openViaWA(Activity activity, File imageFile) {
        // Shares the file's absolute path through SocialShareHelper's "whatsapp" platform, with
        // null as the last argument.
        SocialShareHelper.shareToPlatform(activity, "whatsapp", imageFile.getAbsolutePath(), null);
    }

    /** Opens a maps app on the first location, labelled with address. */
    public static void openMapNavigation(Activity activity, List<LatLng> locations, String address) {
        // locations must not be empty, and only the first one is used. The geo URI both centres on
        // the point and searches it with address as the label: 1.5, 2.5 and "Shop" give
        // geo:1.5,2.5?q=1.5,2.5(Shop).
        LatLng location = locations.get(0);
        String point = location.latitude + "," + location.longitude;
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(address) + ")")));
    }

    // ==================== ADS AND PLANS ====================

    /** The MPU banner unit of the ad settings. */
    public static String getBannerAdId() {
        // Empty when the ad settings hold no such unit; getBannerAdUnitId returns the same.
        return SharedPreferencesHelper.getInstance().getAppAdsId(AdConfigKey.AD_BANNER_MPU.value, "");
    }

    public static String getBannerAdUnitId() {
        return getBannerAdId();
    }

    /** Puts a banner of the unit and size into container and loads it; listener hears the result. */
    public static void loadBannerAd(Activity activity, ViewGroup container, String adUnitId, AdSize adSize,
                                    AdListener listener) {
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSize);
        adView.setAdListener(listener);
        // Any view already in container, such as an earlier banner, is removed first, so repeated
        // calls leave one banner.
        container.removeAllViews();
        container.addView(adView);
        // A default request with no targeting; the load result goes to listener.
        adView.loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * The plan settings stored under "mzad_plan_category" (an empty one when none). The icon, when
     * given, shows only while the plans are on and their support number is set: the category
     * support number when useSupportNumber, else the ad-limit/repost one.
     */
    public static MzadPlanCategory loadPlanCategory(Context context, ImageView supportIcon, boolean useSupportNumber) {
        String json = SharedPreferencesHelper.getInstance().getString("mzad_plan_category", "");
        // An empty preference yields a default MzadPlanCategory, while malformed JSON makes Gson
        // throw.
        MzadPlanCategory planCategory = TextUtils.isEmpty(json) ? new MzadPlanCategory()
                : new Gson().fromJson(json, MzadPlanCategory.class);
        if (supportIcon != null) {
            String number = useSupportNumber ? planCategory.getSupportNumber() : planCategory.getSupportNoAdlimitRepost();
            // Shown only when getShow() is 1 and the chosen number is not empty. Otherwise the
            // icon is GONE, not INVISIBLE, so it takes no space.
            supportIcon.setVisibility(planCategory.getShow() == 1 && !TextUtils.isEmpty(number) ? View.VISIBLE : View.GONE);
        }
        return planCategory;
    }
}
