package com.dravemex.dravemex.activities

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the short description field of the profile: the description is one line, so every line
 * break typed or pasted into it is removed.
 */
class ChipsLayoutCallback : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // From the end backwards, so a removal never moves a position still to be checked.
        for (i in editable.length downTo 1) {
            if (editable[i - 1] == '\n') editable.replace(i - 1, i, "")
        }
    }
}
