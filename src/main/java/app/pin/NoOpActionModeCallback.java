/*
 * Action mode callback that refuses to start any action mode.
 */
package app.pin;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Prevents Copy, Paste etc. popup
 */
public final class NoOpActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here aborts the action mode, so no menu is shown and the prepare and
        // click callbacks are never reached.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
