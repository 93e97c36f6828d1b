/*
 * Callbacks for choosing a sort type at a position, and for resetting or applying filters.
 */
package app.adapters;

import com.dravemex.models.SortByFilterItem;

public interface SortFilterListener {

  void onSortSelected(SortByFilterItem sortType, int position);

  void onFilterReset();

  void onFilterApplied();
}
