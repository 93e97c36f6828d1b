/*
 * Lets the user edit name, email, short description, photo and location, then uploads them as a
 * multipart form. onCreate fills the fields from the "USER" extra and takes latitude, longitude
 * and location name from the stored user. The location row goes through the permission check, the
 * provider check and the map screen. The photo arrives through ImagePickerDialog callbacks, which
 * set photoPath and call showPhoto. Saving checks the fields, writes them onto currentUser and
 * posts them to /update-user-profile, while activity and permission results are handled here or
 * passed on to resultHandlerFragment.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.imageview.ShapeableImageView
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomCardIconifiedTextView
import com.dravemex.custom.CustomIconifiedButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.fragments.ImagePickerDialog
import com.dravemex.dravemex.fragments.ImageSelectionListener
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.FileUtils
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import app.analytics2.AnalyticsLogger
import app.filter.JsonResponseHandler
import app.chat.ChatSessionManager
import app.media.AppConfig
import format.PriceFormatter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class EditProfileActivity : BaseActivity(), View.OnClickListener, ImageSelectionListener {
	var photoPlaceholderView: ImageView? = null
	var photoView: ImageView? = null
	var profileImageView: ShapeableImageView? = null
	var nameField: CustomCardEditText? = null
	var emailField: CustomCardEditText? = null
	var shortDescriptionField: CustomCardEditText? = null
	var locationView: CustomCardIconifiedTextView? = null
	var currentUser: User? = null
	var editedUser: User? = null

	/**
	 * Path or URL of the profile photo. On save, a value containing "http" is sent as text, any
	 * other non-empty value is uploaded as a file, and "" adds no photo part.
	 */
	var photoPath: String? = ""
	/**
	 * This screen's picker; results and permission callbacks are routed to it. A recreated screen
	 * starts without one.
	 */
	@JvmField var resultHandlerFragment: ImagePickerDialog? = null
	/**
	 * These start as "" and are filled in onCreate from the stored user when it has non-empty
	 * values; save sends them as they stand, even when still "".
	 */
	var longitude: String? = ""
	var latitude: String? = ""
	var locationName: String? = ""
	var progressBar: ProgressBar? = null
	// The photo's loading and error views, which the image callbacks show and hide.
	var loadingOverlay: View? = null
	/**
	 * Assigned in onCreate right after setContentView; reading any of them earlier throws, as with
	 * any unset lateinit property.
	 */
	lateinit var progressView: ProgressBar
	lateinit var errorView: View
	lateinit var photoContent: View
	lateinit var progressHelper: ChatSessionManager
	/**
	 * Both launchers are registered at construction, which registerForActivityResult needs before
	 * the activity starts. They share EditProfileResultCallback, told apart by selector 0 (map
	 * screen) and 1 (registration).
	 */
	val locationLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult(),
		EditProfileResultCallback(this, 0)
	)
	val registrationLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult(),
		EditProfileResultCallback(this, 1)
	)

	/**
	 * Order matters here: the theme is set before setContentView so the layout inflates with it.
	 * onNewIntent handles the launch intent before the "USER" extra is read, so a passed user
	 * replaces one loaded from a view intent.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge()
		AppUtility.setActivityTheme(this)
		progressHelper = ChatSessionManager(15, null, this)
		setContentView(R.layout.activity_edit_profile)
		AppUtility.applyBottomInset(this,
			if (AppUtility.isNightMode(this)) R.color.dark_liquid_controls else R.color.bg_neutral
		)
		onNewIntent(getIntent())

		// Get passed user data if available
		if (getIntent().getExtras() != null && getIntent().getExtras()!!
				.containsKey("USER")
		) {
			currentUser = getIntent().getExtras()!!
				.getParcelable<User?>("USER")
		}

		// Initialize UI components
		(findViewById<CustomTextView?>(R.id.headingTitleView))!!.setText(
			AppUtility.translate(
				this, this.resources.getString(
					R.string.edit_profile
				)
			)
		)
		locationView = findViewById<CustomCardIconifiedTextView?>(R.id.country_btn)
		locationView!!.setOnClickListener(this)
		progressBar = findViewById<ProgressBar?>(R.id.country_progress_bar)
		nameField = findViewById<CustomCardEditText?>(R.id.input_user_name)
		emailField = findViewById<CustomCardEditText?>(R.id.input_email)
		shortDescriptionField = findViewById<CustomCardEditText?>(R.id.input_short_descripton)
		shortDescriptionField!!.addTextWatcher(ChipsLayoutCallback())
		val saveBtn = findViewById<View?>(R.id.save_search_btn) as CustomIconifiedButton?
		saveBtn!!.setOnClickListener(this)
		photoPlaceholderView = findViewById<ImageView?>(R.id.iconPlaceholderPhoto)
		profileImageView = findViewById<ShapeableImageView?>(R.id.profileImageView)
		loadingOverlay = findViewById(R.id.photo_loading_overlay)
		progressView = findViewById(R.id.photo_progress)
		errorView = findViewById(R.id.photo_error)
		photoContent = findViewById(R.id.photo_content)
		// The three photo controls share EditProfileClickListener, with selector 0 for the
		// placeholder, 1 for the photo and 2 for the clear button; onClick below does not handle
		// them.
		photoPlaceholderView!!.setOnClickListener(
			EditProfileClickListener(
				this,
				0
			)
		)
		photoView = findViewById<ImageView?>(R.id.iconPhoto)
		photoView!!.setOnClickListener(
			EditProfileClickListener(
				this,
				1
			)
		)
		val clearPhotoBtn = findViewById<ImageView?>(R.id.clearPhotoBtn)
		clearPhotoBtn!!.setOnClickListener(
			EditProfileClickListener(
				this,
				2
			)
		)
		photoPlaceholderView!!.setBackgroundResource(if (AppUtility.isNightMode(this)) R.drawable.circle_border_dark else R.drawable.circle_border)

		// Populate fields with existing user data
		if (currentUser != null) {
			if (currentUser!!.userName != null) {
				nameField!!.setText(currentUser!!.userName)
			}
			if (currentUser!!.email != null) {
				emailField!!.setText(currentUser!!.email)
			}
			if (currentUser!!.userShortDescription != null) {
				shortDescriptionField!!.setText(currentUser!!.userShortDescription)
			}
			// A stored photo hides the placeholder and is shown from its path or URL. photoPath
			// takes its value here, so saving without picking a new photo sends the same value
			// again.
			if (currentUser!!.userPhoto != null) {
				photoPlaceholderView!!.visibility = View.GONE
				photoView!!.visibility = View.VISIBLE
				photoPath = currentUser!!.userPhoto
				showPhoto(photoPath)
			} else {
				photoPlaceholderView!!.visibility = View.VISIBLE
				photoView!!.visibility = View.GONE
			}
			// A latitude of "0" counts as no location, so the saved location name is not shown; with
			// no name (null or "") the row keeps its hint.
			if (!currentUser!!.locationName.isNullOrEmpty() && !currentUser!!.latitude.equals("0")) {
				locationView!!.setText(currentUser!!.locationName)
			}
		}


		// Show info warning dialog
		val intent = Intent(this, InfoWarningActivity::class.java)
		intent.putExtra(
			"title_dialog",
			AppUtility.translate(this, this.resources.getString(R.string.info))
		)
		intent.putExtra(
			"msg_dialog", AppUtility.translate(
				this, this.resources.getString(
					R.string.update_ad_warn
				)
			)
		)
		startActivity(intent)

		// Fills the values sent on save from the stored user. Each one is copied only when it is
		// neither null nor "". An exception stops the copying but keeps the values already set.
		try {
			val userData = UserHelper.getStoredUser()
			if (userData.getLatitude() != null && !userData.getLatitude().equals(
					"",
					ignoreCase = true
				)
			) {
				latitude = userData.getLatitude()
			}
			if (userData.getLongitude() != null && !userData.getLongitude().equals(
					"",
					ignoreCase = true
				)
			) {
				longitude = userData.getLongitude()
			}
			if (userData.getLocationName() != null && !userData.getLocationName().equals(
					"",
					ignoreCase = true
				)
			) {
				locationName = userData.getLocationName()
			}
		} catch (_: Exception) {
		}
	}

	/**
	 * Only a view intent that carries data does anything here. A registered user is reloaded from
	 * storage; otherwise registration opens with slide animations, and its result returns through
	 * EditProfileResultCallback with selector 1.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		val action = intent!!.getAction()
		val data = intent.getDataString()
		if (Intent.ACTION_VIEW == action && data != null) {
			if (UserHelper.isRegistered()) {
				currentUser = UserHelper.getStoredUser()
			} else {
				val loginIntent = Intent(this, RegistrationActivity::class.java)
				val options = AppUtility.makeAnimationOptions(
					this,
					R.anim.slide_in_right, R.anim.slide_out_left
				)
				registrationLauncher.launch(loginIntent, options)
			}
		}
	}

	/**
	 * Has three outcomes. Without fine-location permission it requests it under
	 * REQUEST_CODE_LOCATION_PERMISSION, and onRequestPermissionsResult calls back here if it is
	 * granted. With permission but both GPS and network providers off, it offers the system
	 * location settings. Otherwise it opens MapsActivity through locationLauncher.
	 */
	fun requestLocation() {
		if (ContextCompat.checkSelfPermission(
				this,
				Manifest.permission.ACCESS_FINE_LOCATION
			) == PackageManager.PERMISSION_GRANTED
		) {
			val locationManager =
				getSystemService(LOCATION_SERVICE) as LocationManager?
			var gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
			var networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

			// Either provider being on is enough to open the map. The dialog has only a positive
			// button, so dismissing it leaves the location unchanged.
			if (!gpsEnabled && !networkEnabled) {
				val dialog = AlertDialog.Builder(this)
				dialog.setTitle(
					AppUtility.translate(
						this,
						getString(R.string.enable_location)
					)
				)
				dialog.setMessage(
					AppUtility.translate(
						this,
						getString(R.string.enable_location_body)
					)
				)
				dialog.setPositiveButton(
					AppUtility.translate(
						this,
						this.getString(R.string.enable)
					)
				) { paramDialogInterface: DialogInterface?, paramInt: Int ->
					val myIntent =
						Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
					this.startActivity(myIntent)
				}
				dialog.show()
			} else {
				// Let user select location via map
				val intent = Intent(this, MapsActivity::class.java)
				locationLauncher.launch(intent)
			}
		} else {
			// Request location permission
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this,
					Manifest.permission.ACCESS_FINE_LOCATION
				)
			) {
				ActivityCompat.requestPermissions(
					this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
					REQUEST_CODE_LOCATION_PERMISSION
				)
			} else {
				ActivityCompat.requestPermissions(
					this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
					REQUEST_CODE_LOCATION_PERMISSION
				)
			}
		}
	}

	/**
	 * Handles the location row and the save button; the view is assumed non-null and other ids are
	 * ignored.
	 */
	override fun onClick(view: View?) {
		val viewId = view!!.getId()
		if (viewId == R.id.country_btn) {
			requestLocation()
		} else if (viewId == R.id.save_search_btn) {
			// Trimming with it <= ' ' removes spaces and control characters from both ends, so a
			// name of only spaces counts as empty and is rejected.
			val name = nameField!!.text.trim { it <= ' ' }
			val email = emailField!!.text.trim { it <= ' ' }
			if (TextUtils.isEmpty(name)) {
				nameField!!.setError(
					AppUtility.translate(
						this, this.getString(
							R.string.empty_name
						)
					)
				)
				return
			}
			if (!TextUtils.isEmpty(email)) {
				val isValidEmail = if (TextUtils.isEmpty(email)) {
					false
				} else {
					Patterns.EMAIL_ADDRESS.matcher(email).matches()
				}
				if (!isValidEmail) {
					// Invalid email
					emailField!!.setError(
						AppUtility.translate(
							this, this.getString(
								R.string.msg_invalid_email
							)
						)
					)
					return
				}
			}
			if (AppUtility.isNetworkAvailable()) {
				// editedUser is set to the same object as currentUser, so every assignment below
				// also changes currentUser.
				editedUser = currentUser
				editedUser!!.userCountryCode = currentUser!!.userCountryCode
				editedUser!!.userNumber = currentUser!!.userNumber
				editedUser!!.userName = name
				val emailInput = emailField!!.text.trim { it <= ' ' }
				if (!TextUtils.isEmpty(emailInput)) {
					editedUser!!.email = emailInput
				} else {
					editedUser!!.email = ""
				}
				val shortDescription = shortDescriptionField!!.text.trim { it <= ' ' }
				if (!TextUtils.isEmpty(shortDescription)) {
					editedUser!!.userShortDescription = shortDescription
				} else {
					editedUser!!.userShortDescription = ""
				}
				editedUser!!.userPhoto = photoPath
				editedUser!!.latitude = latitude
				editedUser!!.longitude = longitude
				editedUser!!.locationName = locationName
				val userPhotoPath = editedUser!!.userPhoto
				val userObj = editedUser!!

				// Call edit user API
				val handler = JsonResponseHandler(this, 19)
				val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
				try {
					builder.addFormDataPart("userSmallDescription", userObj.userShortDescription)
					builder.addFormDataPart("userName", userObj.userName)
					builder.addFormDataPart("userEmail", userObj.email)
					// The form sends latitude under the key "lang" and longitude under "long".
					builder.addFormDataPart("lang", userObj.latitude)
					builder.addFormDataPart("long", userObj.longitude)
					builder.addFormDataPart("locationName", userObj.locationName)
					if (userPhotoPath!!.contains("http")) {
						// Remote photo is sent as its URL
						builder.addFormDataPart("userPhoto", userPhotoPath)
					} else if (userPhotoPath.isNotEmpty()) {
						val file = File(userPhotoPath)
						val msg = "$file>${file.absolutePath}"
						if (!AppConfig.loggingDisabled) Log.d("MIM_TYPE", msg)
						builder.addFormDataPart(
							"userPhoto", file.name,
							file.asRequestBody(
								FileUtils.getMimeType(file.absolutePath)?.toMediaTypeOrNull()
							)
						)
					}
					// Shared extra parameters are added last, inside the same try. A failure above
					// skips them, and the form is still posted with the parts added so far.
					SharedData.addAdditionalParams(this, builder)
				} catch (e: Exception) {
					e.printStackTrace()
				}
				// The response is handled by JsonResponseHandler with selector 19.
				ApiClient.postMultipart(this, "/update-user-profile", builder.build(), handler)
			} else {
				AppUtility.showNoInternetToast()
			}
		}
	}


	/**
	 * Display photo in ImageView from local path or URL
	 */
	fun showPhoto(photoPath: String?) {
		// Calculate dimensions for photo display
		val photoViewSize = SharedData.getImageViewerImageHeight(this) * 3 / 5
		// The photo size is 3/5 of the viewer image height, e.g. 500 gives 300.
		LinearLayout.LayoutParams(photoViewSize, photoViewSize).gravity = Gravity.CENTER_HORIZONTAL

		// A path that exists as a local file is decoded straight into the image view. Anything
		// else, such as a URL, goes to Picasso with NetworkPolicy.OFFLINE, so only an image
		// already in the cache loads, and the result goes to a ChatSessionManager built with
		// selector 13.
		val photoFile = File(photoPath)
		if (photoFile.exists()) {
			// Load from local file
			photoPlaceholderView!!.visibility = View.GONE
			val bitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
			profileImageView!!.setImageBitmap(bitmap)
		} else {
			// Load from URL with offline support
			Picasso.get().load(photoPath).networkPolicy(NetworkPolicy.OFFLINE)
				.noFade()
				.into(
					profileImageView,
					ChatSessionManager(
						13,
						this,
						photoPath
					)
				)
		}
	}

	/**
	 * Only the first selected path is used. It goes through prepareImagePath and is then kept in
	 * photoPath for save and shown.
	 */
	override fun onImagesSelected(paths: ArrayList<*>?) {
		photoPlaceholderView!!.visibility = View.GONE
		photoView!!.visibility = View.VISIBLE
		val path = paths!!.get(0) as String?
		photoPath = prepareImagePath(path)
		this.showPhoto(photoPath)
	}

	/**
	 * The base context is wrapped by LocaleHelper.onAttach before the activity uses it, so
	 * resources load in the chosen locale.
	 */
	override fun attachBaseContext(base: Context?) {
		super.attachBaseContext(LocaleHelper.onAttach(base))
	}

	/**
	 * Selecting by URI and cancelling leave the screen and photoPath unchanged.
	 */
	override fun onUriSelected(imageUri: Uri?) {
	}

	/**
	 * Works like onImagesSelected but for the compressed path, and first hides the progress
	 * through PriceFormatter.hideProgress.
	 */
	override fun onPathSelected(compressedPath: String?) {
		PriceFormatter.hideProgress(this)
		photoPlaceholderView!!.visibility = View.GONE
		photoView!!.visibility = View.VISIBLE
		photoPath = prepareImagePath(compressedPath)
		this.showPhoto(photoPath)
	}

	override fun onCancelled() {
	}

	/**
	 * Request 101 is answered here: OK reloads the stored user, and any other result closes the
	 * screen. For every other request only OK results pass on, to the current picker or, if there
	 * is none, to a newly created one through forwardActivityResult; non-OK results are dropped.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				currentUser = UserHelper.getStoredUser()
				return
			}
			finish()
			return
		}
		if (resultCode == RESULT_OK) {
			val dialog = resultHandlerFragment
			if (dialog != null) {
				dialog.handleActivityResult(requestCode, resultCode, data)
				return
			}
			// No picker yet (e.g. after a rotation or process restart): create one to handle the result
			resultHandlerFragment = ImagePickerDialog.create(this, this, false)
			resultHandlerFragment!!.forwardActivityResult(this, requestCode, resultCode, data)
		}
	}

	/**
	 * The location request is answered here: when granted it retries requestLocation, and when
	 * denied it shows a translated toast. Any other request code goes to the picker if one exists
	 * and is otherwise ignored.
	 */
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		val granted = AppUtility.isPermissionGranted(grantResults)
		if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
			if (granted) {
				requestLocation()
				return
			}
			Toast.makeText(
				this,
				AppUtility.translate(this, getString(2132083874)),
				Toast.LENGTH_SHORT
			).show()
			return
		}
		val dialog = resultHandlerFragment
		if (dialog != null) {
			dialog.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	override fun onResume() {
		super.onResume()
		// Logs the screen view on each resume, including returns from the map, registration and
		// warning screens.
		AnalyticsLogger.logScreenView(this, "ExampleUserEditProfile")
	}

	companion object {
		/**
		 * Lets onRequestPermissionsResult tell the location request apart from requests that
		 * belong to the picker.
		 */
		const val REQUEST_CODE_LOCATION_PERMISSION: Int = 50001

		/**
		 * Log and process the photo path
		 */
		fun prepareImagePath(path: String?): String? {
			// Logs the incoming path unless logging is disabled, then returns whatever
			// AppUtility.fixImageOrientation gives for it, which becomes the stored photoPath.
			var path = path
			val msg = "imagedata::$path"
			if (!AppConfig.loggingDisabled) Log.d("logdata", msg)

			path = AppUtility.fixImageOrientation(path)

			return path
		}
	}
}
