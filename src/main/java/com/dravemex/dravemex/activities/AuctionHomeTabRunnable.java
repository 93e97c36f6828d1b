/*
 * Runs one of three deferred actions on a QatarAuctionHomeTabActivityNew, picked by the kind given
 * at construction: kind 0 re-broadcasts the My Ads refresh with the current search text, kind 1
 * clicks the secondary tab button, and any other kind clicks the fourth tab button.
 */
package com.dravemex.dravemex.activities;

public final class AuctionHomeTabRunnable
        implements Runnable {

    public final int kind;
    public final QatarAuctionHomeTabActivityNew target;

    public AuctionHomeTabRunnable(QatarAuctionHomeTabActivityNew target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void run() {
        switch (this.kind) {
            // Default is listed first but still only catches kinds other than 0 and 1, so a kind
            // of 5 or -1 also clicks the fourth tab.
            default: {
                this.target.fourthTabButton.performClick();
                break;
            }
            case 1: {
                this.target.secondaryTabButton.performClick();
                break;
            }
            case 0: {
                QatarAuctionHomeTabActivityNew target = this.target;
                // The trimmed input is stored in lastSearchText before it is broadcast, so later
                // readers see the same text; for example "  car " becomes "car".
                target.broadcastMyAdsRefresh(target.lastSearchText = target.searchInput.getText().toString().trim());
                break;
            }
        }

    }
}
