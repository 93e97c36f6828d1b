/*
 * Click handler for the two answer buttons of RatingPrompt's rating dialog. Option 0 (the primary
 * text) stores rate state 2, any other option stores rate state 1, and both then cancel the shared
 * static dialog.
 */
package rating.prompt;

import android.view.View;

import logging.DebugLog;

public final class RatingOptionClickListener implements View.OnClickListener {
    public final int option;

    public RatingOptionClickListener(int option) {
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                DebugLog.log(RatingPrompt.primaryOptionText + " selected");
                RatingPrompt.analyzer.setRateState(2);
                RatingPrompt.dialog.cancel();
                return;

            default:
                DebugLog.log(RatingPrompt.secondaryOptionText + " selected");
                RatingPrompt.analyzer.setRateState(1);
                RatingPrompt.dialog.cancel();
                return;
        }
    }
}
