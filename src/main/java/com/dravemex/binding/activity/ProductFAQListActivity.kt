/*
 * Shows a list of FAQ entries in a vertical RecyclerView through a FaqAdapter. The entries come
 * from the "faq_list" intent extra; without that extra the list stays empty. The back icon is
 * handled by an ActivityClickListener, and the list background follows the night-mode setting
 * reported by LocaleHelper.
 */
package com.dravemex.binding.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bid.ActivityClickListener
import app.filter2.FaqAdapter
import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.ui.activity.BaseActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility.applyTopInset
import com.dravemex.utils.AppUtility.isNightMode
import com.dravemex.utils.AppUtility.setActivityTheme
import com.dravemex.utils.AppUtility.translate

class  ProductFAQListActivity : BaseActivity() {
    var recyclerView: RecyclerView? = null
    /**
     * Starts empty, so the adapter always gets a list even when no extra was sent.
     */
    var  faqList: ArrayList<FAQModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setActivityTheme(this)
        setContentView(R.layout.faq_list)
        applyTopInset(this,if (isNightMode(this)) R.color.colorPrimary else R.color.white)

        // Replaced only when the extra is present; the cast checks only that it is an ArrayList,
        // not its element type.
        if (intent != null && intent.hasExtra("faq_list")) {
            faqList =
                intent.getSerializableExtra("faq_list") as ArrayList<FAQModel>
        }
        // Night mode here is read from LocaleHelper, while the inset colour above uses
        // AppUtility's isNightMode.
        val bgImageBottom =
            if (LocaleHelper.isNightMode(this)) R.drawable.bottom_ground_mode_land_gradian else R.drawable.bottom_ground_light_dark_land_gradian
        findViewById<View>(R.id.profile_view).visibility = View.GONE
        val backIcon = findViewById<ImageView>(R.id.back_icon)
        backIcon.setOnClickListener(
            ActivityClickListener(
                this,
                5
            )
        )
        val textView = findViewById<CustomTextView>(R.id.brand_tv)
        // The safe call skips the title if the layout has no brand_tv view.
        textView?.text = translate(this, getString(R.string.frequently_ask_questions))

        recyclerView = findViewById(R.id.faq_recycler_view)
        recyclerView?.background = ContextCompat.getDrawable(this, bgImageBottom)
        recyclerView?.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is given the list that was current at this point; the third argument is
        // always true.
        val adapter =
            FaqAdapter(
                this,
                faqList,
                true
            )
        recyclerView?.adapter = adapter
    }

    companion object {
        @JvmField
        val DEFAULT_POSITION = 0
    }
}
