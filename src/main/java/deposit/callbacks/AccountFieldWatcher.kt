/*
 * Watches one custom field of the activity's selected bank entry. After each edit it copies the
 * text into that field's value and, for the accountNumber field, sets or clears an error depending
 * on whether the text holds only digits. The position given at construction indexes bankList's
 * custom_fields, so it must lie within that list.
 */
package deposit.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.dravemex.binding.deposit.UserDetailActivity
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import holders.InsertUserHandler

class AccountFieldWatcher : TextWatcher {

    private var position: Int
    private lateinit var fieldHolder: InsertUserHandler
    private var activity: UserDetailActivity

    constructor(activity: UserDetailActivity, position: Int, fieldHolder: InsertUserHandler) {
        this.position = position
        this.fieldHolder = fieldHolder
        this.activity = activity
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        val binder = fieldHolder.inputLayout
        val accNumberString = editable.toString()
        val key =
            if (activity.bankList != null) activity.bankList!!.custom_fields!! else null
        // Requires bankList and its custom_fields to be set, and the !! assertions throw
        // otherwise; customFields below has the same requirement.
        if (key!![position].key == "accountNumber") {
            // Empty text clears the error; for example "12a" fails the digits-only pattern and
            // shows the error, while "0042" passes and clears it.
            if (accNumberString.isNotEmpty()) {
                val regex = Regex("^[0-9]*$")
                if (!regex.matches(accNumberString)) {
                    binder.inputTextEdittext.error =
                        AppUtility.translate(activity, activity.getString(2132083842))
                } else {
                    binder.inputTextEdittext.error = null
                }
            } else {
                binder.inputTextEdittext.error = null
            }
        }
        val s = editable.toString()
        val customFields =
            if (activity.bankList != null) activity.bankList!!.custom_fields else null
        // The text is stored on every edit, for every field, whether or not it passed the check
        // above.
        customFields!![position].value = s
        if (!AppConfig.loggingDisabled) {
            Log.d("FilterValue", " --> $s")
        }
    }
}
