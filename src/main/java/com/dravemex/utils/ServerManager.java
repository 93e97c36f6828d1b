/*
 * Static helpers that turn screen-level actions (registration, notifications, comments, likes,
 * follows, company directory, map search, media uploads, banners, tokens) into server requests.
 * Each method builds a request body and hands it to AppRestClient along with the caller's response
 * handler, so results come back only through that handler. Bodies are a JSONObject, an OkHttp
 * multipart form for file uploads, or a name-value list for GET-style calls. Many methods first
 * check AppUtility.isInternetConnected and show a toast instead of sending. Some values come from
 * the stored user via UserHelper and from SharedData rather than from parameters, and no call
 * order between methods is required.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.lorlerex.utility.Constants;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.EditProfileActivity;
import com.dravemex.dravemex.R;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static, so calls share no state here and can be made in any
 * order from any screen.
 */
public class ServerManager {

    /**
     * Posts a registration body without checking connectivity first. It mixes caller input (the
     * number) with values read elsewhere: the stored user's token and the device id from
     * SharedData. If reading the stored user throws, the catch swallows it and the body is posted
     * without userToken and userDeviceId, because every put after the failing one is skipped.
     */
    public static void doRegister(final Activity context, String number, JsonHttpResponseHandler reRegisterHandler) {
        JSONObject params = new JSONObject();
        try {
            // The country is a fixed literal, not a parameter, so every registration from this
            // method carries the same country value whatever number is passed.
            params.put("userCountry", "00974");
            params.put("userNumber", number);
            params.put("userName", "");
            params.put("userEmail", "");
            params.put("userToken", UserHelper.getStoredUser().getUserToken());
            params.put("userDeviceId", SharedData.getDeviceId(context));
        } catch (Exception e) {
        }
        // The handler receives the server reply. Nothing here inspects it, so a failed
        // registration is visible only to the handler.
        AppRestClient.postOkHttp(context, "/register-user", params, reRegisterHandler);
    }

