package app.callbacks2;

import com.dravemex.models.SortByNew;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.zennovio.OptionsWindowHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The sort picker's listener: target is the product list screen, first and second the sort groups
 * and their items. (R8 had merged media3, datatransport, transition, Crashlytics and remote-config
 * callback roles into this class; they called library internals that do not exist and are not kept.)
 */
public final class MultiCallback implements OptionsWindowHelper.OnOptionsSelectListener {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public MultiCallback(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onOptionsSelect(int groupPosition, int childPosition) {
        // groupPosition must be a valid index into sortDataList and into subSortDataList, and
        // childPosition must be valid within that group's list. Otherwise get() throws.
        final ProductListTabActivity activity = (ProductListTabActivity) this.target;
        final ArrayList sortDataList = (ArrayList) this.first;
        final ArrayList subSortDataList = (ArrayList) this.second;
        activity.sortGroupPosition = groupPosition;
        activity.sortItemPosition = childPosition;
        // Id -1 clears both filters.
        if (((SortByNew.SortData) sortDataList.get(groupPosition)).getId() == -1) {
            activity.categoryTypesJson = null;
            activity.typeFilterId = "-1";
        } else if (((SortByNew.SortData) sortDataList.get(groupPosition)).getId() == 0) {
            try {
                activity.typeFilterId = "-1";
                activity.categoryTypesJson = new org.json.JSONArray();
                // First Level
                activity.categoryTypesJson.put(((SortByNew.SortData) sortDataList.get(groupPosition)).getKey());
                // Second Level
                activity.categoryTypesJson.put(String.valueOf(((SortByNew.SortData) ((List) subSortDataList.get(groupPosition))
                        .get(childPosition)).getId()));
            } catch (Exception e) {
            }
        } else {
            // For any other id the filter is "groupId,childId", for example group 3 with child 7
            // gives "3,7".
            activity.categoryTypesJson = null;
            // Otherwise, Build type parameter
            activity.typeFilterId = "" + ((SortByNew.SortData) sortDataList.get(groupPosition)).getId() + "," + ((SortByNew.SortData) ((List) subSortDataList.get(groupPosition)).get(childPosition)).getId();
        }
        // The current fragment is refreshed on every selection, whichever branch ran.
        activity.refreshCurrentFragment();
    }
}
