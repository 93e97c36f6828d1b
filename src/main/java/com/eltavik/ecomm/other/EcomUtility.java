/*
 * Static helpers shared by the shopping screens: catalog flattening, price and address formatting,
 * digit and script checks, bitmap decoding and saving, Picasso image loading, deep-link sharing
 * and permission prompts. Several static fields hold state across calls: mainApplicationContext
 * must be set through setMainApplicationContext before getCurrency, getLangauge, saveImageBitmap
 * or the RemoteConfigStrings enum are used, since they all read it. initCategoryData turns a
 * catalog response into a display list, and as a side effect it overwrites showTopCategoryView and
 * the home page category id that other screens read back through the getters. Remote images load
 * from Picasso's cache first and go to the network only when that fails. Sharing runs
 * buildDeepLink, which hands the short link (or "") to a callback that then calls shareShortLink.
 */
package com.eltavik.ecomm.other;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.beldetro.pro.uikit.LocaleHelper;
import com.lorlerex.DialogClickListner;
import com.lorlerex.utility.BaseUtility;
import com.lorlerex.utility.Constants;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.callback.HomePageCategorySuccess;
import com.eltavik.ecomm.model.AppCartDetailModel;
import com.eltavik.ecomm.model.AppCatalogDetailModel;
import com.eltavik.ecomm.model.AppUserAddressesModel;
import com.eltavik.ecomm.model.Attributes;
import com.eltavik.ecomm.model.Data;
import com.eltavik.ecomm.model.DownloadImageCallback;
import com.eltavik.ecomm.model.EcommerceHomePageItems;
import com.eltavik.ecomm.model.Included;
import com.eltavik.ecomm.model.ServicePaymentModel;
import com.eltavik.ecomm.network.NetworkManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the utility methods
 */

public class EcomUtility {

    /**
     * Read by getCurrency, getLangauge, saveImageBitmap and, through getLangauge, by
     * RemoteConfigStrings; it stays null until setMainApplicationContext runs, and those methods
     * dereference it without a check.
     */
    public static Context mainApplicationContext;
    /**
     * Stored and returned only through setRawCategory and getRawCategory; initCategoryData returns
     * its own list and does not write this field.
     */
    public static ArrayList<Included> rawCategory;
    /**
     * These holders are public statics for other screens; no method of this class reads or writes
     * them.
     */
    public static ServicePaymentModel servicePaymentModel;
    public static AppUserAddressesModel appUserAddressesModel;
    public static Data anyAreaDeliveryMethod;
    /**
     * Written by initCategoryData with the id of the catalog entry whose code is "home_page"; it
     * stays null until a response containing that entry has been processed.
     */
    public static String getHomePageCategoryId;
    /**
     * Starts as the empty string; no method of this class assigns it.
     */
    public static String mainHomePageCategoryId = "";
    /**
     * Returns the flag that initCategoryData may overwrite from the home page catalog config.
     */
    public static boolean isShowTopCategoryView() {
        return showTopCategoryView;
    }

    public static void setShowTopCategoryView(boolean showTopCategoryView) {
        EcomUtility.showTopCategoryView = showTopCategoryView;
    }

    /**
     * Defaults to true and only turns false once a home page catalog config carries
     * "shop_page_category_view" with a value other than "1".
     */
    public static boolean showTopCategoryView = true;

    public static String getGetHomePageCategoryId() {
        return getHomePageCategoryId;
    }

    public static void setGetHomePageCategoryId(String getHomePageCategoryId) {
        EcomUtility.getHomePageCategoryId = getHomePageCategoryId;
    }

    /**
     * Looks up the media URL in the valueData map that initCategoryData keys by media or text
     * type. The key in imageAr wins in night mode when it is present; otherwise the key in image
     * is used, and "" comes back when neither exists. For example, in night mode with both keys
     * present, the URL stored under imageAr is returned.
     */
    public static String getMediaPath(Activity activity, Included data, String image, String imageAr) {
        String mediaUrl = "";
        if (data != null && data.getValueData() != null && data.getValueData().containsKey(image)) {
            mediaUrl = data.getValueData().get(image).getMediaUrl();
        }
        if (EcomUtility.isNightMode(activity) && data != null && data.getValueData() != null && data.getValueData().containsKey(imageAr)) {
            mediaUrl = data.getValueData().get(imageAr).getMediaUrl();
        }
        return mediaUrl;
    }

    /**
     * Selects which asset font getTypeFaceEcom loads.
     */
    public static enum FONT_TYPE {
        REGULAR, LIGHT, MEDIUM, BOLD, SEMI_BOLD, ITALIC, REGULAR_ARABIC, BOLD_ARABIC, SEMI_BOLD_ARABIC
    }

    /**
     * Column counts for the grid helpers; getCategoryGridColumnCount returns the MEDIUM or TABLET
     * value, and getShopCategoryGridColumnCount uses the SMALL value below 600 dp.
     */
    public static final int COLUMN_COUNT_FOR_SMALL = 3;
    public static final int COLUMN_COUNT_FOR_MEDIUM = 3;
    public static final int COLUMN_COUNT_FOR_TABLET = 4;
    /**
     * Request codes for ActivityCompat.requestPermissions; requestCameraStoragePermission uses the
     * camera-storage code for all three of its cases, so the result handler cannot tell them apart
     * by code.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 50003;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_STORAGE = 50004;


    /**
     * Deletes every character that \d matches, which in Java's default mode is only ASCII 0-9, and
     * reports true when nothing is left. So "123" gives true, "12a" leaves "a" and gives false,
     * Arabic-Indic digits count as non-digits, the empty string gives true, and null throws.
     */
    public static boolean checkIsNumberic(String value) {
        if (value.replaceAll("\\d", "").length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Adds the order base price and base costs, each parsed as a float and then widened to double.
     * For example "10.5" and "2" give 12.5. A null or non-numeric attribute throws, and so does a
     * model without dataSelf or attributes.
     */
    public static double getCartTotalPrice(AppCartDetailModel pdetails) {
        Attributes attributes = pdetails.getDataSelf().getAttributes();
        double total = 0.0;
        total = Float.parseFloat(attributes.getOrderBasePrice()) + Float.parseFloat(attributes.getOrderBaseCosts());
        return total;
    }

    /**
     * Builds a multi-line, localized address. Area comes first only when it is non-empty, then
     * zone and street. For typeId 1 no apartment or floor line is added. For other types,
     * addressLine3 is split on ", ": with two or more parts the first is the apartment or office
     * number (apartment for typeId 2, office otherwise), the second is the floor, and a building
     * line from addressLine2 follows. With one part, that part is the floor, the apartment or
     * office number falls back to addressLine2, and the building line is left out.
     */
    public static String arrangeAddress(Activity activity, int typeId, String zone, String street, String addressLine3,
                                        String addressLine2, String phoneNumber, String area) {
        StringBuilder addressToDisply = new StringBuilder();

        if (!TextUtils.isEmpty(area)) {
            addressToDisply.append(activity.getString(R.string.txt_area));
            addressToDisply.append(": " + area);
            addressToDisply.append("\n");
        }
        addressToDisply.append(activity.getString(R.string.txt_zone));
        addressToDisply.append(": " + zone);
        addressToDisply.append("\n");
        addressToDisply.append(activity.getString(R.string.txt_street));
        addressToDisply.append(": " + street);

        // Stays true for typeId 1, so that branch always ends with a building number line.
        boolean isShowBuildingStr = true;
        if (typeId != 1) {
            addressToDisply.append("\n");
            String apartmentOrOfficeStr = addressLine2;
            String floorStr = addressLine3;

            // An empty addressLine3 splits into a single empty element, so it follows the one-part
            // path: the floor is printed as empty and the building line is dropped.
            String[] arr = addressLine3.split(", ");
            if (arr.length > 1) {
                apartmentOrOfficeStr = arr[0];
            }

            isShowBuildingStr = arr.length > 1;
            if (arr.length > 1) {
                floorStr = arr[1];
            } else {
                floorStr = arr[0];
            }

            // With an empty apartment or office value, the label is skipped and only the floor
            // appears on that line.
            if (!TextUtils.isEmpty(apartmentOrOfficeStr)) {
                addressToDisply.append(typeId == 2 ? activity.getString(R.string.txt_apartment_number) : activity.getString(R.string.txt_office_number));
                addressToDisply.append(": " + apartmentOrOfficeStr);
                addressToDisply.append(", ");
            }
            addressToDisply.append(activity.getString(R.string.txt_floor));
            addressToDisply.append(": " + floorStr);
        }
        if (isShowBuildingStr) {
            addressToDisply.append("\n");
            addressToDisply.append(activity.getString(R.string.txt_building_number));
            addressToDisply.append(": " + addressLine2);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            addressToDisply.append("\n");
            addressToDisply.append(activity.getString(R.string.txt_phone_number1));
            // In Arabic, every '+' is removed and a single '+' is appended at the end, so "+123
            // 456" is shown as "123 456+". A number without '+' is shown unchanged.
            addressToDisply.append(" " + (ECommLocaleHelperShopping.getLanguage(activity).equals("ar") && phoneNumber.contains("+") ? phoneNumber.replace("+", "") + "+" : phoneNumber));
        }
        return addressToDisply.toString();
    }

    public static ArrayList<Included> getRawCategory() {
        return rawCategory;
    }

    public static void setRawCategory(ArrayList<Included> rawCategory) {
        EcomUtility.rawCategory = rawCategory;
    }

    /**
     * Reads "theme_mode_auto" from the shared preferences (default true). When it is false,
     * nothing is changed. When it is true, the night mode comes from LocaleHelper, the activity
     * gets DarkTheme or LightTheme, and AppCompat's default night mode is set to match. setTheme
     * only affects views inflated afterwards, so this belongs before the content view is set.
     */
    public static void setAppThemeFromBase(Activity activity) {
        boolean auto;
        SharedPreferences tmp = activity.getSharedPreferences(com.beldetro.pro.uikit.AppConstants.APP_SHARED_PREFS, Context.MODE_PRIVATE);
        auto = tmp.getBoolean("theme_mode_auto", true);
        if (auto) {
            int thememode;
            if (auto) {
                thememode = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight());
            } else {
                thememode = AppCompatDelegate.getDefaultNightMode();
            }
            if (thememode == AppCompatDelegate.MODE_NIGHT_YES)
                activity.setTheme(R.style.DarkTheme);
            else
                activity.setTheme(R.style.LightTheme);
            AppCompatDelegate.setDefaultNightMode(thememode);
        }
    }

    /**
     * Formats with at most two decimals and no trailing zeros, using English symbols so the
     * separator is always '.' whatever the device locale: "3.0" gives "3", "1.236" gives "1.24".
     * Any parse failure, including null, returns "0.00" instead.
     */
    public static String getPriceValue(String value) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);
            return decimalFormat.format(Double.parseDouble(value));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Worked example: price "80" and discount "20" give 20 / (20 + 80) * 100 = 20, which is
     * returned as "20". A non-numeric argument throws, because the parsing happens outside
     * getPriceValue's catch.
     */
    public static String percentageCount(String price, String discount) {
        // discount as a percentage of the original price (price + discount)
        double x = Double.parseDouble(discount);
        double y = Double.parseDouble(price);
        double percentage = (x / (x + y)) * 100;
        return getPriceValue(percentage + "");
    }

