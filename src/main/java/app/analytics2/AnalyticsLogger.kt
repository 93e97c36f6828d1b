/*
 * Sends analytics events to Firebase, Facebook, WebEngage and Intercom through one shared entry
 * point. Each helper builds a new Bundle from its arguments, usually adding a key only when its
 * string is neither null nor empty. It then hands that bundle, with an integer event code, to
 * logEvent. logEvent turns the code into an event name with ActivityUtils.getEventName, adds user
 * keys and sends the data on. WebEngage and Intercom get a map in which number-like strings become
 * numbers. No state is kept between calls, so the helpers can be called in any order.
 */
package app.analytics2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.media.AppConfig
import com.beldetro.pro.uikit.UserHelper
import com.facebook.appevents.m
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.models.Product
import com.dravemex.models.SharedData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.webengage.sdk.android.WebEngage
import io.intercom.android.sdk.Intercom

/**
 * Abstract, with only companion members; the JvmStatic functions let Java callers write
 * AnalyticsLogger.logEvent(...) directly.
 */
abstract class AnalyticsLogger {
    companion object{
        /**
         * Does nothing when AppConfig.loggingDisabled is false. Otherwise it adds keys to the
         * caller's bundle in place, then sends the same event name to Firebase, Facebook,
         * WebEngage and Intercom in that order.
         */
        @JvmStatic fun logEvent(context: Context, bundle: Bundle, event: Int) {
            if(!AppConfig.loggingDisabled) return
            // The IP lookup uses App.context, not the context argument. user_number is country
            // code and number joined with no separator, so "968" and "9123" give "9689123".
            bundle.putString("user_ip", SharedData.getIpAddress(App.context))
            if (UserHelper.isRegistered()) {
                bundle.putString(
                    "user_number",
                    UserHelper.getUserCountryCode() + UserHelper.getUserNumber()
                )
            }

            // The event code is only passed through getEventName, and the resulting name is what
            // every SDK below receives.
            val firebaseLogEventName = ActivityUtils.getEventName(event)
            val eventName = ActivityUtils.getEventName(event)

            // This call is outside any try, so an exception here stops the Facebook, WebEngage and
            // Intercom steps.
            FirebaseAnalytics.getInstance(context).logEvent(firebaseLogEventName, bundle)

            //logging it to facebook
            try {
                // Any exception from this block is caught and ignored, so WebEngage and Intercom
                // still run.
                val facebookLogger = m(context, null);
                // Copying first means removing user_number affects only the Facebook copy; the
                // caller's bundle keeps it for WebEngage and Intercom.
                val eBundle = Bundle();
                eBundle.putAll(bundle);
                if (eBundle.containsKey("user_number")) {
                    eBundle.remove("user_number")
                }
                facebookLogger.d(eventName, eBundle);
            } catch (e: Exception) {

            }


            //logging it to webengage

            val stringKeys = ActivityResultHandler.stringKeys
            // The filter passes every event not named screen_view, and screen_view events whose
            // screen_name is not listed; a screen_view with no screen_name looks up null.
            val eventsToKeepDynamic = ActivityResultHandler.untrackedScreens
            // screen views of the listed screens are not sent to WebEngage
            if (!eventName.equals("screen_view") || !eventsToKeepDynamic.contains(
                    bundle.getString("screen_name")
                )
            ) {
                // Null bundle values never reach the map, so a key put with a null string is
                // dropped here.
                val attributes: MutableMap<String, Any> = HashMap<String, Any>()
                val keys = bundle.keySet()
                for (key in keys) {
                    var value = bundle[key]
                    if (value != null) {
                        if (value is String) {
                            var stringValue = value
                            stringValue = stringValue.trim()
                            // Keys listed in stringKeys keep the original, untrimmed string and
                            // are never parsed.
                            if (stringKeys.contains(key)) {
                                value = value.toString()
                            } else {
                                // " 42 " trims to "42" and becomes Long 42, and "-3.50" becomes
                                // Double -3.5. ".5", "1e5" and "1,000" match neither pattern and
                                // stay the untrimmed original string. A digit run beyond Long
                                // range matches, but toLong then throws NumberFormatException,
                                // which logEvent does not catch.
                                if (Regex("^-?\\d+\$").matches(stringValue)) {
                                    value = stringValue.toLong()
                                } else if (Regex("^-?\\d+\\.\\d+\$").matches(stringValue)) {
                                    value = stringValue.toDouble()
                                }
                            }
                        } else if (value is Int) {
                            // Int is widened to Long and Float to Double, so these reach WebEngage
                            // as the same types that parsed strings produce.
                            val intValue = value as Int
                            value = intValue.toLong()
                        } else if (value is Float) {
                            val floatValue = value as Float
                            value = floatValue.toDouble()
                        } else {
                            // Every other type, including Long, Double and Boolean, is sent as
                            // text, e.g. true becomes "true" and Long 7 becomes "7".
                            value = value.toString()
                        }
                        attributes[key] = value
                    }
                }
                WebEngage.get().analytics().track(eventName, attributes)
            }

            //logging it to intercom
            val intercomClient: Intercom = Intercom.client()
            // Intercom gets its own map with the same string, Int and Float conversions, built for
            // every event whatever the screen filter decided.
            val intercomAttributes: MutableMap<String, Any?> = HashMap()
            val keys = bundle.keySet()
            for (key in keys) {
                var value = bundle[key]
                if (value != null) {
                    if (value is String) {
                        var stringValue = value
                        stringValue = stringValue.trim()
                        if (stringKeys.contains(key)) {
                            value = value.toString()
                        } else {
                            if (Regex("^-?\\d+\$").matches(stringValue)) {
                                value = stringValue.toLong()
                            } else if (Regex("^-?\\d+\\.\\d+\$").matches(stringValue)) {
                                value = stringValue.toDouble()
                            }
                        }
                    } else if (value is Int) {
                        val intValue = value as Int
                        value = intValue.toLong()
                    } else if (value is Float) {
                        val floatValue = value as Float
                        value = floatValue.toDouble()
                    }
                    // Unlike the WebEngage loop, other types are kept unchanged, so a Boolean true
                    // stays a Boolean here.
                    intercomAttributes[key] = value
                }
            }
            // The bundle here still holds user_number, since only the Facebook copy had it
            // removed.
            intercomClient.logEvent(eventName, intercomAttributes)
        }

        /**
         * autoRenew, plan_type and plan_type_str are always written. A null planType or source
         * becomes a null-valued key, which the WebEngage and Intercom loops skip.
         */
        @JvmStatic fun logPlanPurchase(
            activity: Activity,
            planId: String?,
            planName: String?,
            categoryId: String?,
            userId: String?,
            subcategoryId: String?,
            subcategoryName: String?,
            autoRenew: Int,
            planType: String?,
            source: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(planId)) {
                bundle.putString("product_id", planId)
            }
            if (!TextUtils.isEmpty(planName)) {
                bundle.putString("product_name", planName)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("mzad_category_id", categoryId)
            }
            if (!TextUtils.isEmpty(userId)) {
                bundle.putString("mzad_category_name", userId)
            }
            if (!TextUtils.isEmpty(subcategoryId)) {
                bundle.putString("mzad_subcategory_id", subcategoryId)
            }
            if (!TextUtils.isEmpty(subcategoryName)) {
                bundle.putString("mzad_subcategory_name", subcategoryName)
            }
            // autoRenew 1 is stored as "1"; unless the key is in stringKeys, WebEngage and
            // Intercom turn it back into Long 1.
            bundle.putString("mzad_auto_renew", java.lang.String.valueOf(autoRenew))
            bundle.putString("plan_type", planType)
            bundle.putString("plan_type_str", source)
            logEvent(activity, bundle, event)
        }

