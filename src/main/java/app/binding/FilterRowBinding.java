package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.dravemex.R;

/**
 * One row of the filter form: its caption and the control that opens the filter's chooser. The
 * dropdown row (filter_row_dropdown) has a CustomButton, the location row (filter_row_location) a
 * CustomCardIconifiedTextView; callers cast choiceView to the one they inflated.
 */
public final class FilterRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final View titleView;
    public final View choiceView;

    public FilterRowBinding(LinearLayout root, View titleView, View choiceView) {
        this.root = root;
        this.titleView = titleView;
        this.choiceView = choiceView;
    }

    public static FilterRowBinding inflateDropdown(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.filter_row_dropdown, null, false));
    }

    public static FilterRowBinding inflateLocation(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.filter_row_location, null, false));
    }

    private static FilterRowBinding bind(View view) {
        return new FilterRowBinding((LinearLayout) view, view.findViewById(R.id.filter_row_title),
                view.findViewById(R.id.filter_row_choice));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
