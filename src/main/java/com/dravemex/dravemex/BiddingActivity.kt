/*
 * Shows the bidding home screen: it sets up the shared header with a back arrow, the bidding
 * title, a visible notification area and a hidden cart, then places BiddingMainHomeFragment in the
 * frame layout. The IS_FROM_PUSH extra is read once into fromPush, and onBackPressed uses it to
 * decide where the user goes after this screen closes.
 */
package com.dravemex.dravemex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.other.EcomUtility
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility

class BiddingActivity : BaseActivity() {

    /**
     * Stays false unless the launching intent carries IS_FROM_PUSH set to true.
     */
    var fromPush: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setAppThemeColor(this@BiddingActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_bidding)
        val drawerbtn = findViewById<ImageView>(R.id.drawer_btn)
        drawerbtn.setImageResource(R.drawable.ic_back_new_theme)
        // For Arabic the back arrow is turned 180 degrees, so it points the other way in a
        // right-to-left layout.
        if (LocaleHelper.getLanguage(this@BiddingActivity) == "ar")
            drawerbtn.rotation=180f
        val padding = EcomUtility.convertPixelToDP(15, this@BiddingActivity)
        drawerbtn.setPadding(padding, padding, padding, padding)
        val advertise_txt = findViewById<CustomTextView>(R.id.advertise_txt)
        advertise_txt.setText(getString(R.string.biding))
        val notification_layout = findViewById<FrameLayout>(R.id.notification_layout)
        notification_layout.visibility=View.VISIBLE
        val carerel=findViewById<RelativeLayout>(R.id.cart_rel)
        carerel.visibility=View.GONE
        // The header arrow calls onBackPressed rather than finish, so the push check below covers
        // both the arrow and the system back action.
        findViewById<ImageView>(R.id.drawer_btn).setOnClickListener {
            onBackPressed()

        }
        initNotificationData()
        if (intent.hasExtra("IS_FROM_PUSH"))
            fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)

        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            val biddingFragment = BiddingMainHomeFragment()
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frame_layout, biddingFragment)
                    .commitAllowingStateLoss()
        }

    }
    override fun attachBaseContext(newBase: Context) {
        // Wrap the base context with the saved app locale
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Opened from a push, the screen starts QatarAuctionHomeTabActivityNew before finishing, so
     * the user lands there. Otherwise it just finishes.
     */
    override fun onBackPressed() {
        if (fromPush) {
            startActivity(Intent(this@BiddingActivity, QatarAuctionHomeTabActivityNew::class.java))
        }
        finish()
    }
}
