/*
 * Checks each edit to one of two BannerPlanEditFragment inputs. Mode 0 checks amountInput as
 * Arabic text, and any other mode checks sellerInput as English text. beforeTextChanged saves the
 * text as it was before each edit. afterTextChanged marks the fragment changed, then either rolls
 * back an edit that fails validation or rewrites the field with its cleaned form, with a toast in
 * both cases. Text that passes is finally stored as the fragment's arabicTitle or englishTitle,
 * subject to the title flags.
 */
package com.dravemex.dravemex.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.media2.TextValidator
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class InputTextWatcher(
    private val fragment: BannerPlanEditFragment,
    private val mode: Int
) : TextWatcher {

    /**
     * Holds the text as it was before the latest edit; it is the rollback value when validation
     * fails.
     */
    private var previousText = ""
    /**
     * Set only while this class calls setText itself, so the watcher callbacks fired by that
     * setText skip all checks.
     */
    private var updating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            // Both branches do the same thing: they save the text before the change so a rejected
            // edit can return to exactly this text.
            0 -> previousText = s.toString()
            else -> previousText = s.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            // Both helpers are empty, so onTextChanged has no effect in either mode.
            0 -> skipTextUpdateFirst(s, start, before, count)
            else -> skipTextUpdateSecond(s, start, before, count)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                // Without this guard, the setText calls below would run validation again on their
                // own text and show a second toast.
                if (!updating) {
                    // The change is reported before validation, so even an edit that is about to
                    // be rolled back marks the fragment as changed.
                    fragment.updateHasChanges()
                    val current = s.toString()

                    // Example: the field held X and the user types a character that fails the
                    // check. The field goes back to X, the cursor moves to X's end, a toast is
                    // shown, and the early return leaves the titles untouched.
                    if (!TextValidator.isValidArabicText(current)) {
                        val restored = previousText
                        updating = true
                        fragment.binding.amountInput.setText(restored)
                        // Puts the cursor at the end of the restored text, through the fragment's
                        // clamped selection helper.
                        BannerPlanEditFragment.setSelectionClamped(
                            fragment,
                            fragment.binding.amountInput,
                            restored.length
                        )
                        updating = false
                        Toast.makeText(
                            fragment.hostActivity,
                            AppUtility.translate(
                                fragment.requireActivity(),
                                fragment.getString(R.string.numbers_characters)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // Text that passes is also cleaned. If cleaning changes it, the field is
                    // rewritten and a toast shown, but processing then continues with the cleaned
                    // text.
                    val updatedText = TextValidator.cleanArabicText(current)
                    if (current != updatedText) {
                        updating = true
                        fragment.binding.amountInput.setText(updatedText)
                        BannerPlanEditFragment.setSelectionClamped(
                            fragment,
                            fragment.binding.amountInput,
                            updatedText.length
                        )
                        updating = false
                        Toast.makeText(
                            fragment.hostActivity,
                            AppUtility.translate(
                                fragment.requireActivity(),
                                fragment.getString(R.string.numbers_characters)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Example: arabicTitle is "A" and the cleaned text is "AB". The flag is set,
                    // and the next block stores "AB" and clears the flag. With an empty
                    // arabicTitle, only a flag already set by the fragment lets the text be
                    // stored.
                    if (fragment.arabicTitle.isNotEmpty() && fragment.arabicTitle != updatedText) {
                        fragment.arabicTextValid = true
                    }

                    // The flag is consumed here, so each time it is set it lets exactly one value
                    // through.
                    if (fragment.arabicTextValid) {
                        fragment.arabicTextValid = false
                        fragment.arabicTitle = updatedText
                    }
                }
            }

            else -> {
                // Mirrors the Arabic branch for sellerInput, using the English validator, the
                // English cleaner and the english_punctuations toast.
                if (!updating) {
                    fragment.updateHasChanges()
                    val current = s.toString()

                    if (!TextValidator.isValidEnglishText(current)) {
                        val restored = previousText
                        updating = true
                        fragment.binding.sellerInput.setText(restored)
                        BannerPlanEditFragment.setSelectionClamped(
                            fragment,
                            fragment.binding.sellerInput,
                            restored.length
                        )
                        updating = false
                        Toast.makeText(
                            fragment.hostActivity,
                            AppUtility.translate(
                                fragment.requireActivity(),
                                fragment.getString(R.string.english_punctuations)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    val updatedText = TextValidator.cleanEnglishText(current)
                    if (current != updatedText) {
                        updating = true
                        fragment.binding.sellerInput.setText(updatedText)
                        BannerPlanEditFragment.setSelectionClamped(
                            fragment,
                            fragment.binding.sellerInput,
                            updatedText.length
                        )
                        updating = false
                        Toast.makeText(
                            fragment.hostActivity,
                            AppUtility.translate(
                                fragment.requireActivity(),
                                fragment.getString(R.string.english_punctuations)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // The same store rule as the Arabic branch, applied to englishTitle and
                    // englishTextValid.
                    if (fragment.englishTitle.isNotEmpty() && fragment.englishTitle != updatedText) {
                        fragment.englishTextValid = true
                    }

                    if (fragment.englishTextValid) {
                        fragment.englishTextValid = false
                        fragment.englishTitle = updatedText
                    }
                }
            }
        }
    }

    /**
     * Empty; the per-mode onTextChanged hooks do nothing.
     */
    private fun skipTextUpdateFirst(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    private fun skipTextUpdateSecond(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
