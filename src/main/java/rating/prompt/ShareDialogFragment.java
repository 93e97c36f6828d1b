/*
 * Share prompt shown by RatingPrompt.checkRatePrompt. It offers Facebook, Twitter, Instagram and
 * WhatsApp buttons, a generic share button and "later" and "never" texts, and writes the outcome
 * as a share state through RatingPrompt.analyzer. onAttach requires the host activity to implement
 * HomeTabCallbacks, and onClick casts it further to QatarAuctionHomeTabActivityNew. Through that
 * activity it shows a loading dialog, caches a share image and reads its path before handing off
 * to SocialShareHelper. onCreateView routes every button and text to the single onClick.
 */
package rating.prompt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.utils.AppUtility;

import logging.DebugLog;
import app.share.SocialShareHelper;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    public ImageButton allButton;
    public ImageButton facebookButton;
    public ImageButton instagramButton;
    public TextView laterText;
    /**
     * Set in onAttach; stays null if the fragment was never attached, and onClick casts it to the
     * concrete home tab activity.
     */
    public HomeTabCallbacks listener;
    public TextView neverText;
    public ImageButton twitterButton;
    public ImageButton whatsappButton;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing here surfaces a host that lacks HomeTabCallbacks when the fragment attaches
            // rather than on the first tap.
            this.listener = (HomeTabCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnButtonClickListener");
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        Log.e("hello", "back");
        RatingDatabase database = RatingPrompt.analyzer;
        if (database != null) {
            database.setShareState(4);
        }
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment has no activity to share from, so taps are ignored.
        if (getActivity() != null) {
            if (view == this.facebookButton) {
                // If the app is not installed, the tap does nothing and the dialog stays open.
                if (AppUtility.isPackageInstalled(getActivity(), "com.facebook.katana")) {
                    // dismiss does not run onCancel, so the share state 3 written next is not
                    // replaced by state 4.
                    dismiss();
                    RatingPrompt.onShareTargetSelected("fb_share");
                    HomeTabCallbacks fragment = this.listener;
                    // The cast fails with a ClassCastException if the host implements
                    // HomeTabCallbacks but is a different activity.
                    QatarAuctionHomeTabActivityNew item = (QatarAuctionHomeTabActivityNew) fragment;
                    item.showLoadingDialog();
                    // cacheShareImage must run before cachedImagePath is read, since the path is
                    // taken from the image cached here.
                    item.cacheShareImage();
                    String path = item.cachedImagePath;
                    QatarAuctionHomeTabActivityNew item2 = (QatarAuctionHomeTabActivityNew) fragment;
                    String val = "";
                    SocialShareHelper.shareProductText("facebook", path, item2, val, true, AppUtility.translate(item2, item2.getString(2132084504)), null);
                }
            } else if (view == this.twitterButton) {
                if (AppUtility.isPackageInstalled(getActivity(), "com.twitter.android")) {
                    dismiss();
                    RatingPrompt.onShareTargetSelected("twitter_share");
                    HomeTabCallbacks fragment = this.listener;
                    QatarAuctionHomeTabActivityNew item = (QatarAuctionHomeTabActivityNew) fragment;
                    item.showLoadingDialog();
                    item.cacheShareImage();
                    String path = item.cachedImagePath;
                    QatarAuctionHomeTabActivityNew item2 = (QatarAuctionHomeTabActivityNew) fragment;
                    String val = "";
                    SocialShareHelper.shareProductText("twitter", path, item2, val, true, AppUtility.translate(item2, item2.getString(2132084504)), null);
                }
            } else if (view == this.instagramButton) {
                if (AppUtility.isPackageInstalled(getActivity(), "com.instagram.android")) {
                    dismiss();
                    RatingPrompt.onShareTargetSelected("instagram_share");
                    HomeTabCallbacks fragment = this.listener;
                    QatarAuctionHomeTabActivityNew item = (QatarAuctionHomeTabActivityNew) fragment;
                    item.showLoadingDialog();
                    item.cacheShareImage();
                    // Instagram receives only the cached image, with no translated text.
                    SocialShareHelper.shareImageToInstagram(item, item.cachedImagePath);
                }
            } else if (view == this.whatsappButton) {
                // Either the consumer or the business WhatsApp package is enough.
                if (AppUtility.isPackageInstalled(getActivity(), "com.whatsapp") || AppUtility.isPackageInstalled(getActivity(), "com.whatsapp.w4b")) {
                    dismiss();
                    RatingPrompt.onShareTargetSelected("whatsapp_share");
                    HomeTabCallbacks fragment = this.listener;
                    QatarAuctionHomeTabActivityNew item = (QatarAuctionHomeTabActivityNew) fragment;
                    item.showLoadingDialog();
                    item.cacheShareImage();
                    String path = item.cachedImagePath;
                    QatarAuctionHomeTabActivityNew item2 = (QatarAuctionHomeTabActivityNew) fragment;
                    String val = "";
                    SocialShareHelper.shareProductText("whatsapp", path, item2, val, true, AppUtility.translate(item2, item2.getString(2132084504)), null);
                }
            } else if (view == this.allButton) {
                // The generic button needs no installed app; it passes null to shareToPlatform
                // together with the cached image path and the translated text.
                dismiss();
                RatingPrompt.onShareTargetSelected("all_share");
                HomeTabCallbacks fragment = this.listener;
                QatarAuctionHomeTabActivityNew item = (QatarAuctionHomeTabActivityNew) fragment;
                item.showLoadingDialog();
                item.cacheShareImage();
                QatarAuctionHomeTabActivityNew item2 = (QatarAuctionHomeTabActivityNew) fragment;
                SocialShareHelper.shareToPlatform(item2, null, item2.cachedImagePath, AppUtility.translate(item2, item2.getString(2132084504)));
            } else if (view == this.laterText) {
                dismiss();
                // The log reuses the rating dialog's primary option text; the stored share state 2
                // is what records "later".
                DebugLog.log(RatingPrompt.primaryOptionText + " selected");
                // Unlike onCancel, this branch and the next assume start has already created
                // analyzer.
                RatingPrompt.analyzer.setShareState(2);
            } else if (view == this.neverText) {
                dismiss();
                // Stores share state 1, the same code as
                // RatingPrompt.onNoThanksClickOnShareDialog.
                RatingPrompt.analyzer.setShareState(1);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131624536, viewGroup, true);
        // Enabling outside-tap cancellation routes those taps through onCancel and share state 4.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        ImageButton imageButton = (ImageButton) view.findViewById(2131428232);
        this.facebookButton = imageButton;
        imageButton.setOnClickListener(this);
        ImageButton imageButton2 = (ImageButton) view.findViewById(2131430133);
        this.twitterButton = imageButton2;
        imageButton2.setOnClickListener(this);
        ImageButton imageButton3 = (ImageButton) view.findViewById(2131430334);
        this.whatsappButton = imageButton3;
        imageButton3.setOnClickListener(this);
        ImageButton imageButton4 = (ImageButton) view.findViewById(2131428453);
        this.instagramButton = imageButton4;
        imageButton4.setOnClickListener(this);
        ImageButton imageButton5 = (ImageButton) view.findViewById(2131427488);
        this.allButton = imageButton5;
        imageButton5.setOnClickListener(this);
        // Night mode picks between two backgrounds for the generic share button and, below, for
        // the container layout.
        if (AppUtility.isNightMode(App.context)) {
            this.allButton.setBackgroundResource(2131231522);
        } else {
            this.allButton.setBackgroundResource(2131231521);
        }
        TextView textView = (TextView) view.findViewById(2131427730);
        this.laterText = textView;
        textView.setOnClickListener(this);
        TextView textView2 = (TextView) view.findViewById(2131427736);
        this.neverText = textView2;
        textView2.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131429892);
        boolean isNightMode = AppUtility.isNightMode(getActivity());
        int i = 2131232006;
        if (isNightMode) {
            i = 2131232007;
        }
        linearLayout.setBackgroundResource(i);
        return view;
    }
}
