/*
 * Serves many profile controls with one click handler type, and the action number fixed at
 * construction picks the behaviour. Action 0 checks the network and the media read permissions for
 * the SDK level, then loads the user's photo on a background thread. Actions 1 to 7 open other
 * screens, passing current user data where they need it. Action 8 and the default case share two
 * expandable sections, bidsContainer and locationContainer: each closes the other's section and
 * toggles its own. All toggle state lives in the fragment's bidsExpanded and isVisible flags, and
 * the chevrons are mirrored for Arabic.
 */
package com.dravemex.dravemex.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AccountOverviewActivity;
import com.dravemex.dravemex.activities.AdsLimitPkgListActivity;
import com.dravemex.dravemex.activities.EditProfileActivity;
import com.dravemex.dravemex.activities.ListOfFollowActivity;
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity;
import com.dravemex.dravemex.activities.RegistrationActivity;
import com.dravemex.dravemex.activities.RepostPackageListActivity;
import com.dravemex.utils.AppUtility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int action;

    public ProfileActionClickListener(ProfileFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The button is disabled first to block repeat taps. In this method it is enabled
                // again only on the offline path.
                fragment.callButton.setEnabled(false);
                if (AppUtility.isNetworkAvailable()){
                    // Below Android 13 one storage permission is enough. From 13 on, both image
                    // and video media permissions are needed. Both requests use code 2000, and the
                    // method returns after asking, so the load does not start on this click.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (fragment.activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(fragment.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
                            return;
                        }
                    } else {
                        if (fragment.activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                                fragment.activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(fragment.activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 2000);
                            return;
                        }
                    }
                    // With no current user, nothing is loaded and the button stays disabled.
                    if (fragment.currentUser != null) {
                        String imageUrl = fragment.currentUser.getUserPhoto();
                        // A new single-thread executor is made on each click; the task is given
                        // ProfileResultHandler with action 5.
                        ExecutorService executor2 = Executors.newSingleThreadExecutor();
                        // shutdown after submit lets the queued load finish but takes no further
                        // tasks, so the thread ends once the load is done.
                        tasks.ImageLoadTask task = new tasks.ImageLoadTask(2, imageUrl, false, new ProfileResultHandler(fragment, 5));
                        executor2.submit(task);
                        executor2.shutdown();
                    }
                }else {
                    fragment.callButton.setEnabled(true);
                    AppUtility.showNoInternetToast();
                }
                break;
            // Cases 1 and 2 differ only in the ACTION extra. Both read the current user's id and
            // name, so they need a loaded user.
            case 1: fragment.startActivity(new Intent(fragment.activity, ListOfFollowActivity.class).putExtra("ACTION", "following").putExtra("USER_ID", fragment.currentUser.getUserId()).putExtra("USER_NAME", fragment.currentUser.getUserName())); break;
            case 2: fragment.startActivity(new Intent(fragment.activity, ListOfFollowActivity.class).putExtra("ACTION", "followers").putExtra("USER_ID", fragment.currentUser.getUserId()).putExtra("USER_NAME", fragment.currentUser.getUserName())); break;
            // With refreshLauncher set, the edit screen is launched from a later main loop pass
            // through the launcher. Without it, a plain startActivity is used and no result comes
            // back.
            case 3: Intent intent = new Intent(fragment.activity, EditProfileActivity.class).putExtra("USER", fragment.currentUser); if (fragment.refreshLauncher != null) { new Handler(Looper.getMainLooper()).post(() -> fragment.refreshLauncher.launch(intent)); } else { fragment.startActivity(intent); } break;

            case 4: fragment.startActivity(new Intent(fragment.activity, AccountOverviewActivity.class)); break;
            case 5: fragment.startActivity(new Intent(fragment.activity, AdsLimitPkgListActivity.class)); break;
            case 6:
                fragment.startActivity(new Intent(fragment.activity, RepostPackageListActivity.class));
                break;
            case 7:
                // Users who are not registered are sent to registration through loginLauncher,
                // with a slide-up animation, instead of to the package screen.
                if (UserHelper.isRegistered()) {
                    fragment.startActivity(new Intent(fragment.activity, PromotedAdsPackageActivity.class));
                } else {
                    fragment.loginLauncher.launch(new Intent(fragment.activity, RegistrationActivity.class), AppUtility.makeAnimationOptions(fragment.requireActivity(), R.anim.slide_up, R.anim.no_animation));
                }
                break;
            case 8:
                // isVisible true means the location section is hidden, so this first closes that
                // section whatever its state.
                fragment.isVisible = true;

                fragment.locationContainer.setVisibility(View.GONE);
                fragment.repostStatusText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.white));
                fragment.repostStatusText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.white)));
                // For Arabic the chevron goes in the left drawable slot; for any other language it
                // goes in the right slot.
                if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                    fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                else {
                    fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron_up, 0, 0, 0);
                }

                // bidsExpanded true means the bids section is hidden. Tapping shows it in the
                // primary colour with a down chevron; otherwise it hides it in white with an up
                // chevron.
                if(fragment.bidsExpanded){
                    fragment.bidsExpanded = false;
                    fragment.bidsContainer.setVisibility(View.VISIBLE);
                    fragment.emailText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.colorPrimary));
                    fragment.emailText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.colorPrimary)));
                    if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                        fragment.emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
                    else {
                        fragment.emailText.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_chevron_down, 0,0,0);
                    }
                }else {
                    fragment.bidsExpanded = true;
                    fragment.bidsContainer.setVisibility(View.GONE);
                    fragment.emailText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.white));
                    fragment.emailText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.white)));
                    if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                        fragment.emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                    else {
                        fragment.emailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron_up, 0,0,0);
                    }
                }
                break;
            default:
                // The default case mirrors action 8. It closes the bids section unconditionally,
                // then toggles the location section.
                fragment.emailText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.white));
                fragment.emailText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.white)));
                fragment.bidsExpanded = true;
                fragment.bidsContainer.setVisibility(View.GONE);
                if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                    fragment.emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                else {
                    fragment.emailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron_up, 0, 0, 0);
                }
                // As in action 8, isVisible true means the location section is hidden, so this
                // branch shows it with the primary colour and a down chevron.
                if(fragment.isVisible){
                    fragment.isVisible = false;
                    fragment.locationContainer.setVisibility(View.VISIBLE);
                    fragment.repostStatusText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.colorPrimary));
                    fragment.repostStatusText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.colorPrimary)));
                    if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                        fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
                    else {
                        fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron_down, 0, 0, 0);
                    }
                } else {
                    fragment.isVisible = true;
                    fragment.locationContainer.setVisibility(View.GONE);
                    fragment.repostStatusText.setTextColor(ContextCompat.getColor(fragment.activity, R.color.white));
                    fragment.repostStatusText.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(fragment.activity, R.color.white)));
                    if (!LocaleHelper.getLanguage(fragment.requireContext()).equals("ar"))
                        fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                    else {
                        fragment.repostStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron_up, 0,0,0);
                    }
                }
                break;

        }
    }
}
