/*
 * Holds a reference to a RepostPackagesFragment and nothing else.
 */
package com.dravemex.dravemex.fragments;

public final class ItemHolder {
    public final RepostPackagesFragment target;

    public ItemHolder(RepostPackagesFragment target) {
        this.target = target;
    }
}
