/*
 * Click handler for a profile comment row, created with the row position and an action type. Type
 * 0 opens the product details for that comment's product. Any other type forwards the position to
 * the fragment's onOptionsClick. Both do nothing when the adapter has no fragment.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;

import com.dravemex.dravemex.fragments.CommentListFragment;
import com.dravemex.dravemex.fragments.LikedProductsFragment;
import com.dravemex.dravemex.fragments.MultiRoleHandler;
import com.dravemex.utils.AppUtility;

public final class ProfileCommentClickListener implements View.OnClickListener {

    public final int actionType;
    public final ProfileCommentAdapter owner;
    public final int position;

    public ProfileCommentClickListener(ProfileCommentAdapter adapter, int position, int type) {
        this.actionType = type;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int id;
        MultiRoleHandler handler;
        switch (actionType) {
            case 0:
                handler = this.owner.getFragment();
                if (handler != null) {
                    ProfileCommentAdapter adapter = this.owner;
                    int pos = position;
                    // The comment is read from the adapter's list at the stored position, so that
                    // position must still be in range at click time.
                    String prodId = adapter.comments.get(pos).getProductId();
                    // Handler mode 2 means the holder is a CommentListFragment, and any other mode
                    // treats it as a LikedProductsFragment. That fragment's activity is passed as
                    // both of the first two arguments of openProductDetails.
                    switch (handler.mode) {
                        case 2:
                            // An empty product id opens product 0; a non-numeric id makes
                            // Integer.parseInt throw NumberFormatException.
                            if (prodId.isEmpty()) {
                                id = 0;
                            } else {
                                id = Integer.parseInt(prodId);
                            }
                            Activity activity0 = ((CommentListFragment) handler.holder).activity;
                            AppUtility.openProductDetails(activity0, activity0, null, id, -1, 111, false);
                            break;
                        default:
                            if (prodId.isEmpty()) {
                                id = 0;
                            } else {
                                id = Integer.parseInt(prodId);
                            }
                            Activity activity1 = ((LikedProductsFragment) handler.holder).activity;
                            AppUtility.openProductDetails(activity1, activity1, null, id, -1, 111, false);
                            break;
                    }
                }
                return;
            default:
                handler = this.owner.getFragment();
                if (handler != null) {
                    handler.onOptionsClick(position);
                }
                return;
        }
    }
}
