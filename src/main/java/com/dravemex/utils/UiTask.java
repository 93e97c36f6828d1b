package com.dravemex.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Small UI updates posted to the main thread; kind selects the update. Kind 3 shows a stored
 * notification count (first, a String) on a badge (second, a TextView): counts above 99 read
 * "99+", and 0 or an unreadable count hides the badge.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public UiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                TextView badgeView = (TextView) second;
                String countText = (String) first;
                int count;
                try {
                    count = Integer.parseInt(countText);
                } catch (Exception e) {
                    count = 0;
                }
                badgeView.setText(count > 99 ? "99+" : countText);
                badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                return;
            }
            default:
        }
    }
}
