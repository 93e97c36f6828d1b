/*
 * Serves as one click listener class for many controls on the products screen; the type passed in
 * picks the action. Actions open other screens, check the network and media permissions before
 * showing the profile dialog, switch the two tabs, and confirm or apply the chosen ad action. Any
 * type without its own case clears the search. Each action reads or changes public state held on
 * the given activity.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.AppUtility;

public final class MyProductsClickListener implements View.OnClickListener {

    // Selects which click action of the screen this listener performs
    public final int type;
    public final MyProductsActivity activity;

    public MyProductsClickListener(MyProductsActivity myProductsActivity, int i) {
        this.type = i;
        this.activity = myProductsActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MyProductsActivity myProductsActivity = this.activity;
        switch (i) {
            case 0: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                Intent intent = new Intent(myProductsActivity.context, EditProfileActivity.class);
                intent.putExtra("USER", myProductsActivity.user);
                // The current user is sent to the edit profile screen, and that screen is opened
                // through refreshResultLauncher, so its result comes back to the activity.
                myProductsActivity.refreshResultLauncher.launch(intent);
                break;
            }
            case 1:
                // The button is disabled before any check. This method enables it again only when
                // there is no network; after a permission request or the dialog it stays disabled.
                myProductsActivity.repostButton.setEnabled(false);
                if (!AppUtility.isNetworkAvailable()) {
                    myProductsActivity.repostButton.setEnabled(true);
                    AppUtility.showNoInternetToast();
                    break;
                } else {
                    // Below API 33, only the storage read permission is checked. From API 33 on,
                    // both the image and video media permissions must be granted, and if either is
                    // missing both are requested.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (myProductsActivity.context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // The return skips the dialog; the outcome of the request comes back
                            // with request code 2000.
                            ActivityCompat.requestPermissions(myProductsActivity.context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2000);
                            return;
                        }
                    } else if (myProductsActivity.context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED || myProductsActivity.context.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(myProductsActivity.context, new String[]{Manifest.permission.READ_MEDIA_IMAGES, "android.permission.READ_MEDIA_VIDEO"}, 2000);
                        return;
                    }
                    // Reached only when the network is up and the needed permissions are already
                    // held.
                    myProductsActivity.showProfileDialog();
                    break;
                }
            case 2: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                myProductsActivity.startActivity(new Intent(myProductsActivity.context, AccountOverviewActivity.class));
                break;
            }
            case 3: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                myProductsActivity.finish();
                break;
            }
            case 4: {
                // Selecting the first tab hides its indicator and gives it the selected colour and
                // icon. The icon goes on the left when the language is "ar" and on the right
                // otherwise.
                Boolean selected = Boolean.TRUE;
                myProductsActivity.firstTabSelected = selected;
                myProductsActivity.firstTabIndicator.setVisibility(View.GONE);
                TextView textView = myProductsActivity.firstTabText;
                android.content.Context context = myProductsActivity.context;
                textView.setTextColor(ContextCompat.getColor(context, 2131101564));
                myProductsActivity.firstTabText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(myProductsActivity.context, 2131101564)));
                if (LocaleHelper.getLanguage(myProductsActivity).equals("ar")) {
                    myProductsActivity.firstTabText.setCompoundDrawablesWithIntrinsicBounds(2131230983, 0, 0, 0);
                } else {
                    myProductsActivity.firstTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230983, 0);
                }
                // The second tab is switched off here, whether or not it was selected: its
                // indicator is shown again and the unselected colour and icon are applied.
                myProductsActivity.secondTabSelected = Boolean.FALSE;
                myProductsActivity.secondTabIndicator.setVisibility(View.VISIBLE);
                TextView otherTextView = myProductsActivity.secondTabText;
                android.content.Context otherContext = myProductsActivity.context;
                otherTextView.setTextColor(ContextCompat.getColor(otherContext, 2131099883));
                myProductsActivity.secondTabText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(myProductsActivity.context, 2131099883)));
                if (LocaleHelper.getLanguage(myProductsActivity).equals("ar")) {
                    myProductsActivity.secondTabText.setCompoundDrawablesWithIntrinsicBounds(2131230990, 0, 0, 0);
                } else {
                    myProductsActivity.secondTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230990, 0);
                }
                break;
            }
            case 5: {
                Boolean selected = Boolean.TRUE;
                // Mirror of case 4: the second tab gets the selected style and the first is reset
                // to the unselected style.
                myProductsActivity.secondTabSelected = selected;
                myProductsActivity.secondTabIndicator.setVisibility(View.GONE);
                TextView textView = myProductsActivity.secondTabText;
                android.content.Context context = myProductsActivity.context;
                textView.setTextColor(ContextCompat.getColor(context, 2131101564));
                myProductsActivity.secondTabText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(myProductsActivity.context, 2131101564)));
                if (LocaleHelper.getLanguage(myProductsActivity).equals("ar")) {
                    myProductsActivity.secondTabText.setCompoundDrawablesWithIntrinsicBounds(2131230983, 0, 0, 0);
                } else {
                    myProductsActivity.secondTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230983, 0);
                }
                myProductsActivity.firstTabSelected = Boolean.FALSE;
                myProductsActivity.firstTabIndicator.setVisibility(View.VISIBLE);
                TextView otherTextView = myProductsActivity.firstTabText;
                android.content.Context otherContext = myProductsActivity.context;
                otherTextView.setTextColor(ContextCompat.getColor(otherContext, 2131099883));
                myProductsActivity.firstTabText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(myProductsActivity.context, 2131099883)));
                if (LocaleHelper.getLanguage(myProductsActivity).equals("ar")) {
                    myProductsActivity.firstTabText.setCompoundDrawablesWithIntrinsicBounds(2131230990, 0, 0, 0);
                } else {
                    myProductsActivity.firstTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230990, 0);
                }
                break;
            }
            case 6: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                // Same as case 2: opens the account overview.
                myProductsActivity.startActivity(new Intent(myProductsActivity.context, AccountOverviewActivity.class));
                break;
            }
            case 7: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                myProductsActivity.startActivity(new Intent(myProductsActivity.context, AdsLimitPkgListActivity.class));
                break;
            }
            case 8: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                myProductsActivity.startActivity(new Intent(myProductsActivity.context, RepostPackageListActivity.class));
                break;
            }
            case 9: {
                LinearLayoutCompat linearLayoutCompat = MyProductsActivity.headerLayout;
                // Registered users go straight to the promoted packages; others go to registration
                // with the given enter and exit animations, through registerLauncher.
                if (UserHelper.isRegistered()) {
                    myProductsActivity.startActivity(new Intent(myProductsActivity.context, PromotedAdsPackageActivity.class));
                } else {
                    myProductsActivity.registerLauncher.launch(new Intent(myProductsActivity, RegistrationActivity.class), AppUtility.makeAnimationOptions(myProductsActivity, 2130772072, 2130772064));
                }
                break;
            }
            case 10:
                // Forwards the click to the activity's own handler; MyProductsOffsetListener
                // attaches this type while the app bar is fully expanded.
                myProductsActivity.onClick(view);
                break;
            case 11:
                // bottomSheetDialog must already exist when this control is clicked.
                myProductsActivity.bottomSheetDialog.dismiss();
                break;
            case 12:
                // actionType must be set, for example by MyProductsActionListener, before this
                // runs, since a null value throws here. The comparison ignores case.
                if (myProductsActivity.actionType.equalsIgnoreCase("delete")) {
                    Intent intent = new Intent(myProductsActivity, ConfirmationDialog.class);
                    intent.putExtra("title_dialog", AppUtility.translate(myProductsActivity, myProductsActivity.getString(2132083050)));
                    intent.putExtra("position", 0);
                    intent.putExtra("msg_dialog", AppUtility.translate(myProductsActivity, myProductsActivity.getString(2132084983)));
                    // A delete is applied only after the confirmation dialog, which is launched
                    // with position 0 through resultLauncher. Renew and repost are applied at
                    // once.
                    myProductsActivity.resultLauncher.launch(intent);
                    break;
                } else {
                    myProductsActivity.modifySelectedAds();
                    break;
                }
            default:
                // Every type not listed above clears the search. Both the stored query and the
                // field are emptied, the search runs again with "", and the keyboard is hidden.
                myProductsActivity.searchQuery = "";
                myProductsActivity.searchInput.setText("");
                myProductsActivity.searchProducts(myProductsActivity.searchQuery);
                AppUtility.hideKeyboard(myProductsActivity, myProductsActivity.searchInput);
                break;
        }
    }
}
