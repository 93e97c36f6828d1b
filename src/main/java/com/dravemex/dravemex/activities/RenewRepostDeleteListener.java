/*
 * Applies one of the three choices in the ad renewal dialog. It writes the choice into the
 * activity's adRenewAction, which HomeTabClickListener action 6 reads when OK is pressed. It shows
 * at most one of the two message views and passes the choice's index, 0, 1 or 2, to selectTabIcon.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.dravemex.custom.CustomTextView;

public final class RenewRepostDeleteListener implements View.OnClickListener {
    // 0 = renew, 1 = repost, anything else = delete
    public final int action;
    public final QatarAuctionHomeTabActivityNew activity;
    /**
     * As wired by HomeTabClickListener action 2, primaryView is the renew message and
     * secondaryView is the repost message.
     */
    public final CustomTextView primaryView;
    public final CustomTextView secondaryView;

    public RenewRepostDeleteListener(QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew, CustomTextView customTextView, CustomTextView customTextView2, int i) {
        this.action = i;
        this.activity = qatarAuctionHomeTabActivityNew;
        this.primaryView = customTextView;
        this.secondaryView = customTextView2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew = this.activity;
                // The string must match what action 6 compares: only "delete", in any letter case,
                // leads to the confirmation dialog.
                qatarAuctionHomeTabActivityNew.adRenewAction = "renew";
                // Renew shows only the primary message, and
                // repost shows only the secondary one.
                this.primaryView.setVisibility(View.VISIBLE);
                this.secondaryView.setVisibility(View.GONE);
                qatarAuctionHomeTabActivityNew.selectTabIcon(0);
                return;
            case 1:
                QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew2 = this.activity;
                qatarAuctionHomeTabActivityNew2.adRenewAction = "repost";
                this.primaryView.setVisibility(View.GONE);
                this.secondaryView.setVisibility(View.VISIBLE);
                qatarAuctionHomeTabActivityNew2.selectTabIcon(1);
                return;
            default:
                // Delete has no message of its own here, so both message views are hidden.
                QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew3 = this.activity;
                qatarAuctionHomeTabActivityNew3.adRenewAction = "delete";
                this.primaryView.setVisibility(View.GONE);
                this.secondaryView.setVisibility(View.GONE);
                qatarAuctionHomeTabActivityNew3.selectTabIcon(2);
                return;
        }
    }
}
