package com.weldania.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.weldania.models.ChatSDKMessage
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.utils.AppUtility
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Calculates the positions where date headers should be shown.
 *
 * @param messages The list of messages to check for date changes
 * @return A set of indices where date headers should be inserted
 */
fun calculateDateHeaderPositions(messages: List<ChatSDKMessage>): Set<Int> {
    // The set holds indices into messages. An empty list gives an empty set.
    val headerPositions = mutableSetOf<Int>()
    if (messages.isEmpty()) return headerPositions

    // Date key of the last message that got a header
    var lastDateKey = ""
    // Each key is compared with the last key that got a header, not with the previous message.
    // Messages with unparsable timestamps are skipped without splitting a day, so keys A, "", A
    // give one header at index 0. Chronological order is assumed: A, B, A gives three headers.
    messages.forEachIndexed { index, message ->
        val timestamp = message.timestamp
        if (!timestamp.isNullOrEmpty()) {
            val currentDateKey = getDateKey(timestamp)

            // If the date differs from the last header's date, add the index
            if (currentDateKey.isNotEmpty() && currentDateKey != lastDateKey) {
                headerPositions.add(index)
                lastDateKey = currentDateKey
            }
        }
    }

    return headerPositions
}

// For Chat conversation view - shows date only
fun formatConversationDateTime(context: Context, timestamp: String): String {
    val defaultTimeZone: TimeZone = TimeZone.getDefault() // Local timezone
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    return try {
        // Convert from UTC to local time
        val outputFormat =
            SimpleDateFormat("dd MMM yyyy", context.getLocale())

        outputFormat.timeZone = defaultTimeZone // Convert to local time
        val iso8601Format =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        iso8601Format.timeZone = utcTimeZone
        val date = iso8601Format.parse(timestamp.take(23))
        outputFormat.format(date)

    } catch (e: Exception) {
        // Fallback: parse as UTC without fractional seconds
        try {
            val localInputFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            localInputFormat.timeZone = utcTimeZone

            val outputFormat =
                SimpleDateFormat("dd MMM yyyy", context.getLocale())
            outputFormat.timeZone = defaultTimeZone

            // 19 is the length of yyyy-MM-dd'T'HH:mm:ss (10 date characters, 'T', 8 time
            // characters). Anything after that, such as fractional seconds or a zone suffix, is
            // dropped, and the rest is read as UTC.
            val limitedDateTime = if (timestamp.length > 19) {
                timestamp.substring(0, 19) // Take only the first 19 characters
            } else {
                timestamp

            }
            val date = localInputFormat.parse(limitedDateTime)
            outputFormat.format(date)

        } catch (e: Exception) {
            // Final fallback - treat the timestamp as epoch milliseconds
            try {
                val formatter =
                    SimpleDateFormat("dd MMM yyyy", context.getLocale())
                formatter.timeZone = defaultTimeZone
                // Reached only when both ISO patterns fail. toLong throws for any non-digit
                // string, and the catch turns that into "Unknown date".
                val date = Date(timestamp.toLong())
                formatter.format(date)
            } catch (e: Exception) {
                "Unknown date"
            }
        }
    }
}

/**
 * Formats a timestamp string for display as a date header (Today, Yesterday, or actual date)
 * @param context The context for accessing string resources
 * @param timestamp The timestamp string to format (expected format: ISO 8601 with microseconds)
 * @return Formatted date header string
 */
