/*
 * Wraps an already inflated banner plans layout: bind finds the five views by id under the given
 * root and passes them to the constructor, which only stores them. Unlike the inflate methods of
 * the other bindings, it creates no views, so the caller owns inflation and attaching.
 */
package com.dravemex.dravemex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

/**
 * Views of the banner plans tab (fragment_banner_plans): the plans list (matrix), its
 * pull-to-refresh (extra), the list's loading spinner (context), the no-plans text (target) and
 * the purchase progress.
 */
public final class FragmentBannerPlansBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView matrix;
    @NonNull
    public final SwipeRefreshLayout extra;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar context;
    @NonNull
    public final CustomTextView target;

    /**
     * The views arrive already looked up, so this constructor does no searching of its own.
     */
    private FragmentBannerPlansBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView matrix,
            @NonNull SwipeRefreshLayout extra, @NonNull ProgressBar progressBar,
            @NonNull ProgressBar context, @NonNull CustomTextView target) {
        this.rootView = rootView;
        this.matrix = matrix;
        this.extra = extra;
        this.progressBar = progressBar;
        this.context = context;
        this.target = target;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBannerPlansBinding bind(@NonNull View rootView) {
        // rootView must be the LinearLayout at the layout's top, or the cast throws; progressBar
        // comes from bannerPlansProgress and context from bannerPlansLoading, so the two spinners
        // are not interchangeable.
        return new FragmentBannerPlansBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.bannerPlansList),
                rootView.findViewById(R.id.bannerPlansRefresh),
                rootView.findViewById(R.id.bannerPlansProgress),
                rootView.findViewById(R.id.bannerPlansLoading),
                rootView.findViewById(R.id.bannerPlansEmpty));
    }
}
