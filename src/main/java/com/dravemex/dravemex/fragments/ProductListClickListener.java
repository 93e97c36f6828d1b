/*
 * Click handler shared by views of CategoryProductsFragment. kind is fixed at construction and
 * chooses between starting CompanyRegisterActivity and asking the host activity to open its filter
 * chooser.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.activities.CompanyRegisterActivity;
import com.dravemex.dravemex.activities.ProductListTabActivity;

public final class ProductListClickListener implements View.OnClickListener {

    // kind 0 = open company registration
    // otherwise = open the host activity's filter chooser
    public final int kind;
    public final CategoryProductsFragment owner;

    public ProductListClickListener(CategoryProductsFragment owner, int what) {
        this.kind = what;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                CategoryProductsFragment f = owner;
                // The Intent uses the fragment's hostActivity as its context, so hostActivity must
                // be set when the click arrives.
                f.startActivity(
                    new Intent(f.hostActivity, CompanyRegisterActivity.class)
                );
                break;
            default:
                // requireActivity throws when the fragment is not attached, and the cast requires
                // the host to be a ProductListTabActivity.
                ProductListTabActivity act = (ProductListTabActivity) owner.requireActivity();
                act.openFilterChooser();
                break;
        }
    }
}
