/*
 * Hosts the shop page fragment under a header with back, help and cart buttons. Help and cart both
 * check registration first: unregistered users go to a register screen, and onActivityResult
 * repeats the click after a successful result. Before opening the Intercom messenger, the help
 * path asks for a name if the stored one is empty or a fixed placeholder, then saves the returned
 * name. A launch flagged by IS_FROM_PUSH makes the back button start
 * QatarAuctionHomeTabActivityNew before finishing.
 */
package com.dravemex.dravemex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.beldetro.pro.uikit.LocaleHelper
import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.eltavik.ecomm.other.AppConstants
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.ui.activity.CartActivity
import com.eltavik.ecomm.ui.activity.OrderProcessedSuccessActivity
import com.eltavik.ecomm.ui.fragment.FragmentShopPage
import com.dravemex.utils.AppUtility

import io.intercom.android.sdk.Intercom

import kotlinx.android.synthetic.main.activity_shop.*

class ShopActivity : BaseActivity() {

    var fromPush = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_shop)
        drawer_btn.setImageResource(R.drawable.ic_back_new_theme)
        // Under Arabic the back arrow is turned 180 degrees to match a right-to-left layout.
        if (LocaleHelper.getLanguage(this) == "ar") {
            drawer_btn.rotation = 180f
        }
        val padding = EcomUtility.convertPixelToDP(15, this)
        drawer_btn.setPadding(padding, padding, padding, padding)
        advertise_txt.text = getString(R.string.shop)
        notification_layout.visibility = View.INVISIBLE
        cart_rel.visibility = View.VISIBLE
        drawer_btn.setOnClickListener { onBackPressed() }
        help_btn.setOnClickListener {
            if (UserHelper.isRegistered()) {
                val userData = UserHelper.getStoredUser()
                var loggedInUserName = userData!!.userName
                // An empty name, or either fixed string matched ignoring case, counts as no name.
                // The user is asked for one, and the answer comes back under
                // REQUEST_USER_NAME_CHAT.
                if (TextUtils.isEmpty(loggedInUserName)
                    || loggedInUserName.equals("No Name", true)
                    || loggedInUserName.equals("لايوجد اسم", true)) {
                    val intent = Intent(application, AlertForSendingHisName::class.java)
                    intent.putExtra("FROM_CHAT", true)
                    startActivityForResult(intent, QatarAuctionHomeTabActivityNew.REQUEST_USER_NAME_CHAT)
                } else {
                    openIntercomChat()
                }
            } else {
                openRegisterScreen(MoreFragment.REQUEST_SUPORT_CHAT)
            }
        }
        // fromPush stays false unless the extra is present. It only affects onBackPressed.
        if (intent.hasExtra("IS_FROM_PUSH")) {
            fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
        }
        val fragment = FragmentShopPage()
        val bundle = Bundle()
        // The fragment receives from_shop_activity set to true in its arguments.
        bundle.putBoolean("from_shop_activity",true)
        fragment.arguments = bundle
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the risk
        // of it being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.frame_layout, fragment).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Without the flag, finishing returns to whatever screen is below this one. With it,
        // QatarAuctionHomeTabActivityNew is started first.
        if (fromPush) {
            val nextIntent = Intent(this, com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew::class.java)
            startActivity(nextIntent)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The cart click clears this flag, so repeated taps before CartActivity appears start it
        // only once. Each resume re-enables it.
        isBtnClickedEnable = true
        try {
            val cartCount = ECommSharedPreferencesHelper.getInstance(this).getInt("CART_COUNT", 0)
            cart_count.visibility = if (UserHelper.isRegistered() && cartCount > 0) View.VISIBLE else View.GONE
            // The badge shows only for registered users with a count above zero. A count of 7
            // shows "7", and 150 shows "99+".
            cart_count.text = if (cartCount > 99) "99+" else "" + cartCount
        } catch (e: Exception) {
            cart_count.visibility = View.GONE
            e.printStackTrace()
        }
        // The listener is set again on every resume, replacing the previous one.
        cart_rel.setOnClickListener {
            if (!UserHelper.isRegistered()) {
                openRegisterScreen(AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART)
            } else if (isBtnClickedEnable) {
                isBtnClickedEnable = false
                startActivityForResult(Intent(this, CartActivity::class.java), AppConstants.REQUEST_CODE_OPEN_CART_SCREEN)
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped by LocaleHelper so resources follow the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful sign-in started by the help button or the cart repeats that
        // same click, so the user continues where they left off.
        if (resultCode == Activity.RESULT_OK && requestCode == MoreFragment.REQUEST_SUPORT_CHAT) {
            help_btn.performClick()
        } else if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART) {
            cart_rel.performClick()
        } else if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_CODE_OPEN_CART_SCREEN) {
            // An order placed from the cart shows the order placed screen, as the other cart openers do.
            Toast.makeText(this, R.string.txt_order_process_successfully, Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, OrderProcessedSuccessActivity::class.java))
        } else if (requestCode == QatarAuctionHomeTabActivityNew.REQUEST_USER_NAME_CHAT && resultCode == Activity.RESULT_OK) {
            // The returned name replaces the stored user's name and is saved locally. Chat then
            // opens, and the name is passed to updateNameApi.
            val userName = data!!.getStringExtra("USER_NAME")
            val currentUser = UserHelper.getStoredUser()
            currentUser.userName = userName
            UserHelper.saveUser(currentUser)
            openIntercomChat()
            QatarAuctionHomeTabActivityNew.updateNameApi(currentUser, this)
        }
    }

    private fun openIntercomChat() {
        // The messenger language is updated before the messenger is shown.
        AppUtility.updateLanguaegeMessanger(this)
        Intercom.client().displayMessenger()
    }
}
