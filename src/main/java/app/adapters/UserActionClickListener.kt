/*
 * Runs one profile action per click, chosen by the actionType fixed when the listener is built.
 * Each action reaches the profile fragment through owner.fragment.fragment and reads its user,
 * location fields and launchers, so that fragment must be attached and, for most actions, have a
 * user loaded. Types 0 and 1 both open the share sheet, and any unnamed value falls through to the
 * media permission request.
 */
package app.adapters

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.maps.model.LatLng
import com.dravemex.dravemex.activities.ListOfFollowActivity
import com.dravemex.dravemex.activities.MapsSellerActivity
import com.dravemex.dravemex.activities.RegistrationActivity
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

/**
 * Click handler for user profile action buttons.
 * Handles following a user, the followers/following lists, the seller location and media permission requests.
 *
 * @param owner The ItemListAdapter whose fragment handles the actions
 * @param actionType The type of action to perform
 */
class UserActionClickListener(
    private val owner: ItemListAdapter,
    private val actionType: Int
) : View.OnClickListener {

    /**
     * Codes 0 and 1, and any value not listed here, have no constant; onClick still handles them.
     */
    companion object {
        const val ACTION_FOLLOW = 2
        const val ACTION_FOLLOWING = 3
        const val ACTION_FOLLOWERS = 4
        const val ACTION_LOCATION = 5
    }

    override fun onClick(view: View?) {
        when (actionType) {
            0 -> owner.fragment.showShareSheet()
            1 -> owner.fragment.showShareSheet()
            ACTION_FOLLOW -> handleFollowButton()
            ACTION_FOLLOWING -> navigateToFollowList("following")
            ACTION_FOLLOWERS -> navigateToFollowList("followers")
            ACTION_LOCATION -> openMapNavigation()
            else -> openRegionPicker()
        }
    }

    private fun handleFollowButton() {
        val fragment = owner.fragment.fragment

        if (UserHelper.isRegistered()) {
            // A registered user cannot follow himself
            if ((UserHelper.getUserId() == 0L) || (UserHelper.getUserId() != fragment.user!!.userId)) {
                // The current followStatus goes with the request, and the reply comes back through
                // a ResponseHandler built with code 11.
                ServerRequests.followUser(
                    fragment.requireActivity(),
                    fragment.user!!.userId,
                    fragment.followStatus,
                    ResponseHandler(fragment, 11)
                )
            } else {
                Toast.makeText(
                    fragment.activity,
                    AppUtility.translate(fragment.requireActivity(), fragment.getString(2132084903)),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // Unregistered users are sent to registration through secondaryResultLauncher, so the result
            // comes back to the fragment instead of following.
            val intent = Intent(fragment.activity, RegistrationActivity::class.java)
            fragment.secondaryResultLauncher.launch(
                intent,
                AppUtility.makeAnimationOptions(
                    fragment.requireActivity(),
                    2130772072,
                    2130772064
                )
            )
        }
    }

    /**
     * action becomes the ACTION extra, either "following" or "followers", and is sent with the
     * profile's id and name; user must be non-null.
     */
    private fun navigateToFollowList(action: String) {
        val adapter = owner.fragment
        val fragment = adapter.fragment // Access the fragment for user data
        val intent = Intent(fragment.activity, ListOfFollowActivity::class.java)
        intent.putExtra("ACTION", action)
        intent.putExtra("USER_ID", fragment.user!!.userId)
        intent.putExtra("USER_NAME", fragment.user!!.userName)
        fragment.startActivity(intent)
    }

    private fun openMapNavigation() {
        val fragment = owner.fragment.fragment
        if (fragment.user != null) {
            // Missing, empty or "0" values of sortOrder or latitude show a toast instead;
            // sortOrder is used as the place label. Longitude is not checked here.
            if (fragment.sortOrder.isNullOrEmpty() ||
                fragment.sortOrder.equals("0", true) ||
                fragment.latitude.isNullOrEmpty() ||
                fragment.latitude.equals("0", true)
            ) {
                Toast.makeText(
                    fragment.activity,
                    AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(2132084126)),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Any parse or navigation failure falls back to MapsSellerActivity with the raw
                // strings. Example: latitude "24.7" with a null longitude throws at the !! and
                // opens that screen.
                try {
                    val place = ArrayList<LatLng>()
                    place.add(LatLng(fragment.latitude.toDouble(), fragment.longitude!!.toDouble()))
                    AppUtility.openMapNavigation(fragment.mActivity, place, fragment.sortOrder)
                } catch (e: Exception) {
                    val intent1 = Intent(fragment.activity, MapsSellerActivity::class.java)
                    intent1.putExtra("LATITUDE", fragment.latitude)
                    intent1.putExtra("LONGITUDE", fragment.longitude)
                    intent1.putExtra("LOCATION", fragment.sortOrder)
                    fragment.startActivity(intent1)
                }
            }
        }
    }

    /**
     * Checks the network first, then the storage or media read permissions for this Android
     * version. When all are granted it calls showLoadingDialog; otherwise it asks for the missing
     * ones.
     */
    private fun openRegionPicker() {
        val fragment = owner.fragment.fragment

        if (AppUtility.isNetworkAvailable()) {
            // Before API 33 (TIRAMISU) only READ_EXTERNAL_STORAGE is checked. From 33 on, both
            // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted, and if either is missing
            // both are requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (fragment.requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    fragment.locationPermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                } else {
                    fragment.showLoadingDialog()
                }
            } else {
                if ((fragment.requireActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) ||
                    (fragment.requireActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)
                ) {
                    fragment.locationPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    )
                } else {
                    fragment.showLoadingDialog()
                }
            }
        } else {
            // When offline, no permission is checked or requested.
            AppUtility.showNoInternetToast()
        }

        // Runs on every path, offline included, and redraws the first row of the fragment's
        // adapter if there is one.
        fragment.adapter?.notifyItemChanged(0)
    }
}
