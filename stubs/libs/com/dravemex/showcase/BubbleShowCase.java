// Stand-in for the tooltip library's bubble (com.dravemex.showcase, not served by the registry): a
// dimmed full-screen layer over the activity with the description in a coloured bubble. A tap on
// the bubble or on the dimmed background is reported to the listener and closes the layer.
package com.dravemex.showcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BubbleShowCase {
    private final Activity activity;
    private final FrameLayout layer;

    BubbleShowCase(Activity activity, String description, int backgroundColor, int textColor,
                   BubbleShowCaseListener listener) {
        this.activity = activity;
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(160, 0, 0, 0));
        TextView bubble = new TextView(activity);
        bubble.setText(description);
        bubble.setTextColor(textColor);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(padding / 2f);
        bubble.setBackground(shape);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(padding, padding, padding, padding);
        layer.addView(bubble, params);
        bubble.setOnClickListener(v -> {
            if (listener != null) listener.onBubbleClick(this);
            dismiss();
        });
        layer.setOnClickListener(v -> {
            if (listener != null) listener.onBackgroundDimClick(this);
            dismiss();
        });
    }

    void show() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
