package format;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dots.AppUtils;
import com.dravemex.binding.support.BidSupportedClass;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.EditProfileActivity;

import java.util.Locale;
import java.util.Objects;

/**
 * Shared helpers for amounts, bidding times, messages, connectivity and fonts. Amounts: format and
 * formatAmount give the plain value ("1250.5", "1250"), formatQarAmount and formatPrice the value
 * with grouping ("1,250.5"); the currency label comes from the callers' strings.
 */
public final class PriceFormatter {

    /** The context the settings-key enums read the language with; App.onCreate sets it. */
    public static Context context;

    private PriceFormatter() {
    }

    // ==================== AMOUNTS ====================

    /** With US grouping, e.g. 1250.5 gives "1,250.5". */
    public static String formatQarAmount(double amount) {
        return AppUtils.INSTANCE.formatNumber(amount);
    }

    public static String formatPrice(double amount) {
        return AppUtils.INSTANCE.formatNumber(amount);
    }

    /** At most two decimals without grouping, e.g. 10.0 gives "10" (used for entry fields). */
    public static String formatAmount(double amount) {
        return BidSupportedClass.Companion.formatDoubleValue(amount);
    }

    public static String format(double amount) {
        return BidSupportedClass.Companion.formatDoubleValue(amount);
    }

    /** Server text that may hold HTML markup, ready for a TextView. */
    public static Spanned format(String text) {
        return fromHtml(text);
    }

    /** A whole percentage as digits, e.g. 25 gives "25". */
    public static String formatPercent(int percentage) {
        return String.format(Locale.ENGLISH, "%d", percentage);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ==================== BIDDING TIMES ====================

    /** True once the start time (Qatar time, "yyyy-MM-dd HH:mm:ss") has passed. */
    public static boolean isStarted(String startTime) {
        return BidSupportedClass.Companion.checkIfLotStarted(context, startTime);
    }

    /** True once the end time (Qatar time) has passed. */
    public static boolean isExpired(String expiredTime) {
        return BidSupportedClass.Companion.checkIfLotEnded(context, expiredTime);
    }

    /** The countdown text between the two bidding times. */
    public static String formatTimeLeft(Context context, String startTime, String endTime, boolean showSeconds) {
        return AppUtils.INSTANCE.formatTimeRemaining(context, startTime, endTime, showSeconds);
    }

    // ==================== MESSAGES ====================

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog with a title, a message and one button that closes it. */
    public static void showMessageDialog(Activity activity, String title, String message, String buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    public static void showAlert(Activity activity, String title, String message, String buttonText) {
        showMessageDialog(activity, title, message, buttonText);
    }

    /** Hides the profile screen's progress indicator. */
    public static void hideProgress(EditProfileActivity activity) {
        if (activity.getProgressBar() != null) {
            activity.getProgressBar().setVisibility(View.GONE);
        }
    }

    /** The screen must exist before its payment result is saved. */
    public static void prepare(Activity activity) {
        Objects.requireNonNull(activity, "activity");
    }

    // ==================== CONNECTIVITY ====================

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The check made before a card payment call; its failure is reported as no connection. */
    public static boolean checkPlayServicesAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    // ==================== FONTS ====================

    /** The app's regular interface font (the font file named by R.string.interface_text_regular). */
    public static Typeface getDefaultTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.interface_text_regular));
        } catch (RuntimeException e) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.interface_text));
        }
    }

    public static Typeface getTypeface(Context context) {
        return getDefaultTypeface(context);
    }
}
