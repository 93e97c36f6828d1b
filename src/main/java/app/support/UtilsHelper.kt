/*
 * Holds three separate helpers. The first writes and reads a nullable Bundle in a Parcel behind an
 * int flag; the writer and reader must be called at the same point in the parcel's order. The
 * second loads a font chosen by the ordinal of a FontStyle. The third resamples a list of
 * equal-length float rows to exactly 256 rows, one column at a time.
 */
package app.support

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import com.dravemex.dravemex.R
import app.fonts.FontStyle
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

object UtilsHelper {

    /**
     * Reads a presence flag and, when set, a Bundle; otherwise null.
     */
    fun readBundle(parcel: Parcel): Bundle? {
        val creator = Bundle.CREATOR
        // The leading flag decides whether a Bundle follows; a 0 consumes only that int.
        return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
    }

    /**
     * Writes 1 followed by the bundle, or 0 when the bundle is null.
     */
    fun writeBundle(parcel: Parcel, bundle: Bundle?, flags: Int) {
        // Writing 1 and then the bundle is what readBundle expects to find.
        if (bundle != null) {
            parcel.writeInt(1)
            bundle.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Loads the font for the given style, falling back to the default font on any error.
     */
    @JvmStatic
    fun loadTypefaceForStyle(context: Context, style: FontStyle): Typeface {
        // The default font is loaded before the try, so it can be returned when loading the
        // requested style fails.
        val typeface1 = Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text)}")
        return try {
            // Ordinals 0–4 map to the base, regular, medium, bold and light font names; any other
            // ordinal throws, and the default is returned.
            when (style.ordinal) {
                0 -> Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text)}")
                1 -> Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text_regular)}")
                2 -> Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text_medium)}")
                3 -> Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text_bold)}")
                4 -> Typeface.createFromAsset(context.assets, "fonts/${context.getString(R.string.interface_text_light)}")
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Exception) {
            typeface1
        }
    }

    /**
     * Resamples the rows of the history to 256 rows, interpolating between sampled rows.
     */
    fun resampleTo256(fullHistory: ArrayList<FloatArray>): ArrayList<FloatArray> {
        // Each row is copied into a new buffer, so the caller's rows are never changed; buffer
        // rows take row 0's length.
        val historyBuffer = Array(fullHistory.size) { FloatArray(fullHistory[0].size) }

        for (i in fullHistory.indices) {
            fullHistory[i].copyInto(
                historyBuffer[i],
                0,
                0,
                fullHistory[i].size
            )
        }

        if (historyBuffer.isEmpty()) {
            return fullHistory
        }

        val bufferLength = historyBuffer[0].size
        val resampledBuffer = Array(256) { FloatArray(bufferLength) }
        // lotStep is the number of source rows per output row: 512 rows give 2.0 and 128 rows give
        // 0.5.
        val lotStep = (historyBuffer.size.toFloat() / 256)
        val lotStepBigDecimal =
            BigDecimal(lotStep.toDouble()).setScale(2, RoundingMode.HALF_UP).toDouble()

        var lotIndex: Int
        var mainIndex: Int
        var averageFactor: Float
        var deltaFactor: Double

        // For each column, output row mainIndex reads source row (mainIndex * lotStep).toInt().
        // That index stays below the row count, so the walk always reaches row 255.
        for (i in historyBuffer[0].indices) {
            lotIndex = 0
            mainIndex = 0

            while (lotIndex < historyBuffer.size) {
                // Row 255 always takes the last source row, which keeps the end point exact.
                if (mainIndex == 255) {
                    resampledBuffer[mainIndex][i] = historyBuffer[historyBuffer.size - 1][i]
                    break
                } else if (lotIndex == 0) {
                    // Row 0 always takes the first source row.
                    resampledBuffer[mainIndex][i] = historyBuffer[lotIndex][i]
                    mainIndex++
                    lotIndex = (mainIndex * lotStep).toInt()
                } else {
                    // The value is the previous sampled row plus half the difference, which is the
                    // midpoint.
                    deltaFactor = 2.0

                    if (abs(deltaFactor) >= 1e-6) {
                        // Midpoint between the previous output row's source row and this one. With
                        // 512 rows, mainIndex 3 uses rows 4 and 6, giving row4 + (row6 − row4)/2.
                        averageFactor = (historyBuffer[((mainIndex - 1) * lotStep).toInt()][i] + ((historyBuffer[lotIndex][i] - historyBuffer[((mainIndex - 1) * lotStep).toInt()][i]) / deltaFactor)).toFloat()
                        resampledBuffer[mainIndex][i] = averageFactor
                    } else {
                        resampledBuffer[mainIndex][i] = 0f
                    }

                    mainIndex++
                    lotIndex = (mainIndex * lotStep).toInt()
                }
            }
        }

        // The 256 resampled rows are returned as a new list; the input list itself is never
        // returned here once it has rows.
        val lotList = ArrayList<FloatArray>(256)
        for (i in 0 until resampledBuffer.size) {
            lotList.add(resampledBuffer[i])
        }

        return lotList
    }
}
