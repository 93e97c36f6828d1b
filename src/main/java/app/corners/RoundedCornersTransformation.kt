/*
 * A Coil transformation that scales and center-crops the source bitmap to the requested size, then
 * clips it to a rectangle whose four corners each have their own radius. transform works out the
 * output size and draws the source through a BitmapShader positioned by a translate-and-scale
 * matrix. It then fills a rounded-rect path with that paint, so the pixels outside the corners
 * stay transparent. cacheKey, equals and hashCode depend only on the four radii, so instances with
 * equal radii compare equal and share a cache key.
 */
package app.corners

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import coil.decode.DecodeUtils
import coil.size.Dimension.Pixels
import coil.size.Scale
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.roundToInt

class RoundedCornersTransformation(
    val topLeftRadius: Float,
    val topRightRadius: Float,
    val bottomLeftRadius: Float,
    val bottomRightRadius: Float
) : Transformation {

    /**
     * A negative radius throws IllegalArgumentException at construction.
     */
    init {
        require(
            topLeftRadius >= 0 &&
                    topRightRadius >= 0 &&
                    bottomLeftRadius >= 0 &&
                    bottomRightRadius >= 0
        ) {
            "All radii must be >= 0."
        }
    }

    override val cacheKey: String = "${javaClass.name}-$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val input = bitmap
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Size.ORIGINAL keeps the input dimensions, and two pixel dimensions are used as given.
        // Otherwise, any side without a pixel value is passed as Int.MIN_VALUE, and both input
        // sides are scaled by the FILL multiplier Coil returns.
        val (width, height) =
            if (size == Size.ORIGINAL) {
                input.width to input.height
            } else {
                val widthPx = size.width
                val heightPx = size.height
                if (widthPx is Pixels && heightPx is Pixels) {
                    widthPx.px to heightPx.px
                } else {
                    val multiplier = DecodeUtils.computeSizeMultiplier(
                        srcWidth = input.width,
                        srcHeight = input.height,
                        dstWidth = (size.width as? Pixels)?.px ?: Int.MIN_VALUE,
                        dstHeight = (heightPx as? Pixels)?.px ?: Int.MIN_VALUE,
                        scale = Scale.FILL
                    )
                    (input.width * multiplier).roundToInt() to (input.height * multiplier).roundToInt()
                }
            }

        val output = Bitmap.createBitmap(width, height, input.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // FILL takes the larger of the two side ratios, so the scaled image covers the output and
        // the overflow is centered. For example, a 200x100 input drawn to 100x100 gets max(0.5,
        // 1.0) = 1.0, so dx = (100 - 200) / 2 = -50 and dy = 0, and the middle 100 columns show.
        val scaleFactor = DecodeUtils.computeSizeMultiplier(input.width, input.height, width, height, Scale.FILL).toFloat()

        val dx = (width - input.width * scaleFactor).toDouble() / 2
        val dy = (height - input.height * scaleFactor).toDouble() / 2

        val matrix = Matrix()
        matrix.setTranslate(dx.toFloat(), dy.toFloat())
        // Because preScale is applied before the translation, the source is scaled first and then
        // shifted, so dx and dy are in output pixels.
        matrix.preScale(scaleFactor, scaleFactor)
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }

        // Build a rounded rectangle path covering the whole canvas.
        val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path()
        path.addRoundRect(rectF, radii, Path.Direction.CW)

        // Draw the rounded bitmap.
        canvas.drawPath(path, paint)

        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
                topLeftRadius == other.topLeftRadius &&
                topRightRadius == other.topRightRadius &&
                bottomLeftRadius == other.bottomLeftRadius &&
                bottomRightRadius == other.bottomRightRadius
    }

    override fun hashCode(): Int {
        // Folds in the raw float bits of each radius, so radii that are equal as bits always give
        // equal hashes.
        var result = topLeftRadius.toBits() * 31
        result = (result + topRightRadius.toBits()) * 31
        result = (result + bottomLeftRadius.toBits()) * 31
        return bottomRightRadius.toBits() + result
    }

}
