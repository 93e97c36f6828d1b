/*
 * One result callback class for several launchers of QatarAuctionHomeTabActivityNew; the kind
 * given at construction selects the branch. Every branch acts only on RESULT_OK, so canceled
 * results are ignored. Depending on the branch, a result can reset the home layout, route a login
 * result to the screen it came from, refresh content, open chat, save a new user name, switch the
 * app language, refresh My Ads, open My Products, or submit selected ads.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.filter.JsonResponseHandler;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import io.intercom.android.sdk.Intercom;
import logging.DebugLog;

import java.util.ArrayList;

public final class TabResultCallback
        implements ActivityResultCallback<ActivityResult> {

    public final QatarAuctionHomeTabActivityNew activity;
    public final int kind;

    public TabResultCallback(QatarAuctionHomeTabActivityNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult object) {
        ActivityResult result=object;
        switch (kind) {
            case 0: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    this.activity.resetHomeLayout();
                }
                break;
            }
            case 1: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // A missing code reads as 0, which opens nothing unless one of the
                        // activity's request codes is 0.
                        int reqCode = intent.getIntExtra("attr_login_request_code", 0);
                        // The checks run in order and stop at the first match, so if two request
                        // codes were equal only the earlier screen would open.
                        if (reqCode == this.activity.myAdsRequestCode) {
                            this.activity.openMyAds();
                        } else   if (reqCode == this.activity.accountOverviewRequestCode) {
                            this.activity.startActivity(new Intent(this.activity, AccountOverviewActivity.class));
                        } else   if (reqCode == this.activity.generalRequestCode) {
                            this.activity.openEditProfile();
                        } else if (reqCode == this.activity.adsLimitRequestCode) {
                            this.activity.startActivity(new Intent(this.activity, AdsLimitPkgListActivity.class));
                        } else if (reqCode == this.activity.repostRequestCode) {
                            this.activity.startActivity(new Intent(this.activity, RepostPackageListActivity.class));
                        }  else if (reqCode == this.activity.featureAdRequestCode) {
                            this.activity.startActivity(new Intent(this.activity, PromotedAdsCategoryListActivity.class));
                        }  else if (reqCode == this.activity.featureAdPurchaseRequestCode) {
                            this.activity.openFeatureAdPurchase();
                        } else if (reqCode == 105) {
                            this.activity.openFeatureAdCategories();
                        }
                    }
                }
                break;
            }
            case 2:{
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(this.activity, AppUtility.translate(this.activity, this.activity.getString(R.string.profile_update_success)), Toast.LENGTH_SHORT).show();
                    // The toast is shown first, then the screen reloads to show the updated
                    // profile.
                    this.activity.refreshContent();
                    break;
                }

                break;
            }
            case 3: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    this.activity.openChatOrIntercom();
                }
                break;
            }
            case 4: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // The name comes from NameSubmitClickListener, which puts it under
                        // "USER_NAME".
                        String name = intent.getStringExtra("USER_NAME");
                        User user = UserHelper.getStoredUser();
                         user.setUserName(name);
                        // The user is saved locally before Intercom is updated, so
                        // updateIntercomUser sees the new name.
                        UserHelper.saveUser(user);
                        AppUtility.updateIntercomUser();
                        Intercom.client().present();

                        // The server update resends the stored photo, so only the name changes;
                        // the reply goes to a JsonResponseHandler built with the user and code 28.
                        ServerRequests.updateUserProfile(this.activity, user, user.getUserPhoto(), new JsonResponseHandler(user,28));
                    }
                }
                break;
            }
            case 6: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        String lang = intent.getStringExtra("DEFAULT_LANG");
                        // With no "FROM_MORE" extra isRestart is false.
                        Boolean isRestart = intent.getBooleanExtra("FROM_MORE", false);
                        DebugLog.log(">", lang, "value");
                        LocaleHelper.setLocale(activity, lang);
                        // The locale and the push-registration flag are saved before the delayed
                        // job runs, so that job already sees the new language.
                        SharedPreferencesHelper.getInstance().setBoolean("call_push_register", true);
                        (new Handler()).postDelayed(new com.facebook.ScreenJobRunnable(22, this.activity, isRestart), 100L);
                    }
                }
                break;
            }
            case 7: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The fourth tab is clicked first, so My Ads is selected before its list is
                    // refreshed.
                    this.activity.fourthTabButton.performClick();
                    if (this.activity.pagerAdapter != null) {
                        if (this.activity.pagerAdapter.getFragmentList() != null) {
                            if (QatarAuctionHomeTabActivityNew.viewPager != null) {
                                if (((ArrayList) this.activity.pagerAdapter.getFragmentList()).size() > 0) {
                                    // The refresh uses an empty search text and only runs when the
                                    // adapter, its fragment list and the static pager all exist
                                    // and at least one fragment is loaded.
                                    this.activity.broadcastMyAdsRefresh("");
                                }
                            }
                        }
                    }
                }
                break;
            }
            // The character '\b' has the value 8, so this is kind 8.
            case '\b': {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    this.activity.startActivity(new Intent(this.activity, MyProductsActivity.class));
                }
                break;
            }
            // Kind 5 and any kind above 8 or below 0 end up here.
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    this.activity.submitSelectedAds();
                }
                break;
            }
        }

    }
}
