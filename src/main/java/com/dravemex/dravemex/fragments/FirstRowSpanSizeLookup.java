/*
 * Makes the first grid item span two columns and every other item one.
 */
package com.dravemex.dravemex.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FirstRowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int pos) {
        return pos == 0 ? 2 : 1;
    }
}