    /**
     * Reverse-geocoding style lookup: sends the two coordinate strings as lat and long query
     * pairs. Unlike the other methods, the caller chooses which string resource to show when
     * offline through errorMessageId.
     */
    public static void getAddressFromUrl(int errorMessageId, Activity context, String lati,
                                         String longi, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("lat", lati));
            params.add(new BasicNameValuePair("long", longi));
            // Uses getDirect with an absolute URL instead of a path relative to the client's base,
            // so this call does not go to the same host as the rest of the file.
            AppRestClient.getDirect(context, "https://api.marketplace.example/api/map-api", params,
                    handler);
        } else {
            // The resource id is resolved through getString here, while the other offline branches
            // pass the id straight to Toast.makeText.
            Toast.makeText(context, context.getString(errorMessageId), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the request language from the device locale, not from the stored user. For example, a
     * device set to Arabic sends "ar", while one set to French or English sends "en". The
     * isShowAllText flag goes as the string "true", not a JSON boolean.
     */
    public static void requestAllCategoriesFromWeb(Activity activity, JsonHttpResponseHandler category_Handler) {
        JSONObject params = new JSONObject();
        try {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                params.put("language", "ar");
            } else
                params.put("language", "en");
            params.put("isShowAllText", "true");
        } catch (Exception e) {
        }
        // Logs the full body at error level so it shows under the default log filters.
        Log.e("requestResponse:", "" + params);
        AppRestClient.postOkHttp(activity, "/get-sub-categories", params, category_Handler);
    }

    /**
     * Asks the server to stop notifications for one product and user. The four identifiers are
     * sent as given, with no checks for null or empty values.
     */
    public static void requestNotificationsStop(Activity context,
                                                String product_id, String notificationId, String countrCode, String number, JsonHttpResponseHandler stop_notifications_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            // Runs before any key is put, so it always prints an empty object.
            System.out.println("stopdata" + params);
            try {
                params.put("userCountry", countrCode);
                params.put("userNumber", number);
                params.put("productId", product_id);
                params.put("notificationId", notificationId);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "/stop-notification", params, stop_notifications_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends only the product id and the user's number. The reply, if any, arrives through the
     * handler.
     */
    public static void sendInquiryToSupport(Activity context,
                                            String product_id, String number, JsonHttpResponseHandler stop_notifications_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("productId", product_id);
                params.put("userNumber", number);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "/make-inquiry", params, stop_notifications_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a plain Context rather than an Activity, so it can be called from code that has no
     * activity, and the offline toast also uses that context.
     */
    public static void requestNotificationsDelete(Context context, String notiId, JsonHttpResponseHandler delete_notifications_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("notificationId", notiId);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "/delete-user-notifications", params, delete_notifications_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks one notification read by its id. The caller must refresh any local unread state after
     * the handler fires, since nothing here does it.
     */
    public static void requestNotificationsRead(Activity context,
                                                String notificationId, JsonHttpResponseHandler read_notifications_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("notificationId", notificationId);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "/mark-notifications-read", params, read_notifications_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches a page of notifications together with device details. The value passed as gcm_id is
     * sent under the userDeviceModel key. The log call runs before the puts, so it prints an empty
     * object.
     */
    public static void requestNotificationsFromWeb(Activity context, int number_perPage, long last_update, int page, String countrCode, String number, String lang, String gcm_id, String device_type, String ipaddress, JsonHttpResponseHandler notifications_handler) {
        JSONObject params = new JSONObject();
        Log.i("noty1data", "" + params);
        try {
            params.put("numberPerPage", number_perPage);
            params.put("lastUpdateTime", last_update);
            params.put("page", page);
            params.put("userCountry", countrCode);
            params.put("userNumber", number);
            params.put("userDeviceLanguage", lang);
            params.put("userDeviceModel", gcm_id);
            params.put("userDeviceType", device_type);
            params.put("userIpAddress", ipaddress);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-user-notifications", params, notifications_handler);

    }

    /**
     * Same body and endpoint as the Activity overload, but for callers holding only a Context.
     * When an Activity is passed, Java picks the more specific overload above. Changes to keys
     * must be made in both methods to keep them in step.
     */
    public static void requestNotificationsFromWeb(Context context, int number_perPage, long last_update, int page, String countrCode, String number, String lang, String gcm_id, String device_type, String ipaddress, JsonHttpResponseHandler notifications_handler) {
        JSONObject params = new JSONObject();
        Log.i("noty1data", "" + params);
        try {
            params.put("numberPerPage", number_perPage);
            params.put("lastUpdateTime", last_update);
            params.put("page", page);
            params.put("userCountry", countrCode);
            params.put("userNumber", number);
            params.put("userDeviceLanguage", lang);
            params.put("userDeviceModel", gcm_id);
            params.put("userDeviceType", device_type);
            params.put("userIpAddress", ipaddress);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-user-notifications", params, notifications_handler);

    }

    /**
     * Blocks the commenting user on behalf of the current user. The country key here is
     * userCountryCode, while several other methods use userCountry, so server key names are not
     * uniform and must be copied exactly.
     */
    public static void requestBlockCommentUser(Activity context,
                                               String countrycode, String number, String cmntcountryCode, String cmntnumber,
                                               String userLang, JsonHttpResponseHandler block_comment_user_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("userCountryCode", countrycode);
                params.put("userNumber", number);
                params.put("userCountryToBeBlocked", cmntcountryCode);
                params.put("userNumberToBeBlocked", cmntnumber);
                params.put("userDeviceLanguage", userLang);
            } catch (Exception e) {
            }
            System.out.println("block:" + params);
            AppRestClient.postOkHttp(context, "/block-user", params, block_comment_user_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pages through a product's comments. lastUpdateTime is sent as whatever string the caller
     * holds, while page and numberPerPage go as JSON numbers.
     */
    public static void getCommentsFromServer(Activity context,
                                             int product_id, String last_update, int page, int perPage,
                                             JsonHttpResponseHandler comment_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", product_id);
            params.put("lastUpdateTime", last_update);
            params.put("page", page);
            params.put("numberPerPage", perPage);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-product-comments", params, comment_handler);
    }

    /**
     * Fetches similar products. The category and sub-category ints are turned into strings, while
     * productId stays numeric. String.valueOf on the already-String subSubCatId turns null into
     * the text "null" instead of leaving the key out.
     */
    public static void requestRelatedADSFromServer(Activity context, int product_id, int category_id, String lang, int subCatId, String subSubCatId, String adTypeId, JsonHttpResponseHandler comment_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", product_id);
            params.put("categoryId", String.valueOf(category_id));
            params.put("productsLang", lang);
            params.put("subCategoryId", String.valueOf(subCatId));
            params.put("subsubCategoryId", String.valueOf(subSubCatId));
            params.put("categoryAdvertiseTypeId", adTypeId);
        } catch (Exception e) {
        }

        AppRestClient.postOkHttp(context, "/get-similar-products", params, comment_handler);
    }

    /**
     * Lists other ads by the same owner. productId is passed so the server can relate the list to
     * the ad being viewed.
     */
    public static void requestADSofUserFromServer(Activity context, int product_id, String lang, String userNumber, JsonHttpResponseHandler comment_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", product_id);
            params.put("userNumber", userNumber);
            params.put("productsLang", lang);
        } catch (Exception e) {
        }

        AppRestClient.postOkHttp(context, "/related-user-ads", params, comment_handler);
    }

    /**
     * Loads a product's details for display. The isEditAdvertise flag is the inverse of
     * isNotificationOn: true sends "0" and false sends "1".
     */
    public static void requestProductDetailDataFromServer(Activity context, String product_ownerCountry, String product_ownerNumber, int product_id, String isAds, String lang, boolean isNotificationOn, JsonHttpResponseHandler comment_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("userCountry", product_ownerCountry);
                params.put("userNumber", product_ownerNumber);
                params.put("productId", product_id);
                params.put("isAd", isAds);
                params.put("productsLang", lang);
                if (isNotificationOn) {
                    params.put("isEditAdvertise", "0");
                } else {
                    params.put("isEditAdvertise", "1");
                }

            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "/get-product-details", params, comment_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a new comment. The advertiser's number goes under userNumberAdv next to the
     * commenter's own number, so the server receives both parties.
     */
    public static void requestPostComment(Activity context, int product_id,
                                          String user_countryCode, String user_number, String uName, String cmntTxt,
                                          String cmntIduserNumber, JsonHttpResponseHandler comment_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", product_id);
            params.put("userCountryCode", user_countryCode);
            params.put("userNumber", user_number);
            params.put("userName", uName);
            params.put("userComment", cmntTxt);
            params.put("userNumberAdv", cmntIduserNumber);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/add-comment", params, comment_handler);
    }

    /**
     * Both ids are sent as strings, so a numeric id must be converted by the caller.
     */
    public static void deleteCommentInServer(Activity context,
                                             String comment_id, String product_id,
                                             JsonHttpResponseHandler delete_comment_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", comment_id);
            params.put("productId", product_id);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/delete-comment", params, delete_comment_handler);
    }

    /**
     * This overload takes catId as an int, so categoryId goes as a JSON number, for example 12,
     * while the String overload below sends "12". The lang parameter is not placed in the body.
     */
    public static void requestCompanyDirectory(Activity context,
                                               String last_update, String page, String perPage, String lang, int catId, String searchStr,
                                               JsonHttpResponseHandler company_directory_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("lastUpdateTime", last_update);
            params.put("page", page);
            params.put("numberPerPage", perPage);
            params.put("categoryId", catId);
            params.put("searchStr", searchStr);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-companies-users", params, company_directory_handler);
    }

    /**
     * Same endpoint and keys as the overload above, with every value sent as a string.
     */
    public static void requestCompanyDirectory(Activity context, String last_update, String page, String perPage, String catId, String searchStr, JsonHttpResponseHandler company_directory_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("lastUpdateTime", last_update);
            params.put("page", page);
            params.put("numberPerPage", perPage);
            params.put("categoryId", catId);
            params.put("searchStr", searchStr);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-companies-users", params, company_directory_handler);
    }

    /**
     * Chooses the filter endpoint by exact match: "add" selects the add-advertisement filters and
     * any other value selects the browse filters. url is dereferenced outside the try, so a null
     * url throws to the caller.
     */
    public static void getCategoriesFilter(Activity context, String catId, String url, JsonHttpResponseHandler company_directory_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("categoryId", catId);
            } catch (Exception e) {
            }
            // equals is case-sensitive, so "Add" takes the browse branch.
            String urlpath = url.equals("add") ? "/add-adv-filters" : "/adv-filters";
            AppRestClient.postOkHttp(context, urlpath, params, company_directory_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a company with its full details, while requestCompanyRegisterNew below sends only a
     * number to a different endpoint.
     */
    public static void requestCompanyRegister(Activity context, String name, String number, String email, String details, JsonHttpResponseHandler company_create_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("companyName", name);
            params.put("companyNumber", number);
            params.put("companyEmail", email);
            params.put("companyDetails", details);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/create-company", params, company_create_handler);
    }

    /**
     * Registers a company by number alone.
     */
    public static void requestCompanyRegisterNew(Activity context, String number, JsonHttpResponseHandler company_create_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("companyNumber", number);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/register-company", params, company_create_handler);
    }

    /**
     * The search language comes from the stored user, not a parameter, so it follows the user's
     * saved product-language setting.
     */
    public static void requestSearchText(Activity context, String key, String catID, JsonHttpResponseHandler company_create_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
            params.put("id", catID);
            params.put("language", UserHelper.getStoredUser().getUserProductsLanguage());
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-search-results", params, company_create_handler);
    }

    /**
     * Sends only the two visitor keys to the same endpoint that requestUserProductData and
     * requestUserDetails use with paging and layout fields.
     */
    public static void getUserDetails(Activity context, String name, String number, JsonHttpResponseHandler company_create_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("visitorNumber", name);
            params.put("visitorCountryCode", number);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/get-user", params, company_create_handler);
    }

    /**
     * Adds a product to favourites for the given user. A null user throws inside the try, and the
     * request still goes out with just isAd and productId.
     */
    public static void addToFavourite(Activity context, String product_isAd, int product_id, User u, JsonHttpResponseHandler fav_handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("isAd", product_isAd);
            params.put("productId", product_id);
            params.put("userCountry", u.getUserCountryCode());
            params.put("userNumber", u.getUserNumber());
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/add-favorite", params, fav_handler);
    }

    /**
     * Liking and undoing a like share one body. isUndoLike only chooses the endpoint: true posts
     * to /dislike and false to /add-like.
     */
    public static void doLike(Activity context, int product_id, User mLoggedInUser, String product_ownerNumber, boolean isUndoLike, JsonHttpResponseHandler likeHandler) {
        JSONObject params = new JSONObject();
        try {
            params.put("productId", product_id);
            params.put("userCountryCode", mLoggedInUser.getUserCountryCode());
            params.put("userNumber", mLoggedInUser.getUserNumber());
            params.put("userName", mLoggedInUser.getUserName());
            params.put("userNumberAdv", product_ownerNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppRestClient.postOkHttp(context, isUndoLike ? "/dislike" : "/add-like", params, likeHandler);
    }

    /**
     * The product id goes under the generic key id, not productId as in most other calls.
     */
    public static void addViewToProduct(Activity context, int product_id, JsonHttpResponseHandler jsonHttpResponseHandler) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", product_id);
        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(context, "/increase-product-view-count", params, jsonHttpResponseHandler);
    }

    /**
     * Sends an empty JSON object, so the server returns the full category list without any filter.
     */
    public static void getCompanyCategories(Activity context, JsonHttpResponseHandler company_categories_handler) {
        JSONObject params = new JSONObject();
        AppRestClient.postOkHttp(context, "/get-company-categories", params, company_categories_handler);
    }

    /**
     * Sends the video reference as a JSON string, not as a file. The path begins with a query
     * string rather than a slash.
     */
    public static void addVideoToServer(Activity context, int product_id, String mSelectedVideoURI, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("productId", product_id);
                params.put("videoData", mSelectedVideoURI);
            } catch (Exception e) {
            }
            AppRestClient.postOkHttp(context, "?action=addVideoToProduct", params, jsonHttpResponseHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uploads one product image as a multipart form. When isOnline is true, item is sent as a text
     * field. Otherwise item is taken as a local path, resized through UploadManager and attached
     * as a file. For example, with imgArraySize 0 the form carries isMainImage "0", and with any
     * other size "1".
     */
    public static void startUploadImageToServer(Activity context, int product_id, String item, boolean isOnline, int imgArraySize, UploadManager.JsonHttpResponseHandlerUploadingImage jsonHttpResponseHandler) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            // productId is added first and cannot fail, so the form always has at least one part
            // when build runs. OkHttp's build rejects a multipart body with no parts.
            builder.addFormDataPart("productId", "" + product_id);
            if (imgArraySize == 0) {
                builder.addFormDataPart("isMainImage", "0");
            } else {
                builder.addFormDataPart("isMainImage", "1");
            }
            if (isOnline) {
                builder.addFormDataPart("productImage", item);
            } else {
                // The resized file, not the original, is uploaded, and its MIME type comes from
                // the resized file's extension.
                File fileSoruce = UploadManager.resizeFile(context, item);
                builder.addFormDataPart("productImage", fileSoruce.getName(), RequestBody.create(MediaType.parse(getMimeType(fileSoruce.getAbsolutePath())), fileSoruce));
            }

        } catch (Exception e) {
            // A failure while resizing or attaching is only printed. The request is still posted
            // with the parts added before the failure.
            e.printStackTrace();
        }
        AppRestClient.postOkHttpFile(context, "/add-image-to-product", builder.build(), jsonHttpResponseHandler);
    }

    /**
     * Derives a MIME type from a path's extension using Android's MimeTypeMap. For example,
     * "/sdcard/a.jpg" gives extension "jpg" and type "image/jpeg". A path with no recognised
     * extension yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Uploads a product video and its thumbnail as one form. Each of the two values is sent as a
     * text field when it contains "http", or as a file part otherwise. The main-image key here is
     * productIsMainImage, not isMainImage as in the image upload.
     */
    public static void startUploadVideoToServer(Activity context, int product_id, String mSelectedVideoURI, int imgArraySize, String videoThumbNailPath, UploadManager.JsonHttpResponseHandlerUploadingVideo jsonHttpResponseHandler) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            builder.addFormDataPart("productId", "" + product_id);

            // A substring test, so any value containing http anywhere, not only at the start, is
            // treated as remote text.
            if (mSelectedVideoURI.contains("http")) {
                builder.addFormDataPart("videoData", mSelectedVideoURI);
            } else {
                File fileSoruce = new File(mSelectedVideoURI);
                builder.addFormDataPart("videoData", fileSoruce.getName(), RequestBody.create(MediaType.parse(getMimeType(fileSoruce.getAbsolutePath())), fileSoruce));
            }

            if (videoThumbNailPath.contains("http")) {
                builder.addFormDataPart("videoThumbNail", videoThumbNailPath);
            } else {
                File fileSoruce = new File(videoThumbNailPath);
                // Logs the thumbnail file path at error level before attaching it.
                Log.e("log_videolocho", ">" + fileSoruce);
                builder.addFormDataPart("videoThumbNail", fileSoruce.getName(), RequestBody.create(MediaType.parse(getMimeType(fileSoruce.getAbsolutePath())), fileSoruce));
            }
            // Same rule as the image upload: 0 existing images sends "0", any other count sends
            // "1".
            if (imgArraySize == 0) {
                builder.addFormDataPart("productIsMainImage", "0");
            } else {
                builder.addFormDataPart("productIsMainImage", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if a part failed above, since the exception is only printed. productId was
        // added first, so build never sees an empty form.
        AppRestClient.postOkHttpFile(context, "/add-video-to-product", builder.build(), jsonHttpResponseHandler);
    }

    /**
     * Uploads a standalone video. Remote references go as text and local paths as a file part
     * whose type is always video/mp4, whatever the file's extension.
     */
    public static void startUploadVideo(Activity context, String mSelectedVideoURI, JsonHttpResponseHandler jsonHttpResponseHandler) {
        if (AppUtility.isInternetConnected()) {
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("video/mp4");
            // Stays null only if an exception is thrown before a builder is assigned. For example,
            // a null mSelectedVideoURI fails at contains, leaves this null, and leads to the
            // something-went-wrong toast below instead of a request.
            MultipartBody.Builder builder = null;
            try {
                if (mSelectedVideoURI.contains("http")) {
                    builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("video", mSelectedVideoURI);
                } else {
                    File fileSoruce = new File(mSelectedVideoURI);
                    builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("video", fileSoruce.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, fileSoruce));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (builder != null) {
                AppRestClient.postOkHttpFile(context, "/upload-video", builder.build(), jsonHttpResponseHandler);
            } else {
                Toast.makeText(context, R.string.gallery_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the profile fields and photo as one multipart form. The photo is a text field when
     * uPath contains "http", otherwise a file part. This overload takes the edit screen's own
     * handler type and has the same body as the overload below, so changes belong in both.
     */
    public static void uploadImageWithUpdatedInfo(Activity context, User u, String uPath, EditProfileActivity.JsonHttpResponseHandlerUpdateProfile handlerUpdateProfile) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            builder.addFormDataPart("userCountry", u.getUserCountryCode());
            builder.addFormDataPart("userNumber", u.getUserNumber());
            builder.addFormDataPart("userSmallDescription", u.getUserShortDescription());
            builder.addFormDataPart("userName", u.getUserName());
            builder.addFormDataPart("userEmail", u.getEmail());
            builder.addFormDataPart("lang", u.getLatitude());
            builder.addFormDataPart("long", u.getLongitude());
            builder.addFormDataPart("locationName", u.getLocationName());
            if (uPath.contains("http")) {
                builder.addFormDataPart("userPhoto", uPath);
            } else {
                File fileSoruce = new File(uPath);
                Log.e("MIM_TYPE", fileSoruce + ">" + fileSoruce.getAbsolutePath());
                builder.addFormDataPart("userPhoto", fileSoruce.getName(), RequestBody.create(MediaType.parse(getMimeType(fileSoruce.getAbsolutePath())), fileSoruce));
            }
            // SharedData appends its own parts to the same builder after the profile fields.
            // Because this runs inside the try, a failure earlier in the block skips it.
            SharedData.addAdditionalParams(context, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRestClient.postOkHttpFile(context, "/update-user-profile", builder.build(), handlerUpdateProfile);
    }

    /**
     * Same form as the overload above, for callers holding a plain JsonHttpResponseHandler.
     */
    public static void uploadImageWithUpdatedInfo(Activity context, User u, String uPath, JsonHttpResponseHandler handlerUpdateProfile) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            builder.addFormDataPart("userCountry", u.getUserCountryCode());
            builder.addFormDataPart("userNumber", u.getUserNumber());
            builder.addFormDataPart("userSmallDescription", u.getUserShortDescription());
            builder.addFormDataPart("userName", u.getUserName());
            builder.addFormDataPart("userEmail", u.getEmail());
            builder.addFormDataPart("lang", u.getLatitude());
            builder.addFormDataPart("long", u.getLongitude());
            builder.addFormDataPart("locationName", u.getLocationName());
            if (uPath.contains("http")) {
                builder.addFormDataPart("userPhoto", uPath);
            } else {
                File fileSoruce = new File(uPath);
                Log.e("MIM_TYPE", fileSoruce + ">" + fileSoruce.getAbsolutePath());
                builder.addFormDataPart("userPhoto", fileSoruce.getName(), RequestBody.create(MediaType.parse(getMimeType(fileSoruce.getAbsolutePath())), fileSoruce));
            }
            SharedData.addAdditionalParams(context, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRestClient.postOkHttpFile(context, "/update-user-profile", builder.build(), handlerUpdateProfile);
    }

    /**
     * The flag picks both the endpoint and the key for the acting user. A case-insensitive "0"
     * means unfollow, and any other value means follow. For example, "1" posts to /follow-user
     * with userWantsToFollow. A null is_follow throws before the try.
     */
    public static void requestFollow(Activity context, String loginuser_cn, String follow_user_no, String is_follow, JsonHttpResponseHandler jsonHttpResponseHandler) {
        JSONObject params = new JSONObject();
        String URL = is_follow.equalsIgnoreCase("0") ? "/un-follow-user" : "/follow-user";
        String key = is_follow.equalsIgnoreCase("0") ? "userWantsToUnFollow" : "userWantsToFollow";
        try {
            params.put(key, loginuser_cn);
            params.put("userNumber", follow_user_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRestClient.postOkHttp(context, URL, params, jsonHttpResponseHandler);
    }

    /**
     * Always posts to /follow-user and passes the flag to the server as the follow field, leaving
     * the decision to the server.
     */
    public static void requestFollow(Activity context, String follow_user_no, String is_follow, JsonHttpResponseHandler jsonHttpResponseHandler) {
        JSONObject params = new JSONObject();

        try {
            params.put("follow", is_follow);
            params.put("userNumber", follow_user_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRestClient.postOkHttp(context, "/follow-user", params, jsonHttpResponseHandler);
    }

    /**
     * Loads a user's profile page with products. Large and extra-large screen layouts request
     * "large" ad images, and small, normal or undefined sizes request "medium".
     */
    public static void requestUserProductData(Activity context, int number_perPage,
                                              long last_update, int page, User loginuser, Boolean isrefresh, JsonHttpResponseHandler myHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                if (((context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        || ((context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                    params.put("advertiseResolution", "large");
                } else {
                    params.put("advertiseResolution", "medium");
                }
                // Column count comes from the shared SharedData value, so it reflects whatever the
                // grid last stored there.
                params.put("countOfRow", SharedData.number_columns);
                params.put("isAdsSupported", true);
                // A refresh reloads every page seen so far in one request. For example, perPage 20
                // and page 3 sends numberPerPage 60 with page 1. Because isrefresh is a Boolean, a
                // null value fails unboxing here, and this key and every key after it are left
                // out.
                params.put("numberPerPage", isrefresh ? number_perPage * page : number_perPage);
                params.put("lastUpdateTime", last_update);
                params.put("page", isrefresh ? 1 : page);
                params.put("visitorCountryCode", loginuser.getUserCountryCode());
                params.put("visitorNumber", loginuser.getUserNumber());
                params.put("productsLang", loginuser.getCurrentUserProductsLanguage());

            } catch (Exception e) {
            }
            // Shares its endpoint with requestUserDetails and getUserDetails; the body's fields
            // decide what the server returns.
            AppRestClient.postOkHttp(context, "/get-user", params, myHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts an empty body, so the server returns every category and project.
     */
    public static void requestCategoriesData(Activity context, JsonHttpResponseHandler myHandler) {
        if (AppUtility.isInternetConnected()) {

            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(context, "/get-categories-all-projects", params, myHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as above for callers with only a Context, such as non-activity sync code.
     */
    public static void requestCategoriesDataSync(Context context, JsonHttpResponseHandler myHandler) {
        if (AppUtility.isInternetConnected()) {

            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(context, "/get-categories-all-projects", params, myHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the user's profile without paging. numberPerPage, lastUpdateTime and page are fixed
     * strings "0", "0" and "1". productsLang comes from the stored user, not from loginuser as in
     * requestUserProductData.
     */
    public static void requestUserDetails(Activity context, User loginuser, JsonHttpResponseHandler myHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                if (((context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        || ((context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                    params.put("advertiseResolution", "large");
                } else {
                    params.put("advertiseResolution", "medium");
                }
                params.put("countOfRow", SharedData.number_columns);
                params.put("isAdsSupported", true);
                params.put("numberPerPage", "0");
                params.put("lastUpdateTime", "0");
                params.put("page", "1");
                params.put("visitorCountryCode", loginuser.getUserCountryCode());
                params.put("visitorNumber", loginuser.getUserNumber());
                params.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());

            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/get-user", params, myHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only categoryId is placed in the body.
     */
    public static void requestInnerBanner(Activity context, String categoryId, String mainLang, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("categoryId", categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/get-category-banner", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same body as the banner request, sent to the projects endpoint.
     */
    public static void requestCategoryProjects(Activity context, String categoryId, String mainLang, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("categoryId", categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/get-projects", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pages through a project's ads at a fixed 50 per page. The key is lowercase numberperpage,
     * unlike numberPerPage elsewhere, so the exact spelling must be kept.
     */
    public static void requestProjectsAds(Activity context, String projectId, int page, long last_update, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("projectId", projectId);
                params.put("numberperpage", "50");
                params.put("page", page);
                params.put("lastUpdateTime", last_update);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/get-project-ads", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports a banner by id to the regular banner endpoint. addBannerCountFS is the full-screen
     * counterpart.
     */
    public static void addBannerCount(Activity context, String bannerId, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("bannerId", bannerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/update-banner", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same body as addBannerCount, sent to the full-screen banner endpoint.
     */
    public static void addBannerCountFS(Activity context, String bannerId, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("bannerId", bannerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/update-full-screen-banner", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The caller builds the whole body. This method only adds the connectivity check and the
     * endpoint.
     */
    public static void getStarredAds(Activity context, JSONObject params, JsonHttpResponseHandler ads_handler) {
        if (AppUtility.isInternetConnected()) {
            AppRestClient.postOkHttp(context, "/get-category-featured-data", params, ads_handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Map search over a bounding box. Each axis is first put in order, so swapped corners still
     * work. For example, lat_min 25.4 and lat_max 25.1 become min 25.1 and max 25.4. The Double
     * parameters are unboxed by the comparisons outside the try, so all four must be non-null.
     */
    public static void requestMapAds(Activity context, Double position_lat_min, Double position_long_min, Double position_lat_max, Double position_long_max, String currentdata, String categoryId, String subcategoryId, String categoryAdType, JsonHttpResponseHandler filter_map_data) {
        if (AppUtility.isInternetConnected()) {
            Double max_lat, min_lat, max_long, min_long;
            if (position_lat_min > position_lat_max) {
                min_lat = position_lat_max;
                max_lat = position_lat_min;
            } else {
                min_lat = position_lat_min;
                max_lat = position_lat_max;
            }
            if (position_long_min > position_long_max) {
                min_long = position_long_max;
                max_long = position_long_min;
            } else {
                min_long = position_long_min;
                max_long = position_long_max;
            }
            try {
                // currentdata supplies the base filter object, and the keys below are added to it
                // or replace existing ones. Invalid JSON throws here, and the catch means no
                // request is sent and no toast is shown.
                JSONObject params = new JSONObject(currentdata);
                // Bounds are sent as strings built by concatenation, for example "25.1", not as
                // JSON numbers.
                params.put("minLongitude", "" + min_long);
                params.put("minLatitude", "" + min_lat);
                params.put("maxLongitude", "" + max_long);
                params.put("maxLatitude", "" + max_lat);

                params.put("categoryId", categoryId);
                params.put("subCategoryId", subcategoryId);
                params.put("categoryAdType", categoryAdType);
                params.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
                Log.d("ServerManager", params.toString());
                // Posting inside the try means any failure in building the body skips the request
                // entirely.
                AppRestClient.postOkHttp(context, "/get-location", params, filter_map_data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the list by an exact, case-sensitive match: "followers" and "following" select those
     * lists, and any other value, including "Followers", selects the blocked-users list. Pages are
     * fixed at 50.
     */
    public static void requestFollowList(Activity context, int page, String is_action, String number, JsonHttpResponseHandler followHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("numberperpage", "50");
                params.put("page", page);
                params.put("userNumber", number);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, is_action.equals("followers") ? "/get-user-followers" :
                    (is_action.equals("following") ? "/get-user-followings" : "/get-blocked-users"), params, followHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends only the number of the user to unblock. The acting user is not placed in the body.
     */
    public static void requestUnBlockUser(Activity context, String number, JsonHttpResponseHandler followHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("userNumber", number);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/unblock-user", params, followHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * "LIKE" in exact case selects the liked-ads list, and any other value selects the user's
     * comments. Only JSONException is caught here, unlike the broader catches elsewhere.
     */
    public static void requestCommentList(Activity context, int page, String is_action, JsonHttpResponseHandler followHandler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("numberperpage", "50");
                params.put("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, is_action.equals("LIKE") ? "/user-liked-ads" : "/get-user-comments", params, followHandler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests an access token with an OAuth password grant. The one-time code is sent as the
     * password, and the client credentials are read from Constants.Base.
     */
    public static void getTokenData(Activity context, String name, String otp, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("grant_type", "password");
                params.put("client_id", Constants.Base.getAPP_MZAD_CLIENT_ID());
                params.put("client_secret", Constants.Base.getAPP_MZAD_CLIENT_SECRET());
                params.put("username", name);
                params.put("password", otp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppRestClient.postOkHttp(context, "/oauth/token", params, handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty body; the server issues a token for a visitor who has not logged in.
     */
    public static void requestGuestToken(Activity context, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(context, "/get-guest-token", params, handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty body; any local session cleanup must be done by the caller's handler.
     */
    public static void requestLogout(Activity activity, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(activity, "/logout", params, handler);
        } else {
            Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A GET request whose query pairs all come from the stored user. The whole block is inside the
     * try, so a failure while reading the user sends nothing and shows no toast.
     */
    public static void requestSortBy(Activity context, JsonHttpResponseHandler jk_handler) {
        if (AppUtility.isInternetConnected()) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("language", UserHelper.getStoredUser().getAppLanguge()));
                params.add(new BasicNameValuePair("userCountryCode", UserHelper.getStoredUser().getUserCountryCode()));
                params.add(new BasicNameValuePair("userNumber", UserHelper.getStoredUser().getUserNumber()));


                AppRestClient.getOkHttp(context, "/get-sorting-filters-new-design", params, jk_handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty body; the server identifies the user from the request itself.
     */
    public static void requestUserPaidPackage(Activity context, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(context, "/user-packages", params, handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The product_id parameter is sent as packageId, so callers pass a package id here.
     */
    public static void requestPackageAdvertisement(Activity context, String product_id, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            try {
                params.put("packageId", product_id);
            } catch (JSONException e) {
            }
            AppRestClient.postOkHttp(context, "/package-advertisements", params, handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty body; the server chooses which full-screen banner to return.
     */
    public static void requestFullScreenBanner(Activity context, JsonHttpResponseHandler handler) {
        if (AppUtility.isInternetConnected()) {
            JSONObject params = new JSONObject();
            AppRestClient.postOkHttp(context, "/get-category-full-screen-banner", params, handler);
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

}
