/*
 * Builds Firebase Analytics parameter bundles from shop product models and logs commerce and app
 * events, sending most of them to FacebookAppEvents as well. getProductBundle turns a cart line
 * (IncludedSelf) or a product detail model into an item bundle. The view, cart and checkout
 * methods wrap one or more item bundles in an ITEMS array, next to a fixed currency code, a value
 * and the user fields from addUserInformation. The general-event methods copy only non-empty
 * strings into a bundle and send it through addEvent, which takes the event name from an
 * AnalyticsDataEcomm constant. Every path that reaches Firebase runs only when
 * Constants.Base.isLiveMode() returns true, either in the caller or inside addEvent; otherwise the
 * bundles are built but never sent.
 */
package com.eltavik.ecomm.other.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.lorlerex.utility.Constants;
import com.eltavik.ecomm.model.AppProductDetailModel;
import com.eltavik.ecomm.model.Attributes;
import com.eltavik.ecomm.model.IncludedSelf;
import com.eltavik.ecomm.other.EcomUtility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static helpers; it has no fields, so the methods share nothing but the
 * bundles passed between them.
 */
public class AnalyticsDataHandle {

    /*******************************************************
     * Product Impressions
     ***********************************************************/

    public static Bundle getProductBundle(IncludedSelf product) {
        // Item bundle for one cart line, with ITEM_ID, ITEM_NAME, PRICE, CURRENCY and QUANTITY
        // set; the cart methods below read those keys back. A product id of 512 becomes the item
        // id "#512".
        Bundle b = new Bundle();
        // The empty default keeps ITEM_NAME present when there is no name, so the cart methods'
        // containsKey checks still copy "product_name", as an empty string.
        String productName = "";
        if (product.getAttributes() != null && product.getAttributes().getOrderBaseProductName() != null) {
            // Html.fromHtml strips markup and decodes entities, so "Tea &amp; Cake" is reported as
            // "Tea & Cake". trim() runs first, on the raw markup.
            productName = Html.fromHtml(product.getAttributes().getOrderBaseProductName().trim()).toString();
        }

        b.putString(FirebaseAnalytics.Param.ITEM_ID, "#" + product.getAttributes().getOrderBaseProductProductid());
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        // The price arrives as text; Double.parseDouble throws NumberFormatException on
        // non-numeric text such as "12,5" and NullPointerException on null, so a bad price stops
        // the event before anything is logged.
        b.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(product.getAttributes().getOrderBaseProductPrice()));
        b.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        // The quantity is widened to long.
        long q = product.getAttributes().getOrderBaseProductQuantity();
        // mRemoveSingleProductFromBasket overwrites this quantity with 1 after the bundle is
        // returned.
        b.putLong(FirebaseAnalytics.Param.QUANTITY, q);
        return b;
    }

    /**
     * Item bundle for a product detail page. It has no QUANTITY key; mAddProductToBasket adds one
     * later. The name comes from the "name" entry of the text relationship's value map and the
     * price from the "default" entry of the price relationship's map, each cast to Attributes. If
     * either key is missing, get returns null and the following call throws NullPointerException.
     */
    public static Bundle getProductBundle(AppProductDetailModel appProductDetailModel) {
        Bundle b = new Bundle();
        HashMap<String, Object> mapper = appProductDetailModel.getData().getRelationships().getText().getValueData();
        HashMap<String, Object> mapperPrice = appProductDetailModel.getData().getRelationships().getPrice().getValueData();

        b.putString(FirebaseAnalytics.Param.ITEM_ID, "#" + appProductDetailModel.getData().getId());
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, Html.fromHtml(((Attributes)mapper.get("name")).getTextContent().trim()).toString());
        b.putDouble(FirebaseAnalytics.Param.PRICE,  Double.parseDouble(((Attributes)mapperPrice.get("default")).getPriceValue()));
        b.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        return b;
    }

    /**
     * Logs a VIEW_ITEM event for one item bundle, usually from getProductBundle. VALUE is copied
     * from the item's PRICE; Bundle.getDouble returns 0.0 when PRICE is absent. For example, an
     * item priced 25.5 gives a value of 25.5.
     */
    public static void mViewItems(Activity activity, Bundle b, String shopCategoryId) {
        Bundle viewItem = new Bundle();
        // With a null item bundle nothing is logged, not even the user fields.
        if (b == null) return;
        viewItem.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");

        // The id and name are also copied to the event's top level under custom keys, so they can
        // be read without opening the ITEMS array.
        if (b.containsKey(FirebaseAnalytics.Param.ITEM_ID)) {
            viewItem.putString("product_id", b.getString(FirebaseAnalytics.Param.ITEM_ID));
        }

        if (b.containsKey(FirebaseAnalytics.Param.ITEM_NAME)) {
            viewItem.putString("product_name", b.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out.
        if (!TextUtils.isEmpty(shopCategoryId)) {
            viewItem.putString("shop_category_id", shopCategoryId);
        }
        viewItem.putDouble(FirebaseAnalytics.Param.VALUE, b.getDouble(FirebaseAnalytics.Param.PRICE));
        // The caller's bundle itself goes into ITEMS and is the one passed to FacebookAppEvents
        // below.
        viewItem.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{b});
        addUserInformation(activity, viewItem);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, viewItem);
            FacebookAppEvents.mViewItems(activity, b);
        }
    }

    /**
     * Adds "user_number" and "ecomm_user_id" from EcomUtility, looked up through the activity.
     * putString replaces any value already stored under those keys. Every event method here that
     * calls it does so before the live-mode check.
     */
    public static void addUserInformation(Activity activity, Bundle fireEvent) {
        fireEvent.putString("user_number", EcomUtility.getLoginUserNumber(activity));
        fireEvent.putString("ecomm_user_id", EcomUtility.getEcommLoginUserId(activity));
    }

    /*******************************************************
     * Add, Remove from Cart
     ***********************************************************/
    public static void mAddProductToBasket(Activity activity, Bundle addToCartBundle, int quantity) {
        // Logs ADD_TO_CART for a quantity of one item. Value is quantity times unit price: 3 units
        // at 12.5 give 37.5. The caller's bundle is changed, since its QUANTITY is set to the new
        // quantity. The item inside ITEMS and the bundle passed to FacebookAppEvents therefore
        // carry that quantity, and so does any later reuse of the same bundle.
        Bundle addToCart = new Bundle();
        // A null bundle ends the call before the event bundle is filled.
        if (addToCartBundle == null) return;
        // int times double gives a double. A missing PRICE reads as 0.0, which makes the value
        // 0.0.
        double value = quantity * addToCartBundle.getDouble(FirebaseAnalytics.Param.PRICE);
        Long q = (long) quantity;
        addToCartBundle.putLong(FirebaseAnalytics.Param.QUANTITY, q);
        addToCart.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        // The quantity is written twice: once inside the item and once at the event's top level.
        addToCart.putLong(FirebaseAnalytics.Param.QUANTITY, q);
        addToCart.putDouble(FirebaseAnalytics.Param.VALUE, value);
        addToCart.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{addToCartBundle});
        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_ID)) {
            addToCart.putString("product_id", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_ID));
        }

        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_NAME)) {
            addToCart.putString("product_name", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, addToCart);
            // FacebookAppEvents receives the already computed total, not the unit price.
            FacebookAppEvents.mAddProductToBasket(activity, addToCartBundle, value);
        }
    }

    /**
     * Logs REMOVE_FROM_CART for a whole cart line. Value is the line quantity times the parsed
     * unit price: 2 units at 40.0 give 80.0. The item bundle keeps the line's own quantity. No
     * FacebookAppEvents call is made for removals.
     */
    public static void mRemoveProductFromBasket(Activity activity, IncludedSelf removeCartBundle) {
        Bundle addToCartBundle = getProductBundle(removeCartBundle);
        Bundle removeCart = new Bundle();
        // The price string is parsed a second time here, after getProductBundle, so the same parse
        // errors apply.
        double value = removeCartBundle.getAttributes().getOrderBaseProductQuantity() * Double.parseDouble(removeCartBundle.getAttributes().getOrderBaseProductPrice());
        removeCart.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        removeCart.putDouble(FirebaseAnalytics.Param.VALUE, value);
        removeCart.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{addToCartBundle});

        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_ID)) {
            removeCart.putString("product_id", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_ID));
        }

        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_NAME)) {
            removeCart.putString("product_name", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }

        addUserInformation(activity, removeCart);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, removeCart);
        }
    }

    /**
     * Logs REMOVE_FROM_CART for a single unit of a line under the same event name. The item's
     * quantity is forced to 1 and the value is the unit price alone: a line of 2 at 40.0 reports
     * quantity 1 and value 40.0.
     */
    public static void mRemoveSingleProductFromBasket(Activity activity, IncludedSelf removeCartBundle) {
        Bundle addToCartBundle = getProductBundle(removeCartBundle);
        addToCartBundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1);

        Bundle removeCart = new Bundle();
        double value = Double.parseDouble(removeCartBundle.getAttributes().getOrderBaseProductPrice());
        removeCart.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        removeCart.putDouble(FirebaseAnalytics.Param.VALUE, value);
        removeCart.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{addToCartBundle});

        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_ID)) {
            removeCart.putString("product_id", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_ID));
        }

        if (addToCartBundle.containsKey(FirebaseAnalytics.Param.ITEM_NAME)) {
            removeCart.putString("product_name", addToCartBundle.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }

        addUserInformation(activity, removeCart);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, removeCart);
        }
    }

    /**
     * Logs a cart-level event under the caller's eventName, with one item bundle per line in list
     * order. An empty list gives an empty ITEMS array. The value is totalPrice as given and is not
     * summed from the items.
     */
    public static void mViewBasketDetails(Activity activity, List<IncludedSelf> beginCheckoutBundle, String totalPrice, String shippingType, String transactionId, String eventName) {
        // The array is sized to the list and filled by a running index, so each slot holds exactly
        // one line's bundle.
        Parcelable[] viewCart = new Parcelable[beginCheckoutBundle.size()];
        int index = 0;
        for (IncludedSelf product : beginCheckoutBundle) {
            Bundle prtBundle = getProductBundle(product);
            viewCart[index++] = prtBundle;
        }

        Bundle beginBundle = new Bundle();
        // The transaction id is sent as a long. It is parsed only when non-empty, and
        // Long.parseLong throws NumberFormatException on non-numeric text, before anything is
        // logged.
        if (!TextUtils.isEmpty(transactionId)) {
            beginBundle.putLong(FirebaseAnalytics.Param.TRANSACTION_ID, Long.parseLong(transactionId));
        }

        beginBundle.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        // A null totalPrice throws NullPointerException, and an empty or non-numeric one throws
        // NumberFormatException.
        beginBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(totalPrice));
        beginBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, viewCart);
        addUserInformation(activity, beginBundle);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(eventName, beginBundle);
            // The name checks ignore case, so only BEGIN_CHECKOUT or "ecommerce_purchase" also
            // triggers the matching FacebookAppEvents call. Any other name goes to Firebase only.
            if (eventName.equalsIgnoreCase(FirebaseAnalytics.Event.BEGIN_CHECKOUT)) {
                FacebookAppEvents.mInitCheckout(activity, beginCheckoutBundle, transactionId, totalPrice, "QAR");
            }

            if (eventName.equalsIgnoreCase("ecommerce_purchase")) {
                FacebookAppEvents.purchaseSuccess(activity, beginCheckoutBundle, transactionId, totalPrice, "QAR");
            }
        }
    }

    /*******************************************************
     * Checkout Steps
     ***********************************************************/
    public static void mAddPaymentInfoInBasket(Activity activity, List<IncludedSelf> beginCheckoutBundle, String paymentType, String totalPrice, String orderId) {
        // Logs ADD_PAYMENT_INFO with every cart line as an item, the payment type and totalPrice
        // as the value. orderId is not put in the Firebase bundle; it goes only to
        // FacebookAppEvents, together with the payment type.
        Parcelable[] viewCart = new Parcelable[beginCheckoutBundle.size()];
        int index = 0;
        for (IncludedSelf product : beginCheckoutBundle) {
            Bundle prtBundle = getProductBundle(product);
            viewCart[index++] = prtBundle;
        }

        Bundle paymentBundle = new Bundle();
        paymentBundle.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        paymentBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(totalPrice));
        paymentBundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentType);
        paymentBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, viewCart);
        addUserInformation(activity, paymentBundle);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, paymentBundle);
            FacebookAppEvents.mAddPaymentInfoInBasket(activity, orderId, paymentType);
        }

    }

    /**
     * Logs ADD_SHIPPING_INFO with every cart line as an item and totalPrice as the value. The
     * caller's address text is stored under SHIPPING_TIER. Firebase is the only receiver.
     */
    public static void mAddAddressInfoInBasket(Activity activity, List<IncludedSelf> beginCheckoutBundle, String address, String totalPrice, String orderId) {
        Parcelable[] viewCart = new Parcelable[beginCheckoutBundle.size()];
        int index = 0;
        for (IncludedSelf product : beginCheckoutBundle) {
            Bundle prtBundle = getProductBundle(product);
            viewCart[index++] = prtBundle;
        }

        Bundle paymentBundle = new Bundle();
        paymentBundle.putString(FirebaseAnalytics.Param.CURRENCY, "QAR");
        paymentBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(totalPrice));
        paymentBundle.putString(FirebaseAnalytics.Param.SHIPPING_TIER, address);
        paymentBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, viewCart);
        addUserInformation(activity, paymentBundle);
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, paymentBundle);
        }
    }

    /**
     * Each constant carries the event name sent to Firebase and FacebookAppEvents through
     * getAction. Renaming a constant leaves the logged name unchanged; changing its string changes
     * the name in the reports.
     */
    public enum AnalyticsDataEcomm {

        FULL_SCREEN_PAID_ADV("full_screen_paid_adv"),
        FULL_SCREEN_PAID_ADV_CLICK("full_screen_paid_adv_click"),
        MZAD_CATEGORY_CLICK("mzad_category_click"),
        MZAD_SUB_CATEGORY_CLICK("mzad_subcategory_click"),
        MZAD_PRODUCT_DETAILS("mzad_view_adv"),
        MZAD_SEARCH("mzad_search_adv"),
        MZAD_SEARCH_CLICKED("mzad_search_select"),
        MZAD_ADD_ADV("mzad_add_adv"),
        MZAD_EDIT_ADV("mzad_edit_adv"),
        SHOP_CATEGORY_CLICKED("shop_category_clicked"),
        SHOP_CATEGORY_NO_TITLE_CLICKED("shop_category_no_title_clicked"),
        SHOP_TAB_CLICKED("shop_tab_clicked"),
        SHOP_VIEW_PRODUCT("shop_view_product"),
        SHOP_RATE("shop_rate"),
        SHOP_QUESTION_ASK("shop_question_ask"),
        SHOP_POPUP_CONTINUE_CLICK("shop_popup_continue"),
        SHOP_POPUP_CANCEL_CLICK("shop_popup_cancel"),
        CALL_SERVICE_PROVIDER("call_service_provider"),
        CHAT_SERVICE_PROVIDER("chat_service_provider"),
        SEARCH("shop_search"),
        TUTORIAL_COMPLETE("tutorial_complete"),
        USER_REGISTRATION("user_register"),
        BID_CATEGORY_PRODUCTS("bid_category_products"),
        BID_COUNT_HISTORY("bid_count_history"),
        ADD_TO_WATCH_LIST("bid_add_to_watch_list"),
        REMOVE_FROM_WATCH_LIST("bid_remove_from_watch_list"),
        ADD_RAISE_BID("add_raise_bid"),
        ADD_CREDIT("add_credit"),
        CLEAR_WATCH_LIST("bid_clear_watch_list"),
        BID_LOT_DETAILS("bid_lot_details");

        /**
         * Set once by the constructor and only read through getAction.
         */
        private String action;

        AnalyticsDataEcomm(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Copies only the non-empty ids into the event and sends it under the given constant. Unlike
     * the five-argument overload, it does not add the user fields. addEvent checks live mode
     * again, so the check here only skips the call.
     */
    public static void logEventForGeneralEvents(Activity activity, String category_id, String sub_category_id, String order_id, String offer_id, String user_id, String shop_category_id, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(offer_id)) {
            addToCart.putString("offer_id", offer_id);
        }

        if (!TextUtils.isEmpty(order_id)) {
            addToCart.putString("order_id", order_id);
        }

        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("category_id", category_id);
        }

        if (!TextUtils.isEmpty(sub_category_id)) {
            addToCart.putString("sub_category_id", sub_category_id);
        }

        if (!TextUtils.isEmpty(user_id)) {
            addToCart.putString("user_id", user_id);
        }
        if (!TextUtils.isEmpty(shop_category_id)) {
            addToCart.putString("shop_category_id", shop_category_id);
        }

        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Shorter overload: the category name goes under "shop_category_name" and the user fields are
     * added.
     */
    public static void logEventForGeneralEvents(Activity activity, String user_id, String category_name, String shop_category_id, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(user_id)) {
            addToCart.putString("user_id", user_id);
        }
        if (!TextUtils.isEmpty(category_name)) {
            addToCart.putString("shop_category_name", category_name);
        }
        if (!TextUtils.isEmpty(shop_category_id)) {
            addToCart.putString("shop_category_id", shop_category_id);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Registration event with the non-empty user id, phone and email. In live mode
     * FacebookAppEvents gets the event twice: through addEvent's generic call, and through the
     * registration call with the raw arguments, empty ones included.
     */
    public static void logEventUserRegister(Activity activity, String user_id, String phone, String emailId, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(user_id)) {
            addToCart.putString("user_id", user_id);
        }

        if (!TextUtils.isEmpty(phone)) {
            addToCart.putString("phone", phone);
        }

        if (!TextUtils.isEmpty(emailId)) {
            addToCart.putString("email", emailId);
        }


        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
            FacebookAppEvents.logCompleteRegistrationEvent(activity, user_id, phone, emailId);
        }

    }

    /**
     * Search event carrying the search text. Besides addEvent's generic call,
     * FacebookAppEvents.logSearchEvent gets two empty strings and the raw text.
     */
    public static void logSearchDataEvent(Activity activity, String search_text, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(search_text)) {
            addToCart.putString("search_string", search_text);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
            FacebookAppEvents.logSearchEvent(activity, "", "", search_text);
        }
    }

    /**
     * Search-result selection event. The category and subcategory ids and names use the "mzad_"
     * key prefix.
     */
    public static void logSearchDataClickEvent(Activity activity, String search_text, String category_id, String category_name, String sub_category_id, String sub_category_name, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(search_text)) {
            addToCart.putString("search_string", search_text);
        }

        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("mzad_category_id", category_id);
        }

        if (!TextUtils.isEmpty(category_name)) {
            addToCart.putString("mzad_category_name", category_name);
        }

        if (!TextUtils.isEmpty(sub_category_id)) {
            addToCart.putString("mzad_subcategory_id", sub_category_id);
        }

        if (!TextUtils.isEmpty(sub_category_name)) {
            addToCart.putString("mzad_subcategory_name", sub_category_name);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
            FacebookAppEvents.logFbEvent(activity, analyticsData.getAction(), addToCart);
        }
    }

    /**
     * The event always carries "action_complete" = 1 and no user fields. fb_order_id goes only to
     * FacebookAppEvents.
     */
    public static void tutorialComplete(Activity activity, String fb_order_id, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();
        addToCart.putInt("action_complete", 1);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
            FacebookAppEvents.logTutorialComplete(activity, fb_order_id);
        }
    }

    /**
     * Single sending point for events named by AnalyticsDataEcomm. It checks live mode itself, so
     * callers that skip the check still send only in live mode. Firebase and FacebookAppEvents
     * receive the same bundle.
     */
    public static void addEvent(Activity activity, Bundle addToCart, AnalyticsDataEcomm analyticsData) {
        if (Constants.Base.isLiveMode()) {
            FirebaseAnalytics.getInstance(activity).logEvent(analyticsData.getAction(), addToCart);
            FacebookAppEvents.logFbEvent(activity, analyticsData.getAction(), addToCart);
        }
    }

    /**
     * Bid category list event: bid user id and name plus category name and id, each only when
     * non-empty.
     */
    public static void logEventForViewBidCategoryList(Activity activity, String bidUserId, String bidUserName, String categoryName, String categoryId, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        if (!TextUtils.isEmpty(categoryName)) {
            addToCart.putString("bid_category_name", categoryName);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            addToCart.putString("bid_category_id", categoryId);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Same fields as the category list event plus "bid_lot_id". The caller's constant decides
     * whether it is logged as an add or a remove.
     */
    public static void logEventForViewBidAddToWatchList(Activity activity, String bidUserId, String bidUserName, String bidLotId, String categoryName, String categoryId, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        if (!TextUtils.isEmpty(bidLotId)) {
            addToCart.putString("bid_lot_id", bidLotId);
        }

        if (!TextUtils.isEmpty(categoryName)) {
            addToCart.putString("bid_category_name", categoryName);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            addToCart.putString("bid_category_id", categoryId);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * The bid amount is sent as the caller's string, not parsed into a number.
     */
    public static void logEventForPlaceBid(Activity activity, String bidUserId, String bidUserName, String bidLotId, String bidAmount, String categoryName, String categoryId, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        if (!TextUtils.isEmpty(bidLotId)) {
            addToCart.putString("bid_lot_id", bidLotId);
        }

        if (!TextUtils.isEmpty(bidAmount)) {
            addToCart.putString("bid_amount", bidAmount);
        }

        if (!TextUtils.isEmpty(categoryName)) {
            addToCart.putString("bid_category_name", categoryName);
        }

        if (!TextUtils.isEmpty(categoryId)) {
            addToCart.putString("bid_category_id", categoryId);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Carries only the bid user's id and name, each when non-empty, plus the user fields.
     */
    public static void logEventForClearWatchList(Activity activity, String bidUserId, String bidUserName, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Credit event under a constant chosen by the caller. The amount is kept as a string under
     * "bid_credit_amount".
     */
    public static void logEventForAddCreditBalance0(Activity activity, String bidUserId, String bidUserName, String amount, AnalyticsDataEcomm analyticsData) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        if (!TextUtils.isEmpty(amount)) {
            addToCart.putString("bid_credit_amount", amount);
        }

        addUserInformation(activity, addToCart);
        if (Constants.Base.isLiveMode()) {
            addEvent(activity, addToCart, analyticsData);
        }
    }

    /**
     * Same fields as logEventForAddCreditBalance0, plus "paymentStatus" (camelCase, unlike the
     * other keys), and always logged as ADD_CREDIT. It has no live-mode check of its own and
     * relies on the one in addEvent.
     */
    public static void logEventForAddCreditBalance(Activity activity, String bidUserId, String bidUserName, String amount, String paymentStatus) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(bidUserId)) {
            addToCart.putString("bid_user_id", bidUserId);
        }

        if (!TextUtils.isEmpty(bidUserName)) {
            addToCart.putString("bid_user_name", bidUserName);
        }

        if (!TextUtils.isEmpty(amount)) {
            addToCart.putString("bid_credit_amount", amount);
        }

        if (!TextUtils.isEmpty(paymentStatus)) {
            addToCart.putString("paymentStatus", paymentStatus);
        }

        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.ADD_CREDIT);
    }

    /**
     * Shop question event. It uses "shop_product_id" and "shop_product_name", not the plain
     * "product_id" keys of the cart events.
     */
    public static void logEventForShopQuestionAsk(Activity activity, String product_id, String product_name) {
        Bundle addToCart = new Bundle();
        if (!TextUtils.isEmpty(product_id)) {
            addToCart.putString("shop_product_id", product_id);
        }

        if (!TextUtils.isEmpty(product_name)) {
            addToCart.putString("shop_product_name", product_name);
        }
        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.SHOP_QUESTION_ASK);
    }

    /**
     * Rating event with the same shop product keys as the question event.
     */
    public static void logEventForShopRate(Activity activity, String product_id, String product_name) {
        Bundle addToCart = new Bundle();
        if (!TextUtils.isEmpty(product_id)) {
            addToCart.putString("shop_product_id", product_id);
        }

        if (!TextUtils.isEmpty(product_name)) {
            addToCart.putString("shop_product_name", product_name);
        }
        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.SHOP_RATE);
    }

    /**
     * Always logged as MZAD_SUB_CATEGORY_CLICK, with the parent category's id and name along with
     * the subcategory's.
     */
    public static void logEventForMzadSubCategoryClick(Activity activity, String category_id, String category_name, String sub_category_id, String sub_category_name) {
        Bundle addToCart = new Bundle();
        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("mzad_category_id", category_id);
        }

        if (!TextUtils.isEmpty(category_name)) {
            addToCart.putString("mzad_category_name", category_name);
        }

        if (!TextUtils.isEmpty(sub_category_id)) {
            addToCart.putString("mzad_subcategory_id", sub_category_id);
        }

        if (!TextUtils.isEmpty(sub_category_name)) {
            addToCart.putString("mzad_subcategory_name", sub_category_name);
        }

        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.MZAD_SUB_CATEGORY_CLICK);
    }

    /**
     * Always logged as MZAD_CATEGORY_CLICK with only the category id and name.
     */
    public static void logEventForMzadCategoryClick(Activity activity, String category_id, String category_name) {
        Bundle addToCart = new Bundle();
        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("mzad_category_id", category_id);
        }

        if (!TextUtils.isEmpty(category_name)) {
            addToCart.putString("mzad_category_name", category_name);
        }
        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.MZAD_CATEGORY_CLICK);
    }

    /**
     * Advert detail event: plain product_id and product_name keys combined with the "mzad_"
     * category and subcategory keys.
     */
    public static void logEventForMzadDetails(Activity activity, String product_id, String product_name, String category_id, String category_name, String sub_category_id, String sub_category_name) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(product_id)) {
            addToCart.putString("product_id", product_id);
        }

        if (!TextUtils.isEmpty(product_name)) {
            addToCart.putString("product_name", product_name);
        }


        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("mzad_category_id", category_id);
        }

        if (!TextUtils.isEmpty(category_name)) {
            addToCart.putString("mzad_category_name", category_name);
        }

        if (!TextUtils.isEmpty(sub_category_id)) {
            addToCart.putString("mzad_subcategory_id", sub_category_id);
        }

        if (!TextUtils.isEmpty(sub_category_name)) {
            addToCart.putString("mzad_subcategory_name", sub_category_name);
        }

        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, AnalyticsDataEcomm.MZAD_PRODUCT_DETAILS);
    }

    /**
     * isClick picks FULL_SCREEN_PAID_ADV_CLICK when true and FULL_SCREEN_PAID_ADV when false. It
     * is a boxed Boolean, so passing null throws NullPointerException when it is unboxed.
     */
    public static void logEventForFullScreenPaidAdv(Activity activity, String category_id, String product_id, String target_category_id, String banner_id, String position, String click_type, Boolean isClick) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(category_id)) {
            addToCart.putString("category_id", category_id);
        }

        if (!TextUtils.isEmpty(product_id)) {
            addToCart.putString("product_id", product_id);
        }

        if (!TextUtils.isEmpty(target_category_id)) {
            addToCart.putString("target_category_id", target_category_id);
        }

        if (!TextUtils.isEmpty(banner_id)) {
            addToCart.putString("banner_id", banner_id);
        }

        if (!TextUtils.isEmpty(position)) {
            addToCart.putString("position", position);
        }

        if (!TextUtils.isEmpty(click_type)) {
            addToCart.putString("mzad_subcategory_id", click_type);
        }

        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, isClick ? AnalyticsDataEcomm.FULL_SCREEN_PAID_ADV_CLICK : AnalyticsDataEcomm.FULL_SCREEN_PAID_ADV);
    }

    /**
     * isEdit picks MZAD_EDIT_ADV when true and MZAD_ADD_ADV when false. All six fields are
     * optional and are dropped when empty.
     */
    public static void logEventForAddAdvertise(Activity activity, String product_id, String product_name, String mzad_category_id, String mzad_category_name, String mzad_subcategory_id, String mzad_subcategory_name, boolean isEdit) {
        Bundle addToCart = new Bundle();

        if (!TextUtils.isEmpty(product_id)) {
            addToCart.putString("product_id", product_id);
        }

        if (!TextUtils.isEmpty(product_name)) {
            addToCart.putString("product_name", product_name);
        }

        if (!TextUtils.isEmpty(mzad_category_id)) {
            addToCart.putString("mzad_category_id", mzad_category_id);
        }

        if (!TextUtils.isEmpty(mzad_category_name)) {
            addToCart.putString("mzad_category_name", mzad_category_name);
        }

        if (!TextUtils.isEmpty(mzad_subcategory_id)) {
            addToCart.putString("mzad_subcategory_id", mzad_subcategory_id);
        }

        if (!TextUtils.isEmpty(mzad_subcategory_name)) {
            addToCart.putString("mzad_subcategory_name", mzad_subcategory_name);
        }

        addUserInformation(activity, addToCart);
        addEvent(activity, addToCart, isEdit ? AnalyticsDataEcomm.MZAD_EDIT_ADV : AnalyticsDataEcomm.MZAD_ADD_ADV);
    }

    /**
     * Logs SCREEN_VIEW with screenName as both the screen name and the screen class. No user
     * fields are added and FacebookAppEvents is not called.
     */
    public static void logEventForScreenViews(Activity activity, String screenName) {
        Bundle addToCart = new Bundle();

        addToCart.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        addToCart.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        if (Constants.Base.isLiveMode()) {
            // Writes the whole bundle to logcat at error level, through Bundle.toString, before it
            // is sent.
            Log.e("log_event", "Call" + addToCart.toString());
            FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, addToCart);
        }
    }

}