fun formatDateHeader(context: Context, timestamp: String): String {
    val defaultTimeZone: TimeZone = TimeZone.getDefault() // Local timezone
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    // Parse the timestamp
    val date = try {
        // Try parsing ISO 8601 with the microseconds cut to milliseconds
        val iso8601Format =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        iso8601Format.timeZone = utcTimeZone
        iso8601Format.parse(timestamp.take(23))
    } catch (e: Exception) {
        try {
            // Try parsing without microseconds
            val iso8601Format =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            iso8601Format.timeZone = utcTimeZone
            val limitedTimestamp = if (timestamp.length > 19) {
                timestamp.substring(0, 19)
            } else {
                timestamp
            }
            iso8601Format.parse(limitedTimestamp)
        } catch (e: Exception) {
            // Try parsing as timestamp
            try {
                Date(timestamp.toLong())
            } catch (e: Exception) {
                null
            }
        }
    }

    // Null here means all three parse attempts failed.
    if (date == null) {
        return "Unknown date"
    }

    return try {
        val calendar = Calendar.getInstance(defaultTimeZone)
        val today = Calendar.getInstance(defaultTimeZone).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val messageDate = Calendar.getInstance(defaultTimeZone).apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val diffInMillis = today.timeInMillis - messageDate.timeInMillis
        // Both calendars are cut back to local midnight, so this counts calendar days, not 24-hour
        // spans. A message from 23:59 on the previous day gives 1. Future dates give a negative
        // count and fall through to the formatted date.
        val diffInDays = Math.round(diffInMillis / (24.0 * 60 * 60 * 1000)).toInt()

        when {
            diffInDays == 0 -> AppUtility.translate(
                context,
                context.getString(R.string.today)
            ) // Today
            diffInDays == 1 -> AppUtility.translate(
                context,
                context.getString(R.string.yesterday)
            ) // Yesterday
            else -> {
                // Format as date for older messages
                val dateFormat =
                    SimpleDateFormat("dd MMM yyyy", context.getLocale())
                dateFormat.timeZone = defaultTimeZone
                dateFormat.format(date)
            }
        }
    } catch (e: Exception) {
        "Unknown date"
    }
}


fun formatLocalTime(timestamp: String): String {
    return try {
        // Let's assume that the input format is in "yyyy-MM-dd'T'HH:mm:ss.SSS" format
        val inputFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())

        // Neither format has a time zone set, so the clock time is shown as written in the string,
        // with no UTC-to-local shift, unlike formatMessageDateTime.
        val parsedDate = inputFormat.parse(timestamp.take(23))

        // Format the date to 12-hour format with AM/PM
        val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        outputFormat.format(parsedDate)
    } catch (e: Exception) {
        try {
            // let's try without milliseconds part in the input
            val inputFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val parsedDate = inputFormat.parse(timestamp)

            val outputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            outputFormat.format(parsedDate)
        } catch (e: Exception) {
            // Unparsable input is returned unchanged instead of a placeholder.
            timestamp
        }
    }
}

/**
 * Formats a timestamp string for display in message bubbles (time only)
 * @param context The context for the display locale
 * @param timestamp The timestamp string to format (expected format: ISO 8601 with microseconds)
 * @return Formatted time string (e.g., "02:30 PM")
 */
fun formatMessageDateTime(context: Context, timestamp: String): String {
    val defaultTimeZone: TimeZone = TimeZone.getDefault() // Local timezone
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    return try {
        // First try parsing as UTC with the microseconds cut to milliseconds ("S" counts
        // milliseconds, so ".957000" would add 957 seconds) and convert to local time
        val outputFormat =
            SimpleDateFormat("hh:mm a", context.getLocale())

        outputFormat.timeZone = defaultTimeZone
        val iso8601Format =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        iso8601Format.timeZone = utcTimeZone
        val date = iso8601Format.parse(timestamp.take(23))
        outputFormat.format(date)

    } catch (e: Exception) {
        try {
            // Fallback: parse as UTC without fractional seconds
            val localInputFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            localInputFormat.timeZone = utcTimeZone
            val outputFormat =
                SimpleDateFormat("hh:mm a", context.getLocale())
            outputFormat.timeZone = defaultTimeZone

            val limitedDateTime = if (timestamp.length > 19) {
                timestamp.substring(0, 19) // Take only the first 19 characters
            } else {
                timestamp
            }
            val date = localInputFormat.parse(limitedDateTime)
            outputFormat.format(date)
        } catch (e: Exception) {
            // Final fallback - treat the timestamp as epoch milliseconds
            try {
                val formatter =
                    SimpleDateFormat("dd MMM yyyy", context.getLocale())
                formatter.timeZone = defaultTimeZone
                // This epoch branch produces a day-month-year string rather than a clock time like
                // the branches above.
                val date = Date(timestamp.toLong())
                formatter.format(date)
            } catch (e: Exception) {
                "Unknown date"
            }
        }
    }
}


/**
 * Helper function to get a unique key for date grouping
 * This helps compare if two messages are from the same day
 */
