/*
 * Shows a read-only list of FAQ entries that arrive in the "faq_list" intent extra, in a vertical
 * RecyclerView under a fixed title. The list's rounded background is picked by night mode. The
 * cart button is hidden, and the back button calls onBackPressed.
 */
package com.eltavik.ecomm.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.adapter.FAQDataAdapter

class ProductFAQListActivity:BaseActivity() {
    private var rvFAQ: RecyclerView? = null
    private var faqList: ArrayList<FAQModel> = ArrayList()
    private var back: ImageView? = null
    private var tvTitle: ShopCustomTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.btnLang)
        setContentView(R.layout.activity_product_faq_list_ecom)

        // Without the extra, faqList stays the empty ArrayList from the field initializer, so the
        // adapter is still built, just with no rows.
        if (intent != null && intent.hasExtra("faq_list")) {
            faqList = intent.getSerializableExtra("faq_list") as ArrayList<FAQModel>
        }

        // Chosen once in onCreate, so a night-mode change shows only if the activity is recreated.
        val resFAQDrawable = if (EcomUtility.isNightMode(this)) {
            R.drawable.drawable_square_round_white_darkmode
        } else {
            R.drawable.drawable_square_round_white
        }

        findViewById<View>(R.id.cart_btn).visibility = View.GONE
        back = findViewById(R.id.back_btn)
        back!!.setOnClickListener { onBackPressed() }

        tvTitle = findViewById(R.id.position_txt)
        tvTitle?.text = getString(R.string.txt_frequently_asked_que1)

        rvFAQ = findViewById(R.id.rv_faq)
        rvFAQ?.background = ContextCompat.getDrawable(this, resFAQDrawable)
        rvFAQ?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter receives the same list instance held in faqList.
        rvFAQ?.adapter = FAQDataAdapter(this, faqList, true)
    }
}