    /**
     * Rebuilds the pre-discount price as price plus discount, formatted by getPriceValue; "80" and
     * "20" give "100". Non-numeric input throws.
     */
    public static String calculateOldAmt(String price, String discount) {
        double x = Double.parseDouble(discount);
        double y = Double.parseDouble(price);

        return getPriceValue((x + y) + "");
    }

    /**
     * Flattens a JSON:API-style catalog response into display items. When isAddParent is set, the
     * top-level data is inserted at index 0 of the model's own included list, which changes the
     * caller's model. Every included entry is indexed by "type-id". Each "catalog" entry other
     * than "home_page" then gets its related text and media attributes collected into valueData
     * and is added to the result. The home_page entry is not returned; it only updates
     * showTopCategoryView and the home page category id.
     */
    public static ArrayList<Included> initCategoryData(AppCatalogDetailModel mGetCategoryModel, boolean isAddParent) {
        ArrayList<Included> list = new ArrayList<>();
        HashMap<String, Included> map = new HashMap<>();
        if (isAddParent) {
            // Data is turned into Included by serializing it with Gson and reading it back. If the
            // JSON step fails, the stack trace is printed and no parent is added.
            String json = new Gson().toJson(mGetCategoryModel.getData());
            try {
                JSONObject obj = new JSONObject(json);
                Included parentObject = new Gson().fromJson(obj.toString(), Included.class);
                mGetCategoryModel.getIncluded().add(0, parentObject);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Keys look like "catalog-15"; a later entry with the same type and id replaces the
        // earlier one in the index.
        for (int i = 0; i < mGetCategoryModel.getIncluded().size(); i++) {
            map.put(mGetCategoryModel.getIncluded().get(i).getType() + "-" + mGetCategoryModel.getIncluded().get(i).getId(), mGetCategoryModel.getIncluded().get(i));
        }

        for (int i = 0; i < mGetCategoryModel.getIncluded().size(); i++) {
            // Only entries typed "catalog" (ignoring case) reach the result; text and media
            // entries serve only as lookup targets. A catalog entry with a null catalog code
            // throws here.
            if (mGetCategoryModel.getIncluded().get(i).getType().equalsIgnoreCase("catalog")) {
                if (!mGetCategoryModel.getIncluded().get(i).getAttributes().getCatalogCode().equalsIgnoreCase("home_page")) {
                    HashMap<String, Attributes> mediaList = new HashMap<>();

                    if (mGetCategoryModel.getIncluded().get(i).getRelationships() != null && mGetCategoryModel.getIncluded().get(i).getRelationships().getText() != null
                            && mGetCategoryModel.getIncluded().get(i).getRelationships().getText().getData() != null) {
                        for (int j = 0; j < mGetCategoryModel.getIncluded().get(i).getRelationships().getText().getData().size(); j++) {
                            Data data = mGetCategoryModel.getIncluded().get(i).getRelationships().getText().getData().get(j);
                            if (map.containsKey(data.getType() + "-" + data.getId())) {
                                Included included = map.get(data.getType() + "-" + data.getId());
                                // Texts are keyed by their text type, so two related texts of the
                                // same type leave only the last one.
                                mediaList.put(included.getAttributes().getTextType(), included.getAttributes());
                            }
                        }
                    }

                    // Media are added after texts into the same map, so a media type equal to a
                    // text type replaces that text's attributes.
                    if (mGetCategoryModel.getIncluded().get(i).getRelationships() != null && mGetCategoryModel.getIncluded().get(i).getRelationships().getMedia() != null
                            && mGetCategoryModel.getIncluded().get(i).getRelationships().getMedia().getData() != null) {
                        for (int j = 0; j < mGetCategoryModel.getIncluded().get(i).getRelationships().getMedia().getData().size(); j++) {
                            Data data = mGetCategoryModel.getIncluded().get(i).getRelationships().getMedia().getData().get(j);
                            if (map.containsKey(data.getType() + "-" + data.getId())) {
                                Included included = map.get(data.getType() + "-" + data.getId());
                                mediaList.put(included.getAttributes().getMediaType(), included.getAttributes());
                            }
                        }
                    }

                    mGetCategoryModel.getIncluded().get(i).setValueData(mediaList);
                    list.add(mGetCategoryModel.getIncluded().get(i));
                } else {
                    try {
                        // The cast assumes Gson parsed catalogConfig into a LinkedTreeMap. A
                        // different type, a null config or a non-string value throws, is caught
                        // and only printed, and the flag keeps its previous value.
                        LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) mGetCategoryModel.getIncluded().get(i).getAttributes().getCatalogConfig();

                        if (treeMap.containsKey("shop_page_category_view")) {
                            showTopCategoryView = ((String) treeMap.get("shop_page_category_view")).equals("1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When several home_page entries occur, the id of the last one is kept.
                    EcomUtility.setGetHomePageCategoryId(mGetCategoryModel.getIncluded().get(i).getId());

                }
            }
        }
        return list;
    }

    /**
     * Plain mutable holder that starts empty and is changed only through its setter; the field
     * below works the same way.
     */
    public static String ATTR_GET_USER_REGISTER_SCREEN = "";

    public static String getAttrGetUserRegisterScreen() {
        return ATTR_GET_USER_REGISTER_SCREEN;
    }

    public static void setAttrGetUserRegisterScreen(String attrGetUserRegisterScreen) {
        ATTR_GET_USER_REGISTER_SCREEN = attrGetUserRegisterScreen;
    }

    public static String ATTR_START_SYAANH_ORDER_SCREEN = "";

    public static String getAttrStartOrderScreen() {
        return ATTR_START_SYAANH_ORDER_SCREEN;
    }

    public static void setAttrStartOrderScreen(String attrStartOrderScreen) {
        ATTR_START_SYAANH_ORDER_SCREEN = attrStartOrderScreen;
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * shown can hide it.
     */
    public static void showKeyboard(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The token is stored under "userToken"; the two getters below read "userId" and
     * "userMobileNumber" and return "" when no value is saved.
     */
    public static void setUserToken(Activity activity, String token) {
        ECommSharedPreferencesHelper.getInstance(activity).setString("userToken", token);
    }

    public static String getEcommLoginUserId(Activity mActivity) {
        return ECommSharedPreferencesHelper.getInstance(mActivity).getString("userId", "");
    }

    public static String getLoginUserNumber(Activity mActivity) {
        return ECommSharedPreferencesHelper.getInstance(mActivity).getString("userMobileNumber", "");
    }

    /**
     * Returns the main application Context.
     *
     * @return The Context of the application.
     */
    public static Context getMainApplicationContext() {
        return mainApplicationContext;
    }

    /**
     * Sets the main application Context.
     *
     * @param context The Application's global Context
     */
    public static void setMainApplicationContext(Context context) {
        mainApplicationContext = context;
    }

    /**
     * Builds a separate Resources instance whose locale is the app's chosen language and reads
     * txt_qr_ecomm from it, so the currency label follows the in-app language rather than the
     * system one. It needs mainApplicationContext to be set, and it passes empty DisplayMetrics,
     * which only matters for density-dependent resources.
     */
    public static String getCurrency() {

        Configuration config;
        config = mainApplicationContext.getResources().getConfiguration();
        config.locale = new Locale(ECommLocaleHelperShopping.getLanguage(mainApplicationContext));
        DisplayMetrics dm = new DisplayMetrics();
        Resources engResources = new Resources(mainApplicationContext.getAssets(), dm, config);
        return engResources.getString(R.string.txt_qr_ecomm);
    }

    /**
     * Loads the font from assets at "font/" plus the file name held in a string resource, creating
     * a new Typeface on every call. A name with no matching asset makes createFromAsset throw. Any
     * unmatched value falls back to the regular font.
     */
    public static Typeface getTypeFaceEcom(Context mContext, FONT_TYPE fontRegular) {
        Typeface fontLight = Typeface.createFromAsset(mContext.getAssets(), "font/"
                + mContext.getString(R.string.font_regular));

        Typeface fontName;
        switch (fontRegular) {
            case REGULAR:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_regular));
                break;
            case LIGHT:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_light));
                break;
            case MEDIUM:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_medium));
                break;
            case BOLD:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_medium));
                break;
            case SEMI_BOLD:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_semi_bold));
                break;
            case ITALIC:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_semi_bold));
                break;
            case REGULAR_ARABIC:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_regular_arabic));
                break;
            case BOLD_ARABIC:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_bold_arabic));
                break;
            case SEMI_BOLD_ARABIC:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_semi_bold_arabic));
                break;
            default:
                fontName = Typeface.createFromAsset(mContext.getAssets(), "font/"
                        + mContext.getString(R.string.font_regular));
                break;
        }

        return fontName;
    }


    /**
     * Joins the API base URL and the relative path with "/"; a path that already starts with "/"
     * ends up with a double slash.
     */
    public static String getImageUrlPath(String url) {
        return Constants.Base.getAPP_ECOMMERCE_URL() + "/" + url;
    }

    /**
     * A null or empty message is replaced with the generic something-went-wrong text, so the toast
     * is never blank.
     */
    public static void showToast(Activity activity, String message) {

        Toast.makeText(activity, (TextUtils.isEmpty(message) ? activity.getString(R.string.txt_something_went_wrong) : message), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts included entries typed "basket/product" (ignoring case) whose product type is not
     * "voucher"; a missing product type counts as a product. For example, three products of which
     * one is a voucher give 2. A null model or included list gives 0, and an entry without
     * attributes throws.
     */
    public static int getProductCartCount(final AppCartDetailModel responce) {
        int size = 0;
        if (responce != null && responce.getIncludedSelf() != null) {
            int countSize = 0;
            for (int i = 0; i < responce.getIncludedSelf().size(); i++) {
                if (responce != null && responce.getIncludedSelf() != null && responce.getIncludedSelf().get(i) != null && !TextUtils.isEmpty(responce.getIncludedSelf().get(i).getType())
                        && responce.getIncludedSelf().get(i).getType().equalsIgnoreCase("basket/product")) {
                    String PRODUCT_TYPE_VOUSHERS = responce.getIncludedSelf().get(i).getAttributes().getOrderBaseProductType();
                    if (TextUtils.isEmpty(PRODUCT_TYPE_VOUSHERS)) {
                        PRODUCT_TYPE_VOUSHERS = "";
                    }
                    if (!TextUtils.equals(PRODUCT_TYPE_VOUSHERS, "voucher")) {
                        countSize++;
                    }
                    size = countSize;
                }
            }
        }
        return size;
    }

    /**
     * Pads a grid cell according to its column: the first column (position % gridCount == 0) gets
     * 16 dp on its outer edge and the last column gets 16 dp on the other edge, while inner
     * columns get 3 dp on both sides. Left and right swap when the language is not "en", mirroring
     * the layout. With gridCount 2, position 3 lands in the last column. With gridCount 1 every
     * position takes the first branch, and gridCount 0 throws ArithmeticException.
     */
    public static void setSubProductItemMargin(Activity mActivity, View iem, int position, int gridCount) {
        // convertPixelToDP treats its argument as dp and returns pixels, so these are pixel
        // paddings.
        int padding16 = convertPixelToDP(16, mActivity);
        int padding3 = convertPixelToDP(3, mActivity);
        int padding5 = convertPixelToDP(5, mActivity);

        if (position % gridCount == 0) {
            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                iem.setPadding(padding16, padding5, padding3, padding5);
            } else {
                iem.setPadding(padding3, padding5, padding16, padding5);
            }

        } else if (position % gridCount == gridCount - 1) {

            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                iem.setPadding(padding3, padding5, padding16, padding5);
            } else {
                iem.setPadding(padding16, padding5, padding3, padding5);

            }

        } else {
            iem.setPadding(padding3, padding5, padding3, padding5);
        }
    }

    /**
     * Uses the smaller screen side in dp: 720 dp or more gives 5 columns, anything smaller gives
     * 3.
     */
    public static int getCategoryGridColumnCountSyaanhService(Context context) {
        float width = getScreenResolutionWidth(context);

        if (width >= 720) {
            return 5;
        } else {
            return COLUMN_COUNT_FOR_MEDIUM;
        }
    }
    /**
     * 720 dp or more on the smaller side gives 4 columns, otherwise 3.
     */
    public static int getCategoryGridColumnCount(Context context) {
        float width = getScreenResolutionWidth(context);

        if (width >= 720) {
            return COLUMN_COUNT_FOR_TABLET;
        } else {
            return COLUMN_COUNT_FOR_MEDIUM;
        }
    }

    /**
     * Half the display height in pixels, rounded down; 1920 px gives 960.
     */
    public static int getImageViewerImageHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        double y = metrics.heightPixels * 0.5;
        return (int) Math.floor(y);
    }

    /**
     * Returns the smaller display side in dp, so the value does not change with orientation:
     * 1080x1920 px at density 3 is 360x640 dp and gives 360. The grid helpers compare it against
     * 600 and 720.
     */
    public static float getScreenResolutionWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float screenDensity = metrics.density;
        float screenPortraitWidth = width / screenDensity;

        float screenPortraiHeight = height / screenDensity;
        return Math.min(screenPortraitWidth, screenPortraiHeight);
    }

    /**
     * Splits the pixel width of the screen evenly across the category columns with integer
     * division; 1080 px over 3 columns gives 360.
     */
    public static int getHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width / getCategoryGridColumnCount(context);
    }

    /**
     * Raw pixel height of the default display; getWidth below returns the pixel width the same
     * way.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return height;
    }

    public static int getWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width;
    }

    /**
     * Maps Arabic-Indic (U+0660-U+0669) and Extended Arabic-Indic (U+06F0-U+06F9) digits to ASCII
     * by subtracting the distance between each range's start and '0', so U+0663 becomes '3'. All
     * other characters are copied unchanged, and null throws.
     */
    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Reverse mapping for ASCII digits only: each digit's value indexes the Arabic-Indic table, so
     * "A12" becomes "A" followed by the Arabic-Indic one and two. Other characters pass through
     * unchanged.
     */
    public static String englishToArabic(String str) {
        char[] arabicChars = {'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};
        StringBuilder retStr = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                int pos = str.charAt(i) - '0';
                retStr.append(arabicChars[pos]);
            } else {
                retStr.append(str.charAt(i));
            }
        }
        return retStr.toString();
    }

    /**
     * Null or empty input returns false; anything else must fully match Android's EMAIL_ADDRESS
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Unlike showToast, an empty message gets no fallback text.
     */
    public static void displayErrorMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats the argument as a dp count and returns pixels for the current density, truncated: 16
     * at density 2.75 gives 44.
     */
    public static int convertPixelToDP(int pixels, Context context) {
        Resources r = context.getResources();

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pixels, r.getDisplayMetrics());
    }

    /**
     * Splits on runs of whitespace, drops repeated words while keeping their first-seen order
     * (case-sensitive), and splits the result again. "red  shoe red" gives ["red", "shoe"].
     * Leading whitespace leaves an empty first word, and empty input gives a one-element array
     * holding "".
     */
    public static String[] getSplitsWords(String keyword) {
        String[] partsOfKeywors = keyword.split("\\s+");
        Set<String> newStopWordSet = new LinkedHashSet<String>(Arrays.asList(partsOfKeywors));
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        for (String s : newStopWordSet) {
            if (counter > 0) {
                sb.append(" ");
            }
            sb.append(s);
            counter++;
        }

        String newString = sb.toString();
        return newString.split(" ");

    }

    /*
     * Checks whether a Wi-Fi or mobile network is connected.
     * Returns true when no context is given.
     */

    public static boolean isInternetConnected(Context applicationContext) {
        boolean isConnected = false;
        if (applicationContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();

        boolean isWifiConnected = false, isMobileConnected = false;
        for (int i = 0; i < info.length; i++) {
            if (info[i].getTypeName().equalsIgnoreCase("WIFI") && info[i].isConnected()) {
                isWifiConnected = true;
            }
            if (info[i].getTypeName().equalsIgnoreCase("MOBILE") && info[i].isConnected()) {
                isMobileConnected = true;
            }
        }
        if (isWifiConnected || isMobileConnected) {
            isConnected = true;
        }

        return isConnected;
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token is taken from
     * the focused view.
     */
    public static void hideKeyBoardIfItOpened(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Deletes newlines, tabs, spaces and every listed punctuation or symbol character, so only
     * letters, digits and unlisted symbols remain: "a-b c!" becomes "abc". The script checks below
     * call this first so punctuation does not affect their counts.
     */
    public static String removeSpecialChat(String string) {
        String pattern = "[\n\r\t<>@’'\"~`_|!@#$%^&\\*()+=\\-/;:\"'\\{\\}\\[\\]<>^?,.¿§«»ω⊙¤°℃℉€¥£¢¡®©• ]";
        string = string.replaceAll(pattern, "");
        return string;
    }

    /**
     * After stripping, counts the code points that fall in the listed Arabic blocks or equal one
     * of the two code points written in decimal. It steps by Character.charCount, so a surrogate
     * pair is read as a single code point. The count is returned rather than a yes/no answer.
     */
    public static int checkIsallArabic(String str) {
        str = removeSpecialChat(str);
        int arabicCounter = 0;
        for (int i = 0, n = str.length(); i < n; ) {
            int cp = str.codePointAt(i);
            char c = str.charAt(i);

            if ((cp >= 0x0600 && cp <= 0x06E0) || (cp >= 0x0750 && cp <= 0x077F) ||
                    (cp >= 0xFB50 && cp <= 0xFC3F) ||
                    (cp >= 0xFE70 && cp <= 0xFEFC) ||
                    (cp >= 0x0660 && cp <= 0x0669) ||
                    (cp == 8206) ||
                    (cp == 8238)) {
                arabicCounter = arabicCounter + 1;
            }
            i = i + Character.charCount(cp);

        }
        return arabicCounter;
    }

    /**
     * True only when every remaining UTF-16 unit is an Arabic-Indic digit. A string that is empty
     * after stripping gives 0 == 0 and so returns true.
     */
    public static boolean checkIsallArabicDigits(String str) {
        str = removeSpecialChat(str);
        int arabicCounter = 0;
        for (int i = 0, n = str.length(); i < n; ) {
            int cp = str.codePointAt(i);
            char c = str.charAt(i);

            if (cp >= 0x0660 && cp <= 0x0669) {
                arabicCounter = arabicCounter + 1;
            }
            i = i + Character.charCount(cp);

        }
        if (arabicCounter == str.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the Arabic count equals the stripped length; empty or punctuation-only input is
     * therefore true. The count is in code points and the length in UTF-16 units, so a character
     * outside the Basic Multilingual Plane makes the two differ.
     */
    public static boolean isAllArabic(String str) {
        str = removeSpecialChat(str);
        int strLength = str.length();
        int arabicCount = checkIsallArabic(str);
        if (arabicCount == strLength) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts ASCII digits and ASCII letters of either case after stripping; letters with accents
     * are not counted.
     */
    public static int checkIsallEnglish(String str) {
        str = removeSpecialChat(str);
        int englishCounter = 0;
        for (int i = 0, n = str.length(); i < n; ) {
            int cp = str.codePointAt(i);
            char c = str.charAt(i);
            if ((cp >= 0x0030 && cp <= 0x0039) || (cp >= 0x0041 && cp <= 0x005A) || (cp >= 0x0061 && cp <= 0x007A)) {
                englishCounter = englishCounter + 1;
            }

            i = i + Character.charCount(cp);
        }
        return englishCounter;
    }

    /**
     * True only when every remaining unit is an ASCII digit; empty after stripping returns true.
     */
    public static boolean checkIsallEnglishDigits(String str) {
        str = removeSpecialChat(str);
        int englishCounter = 0;
        for (int i = 0, n = str.length(); i < n; ) {
            int cp = str.codePointAt(i);
            char c = str.charAt(i);

            if (cp >= 0x0030 && cp <= 0x0039) {
                englishCounter = englishCounter + 1;
            }
            i = i + Character.charCount(cp);

        }
        if (englishCounter == str.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison as isAllArabic using the ASCII letter-and-digit count, so "abc123" is true
     * and "café" is false.
     */
    public static boolean isAllEnglish(String str) {
        str = removeSpecialChat(str);
        int strLength = str.length();
        int arabicCount = checkIsallEnglish(str);
        if (arabicCount == strLength) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions (inJustDecodeBounds), the second
     * decodes with a power-of-two sample size targeting about 800x800. The result is then turned
     * upright from its EXIF orientation. inJustDecodeBounds must be reset to false before the
     * second decode, or no pixels would be returned.
     */
    public static Bitmap scaleBitmap(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);

        options.inSampleSize = getSampleSize(options, 800, 800);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);

        return rotate(uri, bitmap);

    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still reach the
     * request. With 4000x3000 and 800x800, the halves are 2000x1500: size 1 passes, size 2 gives
     * 1000x750, which is below 800, so 2 is returned and the decoded image is 2000x1500. An image
     * no larger than the request gives 1.
     */
    public static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * A null or empty pattern imposes no constraint and returns true. Otherwise the whole of str
     * must match, for example "\\d{8}" accepts "12345678" but not "1234 5678". The pattern is
     * compiled on every call, an invalid pattern throws PatternSyntaxException, and a null str
     * throws.
     */
    public static boolean checkRegExp(String regExMetacharaters, String str) {
        if (regExMetacharaters != null && (regExMetacharaters == null || !regExMetacharaters.equalsIgnoreCase(""))) {
            Pattern pattern;
            pattern = Pattern.compile(regExMetacharaters);
            Matcher matcher = pattern.matcher(str);

            if (matcher.matches()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Reads the stream line by line into a string. On a read error the text
     * read so far is returned.
     *
     * @param istrem the stream to read
     * @return the lines of the stream joined without separators
     */

    public static String readStream(InputStream istrem) {


        InputStream is = istrem;
        StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
                buffer.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();

    }


    /**
     * Writes a JPEG at quality 100 into a "ShopAppData" folder under the app's external files
     * directory, named by the current time in milliseconds. It needs mainApplicationContext. The
     * path is returned even when writing failed, and when a file with that name already exists
     * nothing is written but its path is still returned.
     */
    public static String saveImageBitmap(Bitmap finalBitmap) {


        File myDir = new File(getMainApplicationContext().getExternalFilesDir(null), "ShopAppData");
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (!file.exists()) {
            Log.d("path", file.toString());
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Scales and rotates like scaleBitmap, saves a copy through saveImageBitmap and returns the
     * bitmap; the saved file's path is not returned.
     */
    public static Bitmap resizeBitmap(String pathOfUrl) {
        Bitmap bitmap = scaleBitmap(pathOfUrl);

        saveImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * When the file is larger than reqlength KiB, the full-resolution decode is written back over
     * the same file as a JPEG at the given quality; otherwise the file is left as is. The size is
     * truncated to whole KiB, so a 500.9 KiB file with reqlength 500 counts as 500 and is kept.
     * The same path is returned in both cases.
     */
    public static String resizeBitmapNew(String pathOfUrl, int qulity, int reqlength) {
        File file = new File(pathOfUrl);
        long length = file.length();
        long fileSizeKo = length / 1024;

        Bitmap bitmap = BitmapFactory.decodeFile(pathOfUrl);

        if (fileSizeKo > reqlength) {

            File file1 = new File(pathOfUrl);

            try {
                OutputStream out = null;
                out = new FileOutputStream(file1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, qulity, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("imagesizecatch::" + e);
            }


        }
        return pathOfUrl;
    }

    /**
     * Same as resizeBitmap but returns the path of the saved copy instead of the bitmap.
     */
    public static String resizeBitmapReturnpath(String pathOfUrl) {
        Bitmap bitmap = scaleBitmap(pathOfUrl);

        return saveImageBitmap(bitmap);
    }

    /**
     * Convert image to base 64
     *
     * @param bitmap
     * @return
     */
    public static String getBase64StringFromImage(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            Bitmap b = bitmap;
            b.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
            byte[] byteArray = byteArrayBitmapStream.toByteArray();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Reads the EXIF orientation and rotates by 90, 180 or 270 degrees. Other orientations,
     * including the mirrored ones, return the bitmap unchanged, and so does a failure to read the
     * EXIF data.
     */
    public static Bitmap rotate(String filePath, Bitmap bitmap) {

        try {
            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(bitmap, 90);

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(bitmap, 270);

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when creating the rotated copy runs out of memory, so rotate and scaleBitmap
     * can pass null on to their callers.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {

        // create a matrix object
        Matrix matrix = new Matrix();
        // set the rotation angle in the matrix object
        matrix.postRotate(degree);
        // create a new bitmap from the original using the matrix to transform
        // the result
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * On API 21 and above the value is drawn from 1 to 1000 inclusive.
     */
    public static int getRandomNumber() {
        int low = 1;
        int high = 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return ThreadLocalRandom.current().nextInt(low, high + 1);
        else {
            Random r = new Random();
            return r.nextInt(999) + 1;
        }

    }

    /**
     * Same two-pass decode as scaleBitmap, but from a drawable resource and to the caller's size.
     * calculateInSampleSize follows the same rule as getSampleSize: 1200x900 with 300x300 gives
     * halves of 600x450, which pass at size 1 but fall to 300x225 at size 2, so 2 is returned.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The text is tried as an object first and then as an array; a bare value such as "5" fails
     * both and returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // a JSON array is valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like saveImageBitmap but takes the context as a parameter, so it does not depend on
     * mainApplicationContext; the same folder and millisecond naming are used.
     */
    public static String saveImageBitmapToSDCard(final Context context, Bitmap finalBitmap, boolean deleteOldImage) {
        File myDir = new File(context.getExternalFilesDir(null), "ShopAppData");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (!file.exists()) {
            Log.d("path", file.toString());
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Always hides the view passed in.
     */
    public static void setUnreadCount(Activity mActivity, TextView unread_count) {
            unread_count.setVisibility(View.GONE);

    }

    /**
     * Same two-pass resource decode as decodeSampledBitmapFromResource, using NewGetSampleSize,
     * which follows the same halving rule.
     */
    public static Bitmap getBitmapFromRes(Resources resources, int imageid, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, imageid, options);
        options.inSampleSize = NewGetSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, imageid, options);
    }

    public static int NewGetSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;

    }

    /**
     * Pixel width of the activity's display; getDeviceHeight below returns the pixel height the
     * same way.
     */
    public static int getDeviceWidth(Activity mActivity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        return deviceWidth;
    }

    public static int getDeviceHeight(Activity mActivity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceHeight = displaymetrics.heightPixels;
        return deviceHeight;
    }

    /**
     * Parses the string as a URL and rebuilds it with the multi-argument URI constructor, which
     * percent-encodes characters not allowed in a URI: ".../a b.jpg" becomes ".../a%20b.jpg". Any
     * parse failure returns the input unchanged.
     */
    public static String getOriginalImagePath(String imagePath) {
        try {
            String imagePathNew = imagePath;
            URL url = new URL(imagePathNew);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            imagePathNew = uri.toURL().toString();
            Log.d("imagePathNew", imagePathNew);
            imagePath = imagePathNew;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return imagePath;
    }

    /**
     * Shows a rotating progress view while Picasso loads the normalized path from its cache only
     * (NetworkPolicy.OFFLINE), and on failure loads it again with network access. The progress
     * view is hidden and its animation cleared on every final outcome. An empty path shows
     * defaultImage directly.
     */
    public static void showImageViaPicassoPlaceHolderSyaanhService(final Activity activity, final int defaultImage,
                                                                   final String imagePath, final ImageView imageViewMain, final View progressBar) {

        if (!imagePath.isEmpty()) {
            if (progressBar != null) {
                progressBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate));
                progressBar.setVisibility(View.VISIBLE);
            }

            final String newPathImage = getOriginalImagePath(imagePath);
            Picasso.get()
                    .load(newPathImage)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade()
                    .error(defaultImage)
                    .into(imageViewMain, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                                progressBar.clearAnimation();
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                            // Try again online if cache failed
                            Picasso.get()
                                    .load(newPathImage)
                                    .noFade()
                                    .error(defaultImage)
                                    .into(imageViewMain, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);
                                                progressBar.clearAnimation();
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.GONE);
                                                progressBar.clearAnimation();
                                            }
                                            Log.v("Picasso", "Could not fetch image");
                                        }
                                    });
                        }
                    });
        } else {
            imageViewMain.setImageResource(defaultImage);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.clearAnimation();
            }

        }

    }

    /**
     * The placeholder and error drawable is defaultImage when it is non-zero; otherwise it is a
     * gray gradient, with a dark variant in night mode. resize(0, heightValue) with onlyScaleDown
     * shrinks larger images to that height and keeps their aspect ratio. Picasso rejects a resize
     * with both dimensions zero, so heightValue must be positive. The load tries the cache first
     * and then the network, as in the method above.
     */
    public static void showImageViaPicassoPlaceHolder(final Activity activity, final int defaultImage, final String imagePath, final ImageView imageViewMain, final ProgressBar progressBar, final int heightValue) {
        Drawable placeHolderImage = null;

        if (defaultImage == 0) {
            placeHolderImage = ContextCompat.getDrawable(activity, R.drawable.app_gradient_gray_transparent);
            if (EcomUtility.isNightMode(activity)) {
                placeHolderImage = ContextCompat.getDrawable(activity, R.drawable.app_gradient_gray_transparent_dark);
            }
        }
        if (defaultImage != 0) {
            placeHolderImage = ContextCompat.getDrawable(activity, defaultImage);
        }

        if (imagePath != null) {
            if (!imagePath.isEmpty()) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                final Drawable finalPlaceHolderImage = placeHolderImage;
                final String newPathImage = getOriginalImagePath(imagePath);
                Picasso.get()
                        .load(newPathImage)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade()
                        .resize(0, heightValue)
                        .onlyScaleDown()
                        .placeholder(finalPlaceHolderImage)
                        .error(finalPlaceHolderImage)
                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                                // Try again online if cache failed
                                Picasso.get()
                                        .load(newPathImage)
                                        .noFade()
                                        .resize(0, heightValue)
                                        .onlyScaleDown()
                                        .placeholder(finalPlaceHolderImage)
                                        .error(finalPlaceHolderImage)
                                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                if (progressBar != null) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                if (progressBar != null) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                                Log.v("Picasso", "Could not fetch image");
                                            }
                                        });
                            }
                        });
            } else {
                // The null and empty path branches use the raw defaultImage resource, not the
                // computed placeholder, so defaultImage 0 leaves the view empty.
                imageViewMain.setImageResource(defaultImage);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }
        } else {
            imageViewMain.setImageResource(defaultImage);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    public static boolean isNightMode(Context context) {
        return LocaleHelper.isNightMode(context);
    }

    /**
     * Picks the dark or light user placeholder from the current night mode.
     */
    public static int getUserDrawablePlaceholder(Context context) {
        if (isNightMode(context)) {

            return R.drawable.user_placeholder_dark;
        } else {
            return R.drawable.user_placeholder;
        }

    }

    /**
     * Every position gets 8 dp on the sides and 5 dp on top and bottom; the column test only
     * chooses between identical paddings, but gridCount 0 still throws ArithmeticException.
     */
    public static void setSubProductItemMarginEqual(Activity mActivity, View iem, int position, int gridCount) {
        int padding8 = convertPixelToDP(8, mActivity);
        int padding5 = convertPixelToDP(5, mActivity);

        if (position % gridCount == 0) {
            iem.setPadding(padding8, padding5, padding8, padding5);
        } else if (position % gridCount == gridCount - 1) {
            iem.setPadding(padding8, padding5, padding8, padding5);
        } else {
            iem.setPadding(padding8, padding5, padding8, padding5);
        }
    }

    /**
     * Derives a height from a "w:h" ratio string: width 1080 with "16:9" gives 1080 * 9 / 16 = 607
     * after integer division. A string without ':' throws ArrayIndexOutOfBoundsException,
     * non-numbers throw NumberFormatException, and a zero ratio width throws ArithmeticException.
     */
    public static int getAdjustHeight(Context mContext, int deviceWidth, String aspectRatio) {
        int aspectWidth = Integer.parseInt(aspectRatio.split(":")[0]);
        int aspectHeight = Integer.parseInt(aspectRatio.split(":")[1]);
        return (deviceWidth * aspectHeight) / aspectWidth;

    }

    /**
     * Same mirrored layout as setSubProductItemMargin, but with 6 dp on the inner edges instead of
     * 3.
     */
    public static void setSubProductItemMargin1(Activity mActivity, View iem, int position, int gridCount) {
        int padding16 = convertPixelToDP(16, mActivity);
        int padding6 = convertPixelToDP(6, mActivity);
        int padding5 = convertPixelToDP(5, mActivity);

        if (position % gridCount == 0) {
            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                iem.setPadding(padding16, padding5, padding6, padding5);
            } else {
                iem.setPadding(padding6, padding5, padding16, padding5);
            }

        } else if (position % gridCount == gridCount - 1) {
            if (ECommLocaleHelperShopping.getLanguage(mActivity).equalsIgnoreCase("en")) {
                iem.setPadding(padding6, padding5, padding16, padding5);
            } else {
                iem.setPadding(padding16, padding5, padding6, padding5);

            }
        } else {
            iem.setPadding(padding6, padding5, padding6, padding5);
        }
    }

    /**
     * color is a hex value without '#', such as "FF0000" or "80FF0000"; an invalid one makes
     * parseColor throw before anything loads. The flat color serves as placeholder and error
     * image. The cache attempt loads imagePath as given, while the network retry uses the
     * normalized path. A null or empty path leaves the view untouched.
     */
    public static void showImageWithColorBackground(final Activity activity, final String color, final String imagePath, final ImageView imageViewMain) {
        if (imagePath != null) {
            Drawable colorDrawable = new ColorDrawable(Color.parseColor("#" + color));
            if (!imagePath.isEmpty()) {
                final String newPathImage = getOriginalImagePath(imagePath);
                Picasso.get()
                        .load(imagePath)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade()
                        .placeholder(colorDrawable)
                        .error(colorDrawable)
                        .into(imageViewMain, new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // Try again online if cache failed
                                Picasso.get()
                                        .load(newPathImage)
                                        .noFade()
                                        .placeholder(colorDrawable)
                                        .error(colorDrawable)
                                        .into(imageViewMain);
                            }
                        });
            }
        }
    }

    /**
     * The label starts dark and turns white once an image has loaded, then turns dark again if the
     * network retry also fails. A null or empty path leaves the label dark and the image view
     * unchanged.
     */
    public static void showImageViaPicassoPlaceHolderCategory(final Activity activity, final int defaultImage, final String imagePath, final ImageView imageViewMain, final ShopCustomTextView textview) {
        textview.setTextColor(ContextCompat.getColor(activity, R.color.text_color_dark));

        if (imagePath != null) {
            if (!imagePath.isEmpty()) {
                final String newPathImage = getOriginalImagePath(imagePath);
                Picasso.get()
                        .load(imagePath)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade()
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                textview.setTextColor(ContextCompat.getColor(activity, R.color.white));
                            }

                            @Override
                            public void onError(Exception e) {

                                // Try again online if cache failed
                                Picasso.get()
                                        .load(newPathImage)
                                        .noFade()
                                        .placeholder(defaultImage)
                                        .error(defaultImage)
                                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                textview.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                textview.setTextColor(ContextCompat.getColor(activity, R.color.text_color_dark));

                                            }
                                        });
                            }
                        });
            }
        }
    }

    /**
     * Like the overload above, but it also shows the shadow view until an image loads and shows it
     * again when both attempts fail.
     */
    public static void showImageViaPicassoPlaceHolderCategory(final Activity activity, final int defaultImage, final String imagePath, final ImageView imageViewMain, final ImageView shadowCategory, final ShopCustomTextView textview) {
        shadowCategory.setVisibility(View.VISIBLE);
        textview.setTextColor(ContextCompat.getColor(activity, R.color.text_color_dark));

        if (imagePath != null) {
            if (!imagePath.isEmpty()) {
                final String newPathImage = getOriginalImagePath(imagePath);
                Picasso.get()
                        .load(imagePath)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade()
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                textview.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                shadowCategory.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {

                                // Try again online if cache failed
                                Picasso.get()
                                        .load(newPathImage)
                                        .noFade()
                                        .placeholder(defaultImage)
                                        .error(defaultImage)
                                        .into(imageViewMain, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                shadowCategory.setVisibility(View.GONE);
                                                textview.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                shadowCategory.setVisibility(View.VISIBLE);
                                                textview.setTextColor(ContextCompat.getColor(activity, R.color.text_color_dark));

                                            }
                                        });
                            }
                        });
            }
        }
    }

    /**
     * Column counts for the shop grids; tablet and medium are both 4, small is 2.
     */
    public static final int SHOP_PRODUCT_COLUMN_COUNT_FOR_TABLET = 4;
    public static final int SHOP_PRODUCT_COLUMN_COUNT_FOR_SMALL = 2;
    public static final int SHOP_PRODUCT_COLUMN_COUNT_FOR_MEDIUM = 4;

    // column count for the shop product grid, chosen by screen width
    public static int getShopProductGridColumnCount(Context context) {
        float width = getScreenResolutionWidth(context);
        if (width >= 720) {
            return SHOP_PRODUCT_COLUMN_COUNT_FOR_TABLET;
        } else if (width >= 600) {
            return SHOP_PRODUCT_COLUMN_COUNT_FOR_MEDIUM;
        } else {
            return SHOP_PRODUCT_COLUMN_COUNT_FOR_SMALL;
        }
    }

    // column count for the shop category grid, chosen by screen width
    public static int getShopCategoryGridColumnCount(Context context) {
        float width = getScreenResolutionWidth(context);
        if (width >= 720) {
            return SHOP_PRODUCT_COLUMN_COUNT_FOR_TABLET;
        } else if (width >= 600) {
            return SHOP_PRODUCT_COLUMN_COUNT_FOR_MEDIUM;
        } else {
            return COLUMN_COUNT_FOR_SMALL;
        }
    }


    /**
     * Each comparison unboxes the Integer, so a null status throws NullPointerException. A code
     * outside -1 to 7 is returned as its number, for example 9 gives "9".
     */
    public static String getProductStatusStr(Context mContext, Integer orderBaseProductStatus) {
        /*
            -1 Waiting for confirmation
0 Cancelled
1 Ready for delivery
2 preparing order
3 delivering
4 delivered
5 Lost
6 Refused
7 returned*/
        if (orderBaseProductStatus == -1) {
            return mContext.getString(R.string.product_status_waiting_confirmation);
        } else if (orderBaseProductStatus == 0) {
            return mContext.getString(R.string.product_status_cancelled);
        } else if (orderBaseProductStatus == 1) {
            return mContext.getString(R.string.product_status_ready_for_delivery);
        } else if (orderBaseProductStatus == 2) {
            return mContext.getString(R.string.product_status_preparing_order);
        } else if (orderBaseProductStatus == 3) {
            return mContext.getString(R.string.product_status_delivering);
        } else if (orderBaseProductStatus == 4) {
            return mContext.getString(R.string.product_status_delivered);
        } else if (orderBaseProductStatus == 5) {
            return mContext.getString(R.string.product_status_lost);
        } else if (orderBaseProductStatus == 6) {
            return mContext.getString(R.string.product_status_refused);
        } else if (orderBaseProductStatus == 7) {
            return mContext.getString(R.string.product_status_returned);
        }
        return orderBaseProductStatus + "";
    }

    /**
     * Returns a six-digit hex color without '#', to be prefixed before parsing. A code outside -1
     * to 7 returns the number itself, which is not a color string.
     */
    public static String getProductStatusColorCode(Context mContext, Integer orderBaseProductStatus) {
        /*
            -1 Waiting for confirmation
0 Cancelled
1 Ready for delivery
2 preparing order
3 delivering
4 delivered
5 Lost
6 Refused
7 returned*/
        if (orderBaseProductStatus == -1) {
            return "9D3DB8";
        } else if (orderBaseProductStatus == 0) {
            return "8065E2";
        } else if (orderBaseProductStatus == 1) {
            return "0BA3DF";
        } else if (orderBaseProductStatus == 2) {
            return "D4B432";
        } else if (orderBaseProductStatus == 3) {
            return "2D91FF";
        } else if (orderBaseProductStatus == 4) {
            return "3BB24F";
        } else if (orderBaseProductStatus == 5) {
            return "B64A7D";
        } else if (orderBaseProductStatus == 6) {
            return "D13B3B";
        } else if (orderBaseProductStatus == 7) {
            return "E18905";
        }
        return orderBaseProductStatus + "";
    }


    /**
     * An explicit night or day default mode decides the theme; otherwise the current night mode
     * does. The status bar color is then read from attribute colorId of the theme just applied, so
     * setTheme must come first. setStatusBarColor exists from API 21, hence the version check.
     */
    public static void setAppThemeColor(Activity activity, int colorId) {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            activity.setTheme(R.style.DarkTheme);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            activity.setTheme(R.style.LightTheme);
        } else {

            if (EcomUtility.isNightMode(activity)) {
                activity.setTheme(R.style.DarkTheme);
            } else {
                activity.setTheme(R.style.LightTheme);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue tv = new TypedValue();
            activity.getTheme().resolveAttribute(colorId, tv, true);
            activity.getWindow().setStatusBarColor(tv.data);
        }
    }

    /**
     * Rounds to at most two decimals with the device locale's DecimalFormat, then maps
     * Arabic-Indic digits and the Arabic decimal separator back to ASCII so Double.parseDouble
     * does not fail under an Arabic locale. For example 12.3456 gives "12.35", or its Arabic-Indic
     * form, and then 12.35.
     */
    public static double parseDouble(double price) {
        String pricestr = new DecimalFormat("##########.##").format(price).replace("٠", "0").replace("١", "1").replace("٢", "2")
                .replace("٣", "3").replace("٤", "4").replace("٥", "5").replace("٦", "6").
                replace("٧", "7").replace("٨", "8").replace("٩", "9").replace("٫", ".");
        return Double.parseDouble(pricestr);
    }

    /**
     * English symbols with pattern "0.##": 1250.0 gives "1250" and 12.5 gives "12.5".
     */
    public static String getPriceInformat(double price) {
        DecimalFormat decimalFormat1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat1.applyPattern("0.##");
        return String.format(Locale.ENGLISH, decimalFormat1.format(price));
    }

    /**
     * Builds the payment request fields. The amount is rounded to two decimals and sent in
     * hundredths: "12.35" gives 12.35 * 100, which is 1234.9999999999998 in floating point and
     * formats to "1235". An id of -1 means there is no order yet: no order_description is sent,
     * and merchant_reference becomes "shop-auth-" plus the current millis. token_name is added
     * only when cardName is non-empty, and a non-numeric price throws.
     */
    public static Map<String, Object> collectRequestMap(Activity activity, long id, String price, String token, String payCommand, String cardName) {
        Map<String, Object> postData = new HashMap<>();
        double amount = parseDouble(Double.parseDouble(price));
        postData.put("command", payCommand);
        if (id != -1) {
            postData.put("order_description", "Ecomm-" + id);
            postData.put("merchant_reference", id + "");
        } else {
            postData.put("merchant_reference", "shop-auth-" + Calendar.getInstance().getTimeInMillis());
        }
        postData.put("amount", getPriceInformat(amount * 100));
        postData.put("currency", "QAR");
        postData.put("language", ECommLocaleHelperShopping.getLanguage(activity));
        postData.put("customer_email", ECommSharedPreferencesHelper.getInstance(activity).getString("userEmail", ""));
        postData.put("sdk_token", token);
        postData.put("phone_number", "00974" + ECommSharedPreferencesHelper.getInstance(activity).getString("userMobileNumber", ""));
        if (!TextUtils.isEmpty(cardName))
            postData.put("token_name", cardName);
        return postData;
    }

    /**
     * buildDeepLink shows the progress bar; the callback passes the short link, or "" when
     * shortening failed, to shareShortLink, which hides the bar again.
     */
    public static void generateLink(final Activity activity, final ProgressBar progressBar, String url, final String filePath, final String link, final boolean isAppShare, final String message, final String productName) {
        buildDeepLink(Uri.parse(url), progressBar, 0, activity, link, new DownloadImageCallback() {
            @Override
            public void downloadImagePath(String path) {
                shareShortLink(activity, progressBar, filePath, path, isAppShare, message, productName);
            }
        });
    }

    /**
     * The dialog is dismissed inside the callback; any exception from dismissing, such as a window
     * that is already gone, is swallowed so the share still goes ahead.
     */
    public static void generateLink(final Activity activity, final ProgressDialog progressBar, String url, final String filePath, final String link, final boolean isAppShare, final String message, final String productName) {
        buildDeepLink(Uri.parse(url), null, 0, activity, link, new DownloadImageCallback() {
            @Override
            public void downloadImagePath(String path) {

                try {
                    if (progressBar != null) {
                        if (progressBar.isShowing())
                            progressBar.dismiss();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                shareShortLink(activity, null, filePath, path, isAppShare, message, productName);
            }
        });
    }

    /**
     * Builds the long dynamic link locally, with Android parameters for this package, forced
     * redirect and a preview image taken from link, and then asks Firebase to shorten it with the
     * SHORT suffix. The listener is tied to the activity, so Firebase removes it when the activity
     * stops. listner receives the short link on success and "" on failure, and it is the only
     * signal the caller gets.
     */
    public static void buildDeepLink(final Uri deepLink, final ProgressBar progressBar, int minVersion, Activity activity, final String link, final DownloadImageCallback listner) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Uri uri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDomainUriPrefix("https://shopapp.example")

                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getApplicationContext().getPackageName())
                                .setMinimumVersion(minVersion).build())
                // Open links with the iOS app
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setNavigationInfoParameters(
                        new DynamicLink.NavigationInfoParameters.Builder()
                                .setForcedRedirectEnabled(true)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setImageUrl(Uri.parse(link))
                                .build())
                .setLink(deepLink)
                .buildDynamicLink()
                .getUri();
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(uri)
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            listner.downloadImagePath(task.getResult().getShortLink().toString());
                        } else {
                            listner.downloadImagePath("");

                        }

                    }
                });

    }

    /**
     * The shared text is message when productName is null; otherwise it is the product name, the
     * for-more-details line and the link. A file is attached only for non-app shares with a
     * non-empty path. From Android 7 it goes through FileProvider with authority package name plus
     * ".provider", which must match a provider declared in the manifest; earlier versions use a
     * file URI. The MIME type stays text/plain even when a stream is attached.
     */
    public static void shareShortLink(Activity context, ProgressBar progressBar, String filePath, final String link, final boolean isAppShare, final String message, String productName) {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
        if (productName == null) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        } else {
            productName = formatShareText(productName, context, link);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, productName);
        }

        Uri shareUri = null;
        if (!isAppShare && !TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(filePath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Android 7.0
                    shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
                } else {
                    shareUri = Uri.fromFile(new File(filePath));
                }
            }
            if (shareUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }


        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        context.startActivity(Intent.createChooser(intent, "Select app to share"));

    }

    /**
     * The parameter named message holds the link. A null itemText returns the link alone;
     * otherwise the name, the for-more-details text and the link go on separate lines.
     */
    private static String formatShareText(String itemText, Context mContext, String message) {
        if (itemText == null) {
            return message;
        }
        itemText = itemText + "\n" + mContext.getResources().getString(R.string.for_more_details) + "\n" + message;
        return itemText;
    }

    /**
     * Downloads an image from the path in params[0], resolved through getImageUrlPath, off the
     * main thread. It saves a copy to ShopAppData and hands the saved path, or "" if nothing was
     * downloaded, to the listener on the main thread.
     */
    public static class DownloadShareImageTask extends AsyncTask<String, Integer, Bitmap> {

        public DownloadImageCallback listener;
        public Context context;

        public DownloadShareImageTask(Context context, final DownloadImageCallback listner) {
            this.listener = listner;
            this.context = context;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bm = null;

            try {
                // An empty path skips the download, so onPostExecute reports "".
                if (TextUtils.isEmpty(params[0])) {
                    return null;
                }
                URL aURL = new URL(getImageUrlPath(params[0]));
                // The connection is wrapped by Firebase Performance so the request is recorded;
                // the stream and the connection are closed in finally blocks even when decoding
                // fails.
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(aURL.openConnection());
                try {
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    try {
                        bm = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * Progress updates are not shown.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            String finalPath = "";
            if (bm != null) {
                // The downloaded bitmap is drawn into a new bitmap of the same size and config,
                // and that copy is saved with saveImageBitmapToSDCard.
                Bitmap mutableBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
                Canvas c = new Canvas(mutableBitmap);
                c.drawBitmap(bm, new Matrix(), null);
                finalPath = saveImageBitmapToSDCard(context, mutableBitmap, false);
            }
            if (listener != null) {
                listener.downloadImagePath(finalPath);
            }
        }
    }

    /**
     * Turns off long-press and installs an action mode callback whose onCreateActionMode returns
     * false, which stops the text selection menu from starting, so copy and paste options never
     * appear.
     */
    public static void disableCustomOptions(ShopCustomTextView shopCustomTextView) {
        shopCustomTextView.setLongClickable(false);

        shopCustomTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    /**
     * Same blocking as the overload above, applied to the edit text inside the custom input
     * layout.
     */
    public static void disableCustomOptions(ShopCustomInputTextLayout shopCustomTextView) {
        shopCustomTextView.getInputTextEdittext().setLongClickable(false);

        shopCustomTextView.getInputTextEdittext().setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    /**
     * True when the "group_type" config value is 1, 2 or 3. A missing or empty value returns
     * false, and a non-numeric value throws NumberFormatException.
     */
    public static boolean checkGroupType(EcommerceHomePageItems mEcommerceHomePageItems) {
        String group_type = getValueFromTreeMap(mEcommerceHomePageItems, "group_type");
        if (TextUtils.isEmpty(group_type)) {
            return false;
        }
        return Integer.parseInt(group_type) > 0 && Integer.parseInt(group_type) <= 3;
    }

    /**
     * Same check as checkGroupType with the upper bound raised to 6.
     */
    public static boolean checkGroupType1(EcommerceHomePageItems mEcommerceHomePageItems) {
        String group_type = getValueFromTreeMap(mEcommerceHomePageItems, "group_type");
        if (TextUtils.isEmpty(group_type)) {
            return false;
        }
        return Integer.parseInt(group_type) > 0 && Integer.parseInt(group_type) <= 6;
    }


    /**
     * The second parameter is the key to look up. A missing key, a config that is not a
     * LinkedTreeMap, or a non-string value all return "".
     */
    public static String getValueFromTreeMap(
            EcommerceHomePageItems mEcommerceHomePageItems, String group_type) {
        try {
            LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) mEcommerceHomePageItems.getCatalogConfig();
            if (treeMap.containsKey(group_type))
                return (String) treeMap.get(group_type);

        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Requests the sub-catalog for the given label with "catalog,media,text" included, which are
     * the entry types that initCategoryData resolves. On success the body is parsed with Gson and
     * passed through initCategoryData, which also updates the static home page fields, before
     * reaching the callback. A failure delivered as a string body passes that string to
     * returnFaild.
     */
    public static void initGetSubGroups(final Activity mActivity, String shopCatELabletitle, final boolean isAddParentObject, final HomePageCategorySuccess homePageCategorySuccess) {
        NetworkManager.requestAllSubCategoryFromServer(R.string.internet_connection_error_text, mActivity, shopCatELabletitle,
                "catalog,media,text", new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        homePageCategorySuccess.returnFaild(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        AppCatalogDetailModel mGetMegaTrendModel = new Gson().fromJson(response.toString(), AppCatalogDetailModel.class);
                        homePageCategorySuccess.returnCatalogList(initCategoryData(mGetMegaTrendModel, isAddParentObject));
                    }
                });
    }

    /**
     * Returns everything after the first '?': "items?page=2" gives "page=2". Without a '?',
     * indexOf gives -1, so substring(0) returns the whole string.
     */
    public static String getNextEndPoint(String links) {
        int pos = links.indexOf("?");
        links = links.substring(pos + 1, links.length());
        return links;
    }

    /**
     * Returns true at once when both camera and storage read are granted. Otherwise it shows an
     * explanation dialog for whichever is missing and returns false; if the user confirms, only
     * the missing permissions are requested. The outcome arrives later in the activity's
     * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_CAMERA_STORAGE.
     */
    public static boolean requestCameraStoragePermission(final Activity activity) {
        String[] permissionRequest = null;
        int permissionCode = -1;
        BaseUtility.StringConstant stringConstant = null;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionCode = MY_PERMISSIONS_REQUEST_CAMERA_STORAGE;
            permissionRequest = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            stringConstant = BaseUtility.StringConstant.PERMISSION_CAMERA_GALLERY;
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionCode = MY_PERMISSIONS_REQUEST_CAMERA_STORAGE;
            permissionRequest = new String[]{Manifest.permission.CAMERA};
            stringConstant = BaseUtility.StringConstant.PERMISSION_CAMERA;

        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionCode = MY_PERMISSIONS_REQUEST_CAMERA_STORAGE;
            permissionRequest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            stringConstant = BaseUtility.StringConstant.PERMISSION_GALLERY;
        }


        final String[] finalPermission = permissionRequest;
        final int finalPermissionCode = permissionCode;

        if (permissionCode == -1) {

            return true;
        } else {
            BaseUtility.Companion.showPermissionDialog(activity, stringConstant, new DialogClickListner() {
                @Override
                public void performButtonClick(boolean value) {
                    if (value) {
                        ActivityCompat.requestPermissions(activity,
                                finalPermission, finalPermissionCode);
                    }

                }
            });
            return false;
        }


    }

    /**
     * Matches links that start with one of the listed schemes or with a bare "://" (the last
     * alternative is empty) at a word boundary. The final character class leaves out '.', ',',
     * ';', ':', '?' and '!', so punctuation that ends a sentence is not taken into the link.
     */
    public static String regex = "\\b(http?|https?|shopapp|)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

    /**
     * Returns only the first link found in str, or "" when there is none.
     */
    public static String getLinksFromStr(String str) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find())
            return m.group();
        else
            return "";

    }


    /**
     * Wraps each link in an anchor padded with spaces and then parses the whole text as HTML. Tags
     * already in the text are therefore interpreted, and newlines collapse as HTML whitespace.
     * Empty or null text gives an empty Spanned.
     */
    public static Spanned retrieveLinks(String text) {
        if (TextUtils.isEmpty(text))
            return fromHtml("");
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String urlStr = m.group();
            // built by concatenation so '%' in the text or the link is kept as is
            String hrefStr = "<a href=\"" + urlStr + "\"> " + urlStr + "</a> ";
            m.appendReplacement(sb, Matcher.quoteReplacement(" " + hrefStr + " "));
        }
        m.appendTail(sb);
        return fromHtml(sb.toString());
    }


    /**
     * FROM_HTML_MODE_LEGACY on Android 7 and later gives the same result as the older one-argument
     * call.
     */
    public static Spanned fromHtml(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return (Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        } else {
            return (Html.fromHtml(str));
        }
    }

    /**
     * Reads the language through mainApplicationContext, so setMainApplicationContext must have
     * run first.
     */
    public static String getLangauge() {
        return ECommLocaleHelperShopping.getLanguage(getMainApplicationContext());
    }


    /**
     * Each key is chosen once, when the enum class is first used, from the language at that
     * moment. A later language change does not update these keys within the same process. Any
     * language other than "en" selects the "_ar" keys, and the Google Pay flag key is the same for
     * every language.
     */
    public static enum RemoteConfigStrings {

        DELIVERY_DURATION(Objects.equals(getLangauge(), "en") ? "delivery_duration_en" : "delivery_duration_ar"),

        DELIVERY_DURATION_CHECKOUUT_PAGE(Objects.equals(getLangauge(), "en") ? "delivery_duration_en1" : "delivery_duration_ar1"),
        HOME_PAGE_ECOMM_CATEGORY_TITLE(Objects.equals(getLangauge(), "en") ? "home_page_ecomm_category_title_en" : "home_page_ecomm_category_title_ar"),

        HOME_PAGE_BIDDING_TITLE(Objects.equals(getLangauge(), "en") ? "home_page_bidding_title_en" : "home_page_bidding_title_ar"),
        HOME_PAGE_BIDDING_SUBTITLE(Objects.equals(getLangauge(), "en") ? "home_page_bidding_subtitle_en" : "home_page_bidding_subtitle_ar"),

        SHOP_TAB(Objects.equals(getLangauge(), "en") ? "shop_tab_en" : "shop_tab_ar"),
        SHOP_PAGE_CATEGORY_TITLE(Objects.equals(getLangauge(), "en") ? "shop_page_category_title_en" : "shop_page_category_title_ar"),

        BIDDING_PAYMENT_GOOGLE_PAY_ENABLE("bidding_payment_google_pay"),
        MORE_PAGE_SHOP_ORDERS(Objects.equals(getLangauge(), "en") ? "more_page_shop_orders_en" : "more_page_shop_orders_ar");

        private String value;

        RemoteConfigStrings(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

}
