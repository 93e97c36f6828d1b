/*
 * Shows a frameless share prompt. Each button hands its choice to RatingPrompt and, for share
 * targets, also to the hosting activity's listener. onAttach binds that listener before
 * onCreateView wires every button to onClick. For four of the share targets, onClick first checks
 * through appInstalledOrNot that the target's app package is on the device. The fifth target and
 * the later and no thanks buttons skip that check. Back press and outside touch bypass onClick and
 * end in onCancel.
 */
package com.dravemex.apprater;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import rating.prompt.RatingPrompt;

/**
 * Share prompt with five share targets plus "later" and "no thanks". The hosting activity must
 * implement OnButtonClickListener. Every choice is also reported to RatingPrompt.
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The host activity, cast in onAttach. onClick calls it only for share targets and only after
     * dismiss(), so the later and no thanks buttons never reach the host.
     */
    private OnButtonClickListener mListener;

    /**
     * These button fields are compared by reference in onClick to tell which view was tapped, so
     * each must hold the exact view found in onCreateView.
     */
    private ImageButton fb;
    private ImageButton tw;
    private ImageButton whatsApp;
    private ImageButton instagram;
    private ImageButton all;

    private TextView laterBtn;
    private TextView noThanksBtn;
    private ImageButton dismiss;
    private LinearLayout top_layout;

    public ShareDialog() {
    }

    /**
     * The bundle carries no arguments. The style is set here because DialogFragment applies it
     * only if it is set before the dialog is created.
     */
    public static ShareDialog newInstance() {
        ShareDialog frag = new ShareDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme);

        return frag;
    }

    /**
     * Asks PackageManager for the package by name. NameNotFoundException means the package is
     * absent, which shows a short toast and returns false. getActivity() is used, so this works
     * only while the fragment is attached. For example, an absent "com.whatsapp" gives the toast
     * and false, and onClick then neither dismisses nor reports.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(), la.jurema.apprate.R.string.txt_app_not_installed_warning, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Runs on back press or outside touch. Buttons close the dialog with dismiss(), which does not
     * lead here, so RatingPrompt sees a cancel only for those two paths.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Log.e("hello", "back");
        RatingPrompt.onCancelShareDialog();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Rethrowing with the activity's name makes a host without the interface fail at attach,
        // not at its first share tap.
        super.onAttach(activity);
        try {
            mListener = (OnButtonClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnButtonClickListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_dialog, container, true);

        // Both flags allow back press and outside touch to cancel the dialog, which is what routes
        // those two paths to onCancel.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

        fb = (ImageButton) v.findViewById(R.id.fb_share_btn);
        fb.setOnClickListener(this);
        tw = (ImageButton) v.findViewById(R.id.tw_share_btn);
        tw.setOnClickListener(this);
        whatsApp = (ImageButton) v.findViewById(R.id.whatsapp_share_btn);
        whatsApp.setOnClickListener(this);
        instagram = (ImageButton) v.findViewById(R.id.instagram_share_btn);
        instagram.setOnClickListener(this);
        all = (ImageButton) v.findViewById(R.id.all_share_btn);
        all.setOnClickListener(this);

        // Must run after `all` is found above, because setOtherIcon sets that button's background.
        setOtherIcon();

        laterBtn = (TextView) v.findViewById(R.id.btn_later);
        laterBtn.setOnClickListener(this);
        noThanksBtn = (TextView) v.findViewById(R.id.btn_no_thanks);
        noThanksBtn.setOnClickListener(this);
        top_layout=(LinearLayout) v.findViewById(R.id.top_layout);
        // Night mode is read from the activity here; the dark or light rounded background must
        // match the icon chosen in setOtherIcon.
        top_layout.setBackgroundResource(AppUtility.isNightMode(getActivity()) ?R.drawable.rounded_share_popup_dark:R.drawable.rounded_share_popup);

        return v;
    }

    /**
     * Picks the dark or light "more" icon for the catch-all share button. Night mode is read from
     * the App context rather than the activity.
     */
    private void setOtherIcon() {
        if (AppUtility.isNightMode(App.getContext()))
            all.setBackgroundResource(la.jurema.apprate.R.drawable.ic_social_more_dark);
        else
            all.setBackgroundResource(la.jurema.apprate.R.drawable.ic_social_more);
    }

    @Override

    public void onClick(View v) {
        // A share target needs its app installed. If it is missing, the dialog stays open behind
        // the toast and nothing is reported. Otherwise the dialog is dismissed before RatingPrompt and the
        // listener are told.
        if (v == fb) {
            if (appInstalledOrNot("com.facebook.katana")) {
                dismiss();
                RatingPrompt.onShareTargetSelected("fb_share");

                mListener.onFbShareBtnClicked();
            }
        } else if (v == tw) {
            if (appInstalledOrNot("com.twitter.android")) {
                dismiss();
                RatingPrompt.onShareTargetSelected("twitter_share");

                mListener.onTwitterShareBtnClicked();
            }
        } else if (v == instagram) {
            if (appInstalledOrNot("com.instagram.android")) {
                dismiss();
                RatingPrompt.onShareTargetSelected("instagram_share");

                mListener.onInstagramShareBtnClicked();
            }
        } else if (v == whatsApp) {
            if (appInstalledOrNot("com.whatsapp")) {
                dismiss();
                RatingPrompt.onShareTargetSelected("whatsapp_share");

                mListener.onWhatsAppShareBtnClicked();
            }
        } else if (v == all) {
            // No package check here, so this branch dismisses and reports on every tap.
            dismiss();
            RatingPrompt.onShareTargetSelected("all_share");

            mListener.onAllShareBtnClicked();
        } else if (v == laterBtn) {
            // Later and no thanks report only to RatingPrompt; the host listener is not called.
            dismiss();
            RatingPrompt.onRemindLaterClickOnShareDialog();
        } else if (v == noThanksBtn) {
            dismiss();
            RatingPrompt.onNoThanksClickOnShareDialog();
        }
    }

    /**
     * Implemented by the host activity. onClick calls the matching share method once, after
     * dismiss() and the RatingPrompt report.
     */
    public interface OnButtonClickListener {
        void onFbShareBtnClicked();

        void onTwitterShareBtnClicked();

        void onWhatsAppShareBtnClicked();

        void onAllShareBtnClicked();

        void onInstagramShareBtnClicked();

        void onDismissedClicked();
    }
}
