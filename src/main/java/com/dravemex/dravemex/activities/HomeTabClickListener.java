/*
 * Dispatches the home screen's click actions by action number; most of them read or write fields
 * on the shared activity. Several actions check UserHelper.isRegistered and send unregistered
 * users to RegistrationActivity through one of the activity's result launchers. Action 2 builds
 * the renew/repost/delete bottom dialog and stores it in permissionDialog. It wires the dialog's
 * cross and OK buttons to new instances of this class with actions 5 and 6, and its three options
 * to RenewRepostDeleteListener. Those options set adRenewAction, which action 6 reads to choose
 * between submitting and confirming a delete.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.AppUtility;
import app.fonts.FontStyle;
import app.support.UtilsHelper;

public final class HomeTabClickListener implements View.OnClickListener {
    // Selects which of the home screen's click actions this listener performs
    public final int action;
    public final QatarAuctionHomeTabActivityNew activity;

    public HomeTabClickListener(QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew, int i) {
        this.action = i;
        this.activity = qatarAuctionHomeTabActivityNew;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // z starts true and is cleared in actions 0 and 6 when their condition holds, so it means
        // "unregistered" in action 0 and "not a delete" in action 6.
        boolean z = true;
        QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew = this.activity;
        switch (i) {
            case 0:
                // The first tab is clicked before the registration check, so it runs for
                // registered and unregistered users alike.
                qatarAuctionHomeTabActivityNew.primaryTabButton.performClick();
                if (UserHelper.isRegistered()) {
                    z = false;
                }
                if (z) {
                    qatarAuctionHomeTabActivityNew.shortcutLoginLauncher.launch(new Intent(qatarAuctionHomeTabActivityNew, RegistrationActivity.class), AppUtility.makeAnimationOptions(qatarAuctionHomeTabActivityNew, R.anim.alpha_in, R.anim.alpha_out));
                    return;
                } else {
                    // Registered users go straight to openAddAdvertise; others get the
                    // registration screen with a fade animation through shortcutLoginLauncher.
                    qatarAuctionHomeTabActivityNew.openAddAdvertise();
                    return;
                }
            case 1:
                qatarAuctionHomeTabActivityNew.resetHomeLayout();
                return;
            case 2:
                // A new dialog replaces permissionDialog on each click, so actions 5 and 6 act on
                // the latest one.
                qatarAuctionHomeTabActivityNew.permissionDialog = new Dialog(qatarAuctionHomeTabActivityNew, R.style.AdSelectionDialogTheme);
                View inflate = LayoutInflater.from(qatarAuctionHomeTabActivityNew.permissionDialog.getContext()).inflate(R.layout.dialog_ad_selection, null);
                qatarAuctionHomeTabActivityNew.permissionDialog.setContentView(inflate);
                // The dialog is not cancelable, so back presses and outside taps leave it open;
                // the cross button, wired to action 5, dismisses it.
                qatarAuctionHomeTabActivityNew.permissionDialog.setCancelable(false);
                Window window = qatarAuctionHomeTabActivityNew.permissionDialog.getWindow();
                if (window != null) {
                    // getWindow may return null, so gravity is set only when a window is present;
                    // bottom-start anchors the dialog to the lower edge.
                    window.setGravity(Gravity.BOTTOM | Gravity.START);
                }
                ImageView imageView = (ImageView) inflate.findViewById(R.id.imgCross);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.btnOptionRenew);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.btnOptionRepost);
                LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.btnOptionDelete);
                CustomTextView customTextView = (CustomTextView) inflate.findViewById(R.id.tvDialogTitle);
                CustomTextView customTextView2 = (CustomTextView) inflate.findViewById(R.id.tvRenewMsg);
                CustomTextView customTextView3 = (CustomTextView) inflate.findViewById(R.id.tvRepostMsg);
                CustomTextView customTextView4 = (CustomTextView) inflate.findViewById(R.id.btnOk);
                customTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(qatarAuctionHomeTabActivityNew, FontStyle.BOLD));
                FontStyle fontStyle = FontStyle.ITALIC;
                customTextView2.setTypeface(UtilsHelper.loadTypefaceForStyle(qatarAuctionHomeTabActivityNew, fontStyle));
                customTextView3.setTypeface(UtilsHelper.loadTypefaceForStyle(qatarAuctionHomeTabActivityNew, fontStyle));
                User storedUser = UserHelper.getStoredUser();
                // The count shown is limit minus used; for example, limit 10 and used 3 give 7. It
                // appears in the package message only for package type 1, and other types show the
                // general repost text.
                int packageUsed = storedUser.getActiveRepostPackage().getPackageLimit() - storedUser.getActiveRepostPackage().getPackageUsed();
                if (storedUser.getActiveRepostPackage().getPackageType() == 1) {
                    customTextView3.setText(String.format(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.repost_pkg_msg)), "" + packageUsed));
                } else {
                    customTextView3.setText(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.repost_listing_msg)));
                }
                // The activity's three tab icon fields are pointed at this dialog's icons,
                // replacing those of any earlier dialog.
                qatarAuctionHomeTabActivityNew.tabIconFirst = (ImageView) inflate.findViewById(R.id.tabIcon1);
                qatarAuctionHomeTabActivityNew.tabIconSecond = (ImageView) inflate.findViewById(R.id.tabIcon2);
                qatarAuctionHomeTabActivityNew.tabIconThird = (ImageView) inflate.findViewById(R.id.tabIcon3);
                imageView.setOnClickListener(new HomeTabClickListener(qatarAuctionHomeTabActivityNew, 5));
                linearLayout.setOnClickListener(new RenewRepostDeleteListener(qatarAuctionHomeTabActivityNew, customTextView2, customTextView3, 0));
                linearLayout2.setOnClickListener(new RenewRepostDeleteListener(qatarAuctionHomeTabActivityNew, customTextView2, customTextView3, 1));
                linearLayout3.setOnClickListener(new RenewRepostDeleteListener(qatarAuctionHomeTabActivityNew, customTextView2, customTextView3, 2));
                // Clicking renew before show() sets adRenewAction to "renew" and shows its
                // message, so OK has an action even if the user picks none.
                linearLayout.performClick();
                customTextView4.setOnClickListener(new HomeTabClickListener(qatarAuctionHomeTabActivityNew, 6));
                qatarAuctionHomeTabActivityNew.permissionDialog.show();
                return;
            case 3:
                // Chat opens only for registered users; others are sent to registration through
                // chatLoginLauncher.
                if (UserHelper.isRegistered()) {
                    qatarAuctionHomeTabActivityNew.openChatOrIntercom();
                } else {
                    qatarAuctionHomeTabActivityNew.chatLoginLauncher.launch(new Intent(qatarAuctionHomeTabActivityNew, RegistrationActivity.class), AppUtility.makeAnimationOptions(qatarAuctionHomeTabActivityNew, R.anim.alpha_in, R.anim.alpha_out));
                }
                return;
            case 4:
                // lastSearchText is cleared first, so broadcastMyAdsRefresh receives the empty
                // text.
                qatarAuctionHomeTabActivityNew.lastSearchText = "";
                qatarAuctionHomeTabActivityNew.searchInput.setText("");
                qatarAuctionHomeTabActivityNew.broadcastMyAdsRefresh(qatarAuctionHomeTabActivityNew.lastSearchText);
                AppUtility.hideKeyboard(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.searchInput);
                return;
            case 5:
                qatarAuctionHomeTabActivityNew.permissionDialog.dismiss();
                return;
            case 6:
                // equalsIgnoreCase is called on adRenewAction, which action 2 set through the
                // renew performClick before the dialog was shown.
                if (qatarAuctionHomeTabActivityNew.adRenewAction.equalsIgnoreCase("delete")) {
                    z = false;
                }
                if (z) {
                    // Renew and repost are submitted at once; delete first opens
                    // ConfirmationDialog through profileResultLauncher, with position 0 and a
                    // translated title and message.
                    qatarAuctionHomeTabActivityNew.submitSelectedAds();
                    return;
                }
                Intent intent = new Intent(qatarAuctionHomeTabActivityNew, ConfirmationDialog.class);
                intent.putExtra("title_dialog", AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.delete_product_modal)));
                intent.putExtra("position", 0);
                intent.putExtra("msg_dialog", AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.delete_product_msg)));
                qatarAuctionHomeTabActivityNew.profileResultLauncher.launch(intent);
                return;
            case 7:
                // appUpdateHolder.value holds the Play Core AppUpdateManager, and completeUpdate
                // is skipped while it is null.
                AppUpdateManager appUpdateManager = (AppUpdateManager) qatarAuctionHomeTabActivityNew.appUpdateHolder.value;
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                    return;
                }
                return;
            default:
                // The pager jumps to page 3 without a smooth-scroll animation.
                // Unregistered users get the registration screen, and the first tab is clicked
                // after the launch.
                if (UserHelper.isRegistered()) {
                    // setFloatingCardVisibility and viewPager are static on the activity class,
                    // not read from this instance.
                    QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.GONE);
                    QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(3, false);
                    return;
                }
                Intent intent2 = new Intent(qatarAuctionHomeTabActivityNew, RegistrationActivity.class);
                // This launch uses productResultLauncher with the same fade-in and fade-out
                // animations as the other registration launches.
                qatarAuctionHomeTabActivityNew.productResultLauncher.launch(intent2, AppUtility.makeAnimationOptions(qatarAuctionHomeTabActivityNew, R.anim.alpha_in, R.anim.alpha_out));
                qatarAuctionHomeTabActivityNew.primaryTabButton.performClick();
                return;
        }
    }
}
