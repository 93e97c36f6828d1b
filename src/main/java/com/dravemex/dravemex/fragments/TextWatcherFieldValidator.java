/*
 * Keeps four text fields of AddAdvertiseFragment within a script rule and a length cap as the user
 * types, and stores accepted text in a matching cached field on the fragment. beforeTextChanged
 * saves the old text. afterTextChanged then checks the new text in order: text failing the script
 * test is reverted, text over the cap is cut, and otherwise disallowed characters are stripped.
 * Each rewrite runs with suppressChanges set, moves the cursor to the end and shows a toast. Kinds
 * 0 and 2 use the English rules; kind 1 and the default use the Arabic ones.
 */
package com.dravemex.dravemex.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dravemex.dravemex.R;

import app.media2.TextValidator;

public final class TextWatcherFieldValidator implements TextWatcher {

    // 0 → subtitleEditText
    // 1 → titleEditText
    // 2 → notesEditText
    // otherwise → descriptionEditText
    public final int kind;
    public final AddAdvertiseFragment fragment;
    /**
     * Text of the field just before the current edit, captured by beforeTextChanged and used to
     * undo an edit that fails validation.
     */
    public String lastText = "";
    /**
     * True only while this watcher rewrites a field. If the watcher listens on that field, setText
     * calls afterTextChanged again, and this flag makes that nested call return at once, so the
     * rewrite is not checked or rewritten a second time.
     */
    public boolean suppressChanges = false;

    public TextWatcherFieldValidator(AddAdvertiseFragment fragment, int type) {
        this.kind = type;
        // Each instance keeps its own lastText and suppressChanges, so this state is not shared
        // between fields.
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void reportBefore(CharSequence s, int st, int bf, int ct) {
    }

    private void reportAfter(CharSequence s, int st, int bf, int ct) {
    }

    private void reportChange(CharSequence s, int st, int bf, int ct) {
    }

    private void reportDone(CharSequence s, int st, int bf, int ct) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every kind saves the text the same way, so the switch does not change the outcome.
        switch (kind) {
            case 0:
                lastText = s.toString();
                break;
            case 1:
                lastText = s.toString();
                break;
            case 2:
                lastText = s.toString();
                break;
            default:
                lastText = s.toString();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                if (suppressChanges) return;
                String text = s.toString();
                // The script test runs before the length test, so invalid text is reverted to the
                // whole previous value even when it is also too long.
                if (!TextValidator.isValidEnglishText(text)) {
                    String restored = lastText;
                    suppressChanges = true;
                    fragment.subtitleEditText.setText(restored);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleEditText, restored.length());
                    // suppressChanges is cleared before the toast, so later edits by the user are
                    // checked again.
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly);
                } else if (text.length() > fragment.imageHeight) {
                    String limited = text.substring(0, fragment.imageHeight);
                    suppressChanges = true;
                    fragment.subtitleEditText.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleEditText, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    // Text can pass isValidEnglishText and still lose characters to cleanEnglishText. The
                    // field is rewritten only when stripping changed something.
                    String englishText = TextValidator.cleanEnglishText(text);
                    if (!text.equals(englishText)) {
                        suppressChanges = true;
                        fragment.subtitleEditText.setText(englishText);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleEditText, englishText.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly);
                    }
                    // The cache for this field is cachedTitle. An empty cache never sets the flag,
                    // but a subtitleFlag already set on the fragment still causes a cache write.
                    if (!TextUtils.isEmpty(fragment.cachedTitle) && !fragment.cachedTitle.equals(englishText)) {
                        fragment.subtitleFlag = true;
                    }
                    // The flag is cleared as it is used, so one mismatch leads to one cache write.
                    // The value stored is the text after any stripping above.
                    if (fragment.subtitleFlag) {
                        fragment.subtitleFlag = false;
                        fragment.cachedTitle = englishText;
                    }
                }
                break;
            case 1:
                if (suppressChanges) return;
                String titleValue = s.toString();
                // The title field goes through the same steps with the Arabic test, the Arabic
                // cleaner and the thumbHeight cap.
                if (!TextValidator.isValidArabicText(titleValue)) {
                    String restored = lastText;
                    suppressChanges = true;
                    fragment.titleEditText.setText(restored);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleEditText, restored.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly);
                } else if (titleValue.length() > fragment.thumbHeight) {
                    String limited = titleValue.substring(0, fragment.thumbHeight);
                    suppressChanges = true;
                    fragment.titleEditText.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleEditText, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.cleanArabicText(titleValue);
                    if (!titleValue.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.titleEditText.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleEditText, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly);
                    }
                    // Accepted title text is stored in cachedDescription, guarded by titleFlag.
                    if (!TextUtils.isEmpty(fragment.cachedDescription) && !fragment.cachedDescription.equals(cleaned)) {
                        fragment.titleFlag = true;
                    }
                    // Because titleFlag is cleared here, a later edit writes the cache again only
                    // if its text differs from the value just stored.
                    if (fragment.titleFlag) {
                        fragment.titleFlag = false;
                        fragment.cachedDescription = cleaned;
                    }
                }
                break;
            case 2:
                if (suppressChanges) return;
                String priceText = s.toString();
                // The notes field uses the English rules, the labelEnglishOnly1 message and the
                // imageWidth cap.
                if (!TextValidator.isValidEnglishText(priceText)) {
                    String restored = lastText;
                    suppressChanges = true;
                    fragment.notesEditText.setText(restored);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.notesEditText, restored.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly1);
                } else if (priceText.length() > fragment.imageWidth) {
                    String limited = priceText.substring(0, fragment.imageWidth);
                    suppressChanges = true;
                    fragment.notesEditText.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.notesEditText, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.cleanEnglishText(priceText);
                    if (!priceText.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.notesEditText.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.notesEditText, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly1);
                    }
                    // Accepted notes text goes to cachedPriceText, guarded by notesFlag.
                    if (!TextUtils.isEmpty(fragment.cachedPriceText) && !fragment.cachedPriceText.equals(cleaned)) {
                        fragment.notesFlag = true;
                    }
                    if (fragment.notesFlag) {
                        fragment.notesFlag = false;
                        fragment.cachedPriceText = cleaned;
                    }
                }
                break;
            default:
                if (suppressChanges) return;
                String descText = s.toString();
                // The description field uses the Arabic rules, the labelArabicOnly1 message and
                // the thumbWidth cap.
                if (!TextValidator.isValidArabicText(descText)) {
                    String restored = lastText;
                    suppressChanges = true;
                    fragment.descriptionEditText.setText(restored);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEditText, restored.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly1);
                } else if (descText.length() > fragment.thumbWidth) {
                    String limited = descText.substring(0, fragment.thumbWidth);
                    suppressChanges = true;
                    fragment.descriptionEditText.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEditText, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.cleanArabicText(descText);
                    if (!descText.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.descriptionEditText.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEditText, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly1);
                    }
                    // Accepted description text is stored in cachedSubtitle, guarded by
                    // descriptionFlag.
                    if (!TextUtils.isEmpty(fragment.cachedSubtitle) && !fragment.cachedSubtitle.equals(cleaned)) {
                        fragment.descriptionFlag = true;
                    }
                    if (fragment.descriptionFlag) {
                        fragment.descriptionFlag = false;
                        fragment.cachedSubtitle = cleaned;
                    }
                }
                break;
        }
    }
}
