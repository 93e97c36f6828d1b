/*
 * Click listener for a MyProductsActivity whose kind picks the action. Kind 0 forwards to the
 * activity's primary action, and any other kind builds and shows a full-screen bottom dialog for
 * updating an ad's package. The dialog, its views and its three option rows are wired to
 * MyProductsActionListener and MyProductsClickListener instances that share the activity's
 * packageDialog and radio fields.
 */
package com.dravemex.dravemex.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import app.fonts.FontStyle;
import app.support.UtilsHelper;

public final class MyProductsViewClickListener implements View.OnClickListener {
    public final int kind;
    public final MyProductsActivity activity;

    public MyProductsViewClickListener(MyProductsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                activity.onPrimaryActionClick();
                break;
            }
            default:
                MyProductsActivity activity = this.activity;
                // Stored on the activity, so other listeners holding the activity can reach and
                // dismiss this dialog.
                activity.packageDialog = new Dialog(activity, R.style.FullScreenDialog);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_update_package, null);
                activity.packageDialog.setContentView(dialogView);
                // Not cancelable: back and outside taps leave it open, so it closes only through
                // its own buttons.
                activity.packageDialog.setCancelable(false);
                // Anchors the dialog to the bottom and the start edge, which is left or right
                // depending on layout direction.
                activity.packageDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.START);
                ImageView crossButton = dialogView.findViewById(R.id.iv_cross_package);
                LinearLayout markAdSold = dialogView.findViewById(R.id.ll_mark_ad_sold);
                LinearLayout featuredAdPackage = dialogView.findViewById(R.id.ll_featured_ad_package);
                LinearLayout deleteAd = dialogView.findViewById(R.id.ll_delete_ad);
                TextView textPackage = dialogView.findViewById(R.id.tv_text_package);
                CustomTextView descriptionTextView = dialogView.findViewById(R.id.tv_desc);
                CustomTextView btnRenew = dialogView.findViewById(R.id.tv_btn_renew);
                CustomTextView btnIgnore = dialogView.findViewById(R.id.tv_btn_ignore);
                textPackage.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, FontStyle.BOLD));
                descriptionTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, FontStyle.ITALIC));
                btnRenew.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, FontStyle.ITALIC));
                // Remaining bumps are limit minus used; for example a limit of 10 with 3 used
                // gives 7. This assumes the profile has an active repost package.
                int remaining = activity.userProfile.getActiveRepostPackage().getPackageLimit() - activity.userProfile.getActiveRepostPackage().getPackageUsed();

                // Only package type 1 shows the count, formatted into the translated text; every
                // other type shows the no-active-package text.
                if (activity.userProfile.getActiveRepostPackage().getPackageType() == 1) {
                    btnRenew.setText(String.format(AppUtility.translate(activity, activity.getString(R.string.your_active_repost_bump_package)), String.valueOf(remaining)));
                } else {
                    btnRenew.setText(AppUtility.translate(activity, activity.getString(R.string.your_no_active_repost_package)));
                }

                // The radio views are kept on the activity so the option listeners, which receive
                // only the activity, can update them.
                activity.markAdSoldRadio = dialogView.findViewById(R.id.iv_radio_mark_ad_sold);
                activity.featuredAdRadio = dialogView.findViewById(R.id.iv_radio_featured_ad_package);
                activity.packageRadio = dialogView.findViewById(R.id.iv_radio_package);

                crossButton.setOnClickListener(new MyProductsClickListener(activity, 11));

                // All three options share the description and renew views and differ only by kind
                // 0, 1 or 2, so each click rewrites the same two texts.
                markAdSold.setOnClickListener(new MyProductsActionListener(activity, descriptionTextView, btnRenew, 0));
                featuredAdPackage.setOnClickListener(new MyProductsActionListener(activity, descriptionTextView, btnRenew, 1));
                deleteAd.setOnClickListener(new MyProductsActionListener(activity, descriptionTextView, btnRenew, 2));

                // Clicking the first option before show makes the dialog open with "mark as sold"
                // already selected and its texts filled in.
                markAdSold.performClick();
                btnIgnore.setOnClickListener(new MyProductsClickListener(activity, 12));

                activity.packageDialog.show();
                break;
        }

    }
}
