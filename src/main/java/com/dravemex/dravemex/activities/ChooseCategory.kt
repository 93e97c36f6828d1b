/*
 * Lets the user pick a category from a list. onCreate reads the current selection from the
 * "CAT_ID" extra, shows the shared categoryAdverts list through a CategoryPickerAdapter given that
 * id, and routes item clicks to a CategoryPickListener bound to this activity. Because
 * categoryAdverts is a lateinit in the companion object, it must be assigned before this screen is
 * created.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ListView
import androidx.activity.enableEdgeToEdge
import app.adapters.CategoryPickerAdapter
import com.dravemex.models.Category
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.CrashHandler

open class ChooseCategory : BaseActivity() {
    var categoryId: Int = 0
    private lateinit var listView: ListView

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.choose_category_dialog)

        // Apply bottom inset using SecondaryStatusBar colour (night/day mode)
        val navColor = if (AppUtility.isNightMode(this))
            R.color.SecondaryStatusBar_night else R.color.SecondaryStatusBar
        AppUtility.applyBottomInset(this, navColor)

        // -1 is the value when the extra is missing and is passed to the adapter unchanged.
        this.categoryId = intent.getIntExtra("CAT_ID", -1)

        initNotificationData()

        val titleTv = findViewById<CustomTextView>(R.id.titleTextView)
        titleTv.setText(AppUtility.translate(this, getString(R.string.choose_category)))

        listView = findViewById<ListView>(R.id.list_view)
        val imageView = findViewById<ImageView>(R.id.ivback)
        imageView.setOnClickListener({ onBackPressed() })
        // The cast only checks that the object is an ArrayList; element types are not checked
        // until an item is read as Category.
        listView.setAdapter(CategoryPickerAdapter(categoryId, categoryAdverts as ArrayList<Category>, LayoutInflater.from( this)))
        listView.setOnItemClickListener(CategoryPickListener(this ))
        // Replaces the process-wide default handler for all threads, again on every onCreate;
        // onDestroy puts the previous one back.
        installExceptionHandler(CrashHandler(this))

    }

    companion object {
        /**
         * Shared by every instance of this screen; reading it before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var categoryAdverts: ArrayList<*>
    }
}
