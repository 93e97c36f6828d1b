/*
 * Builds AppsFlyer event payloads for shop activity (product views, cart adds, payment info,
 * checkout, purchase, search, tutorial completion and registration) and sends them through the
 * AppsFlyer singleton. Each AppsFlyer event method fills a fresh HashMap, appends the user
 * identifiers through addUserInformation, and then calls logEvent with the Activity. Checkout and
 * purchase first turn each order line into JSON with getProductBundle, then derive parallel id and
 * quantity arrays from it. The class holds no state, and logFbEvent instead hands a ready Bundle
 * to a Facebook AppEventsLogger.
 */
package com.eltavik.ecomm.other.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.appsflyer.AppsFlyerLib;
import com.eltavik.ecomm.model.IncludedSelf;
import com.eltavik.ecomm.other.EcomUtility;
import com.facebook.appevents.AppEventsLogger;

import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerSDK {

    /**
     * Writes the two identifiers read through EcomUtility into the caller's map in place, so it
     * must run before logEvent for them to travel with the event; existing entries under either
     * key are overwritten.
     */
    public static void addUserInformation(Activity context, Map<String, Object> eventValue) {
        eventValue.put("user_number", EcomUtility.getLoginUserNumber(context));
        eventValue.put("ecomm_user_id", EcomUtility.getEcommLoginUserId(context));
    }

    /**
     * A missing "price" entry reads as 0.0, while a missing "item_id" or "currency" is stored as a
     * null value in the map.
     */
    public static void mViewItems(final Activity context, Bundle productBundle) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", productBundle.getDouble("price"));
        eventValue.put("af_content_id", productBundle.getString("item_id"));
        eventValue.put("af_content_type", "Product");
        eventValue.put("af_currency", productBundle.getString("currency"));
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context, "af_content_view", eventValue);
    }

    /**
     * Takes the price from the "value" key, not "price". If JSONObject rejects a value, such as a
     * NaN or infinite price, the exception is printed and an empty string is returned.
     */
    public static String getProductContent(Bundle productBundle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", productBundle.getString("item_id"));
            jsonObject.put("name", productBundle.getString("item_name"));
            jsonObject.put("price", productBundle.getDouble("value"));
            jsonObject.put("quantity", productBundle.getString("quantity"));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The price comes from the argument rather than the bundle, and the quantity is read as a long
     * that defaults to 0 when absent.
     */
    public static void mAddProductToBasket(final Activity context, Bundle productBundle, double
            price) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", price);
        eventValue.put("af_content_id", productBundle.getString("item_id"));
        eventValue.put("af_content_type", "Product");
        eventValue.put("af_currency", productBundle.getString("currency"));
        eventValue.put("af_quantity", productBundle.getLong("quantity"));
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_add_to_cart", eventValue);
    }


    /**
     * fb_success is fixed at 1, so every call is recorded as a success.
     */
    public static void mAddPaymentInfoInBasket(final Activity context, String id, String type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("fb_success", 1);
        eventValue.put("payment", type);
        eventValue.put("af_order_id", id);
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "fb_mobile_add_payment_info", eventValue);
    }

    /**
     * The name is trimmed and HTML-decoded, so "Tea &amp; Milk" becomes "Tea & Milk", and it stays
     * empty when the attributes or the name are null. The id gets a "#" prefix, so product 12
     * gives "#12". The id, price and quantity reads assume non-null attributes, so null attributes
     * or a null or non-numeric price throw, and the callers then skip that line.
     */
    public static JSONObject getProductBundle(IncludedSelf itemlists) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String name = "";
        if (null != itemlists.getAttributes() && null != itemlists.getAttributes()
                .getOrderBaseProductName()) {
            name = Html.fromHtml(itemlists
                    .getAttributes().getOrderBaseProductName().trim()).toString();
        }
        jsonObject.put("id", "#" + itemlists.getAttributes().getOrderBaseProductProductid());
        jsonObject.put("name", name);
        jsonObject.put("af_price", Double.parseDouble
                (itemlists.getAttributes().getOrderBaseProductPrice()));
        jsonObject.put("af_currency", "QAR");
        jsonObject.put("af_quantity", itemlists.getAttributes()
                .getOrderBaseProductQuantity());
        return jsonObject;
    }

    public static void purchaseSuccess(final Activity context, List<IncludedSelf> products, String orderId,
                                       String sub_total, String currencyUnit) {
        // Currency.getInstance throws for an unknown ISO 4217 code or for null, which stops the
        // method before any event is sent.
        Currency.getInstance(currencyUnit);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        JSONArray arrayOfGoogleBundle = new JSONArray();
        // A line that getProductBundle fails on is printed and dropped, so the array can be
        // shorter than products, and an empty list gives "[]".
        for (IncludedSelf itemlists : products) {
            try {
                arrayOfGoogleBundle.put(getProductBundle(itemlists));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray iDS = new JSONArray();
        JSONArray quantity = new JSONArray();
        try {
            // For lines with ids 12 and 7 and quantities 2 and 1, this builds ["#12","#7"] and
            // ["2","1"], because optString turns each quantity into text.
            for (int i = 0; i < arrayOfGoogleBundle.length(); i++) {
                iDS.put(arrayOfGoogleBundle.getJSONObject(i).optString("id"));
                quantity.put(arrayOfGoogleBundle.getJSONObject(i).optString("af_quantity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        eventValue.put("fb_content_type", "Product");
        eventValue.put("af_receipt_id", orderId);
        eventValue.put("af_order_id", orderId);
        eventValue.put("af_content_id", iDS.toString());
        eventValue.put("af_quantity", quantity.toString());
        eventValue.put("af_content_type", arrayOfGoogleBundle.toString());
        eventValue.put("af_currency", "QAR");
        // A null or non-numeric sub_total throws here, uncaught, so the purchase event is not
        // logged.
        eventValue.put("af_revenue", Double.parseDouble(sub_total));
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_purchase", eventValue);
    }

    /**
     * Builds the same three arrays as purchaseSuccess and sends the subtotal as af_price with the
     * caller's currency code.
     */
    public static void mInitCheckout(final Activity context, List<IncludedSelf> products, String orderid,
                                     String sub_total, String currencyUnit) {
        Bundle productBundle = new Bundle();
        JSONArray arrayOfGoogleBundle = new JSONArray();
        for (IncludedSelf itemlists : products) {
            try {
                arrayOfGoogleBundle.put(getProductBundle(itemlists));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray iDS = new JSONArray();
        JSONArray quantity = new JSONArray();
        try {
            for (int i = 0; i < arrayOfGoogleBundle.length(); i++) {
                iDS.put(arrayOfGoogleBundle.getJSONObject(i).optString("id"));
                quantity.put(arrayOfGoogleBundle.getJSONObject(i).optString("af_quantity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", Double.parseDouble(sub_total));
        eventValue.put("af_content", arrayOfGoogleBundle.toString());
        eventValue.put("af_content_id", iDS.toString());
        eventValue.put("af_quantity", quantity.toString());
        eventValue.put("af_content_type", "Product");
        eventValue.put("af_currency", currencyUnit);
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_initiated_checkout", eventValue);
    }

    /**
     * Sends only the search string, an empty String array as af_content_list, and the user
     * identifiers.
     */
    public static void logSearchEvent(final Activity context, String desc, String id, String searchString) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_search_string", searchString);
        eventValue.put("af_content_list", new String[] {});
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_search", eventValue);
    }

    /**
     * The given id is embedded in af_content, so "7" gives "FINISHED 7".
     */
    public static void logTutorialComplete(final Activity context, String id) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_success", true);
        eventValue.put("af_tutorial_id", "4");
        eventValue.put("af_tutorial_id", "4");
        eventValue.put("af_content", "FINISHED " + id);
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_tutorial_completion", eventValue);
    }

    /**
     * The mobile number is sent twice, as "phone" and as "content", with "phone" as the
     * registration method.
     */
    public static void logCompleteRegistrationEvent(final Activity context, String userId, String mobileNumber, String email) {
        Bundle bundle = new Bundle();
        Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            eventValue.put("phone", mobileNumber);
            eventValue.put("user_id", userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        eventValue.put("content", mobileNumber);
        eventValue.put("af_registration_method", "phone");
        addUserInformation(context, eventValue);
        AppsFlyerLib.getInstance().logEvent(context,
                "af_complete_registration", eventValue);
    }

    /**
     * Passes the event name and Bundle unchanged to a new Facebook logger, without adding the user
     * fields.
     */
    public static void logFbEvent(final Activity context, String key, Bundle bundle) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(key, bundle);
    }
}
