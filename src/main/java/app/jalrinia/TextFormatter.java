/*
 * Stateless static helpers in four groups. There is row inflation from a parent's context,
 * String.format onto a TextView, language checks against the default Locale, and String.valueOf
 * conversions. Every log-text method builds prefix + value through concat. Only log, logValue and
 * logJson go on through logged, which also writes a debug line unless AppConfig.loggingDisabled is
 * set.
 */
package app.jalrinia;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.AppConfig;

import java.util.Arrays;
import java.util.Locale;

/**
 * Small text helpers shared by the screens: filling a format string into a TextView, inflating a
 * list row, checking the UI language, turning ids into text, and building "prefix + value" log
 * texts (the name argument names the value being logged).
 */
public final class TextFormatter {

    /**
     * Tag of the debug lines that logged writes.
     */
    private static final String TAG = "TextFormatter";

    /**
     * No instances: every member is static.
     */
    private TextFormatter() {
    }

    // ==================== VIEWS ====================

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The inflater takes the parent's context, so the row gets the parent's theme. root and
        // attachToRoot are passed through unchanged, so parent is used only for its context.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** Sets String.format(format, the first count args) on the view. */
    public static void setFormattedText(Object[] args, int count, String format, TextView view) {
        // Arrays.copyOf keeps the first count args. A count above args.length pads with nulls,
        // which format prints as "null". A negative count throws NegativeArraySizeException. For
        // example, args {"a", 3, "x"} with count 2 and format "%s-%d" sets "a-3".
        view.setText(String.format(format, Arrays.copyOf(args, count)));
    }

    public static void format(Object[] args, int count, String format, TextView view) {
        setFormattedText(args, count, format, view);
    }

    // ==================== LANGUAGE ====================

    /** Whether the current UI language is the given one, e.g. isLanguage("ar"). */
    public static boolean isLanguage(String language) {
        // The default locale's language code is compared case-sensitively, so ar_EG matches "ar"
        // and a null argument gives false.
        return Locale.getDefault().getLanguage().equals(language);
    }

    /** Whether the UI shows the given right-to-left language, e.g. isRtl("ar"). */
    public static boolean isRtl(String language) {
        // Gets its answer from isLanguage, so only the language code is compared.
        return isLanguage(language);
    }

    // ==================== VALUES AS TEXT ====================

    public static String toText(Object value) {
        // Like the six methods below it, a null value gives the text "null".
        return String.valueOf(value);
    }

    public static String stringOf(Object value) {
        return String.valueOf(value);
    }

    public static String formatNumber(Object value) {
        return String.valueOf(value);
    }

    public static String formatArg(Object value) {
        return String.valueOf(value);
    }

    public static String box(Object value) {
        return String.valueOf(value);
    }

    public static String formatSourceId(Object value) {
        return String.valueOf(value);
    }

    public static String formatId(Object value) {
        return String.valueOf(value);
    }

    // ==================== LOG TEXTS ====================

    private static String concat(String prefix, String name, Object value) {
        // name is not part of the result: concat("id=", "user", 5) gives "id=5", and a null value
        // gives "id=null".
        return prefix + value;
    }

    private static String logged(String prefix, String name, Object value) {
        String text = concat(prefix, name, value);
        // The text is returned whether or not the line is written.
        if (!AppConfig.loggingDisabled) {
            // For the example above the line reads "user: id=5".
            Log.d(TAG, name + ": " + text);
        }
        return text;
    }

    /**
     * This and the ten methods after it only build the text and write no log line.
     */
    public static String format(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String join(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String joinValue(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String concatValue(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String checkConcat(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String withPrefix(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String prepareJson(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String getJsonValue(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String formatJson(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String formatRequestBody(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    public static String formatLogMessage(String prefix, String name, Object value) {
        return concat(prefix, name, value);
    }

    /**
     * These three write the debug line through logged.
     */
    public static String log(String prefix, String name, Object value) {
        return logged(prefix, name, value);
    }

    public static String logValue(String prefix, String name, Object value) {
        return logged(prefix, name, value);
    }

    public static String logJson(String prefix, String name, Object value) {
        return logged(prefix, name, value);
    }
}
