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
import com.beltabex.mobicomkit.uiwidgets.people.User;
import com.beltabex.mobicomkit.uiwidgets.people.UserHelper;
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
import com.dravemex.dravemex.BiddingActivity;
import com.dravemex.dravemex.InfoWarningActivity;
import com.dravemex.dravemex.ProductDetailsInSimple;
import com.dravemex.dravemex.ProductListTabActivity;
import com.dravemex.dravemex.QatarAuctionHomeTabActivityNew;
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

public class AppUtility {
    private static final String arabic = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
    private static final String dateFormatString = "MMM dd, yyyy, HH:mm:ss aaa";
    private static final String dateFormatAdvertiseString = "dd/MM/yyyy";
    private static final String timeFormatAdvertiseString = "HH:mm:ss";
    /**
     * Permission results are told apart only by these codes, so each must stay unique. The code,
     * not the name, decides which handler runs.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE = 50004;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO = 50001;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 50003;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 50005;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 50006;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_VIDEO = 50007;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE2 = 50002;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO2 = 50008;

    public static int getDeviceWidth(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    public static Intent getNotificationIntent(Context context, String msg, String userNumber,
                                               int type, String categoryIds, String name_main_category,
                                               String subcategoryId, String tabId,
                                               String is_map, String productId,
                                               String shopTabId, int isSimpleView) {

        Intent intent = null;

        // Returns the screen a notification opens, chosen by type. Only the default branch uses
        // the passed context; every other branch uses App.getContext(). Types 100 and 101 return
        // null when productId, categoryIds and shopTabId are all empty.
        switch (type) {
            case 1:

                // Priority within type 1 is a non-zero category first, then a non-zero product,
                // then a user number, and otherwise a warning dialog showing msg. The handler
                // caches the category response JSON under the "Categories" preference.
                if (!TextUtils.isEmpty(categoryIds) && !categoryIds.equalsIgnoreCase("0")) {
                    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            SharedPreferencesHelper.getInstance().setString("Categories", response
                                    .toString());
                        }
                    };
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
                    if (isSimpleView == 0) {
                        intent = new Intent(App.getContext(),
                                com.dravemex.dravemex.ProductDetailsActivity.class);
                    } else {
                        intent = new Intent(App.getContext(),
                                ProductDetailsInSimple.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A unique action makes Intent.filterEquals treat every such intent as
                    // distinct. A PendingIntent built from it is then not matched to an earlier
                    // one that carries old extras.
                    intent.setAction("actionstring" + System.currentTimeMillis());
                    // Throws NumberFormatException if productId is not an integer. The same
                    // applies to the parseInt calls in handleBannerClicks.
                    intent.putExtra("PRODUCT_ID", Integer.parseInt(productId));
                    intent.putExtra("DATA_MSG", msg);
                    intent.putExtra("PRODUCT_ISAD", "1");

                } else if (userNumber != null && !userNumber.equals("")) {
                    User user1 = new User();
                    user1.setUserName("");
                    // The country code is fixed. User objects built here always carry "00974",
                    // whatever number is passed.
                    user1.setUserCountryCode("00974");
                    user1.setUserNumber(userNumber);
                    intent = new Intent(App.getContext(),
                            UserProductsActivity.class);
                    intent.putExtra("USER", user1);
                    intent.putExtra("IS_MYPRODUCT", false);
                } else {
                    intent = new Intent(App.getContext(), InfoWarningActivity.class);
                    intent.putExtra("title_dialog", App.getContext().getString(com.dravemex.dravemex.R.string.show_alert));
                    intent.putExtra("msg_dialog", msg);
                }
                break;
            case 2:

                intent = new Intent(App.getContext(),
                        BidDetailsActivity.class);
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
                intent = new Intent(context, QatarAuctionHomeTabActivityNew.class);
                break;
        }
        Log.d("log_noti", intent + " " + type);
        return intent;
    }

    public static void handleBannerClicks(Activity activity, int bannerType, String userNumber, String productId,
                                          String categoryId, String categoryName, String webUrl, int isSimpleView, String isAd,
                                          List<CategoryAdvertiseType> categoryAdvertiseTypes) {
        // An unknown bannerType does nothing. Cases that start activities run on the passed
        // activity, so no NEW_TASK flag is added.
        switch (bannerType) {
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
                if (isSimpleView == 0) {
                    intent = new Intent(activity,
                            com.dravemex.dravemex.ProductDetailsActivity.class);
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
                // The list is copied into an ArrayList, as putParcelableArrayListExtra requires. A
                // null list throws a NullPointerException from the ArrayList constructor.
                intent.putParcelableArrayListExtra("category_type", new ArrayList<>(categoryAdvertiseTypes));
                intent.putExtra("searchStr", "");
                activity.startActivity(intent);
                break;

            case 4:
                intent = new Intent(activity, UserProductsActivity.class);
                // This screen receives a bare "USER_NUMBER" string here. The notification path
                // passes a User object under "USER" instead.
                intent.putExtra("USER_NUMBER", userNumber);
                activity.startActivity(intent);
                break;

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

        int errorDrawable;
        int progreeDrawable;

        if (AppUtility.isNightMode(App.getContext())) {
            // typeOfList 1 uses the side-corner image, with an _ar variant for every language
            // other than "en". Other values use the top-corner image, which has no language
            // variant.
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

    public static boolean isValidEmail(CharSequence target) {
        // Null and empty input return false before the pattern is applied.
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void updateNotificationCount(Activity activity1, TextView notification_bell_tv) {
        String count = SharedPreferencesHelper.getInstance().
                getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        activity1.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mCount = count;
                // The stored count may be written in ASCII or in Arabic-Indic digits, so both
                // spellings of zero hide the badge. The preference is read on the calling thread;
                // only the view update is posted to the UI thread.
                if (count.equals("0") || count.equals("٠")) {
                    notification_bell_tv.setVisibility(View.GONE);
                } else {
                    notification_bell_tv.setVisibility(View.VISIBLE);
                    // Integer.parseInt reads digits through Character.digit, so a count written in
                    // Arabic-Indic digits is parsed and capped at "99+" as well. Any count that
                    // fails to parse is shown exactly as stored.
                    try {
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

    public static void clickify(Context con, TextView view, final String clickableText,
                                final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener, con.getResources().getColor(R.color.white));

        // Only the first occurrence is made clickable. end is computed before the -1 check but is
        // unused when start is -1.
        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        // Text that is already Spannable gets the span in place. Otherwise it is wrapped in a
        // SpannableString and set back on the view.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // LinkMovementMethod is what routes taps on the text to its spans, so it is installed if
        // not already present.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Takes epoch milliseconds as a decimal string and formats them in the default time zone with
     * ASCII digits. "0" gives "01/01/1970" when the zone is UTC. A non-numeric string throws
     * NumberFormatException.
     */
    public static String getFormattedDateAsvertise(String timeInMilliSeconds) {
        Date date = new Date(Long.parseLong(timeInMilliSeconds));
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatAdvertiseString,
                Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * SimpleDateFormat uses the default time zone, so the Calendar's own time zone is ignored. HH
     * is 24-hour. Locale.ENGLISH keeps the digits ASCII.
     */
    public static String getFormattedTimeFromCalender(Calendar selectedDate) {
        Date date = new Date(selectedDate.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatAdvertiseString,
                Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * Counts code points that are ASCII digits, ASCII letters, or 1632–1641 (U+0660–U+0669, the
     * Arabic-Indic digits). Special characters are stripped first, so "A-1 b" counts 3. The loop
     * steps by code point, so a surrogate pair is counted at most once.
     */
    public static int getEnglishCharCounts(String strg) {
        strg = AppUtility.removeSpecialChat(strg);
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
     * The count is in code points but length() is in UTF-16 units. A character outside the BMP
     * therefore always makes this false. A string that is empty after stripping compares 0 == 0
     * and returns true, here and in isAllArabic.
     */
    public static boolean isAllEnglish(String shareText) {
        return getEnglishCharCounts(shareText) == AppUtility.removeSpecialChat(shareText).length();
    }

    public static boolean isAllArabic(String shareText) {
        return getArabicCharCounts(shareText) == AppUtility.removeSpecialChat(shareText).length();
    }

    /**
     * show how many arabic chars exist on string
     */
    public static int getArabicCharCounts(String strg) {
        strg = AppUtility.removeSpecialChat(strg);

        int manynum = 0;
        for (int i = 0; i < strg.length(); ) {
            final int codePoint = strg.codePointAt(i);
            final char ch = strg.charAt(i);
            // Counted ranges are U+0600–U+06E0, U+0750–U+077F, U+FB50–U+FC3F and U+FE70–U+FEFC,
            // plus ASCII digits, U+200E (left-to-right mark) and U+202E (right-to-left override).
            // Both ASCII and Arabic-Indic digits are counted here and in getEnglishCharCounts, so
            // "123" is both all-Arabic and all-English.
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
     * Strips newlines, tabs, the listed punctuation and symbols, and plain spaces, so "hello
     * world!" becomes "helloworld". Any character not in the class is kept, letters of every
     * script included. A null argument throws a NullPointerException.
     */
    public static String removeSpecialChat(String strg) {
        strg = strg.replaceAll("[\n\t\r<>@\"~`_|!@#$%^&\\*()+=\\-/;:\"'\\{\\}\\[\\]<>^?,.¿§«»" +
                "ω⊙¤°℃℉€¥£¢¡®©• ]", "");
        return strg;
    }


    public static void openProductDetailsScreen(Context context, Activity activity, Product product, int id, int index, int requestCode) {

        if (AppUtility.isInternetConnected()) {
            Intent i;
            // product may be null; the screen then gets only the id, plus the index if given.
            // Index -1 and requestCode -1 mean "not given", and requestCode -1 starts the screen
            // without a result. Without a connection only a toast is shown.
            if (product != null && product.getIsSimpleView() == 1) {
                i = new Intent(context, ProductDetailsInSimple.class);
            } else {
                i = new Intent(context, com.dravemex.dravemex.ProductDetailsActivity.class);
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

    public static void openProductDetailsScreen(Context context, Fragment activity, Product product, int id, int index, int requestCode) {

        if (AppUtility.isInternetConnected()) {
            Intent i;
            if (product != null && product.getIsSimpleView() == 1) {
                i = new Intent(context, ProductDetailsInSimple.class);
            } else {
                i = new Intent(context, com.dravemex.dravemex.ProductDetailsActivity.class);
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
                // The Fragment overload delivers the result to the fragment's onActivityResult
                // instead of the activity's.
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
                        // Returning false lets Glide still put the error, placeholder or image
                        // into the view; the listener only hides the progress views. clearOnDetach
                        // cancels the request when the view is detached.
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

    public static boolean isInternetConnected() {
        boolean isMobile = false, isWifi = false;

        ConnectivityManager conManager = (ConnectivityManager) App
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            // Only networks typed WIFI or MOBILE count. Any other connected network, such as
            // ethernet, reports no connection.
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
     * Files go under the app-specific external files dir, named by the current millis. If a file
     * with that name already exists it is not overwritten, and its path is still returned.
     * isShareImage does not affect the result.
     */
    public static String saveImageBitmapToSDCard(Bitmap imageBitmap, boolean isShareImage) {
        File file = new File(App.getContext().getExternalFilesDir(null),
                "DraveMexData");
        if (!file.exists()) {
            file.mkdir();
        }
        String temp;
        temp = System.currentTimeMillis() + ".jpg";

        final File imageFile = new File(file, temp);
        if (!imageFile.exists()) {
            Log.d("path", imageFile.toString());

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        // The path is returned even when writing failed with an IOException.
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns true only when both permissions are already granted. A false return means a request
     * was issued, and the answer arrives in onRequestPermissionsResult under the request code.
     * Both missing gives a single combined request; one missing requests just that one with its
     * own code.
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

    public static boolean requestCameraStoragePermissionForVideo(Activity
                                                                         context) {
        // If any of the three permissions is missing, all three are requested together under one
        // code. RECORD_AUDIO is checked only here.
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
     * The request asks for READ_EXTERNAL_STORAGE while using the WRITE_EXTERNAL_STORAGE code.
     * Result handlers key on that code.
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
     * Maps both Arabic-Indic (U+0660–U+0669) and extended Arabic-Indic (U+06F0–U+06F9) digits to
     * ASCII by subtracting the block offset. For example, U+0663 minus 0x0630 gives '3'. All other
     * chars are copied unchanged, so the length never changes.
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

    public static String decimalToArabic(String toConvert){
        char[] numbers = new char[]{'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};
        StringBuilder builder = new StringBuilder();
        for (int i = 0 ; i < toConvert.length(); i++){
            // Character.isDigit is true for digits of many scripts, so the extra < 58 check limits
            // conversion to ASCII '0'..'9'. Without it, the index numbers[ch - '0'] would go out
            // of bounds. Other digits and all other chars pass through unchanged.
            if (Character.isDigit(toConvert.charAt(i))&&toConvert.charAt(i)<58)
                builder.append(numbers[toConvert.charAt(i)-'0']);
            else builder.append(toConvert.charAt(i));
        }
        return builder.toString();
    }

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

        // The longer side is scaled to 1000 px, keeping the aspect ratio. 4000x3000 gives ratio 4
        // and 1000x750, while 500x250 is enlarged to 1000x500. The full image is decoded first. An
        // undecodable path makes decodeFile return null, and getWidth then throws.
        if (width_tmp > height_tmp) {
            // scale ratio
            float ratio = (float) width_tmp / 1000;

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

        // Same as scaleBitmap with a 500 px long side. For example, 3000x4000 gives ratio 8 and
        // 375x500.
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
     * Order matters. EXIF orientation is read from the original file because the decoded bitmap
     * carries none. Rotating after scaling works on the smaller bitmap. Returns the path of a new
     * JPEG, not the input path.
     */
    public static String resizeBitmap(String imgFile) {
        Bitmap thumbnail = scaleBitmap(imgFile);
        Bitmap createThumbnail;
        createThumbnail = rotate(imgFile, thumbnail);
        return saveImageBitmapToSDCard(createThumbnail, false);
    }

    private static Bitmap rotate(String pictureFilePath, Bitmap bitmap) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(pictureFilePath);

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are applied. Mirrored or transposed orientations, and
            // an unreadable file (IOException), return the bitmap unrotated.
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

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return bitmap;
    }

    public static void restartApplication(Activity activity) {
        if (activity != null) {
            Intent mStartActivity = new Intent(activity, SplashScreenActivity.class);
            // CLEAR_TOP together with NEW_TASK starts the splash screen again. A null activity
            // does nothing.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(mStartActivity);
        }
    }

    /**
     * The same deep link is used as the target and as the fallback on both platforms. minVersion
     * sets the minimum Android app version for the link.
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

    public static void generateShortLink(String link, Activity activity,
                                         ShortLinkGenerateInterface shortLinkGenerateInterface) {
        // The listener is bound to the activity and removed when it stops. A result arriving after
        // that reaches neither callback.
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
     * Builds a long dynamic link locally with minimum version 0; nothing is shortened here.
     */
    public static String generateLink(String shareLink, Activity shareTextStr) {
        return buildDeepLink(Uri.parse(shareLink), 0, shareTextStr).toString();

    }

    public static void sendCrashlyticsString(@NonNull String key, @Nullable String value) {
        // Null or empty values are skipped, so any value already set for the key stays in place.
        if (!TextUtils.isEmpty(value)) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    /**
     * Only plays the fade. setFillAfter keeps the last frame drawn, but the view's visibility is
     * never changed; visibility only picks the direction.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    public static void startAlphaAnimationHide(View v, long duration, int visibility) {

        // Compares the view's alpha property, which an AlphaAnimation does not change. A view
        // faded by this method still reads 1 and fades again on the next call.
        if (v.getAlpha() == 1f) {
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
            alphaAnimation1.setDuration(duration);
            alphaAnimation1.setFillAfter(true);
            v.startAnimation(alphaAnimation1);
        }

    }

    public static void setAppTheme(Activity activity) {

        // Must run before the activity inflates its views, because setTheme affects only views
        // created afterwards. An explicit YES or NO mode wins; any other mode falls back to
        // isNightMode.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            activity.setTheme(R.style.DarkTheme);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            activity.setTheme(R.style.LightTheme);
        } else {
            activity.setTheme(isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme);
        }


    }

    public static void setAppThemeColor(Activity activity, int resId) {

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            activity.setTheme(R.style.DarkTheme);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            activity.setTheme(R.style.LightTheme);
        } else {
            activity.setTheme(isNightMode(activity) ? R.style.DarkTheme : R.style.LightTheme);
        }

        // The status bar color is resolved from the theme just set, so this must come after
        // setTheme. resId must be a theme attribute that resolves to a color; value.data is used
        // as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(resId, value, true);
            activity.getWindow().setStatusBarColor(value.data);
        }

    }

    public static boolean isNightMode(Context context) {
        return LocaleHelper.isNightMode(context);
    }


    public static boolean isSystemNightMode(Context context) {
        int modeIs = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return modeIs == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void defaultTheme(Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences("com.dravemex.dravemex",
                Context.MODE_PRIVATE);
        int selectedTheme = prefs.getInt("IS_OPEN_THEMES", -1);

        // -1 means no saved choice, which gives automatic mode. A saved value is passed straight
        // to setDefaultNightMode, so it must be a valid AppCompatDelegate mode constant.
        if (selectedTheme == -1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        } else {
            AppCompatDelegate.setDefaultNightMode(selectedTheme);
        }

    }


    public static void setAppThemeFromBase(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("com.dravemex.dravemex", Context.MODE_PRIVATE);
        // Acts only when "theme_mode_auto" is true, and an absent key counts as true. When it is
        // false, neither the theme nor the default night mode is changed.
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
     * hexCode must start with one leading character, normally '#', which substring(1) drops.
     * opacity is a percentage. The integer division truncates before Math.round runs, so 50 gives
     * 12750 / 100 = 127 = "7f", and "#FF0000" becomes "#7fFF0000". 0 is padded to "00". Values
     * above 100 give more than two alpha digits.
     */
    public static String convertIntoColor(String hexCode, int opacity) {
        String hexColor = hexCode.substring(1);
        String alpha = Integer.toHexString(Math.round(opacity * 255 / 100));
        return "#" + (alpha.length() < 2 ? "0" : "") + alpha + hexColor;
    }

    public static int getRandomNumber() {
        int notificationId = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The id is in 1..1000 on LOLLIPOP and later, and in 1..999 below it. Collisions are
            // possible, so two notifications can share an id.
            notificationId = ThreadLocalRandom.current().nextInt(1, 1000 + 1);
        } else {
            Random rand = new Random();
            // nextInt as provided by Random is exclusive of the top value so you need to add 1
            int randomNum = rand.nextInt(999) + 1;
            notificationId = randomNum;
        }

        return notificationId;

    }

    public static void createChannel(NotificationManager notificationManager, String channelId, String channelName) {

        // Channels exist only from API 26; below it this does nothing. Once a channel id exists,
        // the system keeps its importance, so a later call with the same id does not raise or
        // lower it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);

            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }


    }


    public static void updateLanguaegeMessanger(Activity activity) {
        UserAttributes.Builder builder = new UserAttributes.Builder();
        builder.withLanguageOverride(LocaleHelper.getLanguage(App.getContext()));
        builder.withName(UserHelper.getStoredUser().getUserName());
        if (!TextUtils.isEmpty(UserHelper.getStoredUser().getEmail()))
            builder.withEmail(UserHelper.getStoredUser().getEmail());
        // Email is sent only when it is non-empty, so a stored email is never cleared from here.
        updateUserAttrs(builder.build());
    }

    public static void updateUserAttrs(UserAttributes attributes) {
        Log.e("update_call", ">" + attributes.toString());
        Intercom.client().updateUser(attributes);
        Intercom.client().registerUnidentifiedUser();
        Intercom.setLogLevel(Log.WARN);
    }

    public static void hideKeyBoard(Activity activity, View view) {
        // With a null view the focused view is used. If nothing has focus, getWindowToken throws.
        View currentView = view == null ? activity.getCurrentFocus() : view;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    public static void registerIntercommUser() {
        // A representation of a known user's identity
        Registration registration = Registration.create().withUserId("mzad_" + UserHelper.getStoredUser().
                getUserNumber());

        // Any custom attributes you may have
        registration.withUserAttributes(getUserAttributesInterComm());

        // Identify user with the APIs
        Intercom.client().registerIdentifiedUser(registration);
    }

    public static void saveTokenIntercomm(Application application) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // On failure only a warning is logged and no token is sent to Intercom.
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

    public static UserAttributes getUserAttributesInterComm() {
        UserAttributes.Builder builder = new UserAttributes.Builder()
                .withName(UserHelper.getStoredUser().getUserName())
                .withPhone(UserHelper.getStoredUser().getUserNumber());

        if (!TextUtils.isEmpty(UserHelper.getStoredUser().getEmail()))
            builder.withEmail(UserHelper.getStoredUser().getEmail());

        return builder.build();
    }

    public static void setListPaddings(Activity mActivity, View view, int position, int gridCount,
                                       int sidePadding, int topPadding, boolean isDivideBy2) {
        int sideInSdp = EcomUtility.convertPixelToDP(sidePadding, mActivity);

        int sideInSdpDivide2 = isDivideBy2 ? sideInSdp / 2 : sideInSdp;
        int topInSdp = EcomUtility.convertPixelToDP(topPadding, mActivity);

        // position % gridCount gives the column. The first column gets the full side padding on
        // its start edge, the last column on its end edge, and inner columns get the halved value
        // on both sides. With a converted side of 16 and two columns, column 0 in "en" gets 16
        // left and 8 right, and column 1 gets 8 left and 16 right. Non-"en" languages mirror this.
        // gridCount 0 throws ArithmeticException; with gridCount 1 every item takes the first
        // branch.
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

    public static void getFCMToken(FCMCallback fcmCallback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> fcmCallback.getFCMToken(task.getResult()));
    }

    public static int defaultAvatarImage(Context context, Boolean isCompany) {
        // isCompany is auto-unboxed, so null throws a NullPointerException.
        if (isNightMode(context)) {
            return isCompany ? com.dravemex.dravemex.R.drawable.company_placeholder_dark : R.drawable.user_placeholder_dark;
        } else {
            return isCompany ? com.dravemex.dravemex.R.drawable.company_placeholder : R.drawable.user_placeholder;
        }
    }


    public static boolean isDefaultImageOfUser(String imagePath){
        // Null or empty paths count as the default image, as does any path containing "noavatar".
        if (imagePath==null||imagePath.equals("")) return true;
        return imagePath.contains("noavatar");
    }

    public static boolean openNoNameDialog(Activity activity, String userName, int requestCode, String desc) {
        // Launches the name dialog when the name is empty or one of the two placeholder names.
        // Returns true only if the dialog was started; its result comes back under requestCode.
        if (TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("No Name") || userName.equalsIgnoreCase("لايوجد اسم")) {
            Intent intent = new Intent(activity.getApplication(), AlertForSendingHisName.class);
            intent.putExtra("DESC",desc);
            activity.startActivityForResult(intent, requestCode);
            return true;
        }else{

            return false;
        }
    }
}
