/*
 * Plain data holder that pairs a title and an icon with an Intent.
 */
package com.dravemex.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
