/*
 * Gives the repost summary screen typed access to its views: inflate creates the layout tree, the
 * private constructor finds each view by id once, and getRoot returns the top LinearLayout. The
 * toolbar's four views are gathered into a separate ToolbarBinding rather than kept as loose
 * fields.
 */
package com.dravemex.dravemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.coroutines.ToolbarBinding;
import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of the repost package order summary (activity_summary_repost): its toolbar (extraBinding),
 * the package name, period, validity and description, the price and total (actionView,
 * imageView), the help text (titleText), the buy button (contentView) and the purchase progress.
 */
public final class ActivitySummaryRepostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarBinding extraBinding;
    @NonNull
    public final CustomTextView priceText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView dateText;
    @NonNull
    public final LinearLayout infoRow;
    @NonNull
    public final CustomTextView descriptionText;
    @NonNull
    public final View actionView;
    @NonNull
    public final View imageView;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final View contentView;
    @NonNull
    public final ProgressBar progressBar;

    private ActivitySummaryRepostBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The three casts need the back, title and frame views to be an ImageView, a
        // CustomTextView and a FrameLayout in the layout, or construction throws
        // ClassCastException; the toolbar view itself is passed without a cast.
        this.extraBinding = new ToolbarBinding(rootView.findViewById(R.id.summaryRepostToolbar),
                (ImageView) rootView.findViewById(R.id.summaryRepostBack),
                (CustomTextView) rootView.findViewById(R.id.summaryRepostTitle),
                (FrameLayout) rootView.findViewById(R.id.summaryRepostToolbarFrame));
        // Going by the ids, priceText, subtitleText and dateText are bound to the name, period and
        // validity views, in that order.
        this.priceText = rootView.findViewById(R.id.summaryRepostName);
        this.subtitleText = rootView.findViewById(R.id.summaryRepostPeriod);
        this.dateText = rootView.findViewById(R.id.summaryRepostValidity);
        this.infoRow = rootView.findViewById(R.id.summaryRepostInfoRow);
        this.descriptionText = rootView.findViewById(R.id.summaryRepostDescription);
        this.actionView = rootView.findViewById(R.id.summaryRepostPrice);
        this.imageView = rootView.findViewById(R.id.summaryRepostTotal);
        this.titleText = rootView.findViewById(R.id.summaryRepostHelp);
        this.contentView = rootView.findViewById(R.id.summaryRepostBuy);
        this.progressBar = rootView.findViewById(R.id.summaryRepostProgress);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySummaryRepostBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must attach getRoot itself, for example as the
        // activity's content view; the root element must be a LinearLayout for the cast.
        return new ActivitySummaryRepostBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_summary_repost, null, false));
    }
}
