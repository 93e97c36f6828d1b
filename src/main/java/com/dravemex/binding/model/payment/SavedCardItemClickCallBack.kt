/*
 * Reports taps on a saved card in a list, either to select it or to remove it, together with the
 * card's list position.
 */
package com.dravemex.binding.model.payment

interface SavedCardItemClickCallBack {
    fun clickPosition(cardModel: CardModel, position: Int)
    fun clickPositionRemove(cardModel: CardModel, position: Int)
}
