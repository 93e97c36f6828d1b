package tasks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.dravemex.utils.AppUtility
import java.io.File
import java.io.FileOutputStream

/**
 * Draws the share card of a page: the message, then the page link (site + page path), in black on
 * white, saves it as a JPEG under AppUtility.albumStorageDir/Images and reports the file (or a
 * failure) to the callback on the main thread. Callers run it off the main thread.
 */
class ShareImageTask(
    private val siteUrl: String,
    private val pagePath: String,
    private val message: String?,
    private val activity: Activity,
    private val callback: ImageResponseCallbackFile
) : Runnable {

    override fun run() {
        var imageFile: File? = null
        try {
            val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
            paint.color = Color.BLACK
            paint.textSize = 44f
            val text = (message ?: "") + "\n\n" + siteUrl + pagePath
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, WIDTH - 2 * MARGIN)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
            val bitmap = Bitmap.createBitmap(WIDTH, layout.height + 2 * MARGIN, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            canvas.translate(MARGIN.toFloat(), MARGIN.toFloat())
            layout.draw(canvas)

            val folder = File(AppUtility.albumStorageDir, "Images")
            folder.mkdirs()
            val file = File(folder, "${System.currentTimeMillis()}share.jpeg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            bitmap.recycle()
            imageFile = file
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val result = imageFile
        activity.runOnUiThread {
            if (result != null) callback.onSuccess(result) else callback.onFailure()
        }
    }

    private companion object {
        const val WIDTH = 1080
        const val MARGIN = 48
    }
}
