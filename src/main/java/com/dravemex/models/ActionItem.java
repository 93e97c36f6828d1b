package com.dravemex.models;

import android.graphics.drawable.Drawable;

/**
 * An entry of a quick-action popup: its id, title and icon. A sticky item keeps the popup open
 * when it is tapped.
 */
public class ActionItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
