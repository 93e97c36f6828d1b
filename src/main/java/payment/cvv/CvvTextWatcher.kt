/*
 * Keeps the save button in step with the CVV field.
 */
package payment.cvv

import android.text.Editable
import android.text.TextWatcher
import com.eltavik.ecomm.CustomLannotixActivity
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

class CvvTextWatcher(
    val request: FortRequest,
    val activity: CustomLannotixActivity,
    val sdkToken: String?
) : TextWatcher {

    /**
     * Non-empty text is written under card_security_code in the request map, and the button is
     * enabled and set up again on every change. Empty text only disables the button.
     */
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            val cvv = s.toString()

            val map: MutableMap<String, Any> = request.getRequestMap()
            map["card_security_code"] = cvv
            activity.binding.buttonSave.isEnabled = true
            // A null sdkToken throws NullPointerException as soon as any CVV text is entered.
            activity.binding.buttonSave.setup(sdkToken!!, request, activity)
        } else {
            activity.binding.buttonSave.isEnabled = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
