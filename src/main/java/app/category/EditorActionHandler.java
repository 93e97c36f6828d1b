/*
 * Consumes the search action or an Enter key-down from the controller's search field, and hides
 * the soft keyboard when the controller has an activity.
 */
package app.category;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dravemex.utils.AppUtility;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
            public final CategoryController owner;

             public EditorActionHandler(CategoryController owner) {
                this.owner = owner;
            }

            @Override
            public final boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
                    if (owner.getActivity() != null) {
                        AppUtility.hideKeyboard(owner.getActivity(), owner.searchEditText);
                    }
                    // True marks the event consumed even when no activity was available to hide
                    // the keyboard.
                    return true;
                }
                // Other actions, including the Enter key-up, are left to default handling.
                return false;
            }
}
