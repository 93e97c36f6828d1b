package com.dravemex.binding.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.dravemex.dravemex.activities.BaseActivity

/**
 * The older credit flow's payment step: pays the "payment" amount into the bidding credit through
 * the payment screen, as the wallet does, and hands the payment's result back, so that a paid
 * amount also closes the credit screen. The current credit goes as 0.0, as the wallet sends it
 * before the credit has loaded.
 */
class BidPaymentActivity : BaseActivity() {

    val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        setResult(result.resultCode, result.data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("amount", this.intent.getStringExtra("payment"))
        intent.putExtra("about_debit_card", false)
        intent.putExtra("current_credit_amt", "0.0")
        if (savedInstanceState == null) paymentLauncher.launch(intent)
    }
}
