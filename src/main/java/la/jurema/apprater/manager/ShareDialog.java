/*
 * A share prompt shown as a dialog. It reports each user choice to Rate through static calls and
 * forwards share choices to the hosting activity. The activity must implement
 * OnButtonClickListener, because onAttach casts it and throws otherwise. Each app-specific share
 * button first checks that the target package is installed. If it is missing, a toast appears and
 * the dialog stays open; if it is present, the dialog closes, Rate gets a string key, and then the
 * listener is called.
 */
package la.jurema.apprater.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import la.jurema.apprate.R;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private ImageButton cross;

    private Button laterBtn, noThanksBtn;
    private ImageButton fb, tw, whatsApp, instagram, all,dismiss;

    /**
     * Starts with an empty argument bundle and shows the dialog without a title bar.
     */
    public static ShareDialog newInstance() {
        final ShareDialog shareDialog = new ShareDialog();
        final Bundle args = new Bundle();
        shareDialog.setArguments(args);
        shareDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return shareDialog;
    }

    /**
     * Runs on back press or a tap outside, both enabled in onCreateView, and reports the same
     * cancel to Rate as the cross button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
        Log.e("hello", "back");
        Rate.onCancelShareDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing at attach time means onClick can use mListener without a null check.
            mListener = (OnButtonClickListener) activity;
        } catch (ClassCastException e) {

            // The hosting activity does not implement the
            // interface OnButtonClickListener
            throw new ClassCastException(activity.toString() + " must implement OnButtonClickListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.share_dialog, container, true);

        // Cancel by back press or outside tap goes through onCancel; plain dismiss() calls in
        // onClick do not, which is why each branch notifies Rate itself.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

        fb = (ImageButton) view.findViewById(R.id.fb_share_btn);
        fb.setOnClickListener(this);

        tw = (ImageButton) view.findViewById(R.id.tw_share_btn);
        tw.setOnClickListener(this);

        whatsApp = (ImageButton) view.findViewById(R.id.whatsapp_share_btn);
        whatsApp.setOnClickListener(this);

        instagram = (ImageButton) view.findViewById(R.id.instagram_share_btn);
        instagram.setOnClickListener(this);

        all = (ImageButton) view.findViewById(R.id.all_share_btn);
        all.setOnClickListener(this);

        cross = (ImageButton) view.findViewById(R.id.cross);
        cross.setOnClickListener(this);

        laterBtn = (Button) view.findViewById(R.id.btn_later);
        laterBtn.setOnClickListener(this);

        noThanksBtn = (Button) view.findViewById(R.id.btn_no_thanks);
        noThanksBtn.setOnClickListener(this);

        return view;
    }




    @Override
    public void onClick(View v) {


        // Clicks are matched by identity against the views stored in onCreateView.
        if (v == fb) {

            // A missing app makes appInstalledOrNot show its own toast, so this branch does
            // nothing more and the dialog remains visible.
            if(appInstalledOrNot("com.facebook.katana")) {
                dismiss();
                Rate.onShareClick("fb_share");

                mListener.onFbShareBtnClicked();
            }
        }

        else if (v == tw) {

            if(appInstalledOrNot("com.twitter.android")) {
                dismiss();
                Rate.onShareClick("twitter_share");

                mListener.onTwitterShareBtnClicked();
            }
        }

        else if (v == instagram) {

            if(appInstalledOrNot("com.instagram.android")) {
                dismiss();
                Rate.onShareClick("instagram_share");

                mListener.onInstagramShareBtnClicked();
            }
        }
        else if (v == whatsApp) {

            if(appInstalledOrNot("com.whatsapp")) {
                dismiss();
                Rate.onShareClick("whatsapp_share");

                mListener.onWhatsAppShareBtnClicked();
            }
        }

        else if (v == all) {

            // The generic share needs no installed-app check, so it always closes the dialog and
            // calls the listener.
            dismiss();
            Rate.onShareClick("all_share");

            mListener.onAllShareBtnClicked();
        }

        else if (v == cross) {

            // Reports the same cancel event that onCancel sends.
            dismiss();
            Rate.onCancelShareDialog();
        }

        else if (v == laterBtn) {

            dismiss();
            Rate.onRemindLaterClickOnShareDialog();
        }

        else if (v == noThanksBtn) {

            dismiss();
            Rate.onNoThanksClickOnShareDialog();
        }
    }

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onFbShareBtnClicked();

        void onTwitterShareBtnClicked();

        void onWhatsAppShareBtnClicked();

        void onInstagramShareBtnClicked();

        void onAllShareBtnClicked();

        void onDismissedClicked();


    }

    /**
     * The argument is used as a package name. The method returns true when PackageManager finds
     * that package. If NameNotFoundException is thrown, it returns false and shows the warning
     * toast as a side effect.
     */
    private boolean appInstalledOrNot(String uri) {
        // Needs the fragment to be attached, since getActivity() supplies the PackageManager and
        // the toast context.
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getActivity(), R.string.txt_app_not_installed_warning, Toast.LENGTH_SHORT).show();
            app_installed = false;
        }
        return app_installed;
    }
}
