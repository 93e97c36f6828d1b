/*
 * Logs shop events to Facebook App Events and then passes each one, except in logFbEvent, to the
 * matching AppsFlyerSDK method, so one call from the app reaches both services. The event methods
 * build a fresh Bundle with fb_ keys, usually append the user identifiers through
 * addUserInformation, and log through a new AppEventsLogger for the Activity. Product data is
 * flattened into JSON strings through getProductContent or getProductBundle. Facebook is logged
 * first, so an exception while building or logging its event also keeps the AppsFlyer event from
 * being sent.
 */
package com.eltavik.ecomm.other.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.eltavik.ecomm.model.IncludedSelf;
import com.eltavik.ecomm.other.EcomUtility;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAppEvents {

    /**
     * Same as the AppsFlyer variant but writes strings into the Bundle it is given, changing that
     * Bundle in place.
     */
    public static void addUserInformation(Activity context, Bundle eventValue) {
        eventValue.putString("user_number", EcomUtility.getLoginUserNumber(context));
        eventValue.putString("ecomm_user_id", EcomUtility.getEcommLoginUserId(context));
    }

    /**
     * The logged value is the bundle's "price" (0.0 when absent), while the JSON takes its price
     * from "value". The original productBundle, not priceBundle, is then forwarded to AppsFlyer.
     */
    public static void mViewItems(final Activity context, Bundle productBundle) {
        Bundle priceBundle = new Bundle();
        priceBundle.putString("fb_content_type", "Product");
        priceBundle.putString("fb_content", getProductContent(productBundle));
        priceBundle.putString("fb_content_id", productBundle.getString("item_id"));
        priceBundle.putString("fb_currency", productBundle.getString("currency"));
        addUserInformation(context, priceBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                productBundle.getDouble("price"),
                priceBundle);
        AppsFlyerSDK.mViewItems(context, productBundle);
    }

    /**
     * Unlike the AppsFlyer copy, the quantity is read as a long and turned into text, so 3 becomes
     * "3" and a missing quantity becomes "0". A NaN or infinite price makes put throw, and "" is
     * returned.
     */
    public static String getProductContent(Bundle productBundle) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", productBundle.getString("item_id"));
            jsonObject.put("name", productBundle.getString("item_name"));
            jsonObject.put("price", productBundle.getDouble("value"));
            jsonObject.put("quantity", "" + productBundle.getLong("quantity"));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same mapping as AppsFlyerSDK.getProductBundle but with the keys price, fb_currency and
     * quantity, so the two services get different key names for the same line. Null attributes or
     * a price that cannot be parsed throw, and the caller drops that line.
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
        jsonObject.put("price", Double.parseDouble
                (itemlists.getAttributes().getOrderBaseProductPrice()));
        jsonObject.put("fb_currency", "QAR");
        jsonObject.put("quantity", itemlists.getAttributes()
                .getOrderBaseProductQuantity());
        return jsonObject;
    }

    public static void mAddProductToBasket(final Activity context, Bundle productBundle, double
            price) {
        Bundle priceBundle = new Bundle();
        priceBundle.putString("fb_content_type", "Product");
        priceBundle.putString("fb_content", getProductContent(productBundle));
        priceBundle.putString("fb_content_id", productBundle.getString("item_id"));
        priceBundle.putString("fb_currency", productBundle.getString("currency"));
        addUserInformation(context, priceBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, priceBundle);
        AppsFlyerSDK.mAddProductToBasket(context, productBundle, price);
    }


    /**
     * The order id goes under "order_id" here, while AppsFlyer receives it as af_order_id.
     */
    public static void mAddPaymentInfoInBasket(final Activity context, String id, String type) {
        Bundle paymentBundle = new Bundle();
        paymentBundle.putInt("fb_success", 1);
        paymentBundle.putString("payment", type);
        paymentBundle.putString("order_id", id);
        addUserInformation(context, paymentBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_add_payment_info", paymentBundle);
        AppsFlyerSDK.mAddPaymentInfoInBasket(context, id, type);
    }

    public static void purchaseSuccess(final Activity context, List<IncludedSelf> products, String orderId,
                                       String sub_total, String currencyUnit) {
        // Throws for an unknown or null code before anything is logged, and logPurchase needs the
        // resulting Currency.
        Currency currency = Currency.getInstance(currencyUnit);
        Bundle productBundle = new Bundle();
        JSONArray arrayOfGoogleBundle = new JSONArray();
        for (IncludedSelf itemlists : products) {
            try {
                arrayOfGoogleBundle.put(getProductBundle(itemlists));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        productBundle.putString("fb_content_type", "Product");
        productBundle.putString("fb_content_id", orderId);
        productBundle.putString("fb_content", arrayOfGoogleBundle.toString());
        productBundle.putString("fb_currency", currencyUnit);
        // A non-numeric sub_total throws at this first parse, before the BigDecimal parse below,
        // so neither service gets the event.
        productBundle.putDouble("_valueToSum", Double.parseDouble(sub_total));
        addUserInformation(context, productBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logPurchase(new BigDecimal(sub_total), currency, productBundle);
        AppsFlyerSDK.purchaseSuccess(context, products, orderId, sub_total, currencyUnit);
    }

    public static void mInitCheckout(final Activity context, List<IncludedSelf> products, String orderid,
                                     String sub_total, String currencyUnit) {
        // Checks the currency code only: an unknown or null code throws and stops both checkout
        // events.
        Currency.getInstance(currencyUnit);
        Bundle productBundle = new Bundle();
        JSONArray arrayOfGoogleBundle = new JSONArray();
        for (IncludedSelf itemlists : products) {
            try {
                arrayOfGoogleBundle.put(getProductBundle(itemlists));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        productBundle.putString("fb_content_type", "Product");
        productBundle.putString("fb_content_id", orderid);
        productBundle.putString("fb_content", arrayOfGoogleBundle.toString());
        productBundle.putString("fb_currency", currencyUnit);
        // The same subtotal is both _valueToSum and the logged value of the event.
        productBundle.putDouble("_valueToSum", Double.parseDouble(sub_total));
        addUserInformation(context, productBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_initiated_checkout", Double.parseDouble(sub_total),
                productBundle);

        AppsFlyerSDK.mInitCheckout(context, products, orderid, sub_total, currencyUnit);
    }

    public static void logSearchEvent(final Activity context, String desc, String id, String searchString) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("fb_content_type", "Product");
        eventBundle.putString("fb_content", desc);
        eventBundle.putString("fb_content_id", id);
        eventBundle.putString("fb_search_string", searchString);
        eventBundle.putInt("fb_success", 1);
        addUserInformation(context, eventBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, eventBundle);
        AppsFlyerSDK.logSearchEvent(context, desc, id, searchString);
    }

    /**
     * Turns the search Bundle into one JSON object with JSONObject.wrap, so q "shoe" and page 2
     * yield something like {"q":"shoe","page":2}. That text becomes the search string for both
     * services. A key that put rejects is silently skipped, and only the AppsFlyer side adds the
     * user identifiers.
     */
    public static void logSearchEvent(final Activity context, String desc, String id, Bundle bundle) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("fb_content_type", "Product");
        eventBundle.putString("fb_content", desc);
        eventBundle.putString("fb_content_id", id);
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
            }
        }
        eventBundle.putString("fb_search_string", json.toString());
        eventBundle.putInt("fb_success", 1);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, eventBundle);
        AppsFlyerSDK.logSearchEvent(context, desc, id, json.toString());
    }

    public static void logTutorialComplete(final Activity context, String id) {
        Bundle eventBundle = new Bundle();
        // fb_content is left empty and the id goes into fb_content_id, whereas AppsFlyer puts it
        // inside af_content.
        eventBundle.putString("fb_content", "");
        eventBundle.putString("fb_content_id", id);
        eventBundle.putInt("fb_success", 1);
        addUserInformation(context, eventBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, eventBundle);
        AppsFlyerSDK.logTutorialComplete(context, id);
    }

    /**
     * The Facebook event carries only the registration method and the mobile number, with no user
     * identifiers; the user id and phone reach AppsFlyer through the forwarded call.
     */
    public static void logCompleteRegistrationEvent(final Activity context, String userId, String mobileNumber, String email) {
        Bundle eventBundle = new Bundle();
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        eventBundle.putString("fb_registration_method", "phone");
        eventBundle.putString("fb_content", mobileNumber);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, eventBundle);
        AppsFlyerSDK.logCompleteRegistrationEvent(context, userId, mobileNumber, email);
    }

    /**
     * Logs an arbitrary event name and Bundle to Facebook only, with nothing added.
     */
    public static void logFbEvent(final Activity context, String key, Bundle bundle) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(key, bundle);
    }
}
