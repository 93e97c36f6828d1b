package com.dravemex.dravemex.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dravemex.dravemex.R;

import app.media2.TextValidator;

/**
 * Listener for one of four AddAdvertiseFragment fields, chosen by kind. Each branch rejects text
 * in the wrong script, trims it to a length limit, and copies changes into that field's cached
 * value on the fragment.
 */
public final class TextWatcherFieldValidator implements TextWatcher {

    // 0 → subtitleField
    // 1 → titleField
    // 2 → descriptionEnglishField
    // otherwise → descriptionField
    public final int kind;
    public final AddAdvertiseFragment fragment;
    /**
     * Text as it was before the current edit. afterTextChanged restores it when the new text fails
     * the script check.
     */
    public String lastText = "";
    /**
     * Set around every programmatic setText. setText fires afterTextChanged again, and that nested
     * call must return at once rather than validate again and loop.
     */
    public boolean suppressChanges = false;

    public TextWatcherFieldValidator(AddAdvertiseFragment fragment, int type) {
        this.kind = type;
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
        // All branches do the same thing: keep a copy of the text from before the edit so it can
        // be put back.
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
                // A failing edit is undone as a whole. The field goes back to the copy and the
                // cursor moves to its end.
                if (!TextValidator.isLatinText(text)) {
                    suppressChanges = true;
                    fragment.subtitleField.setText(lastText);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleField, lastText.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly);
                } else if (text.length() > fragment.imageHeight) {
                    String limited = text.substring(0, fragment.imageHeight);
                    suppressChanges = true;
                    fragment.subtitleField.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleField, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    // Text can pass isLatinText and still lose characters to stripNonLatin. The
                    // field is rewritten only when stripping changed something.
                    String englishText = TextValidator.stripNonLatin(text);
                    if (!text.equals(englishText)) {
                        suppressChanges = true;
                        fragment.subtitleField.setText(englishText);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.subtitleField, englishText.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly);
                    }
                    // The cache is marked changed only when it already holds a non-empty value
                    // that differs from text. An empty cache is filled here only if the flag was
                    // already set.
                    if (!TextUtils.isEmpty(fragment.cachedTitle) && !fragment.cachedTitle.equals(text)) {
                        fragment.cachedTitleChanged = true;
                    }
                    // The flag is cleared as it is used, so one mismatch leads to one cache write.
                    // The value stored is text as read on entry, before any stripping above.
                    if (fragment.cachedTitleChanged) {
                        fragment.cachedTitleChanged = false;
                        fragment.cachedTitle = text;
                    }
                }
                break;
            // Same steps as kind 0, with the Arabic check, the thumbHeight limit and
            // cachedDescription as the cache.
            case 1:
                if (suppressChanges) return;
                String titleValue = s.toString();
                if (!TextValidator.isArabicText(titleValue)) {
                    suppressChanges = true;
                    fragment.titleField.setText(lastText);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleField, lastText.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly);
                } else if (titleValue.length() > fragment.thumbHeight) {
                    String limited = titleValue.substring(0, fragment.thumbHeight);
                    suppressChanges = true;
                    fragment.titleField.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleField, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.stripNonArabic(titleValue);
                    if (!titleValue.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.titleField.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.titleField, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly);
                    }
                    if (!TextUtils.isEmpty(fragment.cachedDescription) && !fragment.cachedDescription.equals(titleValue)) {
                        fragment.cachedDescriptionChanged = true;
                    }
                    if (fragment.cachedDescriptionChanged) {
                        fragment.cachedDescriptionChanged = false;
                        fragment.cachedDescription = titleValue;
                    }
                }
                break;
            // Same steps as kind 0, with the imageWidth limit, labelEnglishOnly1 messages and
            // cachedPriceText as the cache.
            case 2:
                if (suppressChanges) return;
                String priceText = s.toString();
                if (!TextValidator.isLatinText(priceText)) {
                    suppressChanges = true;
                    fragment.descriptionEnglishField.setText(lastText);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEnglishField, lastText.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly1);
                } else if (priceText.length() > fragment.imageWidth) {
                    String limited = priceText.substring(0, fragment.imageWidth);
                    suppressChanges = true;
                    fragment.descriptionEnglishField.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEnglishField, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.stripNonLatin(priceText);
                    if (!priceText.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.descriptionEnglishField.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionEnglishField, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelEnglishOnly1);
                    }
                    if (!TextUtils.isEmpty(fragment.cachedPriceText) && !fragment.cachedPriceText.equals(priceText)) {
                        fragment.cachedPriceTextChanged = true;
                    }
                    if (fragment.cachedPriceTextChanged) {
                        fragment.cachedPriceTextChanged = false;
                        fragment.cachedPriceText = priceText;
                    }
                }
                break;
            // Any other kind: Arabic check, thumbWidth limit, labelArabicOnly1 messages and
            // cachedSubtitle as the cache.
            default:
                if (suppressChanges) return;
                String descText = s.toString();
                if (!TextValidator.isArabicText(descText)) {
                    suppressChanges = true;
                    fragment.descriptionField.setText(lastText);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionField, lastText.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly1);
                } else if (descText.length() > fragment.thumbWidth) {
                    String limited = descText.substring(0, fragment.thumbWidth);
                    suppressChanges = true;
                    fragment.descriptionField.setText(limited);
                    AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionField, limited.length());
                    suppressChanges = false;
                    AddAdvertiseFragment.showToast(fragment, R.string.label_valid_max_characters);
                } else {
                    String cleaned = TextValidator.stripNonArabic(descText);
                    if (!descText.equals(cleaned)) {
                        suppressChanges = true;
                        fragment.descriptionField.setText(cleaned);
                        AddAdvertiseFragment.setCursorSafely(fragment, fragment.descriptionField, cleaned.length());
                        suppressChanges = false;
                        AddAdvertiseFragment.showToast(fragment, R.string.labelArabicOnly1);
                    }
                    if (!TextUtils.isEmpty(fragment.cachedSubtitle) && !fragment.cachedSubtitle.equals(descText)) {
                        fragment.cachedSubtitleChanged = true;
                    }
                    if (fragment.cachedSubtitleChanged) {
                        fragment.cachedSubtitleChanged = false;
                        fragment.cachedSubtitle = descText;
                    }
                }
                break;
        }
    }
}
