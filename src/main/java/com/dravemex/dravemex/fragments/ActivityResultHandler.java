/*
 * Reacts to activity results for the MoreFragment, with the mode fixed at construction choosing
 * one of four branches, so one callback class serves several launchers. Each branch checks the
 * result code first. It then logs the user out, relaunches theme selection, opens the plan upload
 * screen, or resumes a navigation that waited for login. All follow-up navigation goes through the
 * fragment's fields and launchers, so the fragment must still be attached when a result arrives,
 * because several branches call requireActivity.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.AppConstants;
import com.dravemex.binding.activity.WalletActivity;
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.dravemex.activities.FavoriteActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.activities.SavedCardsActivity;
import com.dravemex.dravemex.activities.SelectThemeActivity;
import com.dravemex.utils.AppUtility;

/**
 * One instance per launcher: mode picks the branch in onActivityResult, and the fragment supplies
 * every view, launcher and method the branches touch.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public final int mode;
    public final MoreFragment fragment;

    public ActivityResultHandler(MoreFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        // The callback is declared without a type argument, so the result arrives as Object and is
        // cast here; a launcher delivering another type would throw ClassCastException.
        ActivityResult result = (ActivityResult) o;
        switch (this.mode) {
            case 0:
                // Mode 0 logs out only on RESULT_OK and only when the host is a
                // QatarAuctionHomeTabActivityNew, which is then cast to BaseActivity to call
                // performLogout; any other host or result code is ignored.
                if (result.getResultCode() == Activity.RESULT_OK && this.fragment.getActivity() instanceof QatarAuctionHomeTabActivityNew) {
                    ((BaseActivity) this.fragment.getActivity()).performLogout(this.fragment.requireActivity());
                }
                return;
            case 1:
                // Mode 1 acts only on a cancelled result, relaunching SelectThemeActivity through
                // the fragment's themeLauncher with animation options built from 0 and 0; an OK
                // result ends here.
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    this.fragment.themeLauncher.launch(new Intent(this.fragment.getActivity(), SelectThemeActivity.class),
                            AppUtility.createAnimationOptions(this.fragment.requireActivity(), 0, 0));
                }
                return;
            case 2:
                // A purchased plan goes on to its upload screen, as after BannerPlanPurchaseSuccess
                // when no caller waits for the result; the result carries the plan extras.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData().hasExtra("bannerPlan")) {
                    // All extras of the result, not just bannerPlan, are copied to the upload
                    // intent, which is started directly from the activity, so no result comes back
                    // to this handler.
                    Intent upload = new Intent(this.fragment.activity, BannerPlanUploadMainActivity.class);
                    upload.putExtras(result.getData());
                    this.fragment.activity.startActivity(upload);
                }
                return;
            default:
                // Continue the action that asked for login
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // A missing extra gives 0, which matches no code below, so nothing
                        // happens; the chain runs at most one action.
                        int requestCode = data.getIntExtra("attr_login_request_code", 0);
                        if (requestCode == 126) {
                            this.fragment.openBlockedUsers();
                        } else if (requestCode == 125) {
                            Intent intent = new Intent(this.fragment.activity, MyProductsActivity.class);
                            this.fragment.activity.startActivity(intent);
                        } else if (requestCode == 130) {
                            Intent intent = new Intent(this.fragment.activity, SavedCardsActivity.class);
                            intent.putExtra("IS_FROM_MORE", true);
                            this.fragment.activity.startActivity(intent);
                        } else if (requestCode == 124) {
                            Intent intent = new Intent(this.fragment.activity, FavoriteActivity.class);
                            this.fragment.activity.startActivity(intent);
                        } else if (requestCode == 133) {
                            // Unlike its neighbours, this branch starts the wallet through the
                            // fragment itself and requireActivity instead of the activity field.
                            this.fragment.startActivity(new Intent(this.fragment.requireActivity(), WalletActivity.class)
                                    .putExtra("IS_FROM_MORE", true));
                        } else if (requestCode == 131) {
                            this.fragment.openChat();
                        } else if (requestCode == AppConstants.REQUEST_MY_PAID_PACKAGES) {
                            // These branches replay a tap on one of the fragment's rows, so that
                            // row's own click listener does the navigation just as if the user had
                            // tapped it.
                            this.fragment.paidPackagesLayout.performClick();
                        } else if (requestCode == 158) {
                            this.fragment.promotedAdsLayout.performClick();
                        } else if (requestCode == 159) {
                            this.fragment.bannerPlansLayout.performClick();
                        } else if (requestCode == 142) {
                            this.fragment.bankAccountLayout.performClick();
                        } else if (requestCode == 132) {
                            this.fragment.messagesLayout.performClick();
                        } else if (requestCode == 601) {
                            // The toast text comes from a string resource passed through
                            // AppUtility.translate.
                            Toast.makeText(this.fragment.requireActivity(),
                                    AppUtility.translate(this.fragment.requireActivity(), this.fragment.getString(2132084401)), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                return;
        }
    }
}
