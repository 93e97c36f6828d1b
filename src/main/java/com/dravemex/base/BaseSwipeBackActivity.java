/*
 * Base activity whose onCreate is final: after the parent's onCreate it finds the swipeBackLayout
 * view and sets its direction mode to 4.
 */
package com.dravemex.base;

import android.os.Bundle;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.swipeback.SwipeBackLayout;

public abstract class BaseSwipeBackActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        swipeBackLayout.setDirectionMode(4);
    }
}
