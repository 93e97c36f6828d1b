/*
 * Shows a frameless popup of share buttons and passes each tap to the hosting activity, which does
 * the actual sharing. newInstance builds the dialog with an empty argument bundle and a no-frame
 * style. onAttach casts the activity to OnButtonClickListener, and onCreateView inflates the
 * layout and wires every button to onClick. onClick maps the tapped view id to one listener
 * callback and then closes the dialog.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ShareDialog extends DialogFragment implements View.OnClickListener{

    private ImageButton fb, tw, whatsApp, instagram, all, cross;
    /**
     * Set in onAttach; onClick calls it without a null check, so the dialog must be attached to an
     * activity implementing the interface before any tap.
     */
    private OnButtonClickListener mListener;

    public static ShareDialog newInstance() {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the activity, rather than later on a click.
            mListener = (OnButtonClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnButtonClickListener");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View shareView = inflater.inflate(R.layout.share_dialog_layout, container, true);
        // Lets a tap outside the dialog close it; that path calls no listener method, unlike the
        // cross button.
        getDialog().setCanceledOnTouchOutside(true);
        fb = (ImageButton)shareView.findViewById(R.id.fb_share);
        fb.setOnClickListener(this);
        tw = (ImageButton)shareView.findViewById(R.id.tw_share);
        tw.setOnClickListener(this);
        whatsApp = (ImageButton)shareView.findViewById(R.id.whatsapp_share);
        whatsApp.setOnClickListener(this);
        instagram = (ImageButton)shareView.findViewById(R.id.instagram_share);
        instagram.setOnClickListener(this);
        all = (ImageButton)shareView.findViewById(R.id.all_share);
        all.setOnClickListener(this);
        cross = (ImageButton)shareView.findViewById(R.id.cross);
        cross.setOnClickListener(this);
        return shareView;
    }
    public interface OnButtonClickListener {
         void onFbShareBtnClicked();
        void onTwitterShareBtnClicked();
        void onWhatsAppShareBtnClicked();
        void onInstagramShareBtnClicked();
        void onAllShareBtnClicked();
        void onDismissedClicked();
    }
    @Override
	public void onClick(View v) {
		// Each matched id fires its callback before dismiss, so the host hears the choice even
		// though the dialog closes; an id matching no case does nothing.
		switch(v.getId()){
		case R.id.fb_share:
			mListener.onFbShareBtnClicked();
			dismiss();
			break;
		case R.id.tw_share:
			mListener.onTwitterShareBtnClicked();
			dismiss();
			break;
		case R.id.whatsapp_share:
			mListener.onWhatsAppShareBtnClicked();
			dismiss();
			break;
		case R.id.instagram_share:
			mListener.onInstagramShareBtnClicked();
			dismiss();
			break;
		case R.id.all_share:
			mListener.onAllShareBtnClicked();
			dismiss();
			break;
		case R.id.cross:
			mListener.onDismissedClicked();
			dismiss();
			break;

		}
	}
}
