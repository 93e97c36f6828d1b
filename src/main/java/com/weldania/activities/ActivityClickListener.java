/*
 * Sends a view click to one of several static click handlers, chosen by the mode set at
 * construction. Modes 0 to 5 go to ChatActivity handlers for back, send, attach, more, product and
 * scroll-down. Any other mode goes to the back handler of ConversationsActivity, so the stored
 * activity must be the type its mode implies.
 */
package com.weldania.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int mode;

    public ActivityClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through untouched. The ChatActivity cast in modes 0 to 5
        // throws ClassCastException if the listener was built with a ConversationsActivity and one
        // of those modes.
        switch(this.mode) {
            case 0: {
                ChatActivity.onBackClick(((ChatActivity)this.activity), view);
                break;
            }
            case 1: {
                ChatActivity.onSendClick(((ChatActivity)this.activity), view);
                break;
            }
            case 2: {
                ChatActivity.onAttachClick(((ChatActivity)this.activity), view);
                break;
            }
            case 3: {
                ChatActivity.onMoreClick(((ChatActivity)this.activity), view);
                break;
            }
            case 4: {
                ChatActivity.onProductClick(((ChatActivity)this.activity), view);
                break;
            }
            case 5: {
                ChatActivity.onScrollDownClick(((ChatActivity)this.activity), view);
                break;
            }
            default: {
                ConversationsActivity.onBackClick(((ConversationsActivity)this.activity), view);
            }
        }
    }
}
