/*
 * Binds the caption, hint and input of one text filter row; inflate creates the row and looks up
 * those three views.
 */
package app.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.dravemex.R;

/**
 * A text filter of the filter form (filter_row_text): caption, hint line and a CustomCardEditText.
 */
public final class TextFilterBinding implements ViewBinding {
    public final LinearLayout root;
    public final View titleView;
    public final View subtitleView;
    public final View inputField;

    public TextFilterBinding(LinearLayout root, View titleView, View subtitleView, View inputField) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.inputField = inputField;
    }

    public static TextFilterBinding inflate(LayoutInflater inflater) {
        // With no parent, the row is left unattached and the caller adds root where it belongs.
        View view = inflater.inflate(R.layout.filter_row_text, null, false);
        // The layout's root must be a LinearLayout, and an id the layout lacks leaves its field
        // null.
        return new TextFilterBinding((LinearLayout) view, view.findViewById(R.id.filter_row_title),
                view.findViewById(R.id.filter_row_subtitle), view.findViewById(R.id.filter_row_input));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
