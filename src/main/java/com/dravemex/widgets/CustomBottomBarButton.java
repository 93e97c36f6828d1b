package com.dravemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dravemex.custom.CustomTextView;

/**
 * One button of the older list screen's bottom bar (filter, category, sort, grid/list view): a
 * centred title the screen changes as choices are made.
 */
public class CustomBottomBarButton extends LinearLayout {
    private final CustomTextView titleView;

    public CustomBottomBarButton(Context context) {
        this(context, null);
    }

    public CustomBottomBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        titleView = new CustomTextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }
}
