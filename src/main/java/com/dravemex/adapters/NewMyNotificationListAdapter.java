/*
 * Fills a ListView with notification rows, each showing text, time, an image, a read-state marker
 * and a play button for video items. getView reuses rows through a ViewHolder kept in the view's
 * tag, loads the image from Picasso's disk cache first and retries over the network on failure.
 * Tapping a row opens an action sheet whose three choices go, with the row's position, to the
 * PopupNotificationListener the caller supplies. The hosting activity must be a
 * NotificationActivity, since the click handler casts it.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravemex.models.Notification;
import com.dravemex.models.PopupNotificationListener;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewMyNotificationListAdapter extends BaseAdapter {

	
	private PopupNotificationListener popupNotificationListener;

    /**
     * Notification list used directly for counts, binding and the sheet actions; the positions
     * passed to the listener index into it.
     */
    private List<Notification> products;

    public Activity activity;
	 /**
	  * Holds the notification bound most recently; getView sets it just before reading the read
	  * state.
	  */
	 private Notification notification;

    public NewMyNotificationListAdapter(Activity context, int textViewResourceId,
                                        List<Notification> items, PopupNotificationListener
													popupNotificationListener, User user) {
         this.products = items;
         this.activity=context;
        this.popupNotificationListener = popupNotificationListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	LayoutInflater inflater = this.activity.getLayoutInflater();
    	ViewHolder holder = null;
    	// A new row looks up its views once and stores them in a ViewHolder, and a recycled row
    	// gets that holder back from its tag.
    	if (convertView == null) {
			
    			convertView = inflater.inflate(R.layout.row_notification_list, parent, false);
    			holder = new ViewHolder();

    			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.txtViewTitle);
    			holder.imgView = (RoundedImageView) convertView.findViewById(R.id.imageView1);
    			holder.txtViewNotifTime = (TextView) convertView.findViewById(R.id.txtViewNotifTime);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
    			holder.imgNotification = (ImageView) convertView.findViewById(R.id.imagNotification);
    			holder.llNotificationChanges = (LinearLayout) convertView.findViewById(R.id.llNotificationChanges);
			holder.notificationUnreadImg = (ImageView) convertView.findViewById(R.id.notification_unread_img);
			holder.btn_play = convertView.findViewById(R.id.play_video_btn);
    	}else{
    		holder = (ViewHolder) convertView.getTag();
    	}
    	convertView.setTag(holder);
    	// A row is bound only while position is inside the list.
    	if(products.size()>position){

			final Notification notificationObj=products.get(position);

			holder.txtViewTitle.setText(notificationObj.getNotificationInfo());
			holder.txtViewNotifTime.setText(notificationObj.getNotificationTime());
			this.notification = notificationObj;

			// The marker shows and the title is fully opaque only when getIsRead() is 1 and the
			// user is registered; otherwise the marker hides and the title drops to half opacity.
			holder.notificationUnreadImg.setVisibility((notification.getIsRead() == 1 && UserHelper.isRegistered()) ? View.VISIBLE : View.GONE);
			holder.txtViewTitle.setAlpha((notification.getIsRead() == 1 && UserHelper.isRegistered()) ? 1.0f : 0.5f);

			// The play button appears only when getIsMainVideo is "1", compared ignoring case; a
			// null or empty value hides it.
			if(!TextUtils.isEmpty(notificationObj.getIsMainVideo()) &&
					notificationObj.getIsMainVideo().equalsIgnoreCase("1")) {
				holder.btn_play.setVisibility(View.VISIBLE);
			}else holder.btn_play.setVisibility(View.GONE);

			final ProgressBar pb = holder.pb;
			// The spinner is shown at every bind and is hidden by the callbacks once the image
			// loads or both attempts fail.
			pb.setVisibility(View.VISIBLE);
			final ImageView finalView = holder.imgView;
			// The first attempt reads only the disk cache and shrinks images larger than 300 by
			// 300 to fit inside that box, keeping the aspect ratio and never enlarging.
			Picasso.get()
					.load(notificationObj.getProductMainImageNewSize())
					.networkPolicy(NetworkPolicy.OFFLINE)
					.noFade()
					.resize(300,300)
					.onlyScaleDown()
					.centerInside()
					.placeholder(AppUtility.getPlaceHolderSquare())
					.error(AppUtility.getPlaceHolderSquare())
					.into(finalView, new Callback() {
						@Override
						public void onSuccess() {
							pb.setVisibility(View.GONE);
						}

						@Override
						public void onError(Exception e) {
							Picasso.get()
									.load(notificationObj.getProductMainImageNewSize())
									.resize(300,300)
									.onlyScaleDown()
									.centerInside()
									.noFade()
									.placeholder(AppUtility.getPlaceHolderSquare())
									.error(AppUtility.getPlaceHolderSquare())
									.into(finalView, new Callback() {
										@Override
										public void onSuccess() {
											pb.setVisibility(View.GONE);
										}

										@Override
										public void onError(Exception e) {
											pb.setVisibility(View.GONE);
											Log.v("Picasso","Could not fetch image");
										}
									});
						}
					});
			// The position is stored on the clickable layout, so the listener reads the row it was
			// last bound to rather than a captured value.
			holder.llNotificationChanges.setTag(position);
			holder.llNotificationChanges.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When checkPrevClick returns true, the tap does nothing.
					if(((NotificationActivity)activity).checkPrevClick()){
						return;
					}
					showCommentMoreOptionDialog((Integer) view.getTag());
				}
			});

    }
    
    return convertView;
}

/**
 * Builds a cancelable action sheet. Read calls readNotification with the notification and true,
 * delete passes confirmation strings and the position to deleteNotification with false, and stop
 * calls doStopNotification. products.get(pos) runs only when a choice is made, so pos must still
 * be a valid index at that time.
 */
private void showCommentMoreOptionDialog(final int pos) {

	new ActionSheetDialog(this.activity)
	.setCancelable(true)
	.setCanceledOnTouchOutside(true)
	.addSheetItem(activity.getString(R.string.popup_read), sheetItem -> popupNotificationListener.readNotification(products.get(pos), pos, true))
	.addSheetItem(activity.getString(R.string.delete_coment), sheetItem -> popupNotificationListener.deleteNotification(activity.getString(R.string.confirmation_title), activity.getString(R.string.notifications_delete1), pos, false))
	.addSheetItem(activity.getString(R.string.popup_stop), sheetItem -> popupNotificationListener.doStopNotification(products.get(pos), pos))
	.updateCancelButton(activity.getString(R.string.close))
	.show();
    }

 

    public class ViewHolder{
        public TextView txtViewTitle;
        public RoundedImageView imgView;
        public TextView txtViewNotifTime;
		public ProgressBar pb;
        public ImageView imgNotification;
        public LinearLayout llNotificationChanges;
        public ImageView notificationUnreadImg;
        public ImageView btn_play;


    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int arg0) {
        return products.get(arg0);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
}
