/*
 * Callback invoked with a SearchObject, an origin code and a name.
 */
package com.dravemex.models;

public interface SearchInterface {

    public void searchClicked(SearchObject categoryById, int from, String name);

}
