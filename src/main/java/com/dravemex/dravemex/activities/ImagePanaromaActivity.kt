/*
 * Shows one panorama image in a GL renderer inside a full-screen activity. initViews inflates the
 * layout, checks the required child views, builds the binding and prepares the GLRenderer's touch
 * state, then loads the image or first asks for storage permission depending on the SDK level, and
 * the permission result leads back into loadImage. loadImage reuses a copy in the app's external
 * files directory when one exists, otherwise it hands the download to an ImageLoadTask. showBitmap
 * wraps the bitmap in a new PanaromaScene that keeps the previous camera rotation and zoom. The
 * lifecycle and touch callbacks drive the controller created in initViews and dereference it with
 * !!, so they rely on initViews having run.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import ads.AdsManager
import app.callbacks3.CallbackDispatcher
import gestures.PanaromaGestureListener
import helpers.PointMath
import helpers.SessionHolder
import imaging.BitmapTextureSource
import logging.AppLogger
import tasks.ImageLoadTask
import scene.render.GLRenderer
import scene.render.PanaromaDisposable
import scene.render.PanaromaScene
import scene.render.PanaromaTexture
import touch.PanaromaVector
import app.coroutines.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import java.io.File
import java.net.MalformedURLException
import java.util.ArrayList
import java.util.concurrent.Executors

class ImagePanaromaActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ToolbarBinding

    /**
     * Created again on every initViews call, including after a configuration change.
     */
    var panaromaController: GLRenderer? = null

    /**
     * Set from the PRODUCT_OBJECT extra. Its part after the last '/' names the cached file, so
     * ".../img/pano.jpg" becomes "pano.jpg".
     */
    var productObject: String = ""

    fun initViews() {

        // Each nested check sets missingId before its lookup. The first view that is absent
        // therefore falls through to the exception at the end.
        val view = layoutInflater.inflate(2131623970, null, false)
        // id of the required child view that is checked next, reported if it is missing
        var missingId = 2131427593
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, 2131427593)
        if (closeButton != null) {
            missingId = 2131427937
            val contentLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131427937)
            if (contentLayout != null) {
                missingId = 2131428863
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131428863)
                if (progressBar != null) {
                    val rootLayout = view as ConstraintLayout
                    missingId = 2131429872
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131429872) != null) {
                        missingId = 2131430119
                        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131430119) != null) {
                            // The binding is built only once all five children are found. The
                            // fourth and fifth are checked but not kept.
                            binding = ToolbarBinding(rootLayout, closeButton, contentLayout, progressBar, 2)
                            setContentView(rootLayout)

                            AppUtility.setStatusBarColor(this, R.color.black)

                            /*Click Events*/
                            (binding.closeButton as ImageView).setOnClickListener(this)
                            (binding.progressBar as ProgressBar).visibility = View.VISIBLE

                            // Throws if the extra is absent.
                            productObject = intent.getStringExtra("PRODUCT_OBJECT")!!

                            // Relaxes the thread policy so that disk or network work on the main
                            // thread is not flagged. loadImage decodes a cached file on the
                            // calling thread.
                            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
                            val controller = GLRenderer(this)
                            panaromaController = controller
                            controller.contentView = binding.contentLayout as RelativeLayout
                            // prepare touch handling and internal state of the panorama controller
                            try {
                                controller.gestureDetector = GestureDetector(this, PanaromaGestureListener(controller, 3))
                                controller.touchVector = PanaromaVector()
                                controller.primaryItems = ArrayList(10)
                                controller.secondaryItems = ArrayList(10)
                                controller.locationBuffer = IntArray(2)
                                // Runs after the fields above are assigned. A throw anywhere in
                                // this block is only logged, which can leave the controller partly
                                // set up.
                                controller.initializeValues()
                            } catch (e: Throwable) {
                                AppLogger.instance.error(e)
                            }
                            // With inertia off, onTouchEvent copies endPoint into startPoint on
                            // every move.
                            panaromaController!!.run {
                                scrollingEnabled = true
                                inertiaEnabled = false
                            }
                            // The network check comes before the cache lookup, so even a cached
                            // image is not shown when offline. In that case the activity hides the
                            // progress bar and finishes.
                            if (AppUtility.isNetworkAvailable()) {
                                // From TIRAMISU on, no permission is requested. From Q, only read
                                // access is requested, and below Q both read and write are needed.
                                // Request code 50003 is matched in onRequestPermissionsResult.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                    loadImage()
                                else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        if (ContextCompat.checkSelfPermission(
                                                this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                            == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            loadImage()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                50003
                                            )
                                        }
                                    } else {
                                        if (ContextCompat.checkSelfPermission(
                                                this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            ) == PackageManager.PERMISSION_GRANTED
                                            &&
                                            ContextCompat.checkSelfPermission(
                                                this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            ) == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            loadImage()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this,
                                                arrayOf(
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ),
                                                50003
                                            )
                                        }
                                    }
                                }
                            } else {
                                AppUtility.showNoInternetMessage()
                                (binding.progressBar as ProgressBar).visibility = View.GONE
                                finish()
                            }
                            // Leaving here skips the missing-view exception below.
                            return
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setupActivity(this)
        var currentPosition = 0


        intent.extras?.let {
            currentPosition = it.getInt("POSITION", currentPosition)
        }
        // A saved state is read after the intent extras, so its value wins. A missing key yields
        // 0.
        savedInstanceState?.let {
            currentPosition = it.getInt("STATE_POSITION")

        }
        initViews()
    }

    fun loadImage() {
        (binding.progressBar as ProgressBar).visibility = View.VISIBLE
        try {

            // If there is no '/', lastIndexOf returns -1 and the whole string becomes the file
            // name.
            val fileName =
                productObject.substring(productObject.lastIndexOf('/') + 1, productObject.length)
            val file = File(App.instance.getExternalFilesDir(null), fileName)
            // Only a file missing from the external files directory triggers a download. The task
            // gets the URL and a CallbackDispatcher bound to this activity.
            if (!file.exists()){
                val task = ImageLoadTask(
                    2,
                    productObject,
                    false, CallbackDispatcher(this, 18)
                )
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(task)
                // shutdown lets the submitted task finish while refusing new ones, so the
                // executor's thread ends after the single download.
                executor.shutdown()
            } else  {
                // decodeFile returns null for an unreadable file. showBitmap then skips building a
                // scene.
                val b = BitmapFactory.decodeFile(file.absolutePath)
                showBitmap(b)
            }
        } catch (e: MalformedURLException) {
            (binding.progressBar as ProgressBar).visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * A null bitmap skips the scene work but still posts RunnableDispatcher on the UI thread
     * below.
     */
    fun showBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val scene = PanaromaScene()
            val source = BitmapTextureSource(bitmap, false)
            val texture = PanaromaTexture()
            texture.source = source
            texture.count = 1
            texture.isRecyclable = true
            texture.textureIds = intArrayOf(0)
            val textures = scene.textures
            // Locks the texture array while slot 0 is swapped, recycling any loaded texture that
            // was already there.
            synchronized(textures) {
                val previous = textures[0]
                if (previous != null && previous.isLoaded()) {
                    previous.recycle()
                }
                textures[0] = texture
            }

            // carry the current camera rotation and zoom over to the new panorama
            val current = panaromaController!!.panaroma!!
            val currentCamera = current.camera
            val zoomFactor: Float
            val yaw: Float
            val pitch: Float
            if (currentCamera != null) {
                val rotation = currentCamera.rotation
                pitch = rotation.pitch
                yaw = rotation.yaw
                val fov = currentCamera.fov
                val fovRange = currentCamera.fovRange
                val maxFov = fovRange.max
                // This reduces to (max − fov) / (max − min). For a range of 30 to 90 and a fov of
                // 60, it gives 0.5, the zoom as a fraction of the range.
                zoomFactor = 1.0f - ((fov - maxFov) / (maxFov - fovRange.min) + 1.0f)
            } else {
                // Without an existing camera, these defaults are used instead.
                pitch = 5.0f
                zoomFactor = 0.7f
                yaw = 0.0f
            }
            scene.reset()
            val camera = scene.camera
            val cameraEnabled = camera.enabled
            // A factor outside 0 to 1, as with an old fov beyond its range, leaves the new camera
            // at its reset view.
            if (cameraEnabled && zoomFactor >= 0.0f && zoomFactor <= 1.0f) {
                val fovRange = camera.fovRange
                val maxFov = fovRange.max
                // This equals max − (max − min) × zoomFactor. With a range of 30 to 90 and a
                // factor of 0.5, the fov is 60, so the old zoom fraction carries over to the new
                // range.
                val fov = maxFov - (maxFov - fovRange.min) * (1.0f - (1.0f - zoomFactor))
                // The fov is applied only when lookAt reports success.
                if (cameraEnabled && camera.lookAt(null, pitch, yaw, false, true, false)) {
                    camera.setFov(null, fov, false, true, false)
                }
            }
            val sceneCamera = scene.camera
            // Sensitivity is set to 270 once. Its scaled value is inversely proportional to the
            // screen's average dpi, so an average of 436.2 dpi gives about 135.
            if (sceneCamera.enabled && sceneCamera.sensitivity != 270.0f) {
                sceneCamera.sensitivity = 270.0f
                val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                sceneCamera.scaledSensitivity =
                    218.10446f / ((displayMetrics.xdpi + displayMetrics.ydpi) / 2.0f) * 270.0f
            }
            // Hands the finished scene to the renderer.
            panaromaController!!.setPanaroma(scene)
        }
        try {
            // Exceptions from posting are swallowed.
            runOnUiThread(RunnableDispatcher(this, 5))
        } catch (_: Exception) {
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // From Q, only read access was requested, so only the first result is checked.
            50003 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImage()
                } else {
                    Toast.makeText(
                        this,
                        AppUtility.formatMessage(this, getString(R.string.common_storage_permissions)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Below Q, both the read result held in cameraPermission and the write result must
                // be granted before loading.
                val cameraPermission =
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                val writeExternalFile =
                    grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (cameraPermission && writeExternalFile) {
                    loadImage()
                } else {
                    Toast.makeText(
                        this,
                        AppUtility.formatMessage(this, getString(R.string.common_storage_permissions)),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    override fun onClick(v: View) {
        if (v === (binding.closeButton as ImageView)) {
            // The activity finishes first. The ad is shown only when SessionHolder has a current
            // session.
            finish()
            if (SessionHolder.getCurrent() != null) {
                AdsManager.getInstance().show()
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        panaromaController?.run {
            // Inside run, this is the controller, so the controller itself is the registered
            // listener being removed.
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            stopAnimation()
            // The render surface is released before initViews builds a new layout and a new
            // controller.
            renderSurface?.release()
        }
        initViews()
    }

    override fun onDestroy() {
        panaromaController!!.run {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            stopAnimation()
            renderSurface!!.release()
            // The panorama is cleared before being released with the other parts below.
            panaroma?.clear()
            // Collects the panorama, gesture state, overlay and both item lists. Each entry is
            // cast to PanaromaDisposable and released, and null entries are skipped by the safe
            // call.
            val toDispose: MutableList<Any?> = ArrayList()
            toDispose.add(panaroma)
            toDispose.add(gestureState)
            toDispose.add(overlay)
            toDispose.add(null)
            toDispose.addAll(primaryItems!!)
            toDispose.addAll(secondaryItems!!)
            val  size: Int = toDispose.size
            var index = 0

            while (index<size) {
                (toDispose[index] as PanaromaDisposable?)?.release()
                index++
            }

            toDispose.clear()
        }

        // Cleanup runs before super.onDestroy.
        super.onDestroy()
    }


    override fun onPause() {

        // Both sensors are unregistered and animation stops before the activity pauses.
        panaromaController!!.run {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
            stopAnimation()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        panaromaController!!.run {
            // Animation restarts only once a panorama has been set and the controller is
            // initialized.
            if (isInitialized && panaroma != null) {
                startAnimation()
            }
            // Only the orientation sensor is registered here. registerListener returns false when
            // no such sensor exists, and that case is just logged.
            if (!sensorManager.registerListener(
                    this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME
                )
            ) {
                AppLogger.instance.log("Orientation sensor is not available on the device!")
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controller = panaromaController!!
        // Touches reach the controller only when it is initialized and gestures are enabled.
        // Otherwise false lets the default handling run.
        if (controller.isInitialized && controller.gestureState!!.enabled) {
            // The gesture detector sees each event first, and anything it consumes stops here.
            if (controller.gestureDetector!!.onTouchEvent(event)) {
                return true
            }
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    controller.beginTouches(controller.getTouches(event, 1))
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val touches = controller.getTouches(event, 1)
                    if (!controller.isAnimating() && !controller.isLocked && controller.isValidTouches(touches)) {
                        // With inertia off, the start is moved to the last end, so each move is
                        // measured from the previous position.
                        if (!controller.inertiaEnabled) {
                            controller.startPoint!!.set(controller.endPoint)
                        }
                        // When the default action does not handle the move, the end point follows
                        // the touch location.
                        if (!controller.executeDefaultAction(touches, 2)) {
                            controller.endPoint!!.set(controller.getLocation(touches))
                            return true
                        }
                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    val touches = controller.getTouches(event, 1)
                    if (!controller.isAnimating() && !controller.isLocked && controller.isValidTouches(touches)) {
                        // Ending a pinch clears the scroll and pinch flags and zeroes both points
                        // without running the default action.
                        if (controller.isPinching) {
                            controller.isScrolling = false
                            controller.isPinching = false
                            val startPoint = controller.startPoint!!
                            val endPoint = controller.endPoint!!
                            endPoint.x = 0.0f
                            endPoint.y = 0.0f
                            startPoint.x = 0.0f
                            startPoint.y = 0.0f
                            return true
                        }
                        if (!controller.executeDefaultAction(touches, 3)) {
                            val location = controller.getLocation(touches)
                            // A lift closer than minDistance to the start counts as no movement,
                            // so the end snaps back to the start. Both points are then zeroed
                            // either way.
                            if (PointMath.distance(controller.startPoint, location) >= controller.minDistance) {
                                val endPoint = controller.endPoint!!
                                endPoint.x = location.x
                                endPoint.y = location.y
                            } else {
                                controller.endPoint!!.set(controller.startPoint)
                            }
                            controller.isScrolling = false
                            val startPoint = controller.startPoint!!
                            val endPoint = controller.endPoint!!
                            endPoint.x = 0.0f
                            endPoint.y = 0.0f
                            startPoint.x = 0.0f
                            startPoint.y = 0.0f
                        }
                        return true
                    }
                    // Touches that are rejected still clear the scrolling flag.
                    controller.isScrolling = false
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by LocaleHelper before it is attached, so the activity's
        // resources follow its locale.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
    
}
