// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served here), a payment
// service: a plain client with no payment sheet. loadPaymentData fails as it does on a device
// without Google Play services, and AutoResolveHelper hands that back to the activity as
// RESULT_ERROR, so the app takes its own error path.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    /** When the task ends, its result reaches activity.onActivityResult(requestCode, ...). */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful()) {
                T result = done.getResult();
                if (result instanceof PaymentData) data.putExtra(PaymentData.EXTRA, ((PaymentData) result).toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                if (e instanceof ApiException) data.putExtra("com.google.android.gms.common.api.AutoResolveHelper.status", ((ApiException) e).getStatusCode());
                resultCode = RESULT_ERROR;
            }
            deliver(activity, requestCode, resultCode, data);
        }));
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
