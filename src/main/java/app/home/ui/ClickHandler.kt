/*
 * Runs one of several home-screen actions, picked by the mode given at construction. Branches that
 * need an account check UserHelper.isRegistered first and send unregistered users to login or
 * registration instead. The login request codes 792 and 791 come back through
 * ActivityResultHandler, which replays the matching click once login returns RESULT_OK.
 */
package app.home.ui

import android.content.Intent
import android.view.View
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.utils.AppUtility
import io.intercom.android.sdk.Intercom

// Click actions of the bidding home screen, selected by the mode passed in.
class ClickHandler(
    fragment: BiddingMainHomeFragment,
    private val clickHandlerMode: Int
) : View.OnClickListener {

    private var fragment: BiddingMainHomeFragment? = fragment

    override fun onClick(view: View) {
        when (clickHandlerMode) {
            0 -> {
                if (!UserHelper.isRegistered()) {
                    fragment!!.openLoginForResult(792)
                } else {
                    fragment!!.startActivity(
                        Intent(
                            fragment!!.activity,
                            BidRefundActivity::class.java
                        )
                    )
                }
            }
            1 -> {
                if (!UserHelper.isRegistered()) {
                    // Registration runs through the fragment's creditLauncher, so its result goes
                    // to that launcher's callback, with the two animation resources applied to the
                    // transition.
                    fragment!!.creditLauncher.launch(
                        Intent(
                            fragment!!.mActivity,
                            RegistrationActivity::class.java
                        ), AppUtility.makeAnimationOptions(fragment!!.requireActivity(), 2130772072, 2130772064)
                    )
                } else {
                    // isActive is cleared before the messenger is presented, so later clicks do
                    // nothing until isActive is set to true again.
                    if (fragment!!.isActive) {
                        fragment!!.isActive = false
                        AppUtility.updateIntercomUser()
                        Intercom.client().present()
                    }
                }
            }
            2 -> {
                // Modes 2, 3 and 6 only forward to the click listener already attached to the
                // named view.
                fragment!!.binding.cardB.performClick()
            }
            3 -> {
                fragment!!.binding.cardC.performClick()
            }
            4 -> {
                fragment!!.openMyBids()
            }
            5 -> {
                fragment!!.openWatchlist()
            }
            6 -> {
                fragment!!.binding.blockB.performClick()
            }
            else -> {
                if (!UserHelper.isRegistered()) {
                    fragment!!.openLoginForResult(791)
                } else {
                    val intent = Intent(fragment!!.activity, WalletActivity::class.java)
                    // creditDetail is the value CreditResponseHandler stores on a successful
                    // credit response; before that, it holds whatever the fragment started with.
                    intent.putExtra(
                        "creditInfo",
                        fragment!!.creditDetail
                    )
                    intent.putExtra("IS_FROM_MORE", true)
                    fragment!!.startActivity(intent)
                }
            }
        }
    }
}
