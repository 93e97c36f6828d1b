/*
 * SavedCardsAdapter calls clickPosition with the tapped card and its layout position whenever a
 * row is tapped.
 */
package com.dravemex.binding.payment

interface SavedCardItemClickCallBack {
    fun clickPosition(cardModel: CardModel?, position: Int)
    fun clickPositionRemove(cardModel: CardModel?, position: Int)
}
