/*
 * Builds the view for one comment row and handles every action a user can take on it. The
 * constructor stores its inputs, then Init inflates comment_layout and finds its views, and
 * CommentItemTreatment fills the text and avatar and picks which of delete and report to show.
 * Taps on row buttons or on the entries of the pop-up from popupComment all go through onClick.
 * Delete, call and block only open ConfirmationDialog through the host activity. Each instance
 * registers itself with the CustomCommunicationModel singleton, whose onDeleteComment and
 * onCallCommenter callbacks then run the server delete or the phone call.
 */
package com.dravemex.dravemex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.models.Comment;
import com.dravemex.models.CustomCommunicationModel;
import com.dravemex.models.DeleteCommentListener;
import com.dravemex.models.SharedData;
import com.dravemex.models.User;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.UserHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

/**
 * Extends LayoutInflater so that inflate can be called on this object with the activity as
 * context; cloneInContext has to be implemented for that.
 */
public class CommentCustomView extends LayoutInflater implements View.OnClickListener, CustomCommunicationModel.OnCustomStateListener {
    /**
     * Status strings compared with the value from ResponseParser.parseDeleteCommentResponse; any
     * other value shows nothing.
     */
    private String SUCCESS_CONSTANT = "0";
    private String FAILURE_CONSTANT = "1";
    private final int REQUEST_CONFIRMATION_OF_ACTION = 51;
    /**
     * Request codes for startActivityForResult, so the host activity's onActivityResult can tell
     * which confirmation came back.
     */
    private final int REQUEST_CONFIRMATION_OF_DELETE = 61;
    private final int REQUEST_CONFIRMATION_OF_CALL = 71;
    private final int REQUEST_CONFIRMATION_OF_BLOCK = 81;
    /**
     * Root of the inflated row; popupComment also reads its screen position to place the pop-up.
     */
    public View v;
    public View v1;
    public TextView nameTxt;
    public ProgressBar profile_load;
    public TextView mobileTxt;
    public TextView commentTxt;
    public TextView dateTxt;
    public Button call_commenter;
    public Button SMS_to_commenter;
    public Button report_comment_btn;
    public Button delete_comment_btn;
    public Button block_comment_user_btn;
    public ProgressBar report_delete_comment_pb;
    public LinearLayout delete_comment_layout;
    public LinearLayout report_comment_layout;
    /**
     * Static, so all instances share it, and each constructor overwrites it with its own activity;
     * context() returns it.
     */
    public static Context context;
    private Comment comment;
    private int productId;
    /**
     * Phone number of the product's owner; matching it against the comment's number sets the owner
     * label.
     */
    private String productUserNumber;
    /**
     * Phone number of the viewing user; matching it against the commenter or the product owner
     * enables delete.
     */
    private String userNumber;
    private String userCountryCode;
    public TextView ownerTxt, date_comment_posted;
    private CircleImageView profile_image;
    private ImageView product_comment_menu;
    private TextView popupCancel, popupBlock, popupCall, popupMessage, popupReport, popupDelete, popupDivider, popupCopy;
    /**
     * Stays null until popupComment runs; a new window is built each time the menu icon is tapped.
     */
    public PopupWindow pWindo;
    private String userPhoto;
    private Activity activity;
    private DeleteCommentListener deleteCommentListener;

    /**
     * Init must run before CommentItemTreatment, which writes into the views Init finds. The
     * listener is registered last, once the views are ready.
     */
    public CommentCustomView(Activity context, Comment comment, String productUserNumber, String userPhoto,
                             String userNumber, String userCountryCode, int productId, DeleteCommentListener deleteCommentListener, View v1) {
        super(context);
        this.comment = comment;
        CommentCustomView.context = context;
        this.productUserNumber = productUserNumber;
        this.userNumber = userNumber;
        this.userCountryCode = userCountryCode;
        this.productId = productId;
        this.activity = context;
        this.userPhoto = userPhoto;
        this.deleteCommentListener = deleteCommentListener;
        this.v1 = v1;
        Init();
        CommentItemTreatment();
        CustomCommunicationModel.getInstance().setListener(this);
    }


