package com.dravemex.dravemex.notification;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.dravemex.dravemex.NotificationIntentService;

/**
 * Wakes the device for the older notification check: each alarm starts NotificationIntentService
 * under a wake lock, which the service releases with completeWakefulIntent when it is done.
 */
public class NotificationAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, NotificationIntentService.class);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        startWakefulService(context, service);
    }
}
