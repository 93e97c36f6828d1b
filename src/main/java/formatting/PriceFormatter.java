package formatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravemex.dravemex.activities.InfoWarningActivity;

/**
 * Small shared helpers of the screens: the network check and the plain message dialog.
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /**
     * True while the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the message in the app's info dialog screen, with the button text as its dismiss
     * button.
     */
    public static void showMessageDialog(Activity activity, String title, String message, String buttonText) {
        Intent intent = new Intent(activity, InfoWarningActivity.class);
        intent.putExtra("title_dialog", title);
        intent.putExtra("msg_dialog", message);
        intent.putExtra("dismiss_msg_dialog", buttonText);
        activity.startActivity(intent);
    }
}
