/*
 * Holds the views of one range row of the filter form, filled by inflating filter_row_range and
 * looking up its four children by id.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.dravemex.R;

/**
 * A range filter of the filter form (filter_row_range): caption, hint line and the from/to
 * CustomCardEditText fields.
 */
public final class RangeFilterBinding implements ViewBinding {
    public final LinearLayout root;
    public final View titleView;
    public final View subtitleView;
    public final View firstInput;
    public final View secondInput;

    public RangeFilterBinding(LinearLayout root, View titleView, View subtitleView, View firstInput, View secondInput) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    public static RangeFilterBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied; the caller adds the row
        // to the form itself.
        View view = inflater.inflate(R.layout.filter_row_range, null, false);
        // findViewById returns null for an id the layout lacks, and the fields take that value as
        // it is.
        return new RangeFilterBinding((LinearLayout) view, view.findViewById(R.id.filter_row_title),
                view.findViewById(R.id.filter_row_subtitle), view.findViewById(R.id.filter_row_first_input),
                view.findViewById(R.id.filter_row_second_input));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
