/*
 * Declares the callbacks an implementer gets for the actions on an ad row. The interface holds no
 * state and requires no call order. Six callbacks also get the row position along with the
 * product: edit, delete, re-register, confirm, renew and repost.
 */
package com.dravemex.dravemex.fragments

import com.dravemex.models.Product

/**
 * The actions of one of the user's ads on the My Ads screen (MyAdsFragment.adActionListener).
 */
interface MyAdsActionListener {
    /**
     * No product or position is passed, so any ad context must come from the implementer.
     */
    fun onEndTimeClick()

    fun onStartTimeClick()

    /**
     * The product may be null here, in onStatusInfoClick and in onPurchaseBannerSet, so
     * implementations must handle null.
     */
    fun onWhatsappOpenClick(product: Product?)

    fun onEditClick(position: Int, product: Product)

    fun onDeleteClick(position: Int, product: Product)

    fun onReRegisterClick(position: Int, product: Product)

    fun onConfirmClick(position: Int, product: Product)

    fun onRenewClick(position: Int, product: Product)

    fun onShareClick(product: Product)

    fun onViewPostClick(product: Product)

    fun onMakeStarClick(product: Product)

    fun onMakeSliverClick(product: Product)

    fun onPushClick(product: Product)

    fun onRemoveStarClick(product: Product)

    fun onCallClick(product: Product)

    fun onCallClickFloater(product: Product)

    fun onChatClick(product: Product)

    fun onStatusInfoClick(product: Product?)

    fun onPurchaseBannerSet(product: Product?)

    fun onRepostClick(position: Int, product: Product)

    fun onUpgradeClick(product: Product)

    fun onPromoteClick(product: Product)

    fun onShareWAClick(product: Product)

    fun onCopyLinkClick(product: Product)
}
