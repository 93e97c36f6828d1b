package com.eltavik.ecomm.callback;

import com.eltavik.ecomm.model.CardModel;

/**
 * Clicks on a saved card: choosing it, or removing it.
 */
public interface SavedCardItemClickCallBack {
    void clickPosition(CardModel cardModel, int position);

    void clickPositionRemove(CardModel cardModel, int position);
}
