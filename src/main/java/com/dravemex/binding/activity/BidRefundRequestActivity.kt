package com.dravemex.binding.activity

import android.os.Bundle
import android.widget.ImageView
import app.bid.RefundActionListener
import app.coroutines.ToolbarBinding
import com.dravemex.custom.CustomTextView

/**
 * The refund request form. It shows the refund screen's views, but its request button sends the
 * entered amount (RefundActionListener) instead of opening the form again, and its back button
 * closes it. A sent request is confirmed in a dialog, after which the field is cleared and the
 * request list below reloads.
 */
class BidRefundRequestActivity : BidRefundActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.query as CustomTextView).setOnClickListener(RefundActionListener(this, 1))
        ((binding.lock as ToolbarBinding).backButton as ImageView).setOnClickListener(RefundActionListener(this, 0))
    }
}
