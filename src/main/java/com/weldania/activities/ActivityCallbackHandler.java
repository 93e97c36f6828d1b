/*
 * Adapts a ChatActivity or ConversationsActivity to three listener interfaces, so one class serves
 * activity results, action-sheet item clicks and swipe-to-refresh. The integer mode, fixed at
 * construction, chooses which static handler each callback forwards to, and the stored activity is
 * cast to the type that handler needs. An instance is meant for one role, because its mode picks a
 * branch only inside the callback it was registered for. onRefresh ignores the mode and goes to
 * ConversationsActivity.
 */
package com.weldania.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetro.pro.uikit.ActionSheetDialog;

import java.util.Map;

public final class ActivityCallbackHandler implements ActivityResultCallback, ActionSheetDialog.OnSheetItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stored as the base type and cast in each branch, so a mode paired with the wrong activity
     * type fails with ClassCastException when the callback fires.
     */
    public final AppCompatActivity activity;
    public final int mode;

    public ActivityCallbackHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // Modes 0, 1, 2, 3 and 5 pass the result to a picker or camera handler as an
        // ActivityResult. Every other mode, 6 for example, goes to the permissions handler, which
        // needs the raw result to be a Map.
        switch(this.mode) {
            case 0: {
                ChatActivity.onImagePickerResult(((ChatActivity)this.activity), ((ActivityResult)result));
                return;
            }
            case 1: {
                ChatActivity.onVideoPickerResult(((ChatActivity)this.activity), ((ActivityResult)result));
                return;
            }
            case 2: {
                ChatActivity.onFilePickerResult(((ChatActivity)this.activity), ((ActivityResult)result));
                return;
            }
            case 3: {
                ChatActivity.onCameraResult(((ChatActivity)this.activity), ((ActivityResult)result));
                return;
            }
            case 5: {
                ChatActivity.onDocumentPickerResult(((ChatActivity)this.activity), ((ActivityResult)result));
                return;
            }
            default: {
                ChatActivity.onPermissionsResult(((ChatActivity)this.activity), ((Map)result));
            }
        }
    }

    @Override
    public void onClick(int position) {
        // Modes 4, 7 and 8 choose the attachment, message and report option sheets. Any other mode
        // is treated as the main menu sheet, and the clicked position is passed on unchanged.
        switch(this.mode) {
            case 4: {
                ChatActivity.onAttachmentOptionClick(((ChatActivity)this.activity), position);
                return;
            }
            case 7: {
                ChatActivity.onMessageOptionClick(((ChatActivity)this.activity), position);
                return;
            }
            case 8: {
                ChatActivity.onReportOptionClick(((ChatActivity)this.activity), position);
                return;
            }
            default: {
                ChatActivity.onMenuOptionClick(((ChatActivity)this.activity), position);
            }
        }
    }

    @Override
    public void onRefresh() {
        ConversationsActivity.onSwipeRefresh(((ConversationsActivity)this.activity));
    }
}
