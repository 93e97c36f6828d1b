/*
 * Shows a screen whose single required view, binding.secondary, closes the activity when clicked.
 * onCreate inflates the layout, wraps the root and that view in a MultiDispatcher, and wires the
 * click to onClick. Nothing is read from the launching intent.
 */
package com.dravemex.binding.deposit

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import app.dispatch.MultiDispatcher

class ReceptSuccessActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: MultiDispatcher

    override fun onClick(v: View) {
        // Only binding.secondary finishes the activity; clicks from any other view are ignored.
        if(v == binding.secondary){
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624512, null, false)
        val closeButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427692)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131427692)
            )
        val root = view as ConstraintLayout
        binding = MultiDispatcher(8, root, closeButton)
        setContentView(root)
        // The top inset uses bg_dark in night mode and the progres color otherwise.
        AppUtility.applyTopInset(this@ReceptSuccessActivity,if (AppUtility.isNightMode(this)) R.color.bg_dark else R.color.progres)

        (binding.secondary as View).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The inherited isBtnClickedEnable flag is set back to true on every resume.
        isBtnClickedEnable = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
