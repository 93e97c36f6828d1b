/*
 * Handles clicks on the edit profile screen by mode. Modes 0 and 1 both create an image picker
 * dialog bound to the activity, store it in resultHandlerFragment and show its sheet; any other
 * mode closes the screen.
 */
package com.dravemex.dravemex.activities;

import android.view.View;

import com.dravemex.dravemex.fragments.ImagePickerDialog;

public final class EditProfileClickListener implements View.OnClickListener {

    public final int mode;

    public final EditProfileActivity activity;

    public EditProfileClickListener(EditProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                ImagePickerDialog resultHandlerFragment = activity.resultHandlerFragment;
                ImagePickerDialog dialog = ImagePickerDialog.create(activity, activity, false);
                // The new picker is stored in the screen's field before it is shown, replacing any
                // earlier one.
                activity.resultHandlerFragment = dialog ;
                dialog.showPickerSheet();
                break;

            case 1:
                ImagePickerDialog resultHandlerFragment2 = activity.resultHandlerFragment;
                // Mode 1 does the same as mode 0, replacing the stored picker with a fresh one.
                ImagePickerDialog newFragment = ImagePickerDialog.create(activity, activity, false);
                activity.resultHandlerFragment = newFragment;
                newFragment.showPickerSheet();
                break;

            default:
                ImagePickerDialog resultHandlerFragment3 = activity.resultHandlerFragment;
                // Any mode other than 0 or 1 finishes the activity without opening a picker.
                this.activity.finish();
                break;

        }
    }
}
