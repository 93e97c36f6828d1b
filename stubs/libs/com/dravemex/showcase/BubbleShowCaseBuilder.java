// Stand-in for the tooltip library's builder (com.dravemex.showcase, not served by the registry):
// collects the bubble's text, colours and listener, and shows it over the activity.
package com.dravemex.showcase;

import android.app.Activity;
import android.graphics.Color;

public class BubbleShowCaseBuilder {
    private final Activity activity;
    private String description = "";
    private int backgroundColor = Color.BLUE;
    private int textColor = Color.WHITE;
    private boolean closeActionDisabled;
    private BubbleShowCaseListener listener;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        this.textColor = color;
        return this;
    }

    /** The stand-in's bubble has no close button; the flag is kept for the caller. */
    public BubbleShowCaseBuilder disableCloseAction(boolean disable) {
        this.closeActionDisabled = disable;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    public BubbleShowCase show() {
        BubbleShowCase showCase = new BubbleShowCase(activity, description, backgroundColor, textColor, listener);
        showCase.show();
        return showCase;
    }
}
