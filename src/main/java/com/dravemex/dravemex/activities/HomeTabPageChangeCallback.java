/*
 * Restyles the home screen's bottom navigation, toolbar and overlays each time the ViewPager2 page
 * changes. onPageSelected first resets all four nav icons and five count labels to their
 * unselected look. It then highlights the one that matches the page and applies that page's
 * visibility, title text, inset colour and toolbar colour. It writes straight into fields of
 * QatarAuctionHomeTabActivityNew, including the static floatingCard and HomeBaseActivity.menuIcon,
 * so other code using those views sees the last page's settings. Pages 0, 1, 3 and 4 have their
 * own branches; page 2 and any other index get only the reset state and fallback values.
 */
package com.dravemex.dravemex.activities;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public final class HomeTabPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * The activity whose views are restyled; the callback keeps this reference for as long as it
     * exists.
     */
    public final QatarAuctionHomeTabActivityNew homeActivity;

    public HomeTabPageChangeCallback(QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew) {
        this.homeActivity = qatarAuctionHomeTabActivityNew;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        QatarAuctionHomeTabActivityNew qatarAuctionHomeTabActivityNew = this.homeActivity;
        // Every icon is reset to its unselected drawable first, so only the highlight chosen below
        // stays active; without this, the previously selected icon would keep its active image.
        qatarAuctionHomeTabActivityNew.navIconOne.setImageResource(R.drawable.lclosed);
        qatarAuctionHomeTabActivityNew.navIconTwo.setImageResource(R.drawable.up_home_un);
        qatarAuctionHomeTabActivityNew.navIconThree.setImageResource(R.drawable.anxian2_2x);
        qatarAuctionHomeTabActivityNew.navIconFour.setImageResource(R.drawable.notification);
        // Base colour for all five count labels: white in night mode, half_white otherwise. The
        // selected page's label is then overwritten with white2; myAdsCountView is not changed by
        // any branch below.
        if (LocaleHelper.isNightMode(qatarAuctionHomeTabActivityNew)) {
            qatarAuctionHomeTabActivityNew.bidCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white));
            qatarAuctionHomeTabActivityNew.adCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white));
            qatarAuctionHomeTabActivityNew.chatCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white));
            qatarAuctionHomeTabActivityNew.notificationCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white));
            qatarAuctionHomeTabActivityNew.myAdsCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white));
        } else {
            qatarAuctionHomeTabActivityNew.bidCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.half_white));
            qatarAuctionHomeTabActivityNew.adCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.half_white));
            qatarAuctionHomeTabActivityNew.chatCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.half_white));
            qatarAuctionHomeTabActivityNew.notificationCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.half_white));
            qatarAuctionHomeTabActivityNew.myAdsCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.half_white));
        }
        // Example: page 3 sets navIconThree to its active drawable and chatCountView to white2,
        // leaving the other three icons unselected; page 2 matches no branch, so nothing is
        // highlighted.
        if (i == 0) {
            qatarAuctionHomeTabActivityNew.navIconOne.setImageResource(R.drawable.lopen);
            qatarAuctionHomeTabActivityNew.bidCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white2));
        } else if (i == 1) {
            qatarAuctionHomeTabActivityNew.navIconTwo.setImageResource(R.drawable.up_home);
            qatarAuctionHomeTabActivityNew.adCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white2));
        } else if (i == 3) {
            qatarAuctionHomeTabActivityNew.navIconThree.setImageResource(R.drawable.anxian2_2x_active);
            qatarAuctionHomeTabActivityNew.chatCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white2));
        } else if (i == 4) {
            qatarAuctionHomeTabActivityNew.navIconFour.setImageResource(R.drawable.notification_filled_white);
            qatarAuctionHomeTabActivityNew.notificationCountView.setTextColor(ContextCompat.getColor(qatarAuctionHomeTabActivityNew, R.color.white2));
        }
        // Defaults for every page, set before the branches because the branches override them:
        // page 3 hides the floating card, page 4 hides actionIcon and page 0 shows menuIcon.
        qatarAuctionHomeTabActivityNew.actionIcon.setVisibility(View.VISIBLE);
        QatarAuctionHomeTabActivityNew.floatingCard.setVisibility(View.VISIBLE);
        HomeBaseActivity.menuIcon.setVisibility(View.INVISIBLE);
        // i2 is the theme attribute id that is resolved into the toolbar colour at the end, and
        // only page 4 keeps this starting value. color is a colour resource id handed to the
        // insets listener; it stays 0 for page 2 and any other unmatched page.
        int i2 = 2130968749;
        int color = 0;
        int i3 = R.color.white_edit_filter;
        // Page 0 takes the final else: it shows the lots title and the menu icon and refreshes the
        // home lots through updateHomePageLots.
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    // Page 2 or any other unmatched index only switches i2, leaving color at 0 and
                    // the empty-state text unchanged.
                    if (i != 4) {
                        i2 = 2130968750;
                    } else {
                        qatarAuctionHomeTabActivityNew.updateEmptyState(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.title_notifications)));
                        color = AppUtility.isNightMode(qatarAuctionHomeTabActivityNew) ? R.color.black_main : R.color.white_edit_filter;
                        qatarAuctionHomeTabActivityNew.actionIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    QatarAuctionHomeTabActivityNew.floatingCard.setVisibility(View.GONE);
                    qatarAuctionHomeTabActivityNew.updateEmptyState(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.kode_mo_title_chats)));
                    // Home's search box narrows this page's ads (EditorActionDispatcher kind 2).
                    qatarAuctionHomeTabActivityNew.searchCard.setVisibility(View.VISIBLE);
                    color = AppUtility.isNightMode(qatarAuctionHomeTabActivityNew) ? R.color.black3 : R.color.grey_chats;
                    Handler handler = new Handler();
                    // Runs ActionRunnable with kind 10 half a second after page 3 is shown; the
                    // runnable is given this callback, not the activity.
                    ActionRunnable runnable = new ActionRunnable(this, 10);
                    handler.postDelayed(runnable, (long) 500);
                    i2 = 2130969920;
                }
            } else {
                qatarAuctionHomeTabActivityNew.updateEmptyState(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.my_ads)));
                color = AppUtility.isNightMode(qatarAuctionHomeTabActivityNew) ? R.color.black4 : R.color.grey_my_ads;
                i2 = 2130968750;
            }
        } else {
            color = AppUtility.isNightMode(qatarAuctionHomeTabActivityNew) ? R.color.black_main : i3;
            qatarAuctionHomeTabActivityNew.updateEmptyState(AppUtility.translate(qatarAuctionHomeTabActivityNew, qatarAuctionHomeTabActivityNew.getString(R.string.lotsabove)));
            HomeBaseActivity.menuIcon.setVisibility(View.VISIBLE);
            qatarAuctionHomeTabActivityNew.updateHomePageLots();
        }
        // By this point color is fixed, and the insets listener registered on
        // relativLayoutContainer with it replaces the one set for the previous page.
        EdgeToEdge.enable(qatarAuctionHomeTabActivityNew);
        ViewCompat.setOnApplyWindowInsetsListener(qatarAuctionHomeTabActivityNew.findViewById(R.id.relativLayoutContainer), new androidx.media3.common.m(qatarAuctionHomeTabActivityNew, color, 4));
        // resolveAttribute with resolveRefs true follows references, so typedValue.data holds the
        // final colour value used for the toolbar background.
        TypedValue typedValue = new TypedValue();
        qatarAuctionHomeTabActivityNew.getTheme().resolveAttribute(i2, typedValue, true);
        qatarAuctionHomeTabActivityNew.toolbar.setBackgroundColor(typedValue.data);
        // hideOverlay runs on every page change, whichever branch was taken.
        qatarAuctionHomeTabActivityNew.hideOverlay();
    }
}
