/*
 * Lets the user pick a receipt image from the album or take one with the camera, then shows it as
 * a preview. The source views call AppUtility's permission checks and, when they pass, ask
 * LocationMediaHelper to open the album or camera. Permission results for codes 50003 to 50006
 * retry that action once it is granted. The image path comes back through onItemsReady,
 * onPathReady or the cameraLauncher callback. Each of these runs fixImageOrientation, stores the
 * result in imagePath, hides filterView and shows chipsManager with the decoded bitmap in
 * chipsView. From the preview, the back button returns to filterView, and only from there does it
 * finish the activity.
 */
package com.dravemex.binding.deposit

import app.analytics2.AnalyticsLogger
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.bid.ActivityClickListener
import app.binding.ReceptUploadBinding
import com.dravemex.binding.model.payment.BankAccountsModel
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PickerCallback
import app.coroutines.ToolbarBinding
import helper.LocationMediaHelper
import java.io.File

class ReceptUploadActivity : BaseActivity(), View.OnClickListener, PickerCallback {

    /**
     * Assigned in onCreate; any callback that arrives before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ReceptUploadBinding
    private lateinit var imageSystemUtility: LocationMediaHelper
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    @JvmField
    var imagePath: String = ""
    @JvmField
    var amount: String = "0"
    @JvmField
    var bankAccount : BankAccountsModel = BankAccountsModel()

    override fun onItemsReady(items: ArrayList<*>?) {
        // Only the first item is used. A null list fails at !!, an empty list throws
        // IndexOutOfBoundsException, and a non-String first item fails the cast.
        val receipt = items!![0] as String
        // searchField is set to full opacity once a receipt has been chosen.
        binding.searchField.alpha = 1.0f
        imagePath = AppUtility.fixImageOrientation(receipt)
        val file = File(imagePath)
        // Unlike onPathReady, this switches to the preview without checking that the file exists.
        // If it is missing, decodeFile returns null and the image view is cleared.
        binding.filterView.visibility = View.GONE
        binding.chipsManager.visibility = View.VISIBLE
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        binding.chipsView.setImageBitmap(bitmap)
    }

    override fun onUriReady(uri: Uri?) {

    }

    override fun onPathReady(s: String?) {
        // A null path becomes the text "null" and is still passed to fixImageOrientation. Only the
        // exists() check below keeps the preview unchanged in that case.
        val receipt = s.toString()
        binding.searchField.alpha = 1.0f
        imagePath = AppUtility.fixImageOrientation(receipt)
        val file = File(imagePath)
        if (file.exists()) {
            binding.filterView.visibility = View.GONE
            binding.chipsManager.visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            binding.chipsView.setImageBitmap(bitmap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach LocationMediaHelper after the base class has handled them.
        imageSystemUtility.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v) {
            // In preview mode, back only restores the picker layout and keeps imagePath. The
            // activity finishes only when the preview is already hidden.
            binding.submitButton.backButton -> if (binding.chipsManager.visibility == View.VISIBLE) {
                binding.chipsManager.visibility = View.GONE
                binding.filterView.visibility = View.VISIBLE
            } else {
                finish()
            }

            // When the permission check fails, nothing opens here.
            binding.sectionView -> if (AppUtility.checkStoragePermission(this@ReceptUploadActivity)) {
                imageSystemUtility.openImageAlbum(1)
            }

            binding.emptyView -> {
                if (AppUtility.checkCameraPermissions(this@ReceptUploadActivity)) {
                    imageSystemUtility.openCamera(1)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624513, null, false)
        // A required view that is absent from the layout fails the inflation
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val firstSourceLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131427686) ?: missingView(2131427686)
        val secondSourceLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131427695) ?: missingView(2131427695)
        val uploadButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427701) ?: missingView(2131427701)
        val receiptCard = ViewBindings.findChildViewById<CardView>(view, 2131427783) ?: missingView(2131427783)
        val receiptImage = ViewBindings.findChildViewById<ImageView>(view, 2131428388) ?: missingView(2131428388)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131428843) ?: missingView(2131428843)
        val root = view as ConstraintLayout
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429155) ?: missingView(2131429155)
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, 2131429569) ?: missingView(2131429569)
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880) ?: missingView(2131429880)
        binding = ReceptUploadBinding(
            root, firstSourceLayout, secondSourceLayout, uploadButton, receiptCard, receiptImage,
            progressBar, scrollView, ToolbarBinding.bind(toolbarView)
        )
        setContentView(root)
        AppUtility.applyTopInset(
            this@ReceptUploadActivity,
            if (AppUtility.isNightMode(this)) R.color.black else R.color.white
        )

        notificationLayout = findViewById(R.id.notification_badge)

        binding.submitButton.title.text = AppUtility.translate(this,
            getString(R.string.bank_upload)
        )

        notificationLayout!!.visibility = View.GONE

        // This activity is passed as the PickerCallback, so picks come back through onItemsReady,
        // onUriReady or onPathReady.
        imageSystemUtility = LocationMediaHelper(this@ReceptUploadActivity, this, false)

        // Registered inside onCreate, before the activity starts. The path is read from
        // imageSystemUtility.extra, not from the result intent, which only has to be non-null.
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                if (result.data != null) {
                    val filePath = imageSystemUtility.extra as String?
                    onPathReady(filePath)
                }
            }
        }

        if(intent.hasExtra("amount")){
            amount = intent.getStringExtra("amount").toString()
            // A caller that sends "amount" must also send "DATA_MSG" as a BankAccountsModel, or
            // the cast throws.
            bankAccount = intent.getSerializableExtra("DATA_MSG") as BankAccountsModel
        }

        binding.submitButton.backButton.setOnClickListener(this)
        binding.sectionView.setOnClickListener(this)
        binding.emptyView.setOnClickListener(this)
        // searchField clicks go to an ActivityClickListener that holds this activity, not to
        // onClick.
        binding.searchField.setOnClickListener(ActivityClickListener(this, 7))

    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, including returns from the camera or gallery.
        AnalyticsLogger.logScreenView(this,"MzadBankDepositUploadReceiptPage")
        isBtnClickedEnable = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {

            // Only the first result is checked. A denial or an empty array shows the gallery
            // permission toast instead.
            50003 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageSystemUtility.openImageAlbum(1)
            } else {
                Toast.makeText(
                    this@ReceptUploadActivity,
                    AppUtility.translate(
                        this,
                        getString(R.string.permission_gallery)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Every result must be granted, so 2 of 2 opens the camera and 1 of 2 shows the toast.
            // An empty array counts as denied.
            50004 -> if (grantResults.isNotEmpty() && grantResults.count { it == PackageManager.PERMISSION_GRANTED } == grantResults.size) {
                imageSystemUtility.openCamera(1)
            } else {
                Toast.makeText(
                    this@ReceptUploadActivity,
                    AppUtility.translate(this, getString(R.string.permission_camera)),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Codes 50005 and 50006 behave alike: a granted first result opens the camera, and
            // anything else shows the camera toast.
            50005 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageSystemUtility.openCamera(1)
            } else {
                Toast.makeText(
                    this@ReceptUploadActivity,
                    AppUtility.translate(this, getString(R.string.permission_camera)),
                    Toast.LENGTH_SHORT
                ).show()
            }

            50006 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageSystemUtility.openCamera(1)
            } else {
                Toast.makeText(
                    this@ReceptUploadActivity,
                    AppUtility.translate(this, getString(R.string.permission_camera)),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
