/*
 * Handles a click on one of the three action choices of the products screen. Its type chooses the
 * action name passed to the activity (renew, repost or delete), which of the two given views stays
 * visible, and which tab is selected.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.dravemex.custom.CustomTextView;

public final class MyProductsActionListener implements View.OnClickListener {
    public final CustomTextView renewView;
    public final CustomTextView repostView;
    public final MyProductsActivity activity;
    // Selects the action: 0 renew, 1 repost, otherwise delete
    public final int type;

    /**
     * Arguments: the activity, the renew view, the repost view and the type.
     */
    public MyProductsActionListener(MyProductsActivity myProductsActivity, CustomTextView customTextView, CustomTextView customTextView2, int i) {
        this.type = i;
        this.activity = myProductsActivity;
        this.renewView = customTextView;
        this.repostView = customTextView2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MyProductsActivity myProductsActivity = this.activity;
        switch (i) {
            case 0:
                myProductsActivity.setActionType("renew");
                // 0 and 8 are View.VISIBLE and View.GONE. Renew shows only its own view, repost
                // only the other, and delete hides both.
                this.renewView.setVisibility(0);
                this.repostView.setVisibility(8);
                // Types 0 and 1 select the tab with the same index; every other type selects tab
                // 2.
                myProductsActivity.selectTab(0);
                break;
            case 1:
                myProductsActivity.setActionType("repost");
                this.renewView.setVisibility(8);
                this.repostView.setVisibility(0);
                myProductsActivity.selectTab(1);
                break;
            default:
                myProductsActivity.setActionType("delete");
                this.renewView.setVisibility(8);
                this.repostView.setVisibility(8);
                myProductsActivity.selectTab(2);
                break;
        }
    }
}
