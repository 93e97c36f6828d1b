/*
 * A compound button view that inflates a card layout into itself. Its constructor reads the styled
 * XML attributes once to set the icon, background, margins, elevation, title, subtitle, text
 * colour, gravity, padding and text size. Attributes are read by numeric index into the
 * CustomCardButton styleable array, so each index must match that array's order. Titles go through
 * AppUtility.translate, with the raw XML text as a fallback. After construction, the public
 * setters change the same child views.
 */
package com.dravemex.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.dravemex.R
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility
import app.jalrinia.TextFormatter

class CustomCardButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * The child references are assigned once in init. Inflating with attachToRoot true attaches
     * the layout to this view, so the findViewById lookups search its children.
     */
    var view: View
    var btnText: CustomTextView
    var btnSubText: CustomTextView
    var ivBtn: ImageView
    var relativeLayout: RelativeLayout
    var cardView: CardView

    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_custom_card_button, this, true)

        btnText = view.findViewById(R.id.btnText)
        btnSubText = view.findViewById(R.id.btnSubText)
        ivBtn = view.findViewById(R.id.ivBtn)
        relativeLayout = view.findViewById(R.id.relativeLayout)
        cardView = view.findViewById(R.id.cardView)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCardButton)

        // The -1 default marks an absent icon attribute, in which case the image view is hidden.
        val btnIcon: Int = typedArray.getResourceId(1, -1)
        if (btnIcon != -1) {
            ivBtn.setImageResource(btnIcon)
            ivBtn.visibility = View.VISIBLE
        } else {
            ivBtn.visibility = View.GONE
        }

        val btnBackground: Int = typedArray.getResourceId(0, R.drawable.teal_large_rounded_selector)

        var marginLeft = typedArray.getDimensionPixelSize(12, 0)
        var marginTop = typedArray.getDimensionPixelSize(13, 0)
        var marginRight = typedArray.getDimensionPixelSize(14, 0)
        var marginBottom = typedArray.getDimensionPixelSize(11, 0)
        val cardElevation = typedArray.getDimensionPixelSize(8, 0)
        val fullWidth = typedArray.getBoolean(9, true)
        val margin = typedArray.getDimensionPixelSize(10, 0)

        // A non-zero single margin overrides all four sides. For example, margin=16px with a left
        // margin of 4px gives 16px on every side.
        if (margin != 0) {
            marginLeft = margin
            marginTop = margin
            marginRight = margin
            marginBottom = margin
        }

        // fullWidth defaults to true, so the card's width is MATCH_PARENT unless the attribute
        // sets it to false.
        val params: ViewGroup.MarginLayoutParams = if (fullWidth) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        // horizontal margins are mirrored for Arabic
        if (TextFormatter.isLanguage("ar")) {
            // For example, a left margin of 8 and a right margin of 0 become left 0 and right 8.
            params.setMargins(marginRight, marginTop, marginLeft, marginBottom)
        } else {
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }

        cardView.layoutParams = params
        // Elevation is set only when the value is positive; otherwise the elevation from the
        // layout is kept.
        if (cardElevation > 0) {
            cardView.elevation = cardElevation.toFloat()
        }

        relativeLayout.setBackgroundResource(btnBackground)

        val buttonTag = typedArray.getString(15)
        val buttonTitle = typedArray.getString(3)
        val buttonSubTitle = typedArray.getString(2)

        // The tag is used as a translation key. An empty translation falls back to the title
        // attribute, which may itself be null.
        if (buttonTag != null && buttonTag.isNotEmpty()) {
            val translatedTitle = AppUtility.translate(context, buttonTag)
            if (translatedTitle.length > 0) {
                btnText.text = translatedTitle
            } else {
                btnText.text = buttonTitle
            }
        } else {
            btnText.text = buttonTitle
        }

        if (buttonSubTitle != null && buttonSubTitle.isNotEmpty()) {
            // Unlike the title, the subtitle text itself is the translation key. The subtitle view
            // is shown whenever that attribute is non-empty.
            val translatedSubTitle = AppUtility.translate(context, buttonSubTitle)
            btnSubText.visibility = View.VISIBLE
            if (translatedSubTitle.length > 0) {
                btnSubText.text = translatedSubTitle
            } else {
                btnSubText.text = buttonSubTitle
            }
        } else {
            btnSubText.visibility = View.GONE
        }


        // White is the result both when the attribute is absent and as getColor's fallback.
        val buttonTextColor: Int = if (typedArray.hasValue(4)) {
            typedArray.getColor(4, ContextCompat.getColor(context, R.color.white))
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
        btnText.setTextColor(buttonTextColor)
        
        // A value of 0 counts as unset, so the gravity from the layout is kept.
        val textGravity = typedArray.getInt(5, 0)
        if (textGravity != 0) {
            btnText.gravity = textGravity
        }

        val btnPadding = typedArray.getDimensionPixelSize(6, 0)
        if (btnPadding != 0) {
            // The same padding is applied to all four sides of both the title and the subtitle.
            btnText.setPadding(btnPadding, btnPadding, btnPadding, btnPadding)
            btnSubText.setPadding(btnPadding, btnPadding, btnPadding, btnPadding)
        }

        // The value is already in pixels, so COMPLEX_UNIT_PX applies it without further scaling;
        // the subtitle size is left unchanged.
        val btnTextSize = typedArray.getDimensionPixelSize(7, 0).toFloat()
        if (btnTextSize != 0f) {
            btnText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                btnTextSize
            )
        }

        // Recycling must come after the last attribute read, because the TypedArray cannot be read
        // once it is recycled.
        typedArray.recycle()


    }


    fun setText(value: String) {
        btnText.text = value
    }


    fun setText(title: Int) {
        btnText.setText(title)
    }

    fun setTextSize(scale: Float) {
        btnText.setTextSize(scale)
    }

    fun setBackgroundEnable(isEnable: Boolean) {
        // The background is always replaced by the primary selector, whatever the flag, which
        // overrides the XML background. A disabled button shows at half alpha with its card
        // disabled.
        relativeLayout.setBackgroundResource(R.drawable.primary_large_rounded_selector)
        relativeLayout.alpha = if (isEnable) 1f else 0.5f
        cardView.isEnabled = isEnable
    }

    fun setImageEnable(isShowIcon: Boolean) {
        ivBtn.visibility = if (isShowIcon) View.VISIBLE else View.GONE
    }

    fun setImageEnableForLanguage(isShowIcon: Boolean) {
        val isNight = AppUtility.isNightMode(context)
        // The background is chosen from the night mode and the flag together, and the icon
        // visibility follows the same flag.
        relativeLayout.setBackgroundResource(
            if (isShowIcon) {
                if (isNight) R.drawable.shape_card_rectangle_dark else R.drawable.shape_card_rectangle_light
            } else {
                if (isNight) 2131230943 else 2131230942
            }
        )
        ivBtn.visibility = if (isShowIcon) View.VISIBLE else View.GONE
    }

    fun setBtnHeight(height: Float) {
        // The dp value is converted with SharedData.pxFromDp and truncated to an int.
        // requestLayout is needed so that the new height takes effect.
        relativeLayout.layoutParams.height = SharedData.pxFromDp(height).toInt()
        relativeLayout.requestLayout()
        relativeLayout.gravity = Gravity.CENTER_VERTICAL
    }
}
