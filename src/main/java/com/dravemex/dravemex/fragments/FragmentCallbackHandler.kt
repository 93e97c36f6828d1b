/*
 * Routes permission results, activity results and action-sheet taps from a product list screen to
 * follow-up actions such as dialling, texting, emailing or reloading the list. The branch is
 * chosen by the integer given at construction, not by the incoming data. Each instance therefore
 * serves one purpose, and its caseId must match the shape of T: a permission map for 0 and 1, an
 * ActivityResult for 2 and the remaining values. All state read or changed here (pendingPhone,
 * user, ads, pageNumber, adapter) lives on the fragment.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

/**
 * Handles activity results and action sheet clicks for [ProductListFragment];
 * [caseId] selects which action this instance performs.
 */
class FragmentCallbackHandler<T>(
    val fragment: ProductListFragment,
    val caseId:Int
) :
    ActivityResultCallback<T>, ActionSheetDialog.OnSheetItemClickListener {
    /**
     * The casts below trust caseId; if T does not fit the chosen branch, the cast to Map or
     * ActivityResult throws ClassCastException before anything else runs.
     */
    override fun onActivityResult(result: T) {
        when (caseId) {
            0 -> {
                val result = result as Map<String, Boolean>
                // Each permission entry is handled on its own. If two permissions are granted,
                // dialPhone runs twice; if the results are mixed, the number is dialled and the
                // denial toast is shown as well.
                for (item in result.entries) {
                    if (item.value) {
                        // A granted permission does nothing when pendingPhone is null.
                        fragment.pendingPhone?.let { fragment.dialPhone(it) }
                    } else {
                        Toast.makeText(
                            fragment.activity,
                            AppUtility.translate(
                                fragment.requireContext(),
                                fragment.requireContext().getString(R.string.call_permission)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

            }

            1 -> {
                val result = result as Map<String, Boolean>
                for (item in result.entries) {
                    if (item.value) {
                        // Like case 0, this runs once per granted entry, so granting two
                        // permissions calls showLoadingDialog twice.
                        fragment.showLoadingDialog()
                    } else {
                        Toast.makeText(
                            fragment.activity,
                            AppUtility.translate(
                                fragment.requireContext(),
                                fragment.requireContext().getString(R.string.storage_permission)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }

            2 -> {

                val result = result as ActivityResult
                val isSuccess = result.resultCode == Activity.RESULT_OK
                if (isSuccess) {
                    // This joins two nullable strings. Country code "+44" and number "7700900"
                    // give "+447700900", and if user is null the result is "nullnull" rather than
                    // null.
                    val phoneNumber = fragment.user?.userCountryCode +
                            fragment.user?.userNumber
                    // Devices without telephony hardware get a long toast with the number appended
                    // instead of a dial attempt.
                    if (!fragment.requireActivity().packageManager
                            .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    ) {
                        Toast.makeText(
                            fragment.activity,
                            AppUtility.translate(
                                fragment.requireContext(),
                                fragment.requireContext().getString(R.string.no_sim_found)
                            ) + phoneNumber, Toast.LENGTH_LONG
                        ).show()
                    } else {

                        fragment.dialPhone(phoneNumber)
                    }
                }
            }
            else ->{
                // Every caseId other than 0, 1 and 2 lands here, including 4 and 5, which onClick
                // uses, so any such instance registered for results must receive an
                // ActivityResult.
                val result = result as ActivityResult
                val isSuccess = result.resultCode == Activity.RESULT_OK
                if (isSuccess) {
                    // The page stays its user's: its list is loaded again from the first page
                    // for the signed-in viewer (the header's follow state).
                    fragment.ads.clear()
                    // Notifying right after clearing keeps the adapter from showing stale rows
                    // while the reload is pending.
                    fragment.adapter?.notifyDataSetChanged()
                    // Resetting to 1 makes the request below fetch the first page again rather
                    // than continue from the last one loaded.
                    fragment.pageNumber = 1
                    fragment.isRefreshing = false

                    // The reload reuses the fragment's page size, and results arrive through
                    // productCallback.
                    ServerRequests.getUserAds(
                        fragment.activity,
                        0,
                        fragment.PAGE_SIZE,
                        fragment.pageNumber,
                        fragment.user!!,
                        false,
                        fragment.categoryId,
                        "",
                        "",
                        fragment.adCallback
                    )

                }
            }
        }

    }

    /**
     * The tapped index is ignored; the action depends only on caseId, so every item in a sheet
     * using this instance triggers the same action.
     */
    override fun onClick(which: Int) {
        when (caseId) {
            4 -> {
                // This is built the same way as in case 2, so a missing user yields "nullnull"
                // here too.
                val phoneNumber: String =
                    fragment.user?.userCountryCode + fragment.user?.userNumber
                if (!fragment.requireActivity().packageManager
                        .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                ) {
                    Toast.makeText(
                        fragment.activity,
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(R.string.no_sim)
                        ) + phoneNumber, Toast.LENGTH_LONG
                    ).show()
                } else {
                    try {
                        // The smsto scheme opens a conversation addressed to the number without
                        // pre-filled text.
                        val smsUri = Uri.parse("smsto:$phoneNumber")
                        // This reads the default SMS app's package from secure settings. If it is
                        // null, setPackage(null) leaves the intent open to any app that can handle
                        // it.
                        var defaultApplication: String? =
                            Settings.Secure.getString(
                                fragment.requireActivity().getContentResolver(),
                                "sms_default_application"
                            )
                        val sendIntent =
                            Intent(Intent.ACTION_VIEW, smsUri)
                        sendIntent.setPackage(defaultApplication)
                        sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
                        // If no app matches, startActivity throws, and the catch below turns that
                        // into a generic short toast.
                        fragment.startActivity(sendIntent)
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(
                            fragment.activity,
                            AppUtility.translate(
                                fragment.activity!!,
                                fragment.getString(R.string.sorry_something)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            5 -> {
                // A null user makes this branch silently do nothing; the no-email toast appears
                // only for a user without an address.
                fragment.user?.let {
                    val emailId: String? = it.email
                    // Both null and empty addresses count as missing.
                    if (emailId != null && emailId != "") {
                        try {
                            val emailIntent =
                                Intent(
                                    Intent.ACTION_SENDTO,
                                    Uri.fromParts("mailto", emailId, null)
                                )
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                            // A chooser lets the user pick a mail app. Any exception is swallowed
                            // without feedback, unlike the SMS branch, which shows a toast.
                            fragment.startActivity(
                                Intent.createChooser(
                                    emailIntent, AppUtility.translate(
                                        fragment.requireContext(),
                                        fragment.requireContext().getString(R.string.send_email)
                                    )
                                )
                            )
                        } catch (_: java.lang.Exception) {
                        }
                    } else {
                        Toast.makeText(
                            fragment.activity,
                            AppUtility.translate(
                                fragment.requireContext(),
                                fragment.requireContext().getString(R.string.no_email)
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            else ->{
                // This default branch covers every caseId except 4 and 5.
                fragment.user?.let {
                    // The country code comes from the let receiver and the number from
                    // fragment.user again; both refer to the same user here.
                    val phoneNumber = it.userCountryCode + fragment.user?.userNumber
                    val intent = Intent(
                        fragment.activity,
                        ConfirmationDialog::class.java
                    )
                    // The title, message, number and call flag travel to ConfirmationDialog only
                    // as string-keyed extras, so the keys must stay in step with whatever that
                    // screen reads.
                    intent.putExtra(
                        "title_dialog",
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(R.string.call_user)
                        )
                    )
                    intent.putExtra(
                        "msg_dialog",
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(R.string.call_user_1)
                        )
                    )
                    intent.putExtra("msg_second_dialog", phoneNumber)
                    intent.putExtra("is_do_call", true)
                    intent.putExtra(
                        "BUTTON_TEXT",
                        AppUtility.translate(
                            fragment.requireContext(),
                            fragment.requireContext().getString(R.string.call)
                        )
                    )

                    // The confirmation screen's outcome comes back through the fragment's
                    // resultLauncher, not to this onClick.
                    fragment.resultLauncher.launch(intent)
                }
            }
        }
    }
}
