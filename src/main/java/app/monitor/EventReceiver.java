/*
 * Reacts to broadcasts on behalf of screens: the branch chosen by SWITCH_kind casts CONST_target
 * and updates a notification badge from noti_count, refreshes a profile, forwards a search,
 * applies search text to a list fragment, updates bidding rows in the home categories pane, or
 * pauses video in the attachment viewer. Kinds 3 and 6 send the local refreshUserAds broadcast
 * that kinds 7 to 10 consume. Its isFrom extra names the sender, so each list fragment acts only
 * on searches coming from its own host.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.material.tabs.TabLayout;
import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.CompanyListActivity;
import com.dravemex.dravemex.activities.HomeBaseActivity;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.dravemex.fragments.CommentListFragment;
import com.dravemex.dravemex.fragments.FavoritesFragment;
import com.dravemex.dravemex.fragments.LikedProductsFragment;
import com.dravemex.dravemex.fragments.HomeCategoriesFragment;
import com.dravemex.dravemex.fragments.AttachmentViewerFragment;
import com.dravemex.dravemex.fragments.ProfileFragment;
import com.dravemex.dravemex.fragments.UserAdsFragment;

import app.adapters.HomeAdapter;

/**
 * A single receiver class serves many roles. SWITCH_kind picks the branch, and CONST_target must
 * be the type that branch casts to, or onReceive throws ClassCastException. Kinds 1 to 11 have
 * their own branches; any other value does nothing. The roles R8 had merged in from libraries
 * (Glide's connectivity receiver, kind 0, and the video player's battery receiver) call their
 * internals and are not kept.
 */
public final class EventReceiver extends BroadcastReceiver {

    // Switch variable
    public final int SWITCH_kind;

    // Target object
    public final Object CONST_target;

