package com.dravemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The older home's tab host (android.R.id.tabhost): one fragment per tab, set up with the
 * activity's fragment manager and the container the tab fragments go into.
 */
public class MyTabHost extends FragmentTabHost {

    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
