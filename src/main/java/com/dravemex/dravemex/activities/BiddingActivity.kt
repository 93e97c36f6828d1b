/*
 * Hosts the auction home screen. onCreate binds a layout made of a fragment container and a
 * toolbar, then sets the toolbar's back arrow, title and action area. It reads whether it was
 * opened from a push and adds BiddingMainHomeFragment to the container only on first creation. The
 * toolbar arrow goes through a ClickDispatcher, and back presses go through a BackPressHandler on
 * the dispatcher.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.backpress.BackPressHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import containers.FragmentContainerBinding
import app.coroutines.ToolbarBinding

class BiddingActivity : BaseActivity() {
    lateinit var binding: FragmentContainerBinding
    /**
     * True only when the launching intent carries IS_FROM_PUSH set to true. It stays false
     * otherwise.
     */
    var isFromPush = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131623991, null, false)

        // Every view of the layout must be present, else the screen cannot be bound
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131428284) ?: throw missingView(2131428284)
        val rootLayout = view as ConstraintLayout
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880) ?: throw missingView(2131429880)
        val toolbar = ToolbarBinding.bind(toolbarView)
        binding = FragmentContainerBinding(rootLayout, 8, fragmentContainer, toolbar)
        setContentView(rootLayout)
        // The top inset color follows night mode, so the bar behind the status area matches the
        // active theme.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.color_04A3BA else R.color.color_0790A7)

        // initialize toolbar
        ((binding.toolbar as ToolbarBinding).container as ImageView).setImageResource(R.drawable.ic_back_arrow)
        // The language comes from LocaleHelper. For Arabic the arrow is turned 180 degrees to suit
        // right-to-left reading.
        if (LocaleHelper.getLanguage(this) == "ar") {
            ((binding.toolbar as ToolbarBinding).container as ImageView).rotation = 180f
        }

        ((binding.toolbar as ToolbarBinding).titleView as CustomTextView).text = AppUtility.translate(this, getString(R.string.mzad_auction))
        ((binding.toolbar as ToolbarBinding).actionView as FrameLayout).visibility = View.VISIBLE
        ((binding.toolbar as ToolbarBinding).container as ImageView).setOnClickListener(ClickDispatcher(this, 2))

        // initialize notification layout
        initNotificationData()

        if (intent.hasExtra("IS_FROM_PUSH")) {
            isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false) == true
        }

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // Allowing state loss keeps the commit from throwing if state has already been saved.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, BiddingMainHomeFragment())
                .commitAllowingStateLoss()
        }

        // Registered without a lifecycle owner, so the callback stays in the dispatcher until it
        // is removed or the handler disables it.
        super.onBackPressedDispatcher.addCallback(BackPressHandler(this, 10))
    }


    companion object {
        const val defaultValue = 0
    }
}