        /**
         * Uses the fixed code 13 and needs a ProductDetailsActivity as the context.
         */
        @JvmStatic fun logContactSeller(
            activity: ProductDetailsActivity,
            sellerMobile: String?,
            productId: String?,
            productName: String?,
            contactVia: String?
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(sellerMobile)) {
                bundle.putString("owner_number", sellerMobile)
            }
            if (!TextUtils.isEmpty(productId)) {
                bundle.putString("product_id", productId)
            }
            if (!TextUtils.isEmpty(productName)) {
                bundle.putString("product_name", productName)
            }
            if (!TextUtils.isEmpty(contactVia)) {
                bundle.putString("contact_via", contactVia)
            }
            logEvent(activity, bundle, 13)
        }

        /**
         * screenName goes under both screen_name and screen_class; screen_name is the key the
         * WebEngage screen filter reads.
         */
        @JvmStatic fun logScreenView(context: Activity?, screenName: String?) {
            try {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("screen_class", screenName)
                // A null context makes !! throw NullPointerException, which the catch swallows
                // along with any failure inside logEvent. A failure part-way leaves earlier SDKs
                // logged and later ones skipped.
                logEvent(context!!, bundle, 23)
            } catch (e: Exception) {
            }
        }

        /**
         * Adds only non-empty bid fields; the caller chooses the event code.
         */
        @JvmStatic fun logBidLot(
            activity: Activity,
            bidderName: String?,
            bidLotId: String?,
            category: String?,
            categoryId: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(bidderName)) {
                bundle.putString("bid_user_name", bidderName)
            }
            if (!TextUtils.isEmpty(bidLotId)) {
                bundle.putString("bid_lot_id", bidLotId)
            }
            if (!TextUtils.isEmpty(category)) {
                bundle.putString("bid_category_name", category)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("bid_category_id", categoryId)
            }
            logEvent(activity, bundle, event)
        }

        /**
         * bid_amount goes in as text, so "150" reaches WebEngage and Intercom as Long 150 and
         * "150.75" as Double 150.75, unless stringKeys lists the key.
         */
        @JvmStatic fun logBidAmount(
            activity: Activity,
            bidderName: String?,
            bidLotId: String?,
            bidAmount: String?,
            category: String?,
            categoryId: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(bidderName)) {
                bundle.putString("bid_user_name", bidderName)
            }
            if (!TextUtils.isEmpty(bidLotId)) {
                bundle.putString("bid_lot_id", bidLotId)
            }
            if (!TextUtils.isEmpty(bidAmount)) {
                bundle.putString("bid_amount", bidAmount)
            }
            if (!TextUtils.isEmpty(category)) {
                bundle.putString("bid_category_name", category)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("bid_category_id", categoryId)
            }
            logEvent(activity, bundle, event)
        }

        /**
         * Takes a BidDetailsActivity; bidder, lot and category keys are the same as in logBidLot.
         */
        @JvmStatic fun logBidDetails(
            activity: BidDetailsActivity,
            bidderName: String?,
            bidLotId: String?,
            category: String?,
            categoryId: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(bidderName)) {
                bundle.putString("bid_user_name", bidderName)
            }
            if (!TextUtils.isEmpty(bidLotId)) {
                bundle.putString("bid_lot_id", bidLotId)
            }
            if (!TextUtils.isEmpty("")) {
                bundle.putString("bid_amount", "")
            }
            if (!TextUtils.isEmpty(category)) {
                bundle.putString("bid_category_name", category)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("bid_category_id", categoryId)
            }
            logEvent(activity, bundle, event)
        }

        @JvmStatic fun logFollowUser(activity: Activity, userId: String?, follow: Boolean) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(userId)) {
                // follow picks both the key and the event code: true gives followed_user and 65,
                // false gives unfollowed_user and 66. An empty userId still sends the event, just
                // with no user key.
                bundle.putString(if (follow) "followed_user" else "unfollowed_user", userId)
            }
            logEvent(activity, bundle, if (follow) 65 else 66)
        }

        @JvmStatic fun logProductEvent(context: Activity, product: Product?, event: Int) {
            var product: Product? = product
            val bundle = Bundle()
            // A null product is replaced by a default Product(), so the field reads below run on
            // it instead of a null.
            if (product == null) {
                product = Product()
            }
            // The id is written as a decimal string only when positive, so 0 or -1 leaves
            // product_id out.
            if (product.id > 0) {
                bundle.putString("product_id", "" + product.id)
            }
            if (!TextUtils.isEmpty(product.productName)) {
                bundle.putString("product_name", product.productName)
            }
            if (!TextUtils.isEmpty("" + product.categoryId)) {
                bundle.putString("mzad_category_id", "" + product.categoryId)
            }
            if (!TextUtils.isEmpty(product.categoryName)) {
                bundle.putString("mzad_category_name", product.categoryName)
            }
            if (!TextUtils.isEmpty("" + product.subcategoryId)) {
                bundle.putString("mzad_subcategory_id", "" + product.subcategoryId)
            }
            if (!TextUtils.isEmpty(product.productSubCategoryName)) {
                bundle.putString("mzad_subcategory_name", product.productSubCategoryName)
            }
            logEvent(context, bundle, event)
        }

        @JvmStatic fun logBlockUser(activity: Activity, userId: String?, block: Boolean) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(userId)) {
                // Same pattern as logFollowUser: block true gives blocked_user and 67, false gives
                // unblocked_user and 68.
                bundle.putString(if (block) "blocked_user" else "unblocked_user", userId)
            }
            logEvent(activity, bundle, if (block) 67 else 68)
        }

        @JvmStatic fun logListingRenewal(
            activity: Activity,
            productId: String?,
            productName: String?,
            categoryId: String?,
            categoryName: String?,
            subCategoryId: String?,
            subCategoryName: String?,
            autoRen: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(productId)) {
                bundle.putString("product_id", productId)
            }
            if (!TextUtils.isEmpty(productName)) {
                bundle.putString("product_name", productName)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("mzad_category_id", categoryId)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                bundle.putString("mzad_category_name", categoryName)
            }
            if (!TextUtils.isEmpty(subCategoryId)) {
                bundle.putString("mzad_subcategory_id", subCategoryId)
            }
            if (!TextUtils.isEmpty(subCategoryName)) {
                bundle.putString("mzad_subcategory_name", subCategoryName)
            }
            bundle.putString("mzad_auto_renew", java.lang.String.valueOf(autoRen))
            // Only autoRen == 1 selects 69; 0 or any other value selects 70, and the raw value is
            // stored as text either way.
            logEvent(activity, bundle, if (autoRen == 1) 69 else 70)
        }

        /**
         * Accepts any Context, since logEvent needs only a Context; each non-empty argument is
         * stored under its own fixed key.
         */
        @JvmStatic fun logBannerClick(
            context: Context,
            bannerId: String?,
            clickType: String?,
            status: String?,
            position: String?,
            categoryId: String?,
            categoryName: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(bannerId)) {
                bundle.putString("category_id", bannerId)
            }
            if (!TextUtils.isEmpty(clickType)) {
                bundle.putString("product_id", clickType)
            }
            if (!TextUtils.isEmpty(status)) {
                bundle.putString("target_category_id", status)
            }
            if (!TextUtils.isEmpty(position)) {
                bundle.putString("banner_id", position)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("position", categoryId)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                bundle.putString("click_type", categoryName)
            }
            logEvent(context, bundle, event)
        }

        @JvmStatic fun logBidPayment(
            activity: Activity,
            bidderName: String?,
            bidAmount: String?,
            paymentStatus: String?,
            paymentMode: String?
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(bidderName)) {
                bundle.putString("bid_user_name", bidderName)
            }
            if (!TextUtils.isEmpty(bidAmount)) {
                bundle.putString("bid_credit_amount", bidAmount)
            }
            if (!TextUtils.isEmpty(paymentMode)) {
                bundle.putString("bid_credit_payment_mode", paymentMode)
            }
            if (!TextUtils.isEmpty(paymentStatus)) {
                bundle.putString("paymentStatus", paymentStatus)
            }
            // Uses the fixed code 45, and the amount goes under bid_credit_amount.
            logEvent(activity, bundle, 45)
        }

        /**
         * Covers three category levels; lower levels are left out by passing null or empty
         * strings.
         */
        @JvmStatic fun logCategoryView(
            activity: Activity,
            categoryId: String?,
            categoryName: String?,
            subCategoryId: String?,
            subcatName: String?,
            subsubcatId: String?,
            subsubcatName: String?,
            event: Int
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("mzad_category_id", categoryId)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                bundle.putString("mzad_category_name", categoryName)
            }
            if (!TextUtils.isEmpty(subCategoryId)) {
                bundle.putString("mzad_subcategory_id", subCategoryId)
            }
            if (!TextUtils.isEmpty(subcatName)) {
                bundle.putString("mzad_subcategory_name", subcatName)
            }
            if (!TextUtils.isEmpty(subsubcatId)) {
                bundle.putString("mzad_subsubcategory_id", subsubcatId)
            }
            if (!TextUtils.isEmpty(subsubcatName)) {
                bundle.putString("mzad_subsubcategory_name", subsubcatName)
            }
            logEvent(activity, bundle, event)
        }


        @JvmStatic fun logProductPosted(
            activity: BaseActivity,
            productId: String?,
            productName: String?,
            categoryId: String?,
            categoryName: String?,
            subCategoryId: String?,
            subCategoryName: String?,
            adType: String?
        ) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(productId)) {
                bundle.putString("product_id", productId)
            }
            if (!TextUtils.isEmpty(productName)) {
                bundle.putString("product_name", productName)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("mzad_category_id", categoryId)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                bundle.putString("mzad_category_name", categoryName)
            }
            if (!TextUtils.isEmpty(subCategoryId)) {
                bundle.putString("mzad_subcategory_id", subCategoryId)
            }
            if (!TextUtils.isEmpty(subCategoryName)) {
                bundle.putString("mzad_subcategory_name", subCategoryName)
            }
            if (!TextUtils.isEmpty(adType)) {
                bundle.putString("mzad_ad_type", adType)
            }
            // Uses the fixed code 8 and needs a BaseActivity; the ad type is added only when
            // non-empty.
            logEvent(activity, bundle, 8)
        }


    }
}
