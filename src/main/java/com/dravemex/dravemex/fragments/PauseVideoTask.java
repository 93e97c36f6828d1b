package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.widget.Toast;

import com.dravemex.dravemex.activities.ActivityUtils;

/**
 * UI-thread step posted by the my-ads response handlers. Kind 0 (renew) and kind 2 (repost) run
 * after a failed request and show the same toast MyAdsFragment shows when a renew fails.
 */
public final class PauseVideoTask implements Runnable {
    public final Object target;
    public final int kind;

    public PauseVideoTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity;
        switch (kind) {
            case 0:
                activity = ((AdRenewResponseHandler) target).fragment.activity;
                ActivityUtils.showToast(activity, 2132084489, activity, activity, Toast.LENGTH_SHORT);
                break;
            case 2:
                activity = ((AdRepostResponseHandler) target).fragment.activity;
                ActivityUtils.showToast(activity, 2132084489, activity, activity, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
