/*
 * Handles a tap on a comment's action sheet by running one of six behaviours picked by the action
 * code fixed at construction; the tapped row position is ignored. Codes 0, 4 and any other value
 * open ConfirmationDialog through one of the activity's result launchers, so the call, block or
 * delete itself happens later in that launcher's callback. Codes 1 to 3 act at once: copy the
 * number, open an SMS app, or start a WhatsApp share. Every branch builds the commenter's number
 * from the Comment's country code and number, and user-facing text goes through
 * AppUtility.translate.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.net.Uri;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.models.Comment;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.utils.AppUtility;

public final class CommentActionListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final ProductDetailsActivity activity;
    /**
     * Chooses the branch in onClick: 0 is call, 1 is copy number, 2 is SMS, 3 is WhatsApp, 4 is
     * block, and any other value is delete.
     */
    public final int action;
    public final Comment comment;

    public CommentActionListener(ProductDetailsActivity activity, Comment comment, int action) {
        this.action = action;
        this.activity = activity;
        this.comment = comment;
    }
    @Override
    public final void onClick(int position) {
        // The sheet position passed in is never read; only the action code decides what happens.
        switch (action) {
            case 0:
                int i10 = ProductDetailsActivity.DEFAULT_INDEX;
                Intent intent = new Intent(activity.activityContext, ConfirmationDialog.class);
                intent.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.wait)));
                intent.putExtra("msg_dialog", AppUtility.translate(activity, activity.getString(R.string.msg_do_you_want_to_call)));
                // The second message line joins country code and number with no separator, e.g.
                // "+49" and "1701234" become "+491701234".
                intent.putExtra("msg_second_dialog", comment.getUserCountryCode() + comment.getUserNum());
                intent.putExtra("is_do_call", true);
                intent.putExtra("USER_NUMBER", comment.getUserNum());
                intent.putExtra("COUNTRY_CODE", comment.getUserCountryCode());
                intent.putExtra("BUTTON_TEXT", AppUtility.translate(activity, activity.getString(R.string.call)));
                intent.putExtra("COMMENT_ID", comment.getCommentId());
                intent.putExtra("COMMENT", comment.getText());
                // Nothing is dialled here; the dialog's result arrives in whatever callback the
                // activity registered for dialCommentLauncher.
                activity.dialCommentLauncher.launch(intent);
                return;
            case 1:
                int i11 = ProductDetailsActivity.DEFAULT_INDEX;
                // The clipboard gets the formatted number, and the toast repeats it after the
                // translated "number" label.
                String str = AppUtility.formatPhoneNumber(activity, comment.getUserCountryCode(), comment.getUserNum());
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity.getSystemService("clipboard");
                clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText(AppUtility.translate(activity, activity.getString(R.string.number)), str));
                android.widget.Toast.makeText(activity.activityContext, AppUtility.translate(activity, activity.getString(R.string.number)) + " " + str, android.widget.Toast.LENGTH_SHORT).show();
                return;
            case 2:
                int i12 = ProductDetailsActivity.DEFAULT_INDEX;
                // Devices without the telephony feature get an error with the raw number appended
                // instead of an SMS intent.
                if (!activity.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                    activity.showErrorDialog(AppUtility.translate(activity, activity.getString(R.string.msg_device_support_calling)) + comment.getUserCountryCode() + comment.getUserNum());
                    return;
                }
                try {
                    // The contact is recorded before the SMS app is opened, so it is logged even
                    // if startActivity then throws and the catch shows the generic error.
                    activity.contactComment(comment.getCommentId(), comment.getText(), comment.getUserCountryCode() + comment.getUserNum(), "message");
                    // An smsto: URI with ACTION_VIEW and the DEFAULT category lets the system
                    // choose a messaging app for that number.
                    Uri uri = Uri.parse("smsto:" + comment.getUserCountryCode() + comment.getUserNum());
                    Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                    intent2.addCategory("android.intent.category.DEFAULT");
                    activity.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    activity.showErrorDialog(AppUtility.translate(activity.getApplicationContext(), activity.getString(R.string.error_while_contact_user)));
                    return;
                }
            case 3:
                // The comment is stored on the activity before whatsappShare(false); the
                // product-level share in ProductDetailsCallback passes true instead.
                activity.selectedComment = comment;
                activity.whatsappShare(false);
                return;
            case 4:
                int i13 = ProductDetailsActivity.DEFAULT_INDEX;
                // Blocking needs both a network connection and a registered user; unregistered
                // users are only sent to registration.
                if (!AppUtility.isNetworkAvailable()) {
                    AppUtility.showNoInternetToast();
                    return;
                } else if (UserHelper.isRegistered()) {
                    Intent intent3 = new Intent(activity.activityContext, (Class<?>) ConfirmationDialog.class);
                    intent3.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.wait)));
                    intent3.putExtra("msg_dialog", String.format(AppUtility.translate(activity, activity.getString(R.string.msg_do_you_want_to_block)), comment.getUserName()));
                    intent3.putExtra("is_do_block", true);
                    intent3.putExtra("COMMENT_ID", comment.getCommentId());
                    intent3.putExtra("COUNTRY_CODE", comment.getUserCountryCode());
                    // Here USER_NUMBER holds country code plus number, whereas the call branch
                    // puts the bare number in USER_NUMBER and the code in COUNTRY_CODE.
                    intent3.putExtra("USER_NUMBER", comment.getUserCountryCode() + comment.getUserNum());
                    intent3.putExtra("USER_ID", comment.getUserId());
                    activity.chatLauncher2.launch(intent3);
                    return;
                } else {
                    activity.openRegistration();
                    return;
                }
            // Any code other than 0 to 4 falls into the delete confirmation.
            default:
                int i14 = ProductDetailsActivity.DEFAULT_INDEX;
                if (!AppUtility.isNetworkAvailable()) {
                    AppUtility.showNoInternetToast();
                    return;
                }
                Intent intent4 = new Intent(activity.activityContext, (Class<?>) ConfirmationDialog.class);
                intent4.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.wait)));
                // The message is translated twice: first the format template, then the full text
                // after the user name is inserted.
                intent4.putExtra("msg_dialog", AppUtility.translate(activity, String.format(AppUtility.translate(activity, activity.getString(R.string.msg_do_you_want_to_delete_comment)), comment.getUserName())));
                intent4.putExtra("is_do_call", false);
                intent4.putExtra("is_do_delete", true);
                intent4.putExtra("COMMENT_ID", comment.getCommentId());
                intent4.putExtra("COMMENT", comment.getText());
                activity.userAdsLauncher.launch(intent4);
                return;
        }
    }
}