    // Constructor
    public EventReceiver(Object objectTarget, int switchVal) {
        this.SWITCH_kind = switchVal;
        this.CONST_target = objectTarget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        final int type = this.SWITCH_kind;

        Object targetObj = this.CONST_target;

        // Replaces the number once the count passes 99; for example, noti_count 150 shows 99+
        // while 99 shows 99.
        String badgeMaxText = "99+";

        if (type == 1) {

            // A missing noti_count reads as 0, which sets the text to 0 and hides the badge.
            int notificationCount = intent.getIntExtra(
                    "noti_count",
                    0
            );

            CompanyListActivity activity =
                    (CompanyListActivity) targetObj;

            TextView badgeView =
                    activity.notificationCountText;

            // With a null badge view the broadcast does nothing; the count is not kept anywhere
            // for later.
            if (badgeView != null) {

                String text =
                        notificationCount <= 99
                                ? String.valueOf(notificationCount)
                                : badgeMaxText;

                badgeView.setText(text);

                // Visible only when the count is positive, so 0 hides the badge; a negative count
                // is set as text but also hidden.
                badgeView.setVisibility(
                        notificationCount > 0
                                ? View.VISIBLE
                                : View.GONE
                );
            }

            return;
        }

        // Same badge rule as kind 1, applied to HomeBaseActivity's titleView instead.
        if (type == 2) {

            int notificationCount = intent.getIntExtra(
                    "noti_count",
                    0
            );

            HomeBaseActivity activity =
                    (HomeBaseActivity) targetObj;

            TextView badgeView =
                    activity.titleView;

            if (badgeView != null) {

                String text =
                        notificationCount <= 99
                                ? String.valueOf(notificationCount)
                                : badgeMaxText;

                badgeView.setText(text);

                badgeView.setVisibility(
                        notificationCount > 0
                                ? View.VISIBLE
                                : View.GONE
                );
            }

            return;
        }

        if (type == 3) {

            // Kinds 3 and 6 do nothing on a null intent; the badge kinds read the intent directly.
            if (intent != null) {

                // Only an explicit true refreshUserProfileData takes the profile path, which
                // returns before any search forwarding.
                boolean shouldRefresh =
                        intent.hasExtra("refreshUserProfileData") &&
                                intent.getBooleanExtra(
                                        "refreshUserProfileData",
                                        false
                                );

                if (shouldRefresh) {

                    MyProductsActivity activity =
                            (MyProductsActivity) targetObj;

                    // Uses the stored user from UserHelper, not anything carried by the intent.
                    activity.refreshUserProfile(UserHelper.getStoredUser());

                    return;
                }

                // Any other intent is treated as a search: searchTexts, possibly null, is
                // forwarded under the key searchText, and the list fragments skip a null value.
                String searchText =
                        intent.getStringExtra("searchTexts");

                Intent broadcastIntent =
                        new Intent("refreshUserAds");

                // isFrom holds this activity's simple class name, which the receiving fragments
                // compare with their own context's class.
                broadcastIntent.putExtra(
                        "isFrom",
                        "MyProductsActivity"
                );

                broadcastIntent.putExtra(
                        "searchText",
                        searchText
                );

                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // process get the refreshUserAds intent.
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(broadcastIntent);
            }

            return;
        }

        if (type == 4) {

            int notificationCount = intent.getIntExtra(
                    "noti_count",
                    0
            );

            // Kind 4 repeats the badge rule on ProductListTabActivity's notificationBadge.
            ProductListTabActivity activity =
                    (ProductListTabActivity) targetObj;

            TextView badgeView =
                    activity.notificationBadge;

            if (badgeView != null) {

                String text =
                        notificationCount <= 99
                                ? String.valueOf(notificationCount)
                                : badgeMaxText;

                badgeView.setText(text);

                badgeView.setVisibility(
                        notificationCount > 0
                                ? View.VISIBLE
                                : View.GONE
                );
            }

            return;
        }

        if (type == 5) {

            HomeCategoriesFragment fragment =
                    (HomeCategoriesFragment) targetObj;

            // Any exception here is swallowed, including the NullPointerException from an intent
            // with no extras and a failed cast of lot_details, so a malformed broadcast leaves the
            // pane unchanged.
            try {

                Bundle extras = intent.getExtras();

                // true asks for a refresh of the whole bidding strip; false or a missing key means
                // a single lot update taken from lot_details and lotPosition.
                boolean isBiddingRefresh =
                        extras.getBoolean("biddingRefreshRate");

                if (isBiddingRefresh) {

                    // Registered users get the cached home_bidding_groups value emptied and the
                    // bidding group reloaded; anyone else only has the existing rows rebound.
                    if (UserHelper.isRegistered()) {

                        SharedPreferencesHelper.getInstance()
                                .setString("home_bidding_groups", "");

                        if (fragment.getCategoryContainers() != null) {

                            // Only the first container with click type 2 (the strip's row) is reloaded.
                            for (int i = 0;
                                 i < fragment.getCategoryContainers().size();
                                 i++) {

                                if (fragment.getCategoryContainers().get(i)
                                        .getClicktype() == 2) {

                                    fragment.loadBidsForGroup(i);

                                    break;
                                }
                            }
                        }

                    } else {

                        HomeAdapter homeAdapter = fragment.adapter;

                        if (homeAdapter != null &&
                                homeAdapter.tabAdapter != null) {

                            // Rebinds positions 0 to size minus one without changing data; for
                            // example, 5 bidding items notifies rows 0 to 4.
                            homeAdapter.tabAdapter.notifyItemRangeChanged(
                                    0,
                                    homeAdapter.biddingItems.size()
                            );
                        }
                    }

                } else {

                    BidDetail lotDetail =
                            (BidDetail) extras.getSerializable("lot_details");

                    // -1 stands for a missing position and is rejected below.
                    int lotPosition =
                            extras.getInt("lotPosition", -1);

                    // The size and null checks skip stale positions; for example, lotPosition 3
                    // with 3 bids is out of range and nothing changes.
                    if (lotPosition != -1 &&
                            fragment.bidsList.size() > lotPosition &&
                            fragment.bidsList.get(lotPosition) != null) {

                        BidDetail bidDetail =
                                (BidDetail) fragment.bidsList.get(lotPosition);

                        if (lotDetail != null) {

                            // Only auto-bid, bid count, highest bid and status are copied onto the
                            // listed item; its other fields keep their values.
                            bidDetail.setAutoBid(lotDetail.getAutoBid());
                            bidDetail.setBidsCount(lotDetail.getBidsCount());
                            bidDetail.setLotHighestBid(
                                    lotDetail.getLotHighestBid()
                            );
                            bidDetail.setLotStatus(
                                    lotDetail.getLotStatus()
                            );

                            HomeAdapter homeAdapter = fragment.adapter;

                            if (homeAdapter != null) {

                                if (lotPosition != -1 &&
                                        homeAdapter.tabAdapter != null) {

                                    // The adapter's biddingItems is written at the same
                                    // lotPosition used for bidsList, then only that row is
                                    // redrawn; if biddingItems is shorter, set throws and the
                                    // catch above absorbs it.
                                    homeAdapter.biddingItems.set(
                                            lotPosition,
                                            bidDetail
                                    );

                                    homeAdapter.tabAdapter.notifyItemChanged(
                                            lotPosition
                                    );
                                }
                            }
                        }
                    }
                }

            } catch (Exception ignored) {}

            return;
        }

        if (type == 6) {

            // Kind 6 follows the same rules as kind 3, for the profile pane.
            if (intent != null) {

                boolean shouldRefresh =

                        intent.hasExtra(
                                "refreshUserProfileData"
                        ) &&

                                intent.getBooleanExtra(

                                        "refreshUserProfileData",

                                        false
                                );

                if (shouldRefresh) {

                    ProfileFragment profileFragment =
                            (ProfileFragment) targetObj;

                    // The user comes from UserHelper's stored copy, as in kind 3.
                    User updatedUser =
                            UserHelper.getStoredUser();

                    TabLayout tabLayout =
                            ProfileFragment.tabLayout;

                    // Kept as the pane's user too, which Edit profile is handed and saves back.
                    profileFragment.currentUser = updatedUser;
                    // bindUser runs after currentUser is replaced, so both hold the same object.
                    profileFragment.bindUser(
                            updatedUser
                    );

                    return;
                }

                String searchText =
                        intent.getStringExtra(
                                "searchTexts"
                        );

                Intent broadcastIntent =
                        new Intent(
                                "refreshUserAds"
                        );

                // This branch sends a fixed isFrom string rather than a class name read at
                // runtime, so it only matches a fragment whose context class has exactly that
                // simple name.
                broadcastIntent.putExtra(

                        "isFrom",

                        "QatarAuctionHomeTabActivityNew"
                );

                broadcastIntent.putExtra(

                        "searchText",

                        searchText
                );

                LocalBroadcastManager.getInstance(
                        context
                ).sendBroadcast(
                        broadcastIntent
                );
            }

            return;
        }

        if (type == 7) {

            // Kinds 7 to 10 share one rule: act only when isFrom equals the simple class name of
            // the fragment's context and searchText is non-null.
            String searchText =
                    intent.getStringExtra(
                            "searchText"
                    );

            String isFrom =
                    intent.getStringExtra(
                            "isFrom"
                    );

            UserAdsFragment myAdsFragment =
                    (UserAdsFragment) targetObj;

            // For example, isFrom MyProductsActivity matches only when this fragment's context is
            // of a class with that simple name; any other sender is ignored.
            if (myAdsFragment.getContext()
                    .getClass()
                    .getSimpleName()
                    .equals(isFrom) &&

                    searchText != null) {

                myAdsFragment.searchQuery = searchText;

                // Cleared so paging starts over instead of treating the new query's list as
                // already fully loaded.
                myAdsFragment.isLastPageLoaded = false;

                myAdsFragment.refreshIfRegistered();
            }

            return;
        }

        if (type == 8) {

            String searchText =
                    intent.getStringExtra(
                            "searchText"
                    );

            String isFrom =
                    intent.getStringExtra(
                            "isFrom"
                    );

            CommentListFragment commentFragment =
                    (CommentListFragment) targetObj;

            if (commentFragment.context
                    .getClass()
                    .getSimpleName()
                    .equals(isFrom) &&

                    searchText != null) {

                commentFragment.searchQuery = searchText;

                // Page, list and loading flag are reset before loadComments, so the new query is
                // fetched from page 1 into an empty list.
                commentFragment.page = 1;

                commentFragment.comments.clear();

                commentFragment.loading = false;

                commentFragment.loadComments();
            }

            return;
        }

        if (type == 9) {

            String searchText =
                    intent.getStringExtra(
                            "searchText"
                    );

            String isFrom =
                    intent.getStringExtra(
                            "isFrom"
                    );

            FavoritesFragment favoritesFragment =
                    (FavoritesFragment) targetObj;

            if (favoritesFragment.context
                    .getClass()
                    .getSimpleName()
                    .equals(isFrom) &&

                    searchText != null) {

                // Here only the query is stored; refreshList decides how the list is reloaded.
                favoritesFragment.searchQuery = searchText;

                favoritesFragment.refreshList();
            }

            return;
        }

        if (type == 10) {

            String searchText =
                    intent.getStringExtra(
                            "searchText"
                    );

            String isFrom =
                    intent.getStringExtra(
                            "isFrom"
                    );

            LikedProductsFragment likedProductsFragment =
                    (LikedProductsFragment) targetObj;

            if (likedProductsFragment.appContext
                    .getClass()
                    .getSimpleName()
                    .equals(isFrom) &&

                    searchText != null) {

                likedProductsFragment.searchText =
                        searchText;

                // Reset in the same way as kind 8: page 1, empty products, loading false, then
                // loadPage.
                likedProductsFragment.page = 1;

                likedProductsFragment.products
                        .clear();

                likedProductsFragment.loading =
                        false;

                likedProductsFragment.loadPage();
            }

            return;
        }

        if (type == 11) {

            AttachmentViewerFragment attachmentViewerFragment =
                    (AttachmentViewerFragment) targetObj;

            // The intent is not examined, so every broadcast delivered to this receiver pauses
            // playback.
            attachmentViewerFragment.pauseVideo3();

            return;
        }
    }
}
