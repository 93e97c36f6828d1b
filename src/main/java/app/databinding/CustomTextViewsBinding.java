/*
 * Holder in the style of a view binding whose slot meanings depend on kind. bind checks the five
 * required text views under a LinearLayout root in a fixed order and returns a kind-8 instance. If
 * a view is missing, bind throws with the name of the first view it could not find. getRoot casts
 * the stored root according to kind, and the getters return the raw slots to callers.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravemex.R;
import com.dravemex.custom.CustomTextView;

/**
 * One class serves several shapes chosen by kind; the field names fit only one view binding, and
 * other kinds store other views in the same slots.
 */
public final class CustomTextViewsBinding implements ViewBinding {
    /**
     * Fixed at construction, kind selects the cast that getRoot applies; the only kind bind ever
     * produces is 8.
     */
    public final int kind;
    /**
     * Declared Object because each kind puts views of its own types here.
     */
    public Object rootView;
    /**
     * Every slot is public and mutable, so code elsewhere can replace a view after the binding is
     * built.
     */
    public Object tvGooglePlayVerifyErrorFunction;
    public Object tvGooglePlayVerifyErrorReason;
    public Object tvGooglePlayVerifyErrorMessage;
    public Object tvGooglePlayVerifyErrorTid;
    public Object tvGooglePlayVerifyErrorSourceMinAppVersion;
    public Object tvGooglePlayVerifyErrorLocalizedMessage;

    public static CustomTextViewsBinding bind(View rootView) {
        // id always holds the ID being looked up, so when a lookup fails the exception names that
        // view. For example, if the function and message views exist but the tid view does not, id
        // holds the tid ID when control leaves the nested checks.
        int id = R.id.tv_google_play_verify_error_function;
        // A child that has this ID but is not a CustomTextView throws ClassCastException, not the
        // missing-view error.
        CustomTextView tvGooglePlayVerifyErrorFunction = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.tv_google_play_verify_error_function);
        if (tvGooglePlayVerifyErrorFunction != null) {
            // The root is cast only after the first view is found, so a root that is not a
            // LinearLayout throws ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) rootView;
            id = R.id.tv_google_play_verify_error_message;
            CustomTextView tvGooglePlayVerifyErrorMessage = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.tv_google_play_verify_error_message);
            if (tvGooglePlayVerifyErrorMessage != null) {
                id = R.id.tv_google_play_verify_error_tid;
                CustomTextView tvGooglePlayVerifyErrorTid = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.tv_google_play_verify_error_tid);
                if (tvGooglePlayVerifyErrorTid != null) {
                    id = R.id.tv_google_play_verify_error_source_min_app_version;
                    CustomTextView tvGooglePlayVerifyErrorSourceMinAppVersion = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.tv_google_play_verify_error_source_min_app_version);
                    if (tvGooglePlayVerifyErrorSourceMinAppVersion != null) {
                        id = R.id.tv_google_play_verify_error_localized_message;
                        CustomTextView tvGooglePlayVerifyErrorLocalizedMessage = (CustomTextView) ViewBindings.findChildViewById(rootView, R.id.tv_google_play_verify_error_localized_message);
                        if (tvGooglePlayVerifyErrorLocalizedMessage != null) {
                            // The root fills both the root slot and the reason slot, and kind 8
                            // makes getRoot cast it back to LinearLayout.
                            return new CustomTextViewsBinding(linearLayout, tvGooglePlayVerifyErrorFunction, linearLayout, tvGooglePlayVerifyErrorMessage, tvGooglePlayVerifyErrorTid, tvGooglePlayVerifyErrorSourceMinAppVersion, tvGooglePlayVerifyErrorLocalizedMessage, 8);
                        }
                    }
                }
            }
        }

        // getResourceName returns the full package:type/entry name; an ID that is not in the
        // resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /*
     * The screens (Kotlin) read the slots under the names method, query, payload, url and tid,
     * with header for the message slot and lock for the localized-message slot.
     */
    public Object getMethod() { return rootView; }

    public Object getQuery() { return tvGooglePlayVerifyErrorFunction; }

    /**
     * bind fills this slot with the root LinearLayout itself.
     */
    public Object getPayload() { return tvGooglePlayVerifyErrorReason; }

    public Object getHeader() { return tvGooglePlayVerifyErrorMessage; }

    public Object getUrl() { return tvGooglePlayVerifyErrorTid; }

    public Object getTid() { return tvGooglePlayVerifyErrorSourceMinAppVersion; }

    public Object getLock() { return tvGooglePlayVerifyErrorLocalizedMessage; }

    @Override
    public View getRoot() {
        // Each kind must store a root of the listed type; any unlisted kind is cast to
        // RelativeLayout.
        switch (this.kind) {
            // Kinds 1 to 5, 7 and 11 expect a ConstraintLayout, 6 and 9 expect a RelativeLayout,
            // 10 expects a FrameLayout, and 8 expects the LinearLayout that bind stores.
            case 1:
                return (ConstraintLayout) this.rootView;
            case 2:
                return (ConstraintLayout) this.rootView;
            case 3:
                return (ConstraintLayout) this.rootView;
            case 4:
                return (ConstraintLayout) this.rootView;
            case 5:
                return (ConstraintLayout) this.rootView;
            case 6:
                return (RelativeLayout) this.rootView;
            case 7:
                return (ConstraintLayout) this.rootView;
            case 8:
                return (LinearLayout) this.rootView;
            case 9:
                return (RelativeLayout) this.rootView;
            case 10:
                return (FrameLayout) this.rootView;
            case 11:
                return (ConstraintLayout) this.rootView;
            default:
                return (RelativeLayout) this.rootView;
        }
    }

    /**
     * Slots take Object so each kind can pass views of its own types; kind decides how getRoot
     * reads them.
     */
    public CustomTextViewsBinding(ViewGroup rootView, Object tvGooglePlayVerifyErrorFunction, View tvGooglePlayVerifyErrorReason, View tvGooglePlayVerifyErrorMessage, View tvGooglePlayVerifyErrorTid, Object tvGooglePlayVerifyErrorSourceMinAppVersion, Object tvGooglePlayVerifyErrorLocalizedMessage, int kind) {
        // Nothing here checks that kind matches the types passed in, so a mismatch only shows up
        // as a ClassCastException when getRoot runs.
        this.kind = kind;
        this.rootView = rootView;
        this.tvGooglePlayVerifyErrorFunction = tvGooglePlayVerifyErrorFunction;
        this.tvGooglePlayVerifyErrorReason = tvGooglePlayVerifyErrorReason;
        this.tvGooglePlayVerifyErrorMessage = tvGooglePlayVerifyErrorMessage;
        this.tvGooglePlayVerifyErrorTid = tvGooglePlayVerifyErrorTid;
        this.tvGooglePlayVerifyErrorSourceMinAppVersion = tvGooglePlayVerifyErrorSourceMinAppVersion;
        this.tvGooglePlayVerifyErrorLocalizedMessage = tvGooglePlayVerifyErrorLocalizedMessage;
    }
}
