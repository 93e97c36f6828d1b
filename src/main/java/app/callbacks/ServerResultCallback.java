/*
 * Single-method callback that receives a string and a ServerResultNotification.
 */
package app.callbacks;

import com.dravemex.models.ServerResultNotification;

public interface ServerResultCallback {
    void onResult(String str, ServerResultNotification serverResultNotification);
}
