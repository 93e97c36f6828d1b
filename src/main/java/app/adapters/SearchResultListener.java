/*
 * Callbacks for a search row: one for selecting an item and one for an action on it at a given
 * position.
 */
package app.adapters;

import com.dravemex.models.SearchObject;

public interface SearchResultListener {

    void onSearchAction(int position, SearchObject item);

    void onSearchSelected(SearchObject item);
}
