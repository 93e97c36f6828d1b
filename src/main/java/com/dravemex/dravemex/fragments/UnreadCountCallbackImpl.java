package com.dravemex.dravemex.fragments;

import android.view.View;

import com.weldania.managers.AsyncConversationManager;

/**
 * Receives the chat SDK's count of conversations with unread messages for the More menu's badge.
 * The SDK answers on its own thread, so the badge is changed on the UI thread.
 */
public final class UnreadCountCallbackImpl implements AsyncConversationManager.UnreadCountCallback {
    public final MoreFragment fragment;

    public UnreadCountCallbackImpl(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int count) {
        if (fragment.activity == null || fragment.unreadCountView == null) {
            return;
        }
        fragment.activity.runOnUiThread(() -> {
            // The badge stays hidden, as refreshUnreadCount left it, while nothing is unread.
            if (count > 0) {
                fragment.unreadCountView.setText(String.valueOf(count));
                fragment.unreadCountView.setVisibility(View.VISIBLE);
            } else {
                fragment.unreadCountView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onError(Exception error) {
        // On error the badge stays hidden.
    }
}
