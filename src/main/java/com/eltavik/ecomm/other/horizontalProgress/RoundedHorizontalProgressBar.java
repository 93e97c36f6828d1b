/*
 * Draws a horizontal progress bar from a layered drawable resource and recolours its two layers.
 * Every constructor loads the layer list, installs it, then applies the default colours through
 * setProgressColors, which callers can use again later to change them.
 */
package com.eltavik.ecomm.other.horizontalProgress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.eltavik.ecomm.R;

public class RoundedHorizontalProgressBar extends ProgressBar {


    /**
     * Default colours applied at construction; a background of 0 is fully transparent in ARGB.
     */
    private int mProgressColor = Color.parseColor("#932D5E"), mBackgroundColor = 0;

    public RoundedHorizontalProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init() {
        LayerDrawable progressDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_progress_bar_horizontal, null);
        setProgressDrawable(progressDrawable);
        setProgressColors(mBackgroundColor, mProgressColor);
    }

    /**
     * The context and attribute set are not read here, so the result matches the no-argument path.
     */
    private void init(Context context, AttributeSet attrs) {
        LayerDrawable progressDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_progress_bar_horizontal, null);
        setProgressDrawable(progressDrawable);
        setProgressColors(mBackgroundColor, mProgressColor);
    }


    /**
     * The parameters shadow the fields of the same name, so this recolours the drawable but leaves
     * the stored defaults unchanged. The drawable must be a layer list whose background layer is a
     * gradient shape and whose progress layer is a scale wrapper around a gradient shape, or the
     * casts throw ClassCastException.
     */
    public void setProgressColors(int mBackgroundColor, int mProgressColor) {
        // mutate gives this bar its own drawable state, so recolouring does not change other views
        // that load the same resource.
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable().mutate();
        GradientDrawable background = (GradientDrawable) progressDrawable.findDrawableByLayerId(android.R.id.background);
        background.setColor(mBackgroundColor);

        GradientDrawable progress = (GradientDrawable) ((ScaleDrawable) progressDrawable.
                findDrawableByLayerId(android.R.id.progress)).getDrawable();

        progress.setColor(mProgressColor);
        setProgressDrawable(progressDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
