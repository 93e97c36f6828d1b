package com.eltavik.ecomm.callback;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Loads the next page when a shop list is scrolled near its end. The same listener as
 * com.dravemex.utils.EndlessRecyclerViewScrollListener, under the shop's package.
 */
public abstract class EndlessRecyclerViewScrollListener extends com.dravemex.utils.EndlessRecyclerViewScrollListener {

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        super(layoutManager);
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }
}
