/*
 * Acts on a choice from a comment row's action sheet, using the comment at the stored position in
 * the fragment's comments list. Type 0 opens the commented product's details when online. Any
 * other type reports that product through a ProfileFragment parent or a MyProductsActivity host.
 */
package com.dravemex.dravemex.fragments;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.ProfileComment;
import com.dravemex.dravemex.activities.MyProductsActivity;
import com.dravemex.utils.AppUtility;

public final class CommentActionListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int actionType;
    public final CommentListFragment fragment;
    public final int position;

    public CommentActionListener(CommentListFragment fragment, int position, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(int which) {
        // The sheet index passed to onClick is not used; the action was fixed by actionType at
        // construction.
        switch (actionType) {
            case 0: {
                int i = CommentListFragment.DEFAULT_MODE;
                CommentListFragment fragment = this.fragment;
                if (AppUtility.isNetworkAvailable()) {
                    // The product id is kept as a string on the comment and parsed here, so a
                    // non-numeric id throws NumberFormatException.
                    AppUtility.openProductDetails(fragment.activity.getApplicationContext(), fragment.activity, null, Integer.parseInt(((ProfileComment) fragment.comments.get(position)).getProductId()), position, 111, false);
                } else {
                    AppUtility.showNoInternetToast();
                }
                break;
            }
            default: {
                int i2 = CommentListFragment.DEFAULT_MODE;
                CommentListFragment fragment2 = this.fragment;
                // The parent fragment is tried before the host activity; when neither type
                // matches, the click does nothing.
                if (fragment2.getParentFragment() instanceof ProfileFragment) {
                    ((ProfileFragment) fragment2.getParentFragment()).reportProduct(Integer.parseInt(((ProfileComment) fragment2.comments.get(position)).getProductId()), null);
                } else if (fragment2.activity instanceof MyProductsActivity) {
                    ((MyProductsActivity) fragment2.activity).reportProduct(Integer.parseInt(((ProfileComment) fragment2.comments.get(position)).getProductId()), null);
                }
                break;
            }
        }
    }
}
