/*
 * Long-click listener that moves the cursor of a pin field to the end of its text.
 */
package app.pin;

import android.view.View;

import com.pin.PinEntryEditText;

public final class CursorToEndOnLongClick implements View.OnLongClickListener {

    private final PinEntryEditText editText;

    public CursorToEndOnLongClick(PinEntryEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(View v) {
        final int length = editText.getText().length();
        editText.setSelection(length);
        // Returning true consumes the long click, so the view's default long-press handling does
        // not run.
        return true;
    }
}
