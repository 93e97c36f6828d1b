/*
 * Wraps the Android 13 typed overloads of Intent and Bundle extra lookups behind fixed key
 * strings, so callers get an object already checked against the expected class. Each getter is
 * independent and stateless, and the platform returns null when the key is absent or the stored
 * value is not of the requested class. Two small helpers build default package-info flags and
 * register a back callback.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.inmobi.media.Ya;
import com.dravemex.binding.model.BidDetail;
import com.dravemex.models.BankDetailModel;
import com.dravemex.models.BankList;
import com.dravemex.models.Comment;
import com.dravemex.models.Product;
import com.dravemex.models.purchaseBanner.BannerPlanData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Typed extras + Android 13+ API helpers for Intents/Bundles carrying Serializables.
 */
public abstract class IntentExtras {

    public static Serializable getBankDetailExtra(Intent i) {
        // Key "BANK_DETAIL" must hold a BankDetailModel.Data; the return is widened to
        // Serializable, so callers still cast.
        return i.getSerializableExtra("BANK_DETAIL", BankDetailModel.Data.class);
    }

    public static Serializable getBidDetailsExtra(Intent i) {
        return i.getSerializableExtra("bidDetails", BidDetail.class);
    }

    public static Serializable getLotDetailsExtra(Intent i) {
        // Same value class as the bid-details getter but read from a different key, so both can be
        // carried on one Intent separately.
        return i.getSerializableExtra("lot_details", BidDetail.class);
    }

    public static Serializable getSearchList(Intent i) {
        // Only the container class is checked, not the element types, so any cast to a typed list
        // is unchecked.
        return i.getSerializableExtra("search_list", ArrayList.class);
    }

    public static Object getTelemetryControlInfo(Intent i) {
        return i.getParcelableExtra("lpTelemetryControlInfo", Ya.class);
    }

    public static Serializable getPopularSearchList(Intent i) {
        return i.getSerializableExtra("popular_search_list", ArrayList.class);
    }

    public static Object getBannerAdExtra(Intent i) {
        return i.getParcelableExtra("banner_selected_ad", Product.class);
    }

    public static Serializable getCommentIdExtra(Intent i) {
        return i.getSerializableExtra("COMMENT_ID", Comment.class);
    }

    public static Object getWalletBankList(Bundle b) {
        return b.getParcelable("WALLET", BankList.class);
    }

    /** Registers a back-invoked callback on the dispatcher (API 33+). */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher,
                                            OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static Serializable getBannerPlan(Bundle b) {
        // Bundle counterpart of getBannerPlanExtra, reading the same "bannerPlan" key.
        return b.getSerializable("bannerPlan", BannerPlanData.class);
    }

    public static Serializable getBannerPlanExtra(Intent i) {
        return i.getSerializableExtra("bannerPlan", BannerPlanData.class);
    }

    /** PackageManager.PackageInfoFlags.of(0) (API 33+). */
    public static android.content.pm.PackageManager.PackageInfoFlags getDefaultPackageFlags() {
        // A flag value of 0 requests no optional PackageInfo fields.
        return android.content.pm.PackageManager.PackageInfoFlags.of(0);
    }

    /** Typed Parcelable extra (API 33+). */
    public static Object getProductDetailsExtra(Intent i) {
        return i.getParcelableExtra("PRODUCT_DETAILS", Product.class);
    }
}