    /**
     * Inflates with a null parent, so the row comes back unattached for the caller to add. Only
     * the name, number, avatar and menu icon get click listeners here; the action buttons get
     * theirs in CommentItemTreatment.
     */
    public void Init() {
        v = this.inflate(R.layout.comment_layout, null);
        nameTxt = (TextView) v.findViewById(R.id.name_txt);
        nameTxt.setOnClickListener(this);
        mobileTxt = (TextView) v.findViewById(R.id.mobile_txt);
        mobileTxt.setOnClickListener(this);
        date_comment_posted = (TextView) v.findViewById(R.id.date_comment_posted);
        ownerTxt = (TextView) v.findViewById(R.id.owner_txt);
        commentTxt = (TextView) v.findViewById(R.id.comment_txt);
        dateTxt = (TextView) v.findViewById(R.id.date_time_txt);
        call_commenter = (Button) v.findViewById(R.id.call_commenter_btn);
        SMS_to_commenter = (Button) v.findViewById(R.id.send_sms_to_commenter_btn);
        report_comment_btn = (Button) v.findViewById(R.id.report_comment_btn);
        delete_comment_btn = (Button) v.findViewById(R.id.delete_comment_btn);
        block_comment_user_btn = (Button) v.findViewById(R.id.block_comment_user_btn);
        report_delete_comment_pb = (ProgressBar) v.findViewById(R.id.report_delete_comment_pb);
        delete_comment_layout = (LinearLayout) v.findViewById(R.id.delete_comment_layout);
        report_comment_layout = (LinearLayout) v.findViewById(R.id.report_comment_layout);
        profile_image = (CircleImageView) v.findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);
        profile_load = (ProgressBar) v.findViewById(R.id.profile_load);
        product_comment_menu = (ImageView) v.findViewById(R.id.product_comment_menu);
        product_comment_menu.setOnClickListener(this);
    }


    /**
     * Sets the default state first (report shown, delete hidden), then overrides it. Viewer is the
     * commenter only: delete shown, report hidden. Viewer owns the product only: delete and report
     * both shown. Viewer is both: delete shown, report hidden. Viewer is neither: defaults stay.
     */
    public void CommentItemTreatment() {
        delete_comment_btn.setVisibility(View.GONE);
        report_comment_btn.setVisibility(View.VISIBLE);
        delete_comment_layout.setVisibility(View.GONE);
        report_comment_layout.setVisibility(View.VISIBLE);
        if (comment != null) {
            // The two placeholders differ, so the owner-label test stays false if the assignments
            // below do not complete.
            String temp_commenter_UserNum = "a"; //a is a dummy value (to prevent exception)
            String temp_product_UserNum = "b"; //b is a dummy value (to prevent exception)
            try {
                temp_commenter_UserNum = comment.getUserNum();
                temp_product_UserNum = productUserNumber;
            } catch (Exception ex) {
            }

            nameTxt.setText(comment.getUserName());
            // Prefixes the country_code_text string resource to the commenter's number.
            mobileTxt.setText(getContext().getString(R.string.country_code_text) + comment.getUserNum());
            commentTxt.setText(comment.getText());
            date_comment_posted.setText(comment.getCommentDate());
            // The spinner shows while the avatar loads and hides on success or failure; a
            // cancelled load leaves the spinner as it was.
            ImageLoader.getInstance().displayImage(comment.getUserImageUrl(), profile_image, SharedData.getOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    profile_load.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    profile_load.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    profile_load.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            // A null commenter or product number makes one of the equals calls throw. The catch
            // then keeps whatever visibility had already been set.
            try {
                // The owner label is written only when the commenter owns the product; otherwise
                // ownerTxt keeps its layout text.
                if (temp_commenter_UserNum.equals(temp_product_UserNum))
                    ownerTxt.setText(getContext().getString(R.string.comment_owner));
                if (temp_commenter_UserNum.equals(userNumber)) {
                    delete_comment_btn.setVisibility(View.VISIBLE);
                    report_comment_btn.setVisibility(View.GONE);
                    delete_comment_layout.setVisibility(View.VISIBLE);
                    report_comment_layout.setVisibility(View.GONE);
                }
                // Report is not hidden here, so a product owner looking at someone else's comment
                // gets both buttons.
                if (temp_product_UserNum.equals(userNumber)) {
                    delete_comment_btn.setVisibility(View.VISIBLE);
                    delete_comment_layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
            // Action buttons get listeners only when a comment was given; with a null comment they
            // stay inert.
            call_commenter.setOnClickListener(this);
            SMS_to_commenter.setOnClickListener(this);
            delete_comment_btn.setOnClickListener(this);
            report_comment_btn.setOnClickListener(this);
            block_comment_user_btn.setOnClickListener(this);
            mobileTxtVisible();
        }
    }

    /**
     * Hides the number on displays narrower than 600 pixels, for example 480. On a 720-pixel
     * display the number keeps its current visibility; this method never shows it again.
     */
    private void mobileTxtVisible() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels < 600) {
            mobileTxt.setVisibility(View.GONE);

        }
    }

    /**
     * Branches match the tapped view by identity, and each row button shares a branch with its
     * pop-up entry. The pop-up fields are null until the pop-up is built, so those comparisons
     * cannot match before then.
     */
    @Override
    public void onClick(View btn) {
        // Only asks for confirmation, passing COMMENT_ID. The server delete happens later, when
        // onDeleteComment is called with that id.
        if (btn == delete_comment_btn || btn == popupDelete) {
            if (AppUtility.isInternetConnected()) {
                Intent confirmation_intent = new Intent(context, ConfirmationDialog.class);
                confirmation_intent.putExtra("title_dialog", context.getString(R.string.confirmation_title));
                // The message is the confirmation string, the commenter's name and the que_mark
                // string, joined with spaces.
                confirmation_intent.putExtra("msg_dialog", context.getString(R.string.confirmation_of_delete_comment) + " " + comment.getUserName() + " " + context.getString(R.string.que_mark));
                confirmation_intent.putExtra("is_do_call", false);
                confirmation_intent.putExtra("is_do_delete", true);
                confirmation_intent.putExtra("COMMENT_ID", comment.getCommentId());
                activity.startActivityForResult(confirmation_intent, REQUEST_CONFIRMATION_OF_DELETE);
            } else
                Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            // Null-checked because the row's own delete button can be tapped before any pop-up
            // exists.
            if (pWindo != null)
                pWindo.dismiss();
        } else if (btn == report_comment_btn || btn == popupReport) {
            if (AppUtility.isInternetConnected())
                ReportCommentInServer();
            else
                Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            pWindo.dismiss();
        } else if (btn == call_commenter || btn == popupCall) {
            // Call needs no connection check; the dialog gets USER_NUMBER, and dialing happens
            // through onCallCommenter and Commenter_doCall.
            Intent confirmation_intent = new Intent(context, ConfirmationDialog.class);
            confirmation_intent.putExtra("title_dialog", context.getString(R.string.confirmation_title));
            // Shows the number with the fixed "00974" prefix, the same one the dial and SMS code
            // add.
            confirmation_intent.putExtra("msg_dialog", context.getString(R.string.confirmation_of_call_number) + " 00974" + comment.getUserNum() + " " + context.getString(R.string.que_mark));
            confirmation_intent.putExtra("is_do_call", true);
            confirmation_intent.putExtra("USER_NUMBER", comment.getUserNum());
            activity.startActivityForResult(confirmation_intent, REQUEST_CONFIRMATION_OF_CALL);
            pWindo.dismiss();
        } else if (btn == mobileTxt) {
            Intent confirmation_intent = new Intent(context, ConfirmationDialog.class);
            confirmation_intent.putExtra("title_dialog", context.getString(R.string.confirmation_title));
            confirmation_intent.putExtra("msg_dialog", context.getString(R.string.confirmation_of_call_number) + " 00974" + comment.getUserNum() + " " + context.getString(R.string.que_mark));
            confirmation_intent.putExtra("is_do_call", true);
            confirmation_intent.putExtra("USER_NUMBER", comment.getUserNum());
            activity.startActivityForResult(confirmation_intent, REQUEST_CONFIRMATION_OF_CALL);
        } else if (btn == SMS_to_commenter || btn == popupMessage) {
            // SMS opens the messaging app directly, with no confirmation step.
            Commenter_startSmsIntent(comment.getUserCountryCode(), comment.getUserNum());
            pWindo.dismiss();
        } else if (btn == block_comment_user_btn || btn == popupBlock) {
            if (AppUtility.isInternetConnected())
                BlockCommentInServer();
            else
                Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            pWindo.dismiss();
        } else if (btn == product_comment_menu) {
            System.out.println("popup open1");
            popupComment();
        } else if (btn == popupCancel) {
            pWindo.dismiss();
        } else if (btn == popupCopy) {
            // Copies the prefixed number to the clipboard under the label "Copied" and echoes it
            // in a toast.
            String copyText = "00974" + comment.getUserNum();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied", copyText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied! " + copyText, Toast.LENGTH_SHORT).show();
            pWindo.dismiss();
        } else if (btn == nameTxt || btn == profile_image) {
            if (comment != null) {
                Intent intent = new Intent(context, UserProductsActivity.class);
                User productUser = extractUserFromProduct(comment);
                intent.putExtra("USER", productUser);
                if (UserHelper.isRegistered()) {
                    if (userNumber.equalsIgnoreCase(comment.getUserNum())) {
                        intent.putExtra("IS_MYPRODUCT", true);
                    } else {
                        intent.putExtra("IS_MYPRODUCT", false);
                    }
                } else {
                    intent.putExtra("IS_MYPRODUCT", false);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Makes no server call itself. Unregistered users are sent to registration through
     * deleteCommentListener. Registered users with a connection get a block confirmation carrying
     * the comment id, country code and number; without a connection a toast is shown.
     */
    private void BlockCommentInServer() {
        if (UserHelper.isRegistered()) {
            if (AppUtility.isInternetConnected()) {
                Intent confirmation_intent = new Intent(context, ConfirmationDialog.class);
                confirmation_intent.putExtra("title_dialog", context.getString(R.string.confirmation_title));
                confirmation_intent.putExtra("msg_dialog", context.getString(R.string.confirmation_of_block_comment) + " " + comment.getUserName() + " " + context.getString(R.string.que_mark));
                confirmation_intent.putExtra("is_do_block", true);
                confirmation_intent.putExtra("COMMENT_ID", comment.getCommentId());
                confirmation_intent.putExtra("COUNTRY_CODE", comment.getUserCountryCode());
                confirmation_intent.putExtra("USER_NUMBER", comment.getUserNum());
                activity.startActivityForResult(confirmation_intent, REQUEST_CONFIRMATION_OF_BLOCK);
            } else
                Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        } else
            deleteCommentListener.doRegistrationStart();
    }

    /**
     * Copies name, country code, number and image URL from the comment into a new User for the
     * profile screen.
     */
    private User extractUserFromProduct(Comment tempProduct) {
        User temp = new User();
        temp.setUserName(tempProduct.getUserName());
        temp.setUserCountryCode(tempProduct.getUserCountryCode());
        temp.setUserNumber(tempProduct.getUserNum());
        temp.setUserPhoto(tempProduct.getUserImageUrl());
        return temp;
    }

    /**
     * Places the pop-up at the row's top-left screen coordinate from getLocationOnScreen.
     */
    public void popupComment() {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_profile,
                (ViewGroup) v.findViewById(R.id.linearPopup));

        // keep the popup content above the navigation bar
        int height = getNavigationBarHeight(Resources.getSystem(), context);
        RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.RelativePopup);
        // Bottom padding is the navigation bar height plus 10 pixels, for example 144 + 10 = 154;
        // it is 10 when no bar height is found.
        layout1.setPadding(0, 0, 0, height + 10);
        // Set as focusable, with a background drawable, so taps outside the pop-up close it.
        pWindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pWindo.setBackgroundDrawable(new BitmapDrawable());
        pWindo.setOutsideTouchable(true);
        pWindo.setFocusable(true);
        pWindo.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        System.out.println("popup open2");
        // Entry views are looked up after the pop-up is shown and all route back to onClick.
        popupCall = (TextView) layout.findViewById(R.id.txt_comment_call);
        popupCall.setOnClickListener(this);
        popupMessage = (TextView) layout.findViewById(R.id.txt_comment_message);
        popupMessage.setOnClickListener(this);
        popupReport = (TextView) layout.findViewById(R.id.txt_comment_report);
        popupReport.setOnClickListener(this);
        popupBlock = (TextView) layout.findViewById(R.id.txt_comment_block);
        popupBlock.setOnClickListener(this);
        popupDelete = (TextView) layout.findViewById(R.id.txt_comment_delete);
        popupDelete.setOnClickListener(this);
        popupCopy = (TextView) layout.findViewById(R.id.txt_comment_copy);
        popupCopy.setOnClickListener(this);
        popupCancel = (TextView) layout.findViewById(R.id.txt_comment_cancel);
        popupDivider = (TextView) layout.findViewById(R.id.txt_comment_divider);
        popupCancel.setOnClickListener(this);
        // Same visibility rules as CommentItemTreatment, but without its try/catch. The divider is
        // shown only when the viewer owns the product.
        if (comment != null) {
            String temp_commenter_UserNum = comment.getUserNum();
            String temp_product_UserNum = productUserNumber;
            popupDelete.setVisibility(View.GONE);
            popupReport.setVisibility(View.VISIBLE);
            if (temp_commenter_UserNum.equals(userNumber)) {
                popupDelete.setVisibility(View.VISIBLE);
                popupReport.setVisibility(View.GONE);
            }
            if (temp_product_UserNum.equals(userNumber)) {
                popupDelete.setVisibility(View.VISIBLE);
                popupDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the system navigation_bar_height dimension only on API 11–13, or on API 14 and up
     * when the device has no hardware menu key. It returns 0 in any other case and when the
     * resource id is not found.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getNavigationBarHeight(Resources resources, Context context) {
        int navigationBarHeight = 0;
        int id = 0;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // && binds tighter than ||, so this is two separate conditions joined by or.
        if ((currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) && (currentapiVersion <= Build.VERSION_CODES.HONEYCOMB_MR2)
                || (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !ViewConfiguration.get(context).hasPermanentMenuKey())) {
            id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(id);
            }

        }
        return navigationBarHeight;
    }

    /**
     * One handler per instance, reused for every delete request. onStart shows the spinner and
     * both outcomes hide it.
     */
    JsonHttpResponseHandler DeleteCommentHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            report_delete_comment_pb.setVisibility(View.GONE);
            String status_delete_comment = ResponseParser.parseDeleteCommentResponse(jsonResponse);
            // Status "0" tells the listener to refresh and "1" shows a failure toast; any other
            // value only hides the spinner.
            if (status_delete_comment.equals(SUCCESS_CONSTANT))
                deleteCommentListener.onDeleteCommentFinish();
            if (status_delete_comment.equals(FAILURE_CONSTANT))
                Toast.makeText(getContext(), "" + getContext().getString(R.string.failed_delete_comment), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            report_delete_comment_pb.setVisibility(View.GONE);
            Toast.makeText(getContext(), "" + getContext().getString(R.string.failed_delete_comment), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart() {
            report_delete_comment_pb.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posts commentId and productId as JSON to "?action=deleteComment". Results arrive in
     * DeleteCommentHandler, not here.
     */
    private void DeleteCommentInServer(String comment_id) { // Delete the comment in server
        JSONObject jdata = new JSONObject();
        try {
            jdata.put("commentId", comment_id);
            jdata.put("productId", productId);
        } catch (Exception ex) {
        }


        AppRestClient.postOkHttp(context, "?action=deleteComment",
                jdata, DeleteCommentHandler);


    }

    /**
     * Despite the name, this only opens ReportActivity with the comment id. For an unregistered
     * user, country code and number are sent as the integer 0 rather than strings.
     */
    private void ReportCommentInServer() { // Report the comment in server
        Intent report_comment_intent = new Intent(context, ReportActivity.class);
        report_comment_intent.putExtra("COMMENT_ID", comment.getCommentId());
        report_comment_intent.putExtra("IS_REPORT_COMMENT", true);
        if (UserHelper.isRegistered()) {
            User user = UserHelper.getStoredUser();
            report_comment_intent.putExtra("COUNTRY_CODE", user.getUserCountryCode());
            report_comment_intent.putExtra("USER_NUMBER", user.getUserNumber());


        } else {
            report_comment_intent.putExtra("COUNTRY_CODE", 0);
            report_comment_intent.putExtra("USER_NUMBER", 0);
        }
        context.startActivity(report_comment_intent);
    }

    /**
     * On devices without telephony it only shows a toast with the number. Otherwise it dials
     * "00974" plus the number via ACTION_CALL. ACTION_CALL needs the CALL_PHONE permission, and a
     * failure to start is logged.
     */
    private void Commenter_doCall(String commenter_CountryCode, String commenter_number) {
       /*
       Do call comment user
        */
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == false) {
            Toast.makeText(context, getContext().getString(R.string.no_voice_available) + "00974" + commenter_number, Toast.LENGTH_LONG).show();
        } else {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                String my_phone_number = "00974" + commenter_number;
                callIntent.setData(Uri.parse("tel:" + my_phone_number));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(callIntent);
            } catch (Exception ex) {
                Log.e("Error", "" + ex);
            }
        }
    }

    /**
     * Opens the SMS app with the prefixed number in the "address" extra, started as a new task.
     * Without telephony it shows the same toast as the call path, and start failures are ignored.
     */
    private void Commenter_startSmsIntent(String commenter_CountryCode, String commenter_number) {

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == false) {
            Toast.makeText(context, getContext().getString(R.string.no_voice_available) + "00974" + commenter_number, Toast.LENGTH_LONG).show();
        } else {
            try {
                String my_phone_number = "00974" + commenter_number;
                Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", my_phone_number);
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(smsIntent);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Implements the abstract method of LayoutInflater; this inflater offers no copy for another
     * context.
     */
    @Override
    public LayoutInflater cloneInContext(Context context) {
        return null;
    }

    /**
     * Callback from CustomCommunicationModel; deletes whatever id it is given, using this
     * instance's productId and handler.
     */
    @Override
    public void onDeleteComment(String comment_id) {
        DeleteCommentInServer(comment_id);
    }

    /**
     * Callback from CustomCommunicationModel; dials the number through Commenter_doCall.
     */
    @Override
    public void onCallCommenter(String commenter_CountryCode, String commenter_number) {
        Commenter_doCall(commenter_CountryCode, commenter_number);
    }

    /**
     * Returns the activity stored by the most recently built instance.
     */
    public static Context context() {
        return context;
    }
}
