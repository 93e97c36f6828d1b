package app.support

import android.content.Context
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import java.io.IOException

object MiscUtils {

    /**
     * Reads a presence flag and, when set, creates the value with the given creator; otherwise null.
     */
    fun <T> readParcelable(input: Parcel, creator: Parcelable.Creator<T>): T? {
        // Reads the format written by writeParcelable: an int flag, where only a non-zero flag is
        // followed by the value. The creator is never called when the flag is 0.
        return if (input.readInt() != 0) creator.createFromParcel(input) else null
    }

    /**
     * Appends the element, transformed by the appender when one is given.
     */
    @Throws(IOException::class)
    fun <T> appendTo(
        builder: StringBuilder,
        element: T,
        appender: ((T) -> CharSequence)?
    ) {
        if (appender != null) {
            (builder as Appendable).append(appender.invoke(element))
        } else {
            when (element) {
                // A null element goes through the CharSequence overload, so the builder gets the
                // text "null".
                null -> (builder as Appendable).append(null as CharSequence?)
                is CharSequence -> (builder as Appendable).append(element)
                is Char -> (builder as Appendable).append(element)
                else -> (builder as Appendable).append(element.toString())
            }
        }
    }

    /**
     * Writes 1 followed by the value, or 0 when the value is null.
     */
    fun writeParcelable(parcel: Parcel, p: Parcelable?, flags: Int) {
        if (p != null) {
            // The flag must come first because readParcelable reads it before deciding whether to
            // call the creator.
            parcel.writeInt(1)
            p.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Loads the default interface font from the assets.
     */
    fun loadDefaultTypeface(context: Context): Typeface {
        Typeface.createFromAsset(context.assets, "fonts/" + context.getString(R.string.interface_text))
        val type2 = Typeface.createFromAsset(
            context.assets,
            "fonts/" + context.getString(R.string.interface_text)
        )
        return type2
    }
}
