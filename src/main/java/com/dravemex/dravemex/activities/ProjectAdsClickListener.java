/*
 * One listener class serves two buttons on the project ads screen, the type given at construction
 * picking the action. The notification screen is started on top of this one, which stays open
 * beneath it.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.notification.NotificationActivity;

// Type 0 opens the notifications, others close the screen.
public final class ProjectAdsClickListener implements View.OnClickListener {
    public final int type;
    public final ProjectAdsActivity activity;

    public ProjectAdsClickListener(ProjectAdsActivity projectAdsActivity, int i) {
        this.type = i;
        this.activity = projectAdsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Context context = this.activity;
                context.startActivity(new Intent(context, NotificationActivity.class));
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
