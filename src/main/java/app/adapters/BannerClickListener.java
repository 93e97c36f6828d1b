/*
 * Forwards a view click to the section listener of a ChooseSubCategoryAdapter. The callback is
 * chosen by the kind number fixed at construction.
 */
package app.adapters;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    public final int kind;
    public final ChooseSubCategoryAdapter owner;

    /**
     * The adapter comes first and the kind second.
     */
    public BannerClickListener(ChooseSubCategoryAdapter chooseSubCategoryAdapter, int i) {
        this.kind = i;
        this.owner = chooseSubCategoryAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 calls onBannerItemClick. Every other kind, not only 1, calls onShopCardClick.
        switch (this.kind) {
            case 0:
                this.owner.getSectionListener().onBannerItemClick();
                return;
            default:
                this.owner.getSectionListener().onShopCardClick();
                return;
        }
    }
}
