/*
 * Shows a three-item share action sheet for a ProductListFragment, and also receives the message
 * that is then shared. Each sheet item is a FragmentCallbackHandler tied to the fragment, with
 * action 4, 5 or 6. When onPathsReady is called with the message, it reads the fragment's
 * searchText, posts message 0 to mainHandler3, and gives the message, activity, user and
 * searchText to SocialShareHelper.
 */
package com.dravemex.dravemex.fragments

import com.beldetro.pro.uikit.ActionSheetDialog
import app.share.SocialShareHelper
import com.dravemex.utils.AppUtility
import profile.ProfileDataListener

class ShareSheetController(val fragment: ProductListFragment) : ProfileDataListener {

    override fun onPathsReady(message: String?) {
        // searchText holds the userProfileUrl stored by UserProductsResponseHandler.onSuccess. It
        // is read before message 0 is posted to mainHandler3.
        val searchTxt = fragment.searchText
        fragment.mainHandler3.sendEmptyMessage(0)
        SocialShareHelper.shareUserMessage(message, fragment.activity, fragment.user, searchTxt)
    }

    fun showShareSheet() {
        // Each label is a string resource run through AppUtility.translate; requireContext throws
        // IllegalStateException if the fragment is not attached.
        val actionSheetDialog = ActionSheetDialog(fragment.activity)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .addSheetItem(
                AppUtility.translate(
                    fragment.requireContext(),
                    fragment.requireContext().getString(2132085040)
                ), FragmentCallbackHandler<Any>(fragment, 4)
            )
            .addSheetItem(
                AppUtility.translate(
                    fragment.requireContext(),
                    fragment.requireContext().getString(2132084475)
                ), FragmentCallbackHandler<Any>(fragment, 5)
            )
            .addSheetItem(
                AppUtility.translate(
                    fragment.requireContext(),
                    fragment.requireContext().getString(2132082927)
                ), FragmentCallbackHandler<Any>(fragment, 6)
            )
        // The cancel button gets a translated label as well before the sheet is shown.
        actionSheetDialog.updateCancelButton(
            AppUtility.translate(
                fragment.requireContext(),
                fragment.requireContext().getString(2132084705)
            )
        ).show()
    }
}
