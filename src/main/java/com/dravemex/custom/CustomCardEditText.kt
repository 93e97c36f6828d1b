/*
 * Builds a card-wrapped text field by inflating custom_card_edittext_layout into this
 * RelativeLayout, finding its child views in the init block and then applying the styled
 * attributes once through init(context, attrs). After construction, callers use the public
 * methods, which mostly forward to the inner CustomEditText (text, hint, filters, IME options,
 * listeners) or toggle the card, icons and end label. Text alignment follows LocaleHelper's
 * language: English aligns left, every other language aligns right. setFilterValue restyles the
 * field into a flat, iconless box, and enablePriceFormat adds a watcher that inserts grouping
 * commas while typing.
 */
package com.dravemex.custom

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.R
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility

/**
 * Compound input field: a CustomEditText inside a card, with optional start and end icons and an
 * end label, configured from R.styleable.CustomCardEditText attributes.
 */
class CustomCardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    /**
     * Kept so setFilterValue can resolve the theme attribute after construction.
     */
    private val mContext: Context
    private val mView: View
    private val viewParent: RelativeLayout
    private val mCustomET: CustomEditText
    private val mTvTextEnd: CustomTextView
    val startIcon: ImageView
    val endIcon: ImageView
    private val mCardView: CardView
    private val customLinear: LinearLayout
    private val mSearchTV: CustomTextView

    @SuppressLint("RtlHardcoded")
    private fun init(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index, and every read must happen before the recycle call at the
        // end of this method.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCardEditText)
        val ext = typedArray.getString(22)
        // The end label is shown only for a non-empty value, and its text goes through
        // AppUtility.translate in setEndTextViewString.
        if (!TextUtils.isEmpty(ext)) {
            setEndTextViewString(ext!!)
        }
        val marginStart = typedArray.getDimensionPixelSize(9, 0)
        val marginEnd = typedArray.getDimensionPixelSize(7, 0)
        val marginTop = typedArray.getDimensionPixelSize(8, 0)
        val marginBottom = typedArray.getDimensionPixelSize(6, 0)
        val elevation = typedArray.getDimensionPixelSize(4, 0)
        val disableElevation = typedArray.getBoolean(5, false)
        val hintString = typedArray.getString(15)
        val length = typedArray.getInt(1, -1)
        val stringGravity = typedArray.getInt(18, 1)
        val singleLine = typedArray.getInt(2, -1)
        val imeAction = typedArray.getInt(3, EditorInfo.IME_ACTION_NEXT)
        val enable = typedArray.getBoolean(14, true)
        val startIconDrawable = typedArray.getResourceId(17, 0)
        val endIconDrawable = typedArray.getResourceId(16, 0)
        typedArray.getResourceId(0, 0)
        val paddingStartBoolean = typedArray.getBoolean(20, false)
        // These defaults are the inner field's current values, so an absent attribute leaves the
        // layout's own padding and minimum height untouched.
        val paddingStart = typedArray.getDimensionPixelSize(11, mCustomET.paddingLeft)
        val paddingEnd = typedArray.getDimensionPixelSize(12, mCustomET.paddingRight)
        val paddingLinearStart = typedArray.getDimensionPixelSize(10, 0)
        val lastUpdateAt = typedArray.getDimensionPixelSize(19, mCustomET.minHeight)
        val customECdrawable = typedArray.getResourceId(13, 0)

        // A custom background zeroes the elevation here, but the elevation block below still
        // raises it again when a positive elevation is set and elevation is not disabled.
        if (customECdrawable != 0) {
            mCardView.elevation = 0f
            mCardView.setBackgroundResource(customECdrawable)
        }

        if (startIconDrawable != 0) {
            startIcon.setImageResource(startIconDrawable)
            startIcon.visibility = VISIBLE
        } else {
            startIcon.visibility = GONE
        }

        if (endIconDrawable != 0) {
            endIcon.setImageResource(endIconDrawable)
            endIcon.visibility = VISIBLE
        } else {
            endIcon.visibility = GONE
        }
        // -1 means the attribute was not set; setLength replaces the field's whole filter array,
        // as setFilters does.
        if (length != -1) setLength(length)

        setEnable(enable)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Margins are applied to the card itself with full width and wrapped height, replacing
        // whatever params the layout gave it.
        layoutParams.setMargins(marginStart, marginTop, marginEnd, marginBottom)
        mCardView.layoutParams = layoutParams;
        if (disableElevation) {
            mCardView.elevation = 0f
        } else if (elevation > 0) {
            mCardView.elevation = elevation.toFloat()
        }
        if (paddingLinearStart != 0) {
            customLinear.setPadding(
                paddingLinearStart,
                customLinear.paddingTop,
                paddingLinearStart,
                customLinear.paddingBottom
            )
        }

        // Prefer the translated hint; fall back to the plain hint attribute.
        val stringHint = typedArray.getString(23)
        // The translated hint wins when AppUtility.translate returns non-empty text; if it returns
        // empty, or no translatable hint is given, the plain hint is used, and if that is empty
        // too, the layout's hint stays.
        if (!stringHint.isNullOrEmpty()) {
            val language = AppUtility.translate(context, stringHint)
            if (language.isEmpty()) {
                if (!TextUtils.isEmpty(hintString)) {
                    mCustomET.hint = hintString
                }
            } else {
                mCustomET.hint = language
            }
        } else {
            if (!TextUtils.isEmpty(hintString)) {
                mCustomET.hint = hintString
            }
        }
        // -1 keeps the input type from the layout; any other value is passed straight to
        // inputType.
        if (singleLine != -1) {
            mCustomET.inputType = singleLine
        }
        mCustomET.imeOptions = imeAction
        mCustomET.setPadding(
            paddingStart,
            mCustomET.paddingTop,
            paddingEnd,
            mCustomET.paddingBottom
        )
        mCustomET.minHeight = lastUpdateAt
        // The value read into stringGravity is the line count, default 1; for example 3 gives a
        // top-aligned three-line field, while 1 takes the single-line branch.
        mCustomET.setLines(stringGravity)
        if (stringGravity > 1) {
            if (LocaleHelper.getLanguage(context).equals("en", ignoreCase = true)) {
                mCustomET.gravity = Gravity.TOP or Gravity.LEFT
            } else {
                mCustomET.gravity = Gravity.TOP or Gravity.RIGHT
            }

        } else {
            // Single-line text is ellipsized on the trailing side for each language: the end for
            // English, the start for the right-aligned case.
            mCustomET.isSingleLine = true
            if (LocaleHelper.getLanguage(context).equals("en", ignoreCase = true)) {
                mCustomET.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                mCustomET.ellipsize = TextUtils.TruncateAt.END
            } else {
                mCustomET.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                mCustomET.ellipsize = TextUtils.TruncateAt.START
            }
        }

        if (paddingStartBoolean) {
            (viewParent.layoutParams as LayoutParams).setMargins(0, 0, 0, 0)
        }
        // Releases the TypedArray, so no attribute can be read after this point.
        typedArray.recycle()
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        mCustomET.addTextChangedListener(textWatcher)
    }

    /**
     * Adds 10 units from SharedData.pxFromDp, truncated to Int, on both sides of the label before
     * showing it; this assumes its params are LinearLayout params.
     */
    fun showEndText() {
        val layoutParams = mTvTextEnd.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(SharedData.pxFromDp(10f).toInt(), 0, SharedData.pxFromDp(10f).toInt(), 0)
        mTvTextEnd.layoutParams = layoutParams
        mTvTextEnd.visibility = VISIBLE
    }

    fun removeTextWatcher(textWatcher: TextWatcher) {
        mCustomET.removeTextChangedListener(textWatcher)
    }

    /**
     * Shows the typed number with grouping commas, "1234567" as "1,234,567" (the filter screen's
     * price range fields). Text that is not a whole number is left as typed.
     */
    fun enablePriceFormat() {
        mCustomET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Commas are stripped before parsing, so "1,234" parses back to 1234; empty text,
                // non-digits such as "12a", or a number beyond Long's range give null, and the
                // text is left as typed.
                val parsed = s?.toString()?.replace(",", "")?.toLongOrNull() ?: return
                val formatted = java.text.NumberFormat.getInstance(java.util.Locale.US).format(parsed)
                // For example, typing "1234567" formats to "1,234,567" and is rewritten; the next
                // callback sees "1,234,567", which formats to the same string, so no further
                // rewrite happens.
                if (formatted != s.toString()) {
                    // The watcher is detached around setText so its own rewrite does not trigger
                    // afterTextChanged again, and the cursor is moved to the end of the new text.
                    mCustomET.removeTextChangedListener(this)
                    mCustomET.setText(formatted)
                    mCustomET.setSelection(formatted.length)
                    mCustomET.addTextChangedListener(this)
                }
            }
        })
    }

    val editText: CustomEditText
        get() = mCustomET

    var hint: String
        get() = mCustomET.hint.toString()
        set(hintText) {
            mCustomET.hint = hintText
        }

    val searchTV: TextView
        get() = mSearchTV

    val text: String
        get() = mCustomET.text.toString()

    /**
     * Only click and focus flags change; the view's enabled state is not touched, so the text
     * keeps its normal look while it cannot be focused.
     */
    fun setEnable(isEnable: Boolean) {
        mCustomET.isClickable = isEnable
        mCustomET.isFocusable = isEnable
        mCustomET.isFocusableInTouchMode = isEnable
        mCardView.isFocusableInTouchMode = isEnable
    }

    fun setEndTextViewString(textEnd: String) {
        val context = context
        // The string passed in is looked up through AppUtility.translate rather than shown as
        // given.
        mTvTextEnd.text = AppUtility.translate(context, textEnd)
        mTvTextEnd.visibility = VISIBLE
    }

    fun setError(string: String) {
        mCustomET.error = string
    }

    /**
     * Any value other than exactly "number" gives plain text input.
     */
    fun setFilterValue(inputType: String) {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Replacing the parent's params with fresh ones drops any margins it had.
        viewParent.layoutParams = layoutParams
        mCardView.cardElevation = 0f
        startIcon.visibility = GONE
        endIcon.visibility = GONE
        mCustomET.inputType = if (inputType == "number") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        mCustomET.imeOptions = EditorInfo.IME_ACTION_NEXT
        // The box follows the field's theme, as its text colours do: a row under the light overlay (the ad
        // form's fixed white page) keeps the light box in Dark.
        val lightTheme = TypedValue()
        // When the theme defines isLightTheme, night means that flag is false (data 0); otherwise
        // AppUtility.isNightMode decides.
        val night = if (mContext.theme.resolveAttribute(R.attr.isLightTheme, lightTheme, true)) lightTheme.data == 0 else AppUtility.isNightMode(mContext)
        mCardView.setBackgroundResource(if (night) R.drawable.background_view_secoundary_border_night else R.drawable.background_view_secoundary_border)

    }

    fun setFilters(inputFilters: Array<InputFilter>) {
        mCustomET.filters = inputFilters
    }

    fun setImeOptions(imeActionDone: Int) {
        mCustomET.imeOptions = imeActionDone
    }

    fun setInputType(text: Int) {
        mCustomET.inputType = text
    }

    /**
     * The new array holds only the length filter, so any filters set earlier are discarded.
     */
    fun setLength(maxLength: Int) {
        val filterArray =
            arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxLength)
        mCustomET.filters = filterArray
    }

    fun setOnEditorActionListener(textWatcher: TextView.OnEditorActionListener) {
        mCustomET.setOnEditorActionListener(textWatcher)
    }

    fun setSelection(length: Int) {
        mCustomET.setSelection(length)
    }

    /**
     * Null is ignored and the current text is kept rather than cleared.
     */
    fun setText(value: String?) {
        if (value != null) {
            mCustomET.setText(value)
        }
    }

    fun setTextColor(value: Int) {
        mCustomET.setTextColor(value)
    }

    init {
        mContext = context
        // Inflating with this view as root and attachToRoot true adds the layout as a child, and
        // the lookups below search that inflated tree.
        mView =
            LayoutInflater.from(context).inflate(R.layout.custom_card_edittext_layout, this, true)
        viewParent = mView.findViewById(R.id.viewParent)
        mCustomET = mView.findViewById(R.id.etCustomET)
        mTvTextEnd = mView.findViewById(R.id.tvTextEnd)
        startIcon = mView.findViewById(R.id.startIcon)
        endIcon = mView.findViewById(R.id.endIcon)
        mCardView = mView.findViewById(R.id.cardView)
        customLinear = mView.findViewById(R.id.customLinear)
        mSearchTV = mView.findViewById(R.id.searchTV)
        // Must run after all view lookups, because attribute handling reads and writes the inner
        // field, card, icons and parent layout.
        init(context, attrs)
    }
}
