package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.activities.RepostPackageListActivity;
import com.dravemex.dravemex.dialogs.OpenRepostBoostDialog;

/**
 * Buttons of the repost-boost offer: action 0 closes the offer, any other action opens the repost
 * packages to buy one and closes the offer.
 */
public final class OpenRepostBoostClickListener implements View.OnClickListener {

    public final OpenRepostBoostDialog dialog;
    public final int action;

    public OpenRepostBoostClickListener(OpenRepostBoostDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action != 0) {
            dialog.startActivity(new Intent(dialog, RepostPackageListActivity.class));
        }
        dialog.finish();
    }
}
