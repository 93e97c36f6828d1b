package com.dravemex.dravemex.activities;

import android.text.Editable;
import android.text.TextWatcher;
import com.dravemex.custom.CustomCardEditText;

import com.dravemex.dravemex.R;

import app.media2.TextValidator;

/**
 * TextWatcher used by the add/edit advertise screen to check the script and
 * length of the English and Arabic name and description fields.
 *
 * Text in the wrong script is reverted to the previous value, over-long text is
 * cut to the field's limit and text that needs normalizing is replaced by its
 * normalized form. Each of these shows a message.
 *
 * <p>Field index encoding (single {@code fieldIndex} value):</p>
 * <ul>
 *   <li>0 -- English listing name</li>
 *   <li>1 -- English description</li>
 *   <li>2 -- Arabic listing name</li>
 *   <li>any other value -- Arabic description</li>
 * </ul>
 */
public final class AdvertiseFieldWatcher implements TextWatcher {

    /**
     * Selects which field, limit, script and message afterTextChanged uses; see the index table
     * above.
     */
    public final int fieldIndex;
    public final AddEditAdvertiseActivity activity;
    /** Text of the field before the current change. */
    public String lastText = "";
    /** Re-entrancy guard: set while the watcher replaces the field's text itself. */
    public boolean ignoreChanges = false;

    public AdvertiseFieldWatcher(AddEditAdvertiseActivity activity, int fieldIndex) {
        this.activity = activity;
        this.fieldIndex = fieldIndex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Refreshed before every change, including the watcher's own setText, so a revert restores
        // the text from just before the latest edit.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Limits are read from the activity on every change, so changing those fields takes effect
        // on the next keystroke.
        switch (fieldIndex) {
            case 0: handleField(s, activity.englishNameField, activity.smallImageSize, true, R.string.smallimg_limit); break;
            case 1: handleField(s, activity.englishDescriptionField, activity.largeImageSize, true, R.string.largeimg_limit); break;
            case 2: handleField(s, activity.arabicNameField, activity.smallVideoSize, false, R.string.smallvideo_limit_longNum); break;
            default: handleField(s, activity.arabicDescriptionField, activity.largeVideoSize, false, R.string.largevideo_limit_longTXt); break;
        }
    }

    /**
     * Checks the script first, then the character limit, then whether the text
     * needs normalizing, and replaces the field's text where one of them fails.
     */
    private void handleField(Editable s, CustomCardEditText field, int maxChars,
                             boolean latin, int reasonResId) {
        // Runs before the guard, so the form state is refreshed for the watcher's own replacements
        // too.
        activity.updateSubmitButtonState();
        // Text written by revert is not checked again, including normalized text that may exceed
        // the limit.
        if (ignoreChanges) return;
        final String current = s.toString();
        final boolean valid = latin ? TextValidator.isValidEnglishText(current) : TextValidator.isValidArabicText(current);
        // Wrong script restores the whole previous text rather than trimming it.
        if (!valid) {
            revert(field, lastText, reasonResId);
            return;
        }
        if (current.length() > maxChars) {
            // Keeps the first maxChars characters, e.g. 12 characters with a limit of 10 keeps
            // characters 0 to 9.
            final String clamped = current.substring(0, maxChars);
            revert(field, clamped, R.string.max_character_limit);
            return;
        }
        final String normalized = latin ? TextValidator.cleanEnglishText(current) : TextValidator.cleanArabicText(current);
        if (!current.equals(normalized)) {
            revert(field, normalized, reasonResId);
        }
    }

    /**
     * Replaces the field's text, places the cursor at the end, and shows the
     * reason for the change. Guards against re-entrancy so the {@code setText}
     * call is not handled again in {@link #afterTextChanged}.
     */
    private void revert(CustomCardEditText field, String restored, int reasonResId) {
        // setText calls the watchers before it returns, so the flag must be set first and cleared
        // only afterwards.
        ignoreChanges = true;
        field.setText(restored);
        AddEditAdvertiseActivity.setCursorPosition(activity, field, restored.length());
        ignoreChanges = false;
        AddEditAdvertiseActivity.showToast(activity, reasonResId);
    }
}
