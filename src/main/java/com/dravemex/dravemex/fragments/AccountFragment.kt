package com.dravemex.dravemex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.dravemex.R

/**
 * Home tab 4, the account page. The More menu always fills the lower pane; a registered user also
 * gets the profile page above it. Both are child fragments, so they are restored with this page.
 */
class AccountFragment : BaseFragment() {

    companion object {
        /**
         * The tag the home screen and its receivers use for the More menu.
         */
        const val MORE_TAG = "tab_setting_identifier"
        const val PROFILE_TAG = "tab_profile_identifier"
    }

    lateinit var rootView: View
    lateinit var profileContainer: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_account, container, false)
        profileContainer = rootView.findViewById(R.id.accountProfileContainer)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child manager already holds the menu, so it is added only once.
        if (childFragmentManager.findFragmentByTag(MORE_TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.accountMoreContainer, MoreFragment(), MORE_TAG)
                .commit()
        }
    }

    /**
     * Signing in or out happens in other screens, so the profile pane is checked on every resume.
     */
    override fun onResume() {
        super.onResume()
        showProfile()
    }

    /**
     * Adds the profile page for a registered user and removes it, hiding its pane, after sign-out.
     */
    fun showProfile() {
        val profileFragment = childFragmentManager.findFragmentByTag(PROFILE_TAG)
        if (UserHelper.isRegistered()) {
            profileContainer.visibility = View.VISIBLE
            if (profileFragment == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.accountProfileContainer, ProfileFragment(), PROFILE_TAG)
                    .commit()
            }
        } else {
            profileContainer.visibility = View.GONE
            if (profileFragment != null) {
                childFragmentManager.beginTransaction().remove(profileFragment).commit()
            }
        }
    }
}