fun getDateKey(timestamp: String): String {
    val defaultTimeZone: TimeZone = TimeZone.getDefault() // Local timezone
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    val date = try {
        // Try parsing ISO 8601 with the microseconds cut to milliseconds
        val iso8601Format =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        iso8601Format.timeZone = utcTimeZone
        iso8601Format.parse(timestamp.take(23))
    } catch (e: Exception) {
        try {
            // Try parsing without microseconds
            val iso8601Format =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            iso8601Format.timeZone = utcTimeZone
            val limitedTimestamp = if (timestamp.length > 19) {
                timestamp.substring(0, 19)
            } else {
                timestamp
            }
            iso8601Format.parse(limitedTimestamp)
        } catch (e: Exception) {
            // Try parsing as timestamp
            try {
                Date(timestamp.toLong())
            } catch (e: Exception) {
                null
            }
        }
    } ?: return ""

    return try {
        // The key is the local calendar day as zero-padded yyyy-MM-dd, so equal keys mean the same
        // local day. An empty string marks an unparsable timestamp, and callers treat it as no
        // header.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        dateFormat.timeZone = defaultTimeZone
        dateFormat.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Gets the file size from a URI
 * @param uri The URI of the file to get the size for
 * @return File size in bytes, or 0 if size cannot be determined
 */
fun Context.getFileSize(uri: Uri): Long {
    var fileSize = 0L

    if (uri.scheme == "content") {
        // Handle content:// URIs
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0) {
                    fileSize = it.getLong(sizeIndex)
                }
            }
        }
    } else if (uri.scheme == "file") {
        // Handle file:// URIs
        val file = File(uri.path)
        if (file.exists()) {
            fileSize = file.length()
        }
    }

    // Fallback: try to get size from InputStream if the above methods fail
    if (fileSize == 0L) {
        try {
            // openInputStream serves both content and file URIs. Any failure leaves the earlier
            // result in place.
            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            inputStream?.use { stream ->
                val buffer = ByteArray(8192)
                var count = 0L
                var read = stream.read(buffer)
                while (read != -1) {
                    count += read
                    read = stream.read(buffer)
                }
                fileSize = count
            }
        } catch (e: Exception) {
            // Keep whatever size was determined so far
        }
    }

    return fileSize
}

/**
 * The nu=latn keyword forces Latin digits 0-9 in every format built with this locale, even when
 * the app language is Arabic.
 */
fun Context.getLocale(): Locale = Locale
    .Builder()
    .setLanguage(LocaleHelper.getLanguage(this))
    .setUnicodeLocaleKeyword("nu", "latn")
    .build()


fun Context.isAppRTL(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

fun String.isNumeric(): Boolean {
    // Forms such as "1e5" and "-0.5" parse as doubles and so count as numeric.
    val doubleValue: Double? = try {
        this.toDoubleOrNull()
    } catch (e: NumberFormatException) {
        null
    }
    return doubleValue != null
}

fun String.isRTL(): Boolean {
    // The first strongly directional character decides. Digits, spaces and punctuation are
    // skipped, so "123 abc" is LTR. An empty string, or one with no strong character such as
    // "123", gives false.
    for (i in 0 until length) {
        when (Character.getDirectionality(this[i])) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE,
                -> return true

            Character.DIRECTIONALITY_LEFT_TO_RIGHT,
            Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
            Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE,
                -> return false

            else -> continue
        }
    }
    return false
}

fun TextView.setGravity() {
    (if (this.text.toString().isRTL()) {
        // START and END follow the view's layout direction, so START is the right edge in an RTL
        // app. Net effect: RTL text always sits on the right. In an RTL app, numbers sit right and
        // other LTR text sits left. In an LTR app, LTR text sits left.
        if (context.isAppRTL()) Gravity.START else Gravity.END
    } else {
        if (context.isAppRTL()) {
            if (this.text.toString().isNumeric()) Gravity.START else Gravity.END
        } else {
            Gravity.START
        }
    }).let {
        this.gravity = it
    }
}

/**
 * Determines if a date header should be shown for a message
 * @param message The current message
 * @param previousMessage The previous message (can be null for first message)
 * @return True if a date header should be shown
 */
fun needsDateHeader(
    message: ChatSDKMessage,
    previousMessage: ChatSDKMessage?
): Boolean {
    if (message.timestamp.isNullOrEmpty()) return false

    val currentDate = getDateKey(message.timestamp ?: "")
    if (currentDate.isEmpty()) return false

    // Always show header for first message
    if (previousMessage == null) return true

    // Show header if dates are different
    val previousDate = if (previousMessage.timestamp.isNullOrEmpty()) {
        ""
    } else {
        getDateKey(previousMessage.timestamp ?: "")
    }

    // A previous message without a usable date counts as a day change, so the current message gets
    // a header.
    return previousDate.isEmpty() || currentDate != previousDate
}
