/*
 * Builds a card-styled button by inflating a layout into this RelativeLayout and configuring it
 * once, in the constructor, from the ShopCustomCardButton styleable attributes: text or translated
 * text, text colour, an optional tinted icon, background, margins, width mode and elevation. The
 * child views are looked up in property initialisers, which run before the constructor body, so
 * every attribute step can already reach them. After construction, the public methods change the
 * look at runtime through alpha and enabled state, alternative backgrounds, extra layout rules on
 * the label, and the label text.
 */
package com.dravemex.custom

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.jalrinia.TextFormatter

import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import format.PriceFormatter

class ShopCustomCardButton : RelativeLayout {



    /**
     * Inflated with attachToRoot true, so the returned view is this layout itself and the
     * findViewById calls below search its new children.
     */
    val mView: View = LayoutInflater.from(context).inflate(R.layout.shop_custom_button_layout, this, true)
    val btnText: CustomTextView = mView.findViewById(R.id.tv_button)
    val ivBtn: ImageView = mView.findViewById(R.id.ivbtn)
    private val relativeLayout: RelativeLayout = mView.findViewById(R.id.mainlayout)
    private val cardView: CardView = mView.findViewById(R.id.cardView)
    private val mainLayoutRl: RelativeLayout = mView.findViewById(R.id.mainLayoutRl)

    /**
     * The only constructor needs a non-null AttributeSet, so the view is built through XML
     * inflation or with explicit attributes; the TypedArray opened here is recycled at the end of
     * this body, so every attribute read must come before that.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {




        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopCustomCardButton)
        // Both values are colour resource ids, not colours: textColor falls back to white, and
        // textImage uses 0 to mean not set.
        val textColor = typedArray.getResourceId(R.styleable.ShopCustomCardButton_textColor, R.color.white)
        val textImage = typedArray.getResourceId(R.styleable.ShopCustomCardButton_textImage,0)




        btnText.setTextColor(ContextCompat.getColor(context, textColor))


        // A value of -1 marks a missing icon, in which case the image view is hidden with GONE so
        // it takes no space.
        val image = typedArray.getResourceId(R.styleable.ShopCustomCardButton_image, -1)
        if (image != -1) {
            ivBtn.setImageResource(image)


            // With a separate icon colour the icon is tinted with it, otherwise it takes the text
            // colour, so with no extra attributes icon and label match; SRC_ATOP keeps the icon's
            // shape and replaces its colour.
            if(textImage != 0) {

                ivBtn.setColorFilter(ContextCompat.getColor(context, textImage), PorterDuff.Mode.SRC_ATOP)

                cardView.setCardElevation(2f)
                ivBtn.rotation=0f

            }else {
                ivBtn.setColorFilter(ContextCompat.getColor(context, textColor), PorterDuff.Mode.SRC_ATOP)
            }




            ivBtn.visibility = View.VISIBLE
        } else {
            ivBtn.visibility = View.GONE
        }


        val backgroundImage = typedArray.getResourceId(R.styleable.ShopCustomCardButton_backgroundImage, 2131231264)


        // Pixel sizes, each 0 when the attribute is absent.
        val marginStart = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_layoutMarginStart, 0)
        val marginEnd = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_layoutMarginEnd, 0)
        val marginTop = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_layoutMarginTop, 0)
        val marginBottom = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_layoutMarginBottom, 0)

        // Defaults to true, so the card spans the parent's width unless the attribute sets false.
        val fillParentWidth = typedArray.getBoolean(R.styleable.ShopCustomCardButton_fillParentWidth, true)

        val allMargin = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_layoutMarginAll, 0)

        val start:Int
        val end:Int
        val topMargin:Int
        val bottomMargin:Int

        // A non-zero all-sides margin replaces the individual margins
        if (allMargin != 0) {

            // With allMargin 8 px and marginStart 16 px the card gets 8 px on all four sides;
            // because 0 means unset, an all-sides margin of 0 cannot zero the individual ones.
            start = allMargin
            end = allMargin
            topMargin = allMargin
            bottomMargin = allMargin

        }else {
            start = marginStart
            end = marginEnd
            topMargin = marginTop
            bottomMargin = marginBottom
        }

        // LayoutParams here resolves to RelativeLayout.LayoutParams through the inherited nested
        // class.
        val cardLayoutParams = if(fillParentWidth) {
            LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        }else{
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }



        // Arabic layouts swap the horizontal margins
        if (TextFormatter.isLanguage("ar")){
            // With start 16 and end 4 the card gets 4 px on the left and 16 px on the right,
            // mirroring setMargins' left-to-right order.
            cardLayoutParams.setMargins(end,topMargin,start,bottomMargin)
        } else {

            cardLayoutParams.setMargins(start,topMargin,end,bottomMargin)
        }

        cardView.layoutParams = cardLayoutParams



        relativeLayout.setBackgroundResource(backgroundImage)

        // A non-empty locale key takes priority; the plain text attribute is shown only when the
        // key is absent or empty, or translates to an empty string.
        val localeValue = typedArray.getString(R.styleable.ShopCustomCardButton_localeKey)
        if (!localeValue.isNullOrEmpty()) {
            val translate = AppUtility.translate(context, localeValue)

            if (translate.isEmpty()) {
                val text = typedArray.getString(R.styleable.ShopCustomCardButton_text)
                btnText.setText(text)
            }else {
                btnText.setText(translate)
            }
        }else {
            val text = typedArray.getString(R.styleable.ShopCustomCardButton_text)
            btnText.setText(text)
        }

        val elevation = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_elevation, 0)

        // Only a non-zero elevation is applied, and its cardElevation replaces the 2f the icon
        // branch may have set above; on API 28 and later the view elevation is also set and both
        // shadow colours become black.
        if (elevation != 0) {
            cardView.cardElevation = elevation.toFloat()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val actualElevation = elevation.toFloat()
                            cardView.elevation = actualElevation
                            cardView.setOutlineSpotShadowColor(Color.BLACK)
                            cardView.setOutlineAmbientShadowColor(Color.BLACK)
                        }


        }







        // Recycled after the last attribute read; the array must not be read after this.
        typedArray.recycle();

    }

    fun getText(): CharSequence {
        return btnText!!.text
    }



    /**
     * Dims only the background container to half opacity when disabled and sets this view's own
     * enabled state; the inner card's enabled state is left as it is.
     */
    fun setBackgroundEnable(isEnable: Boolean) {

        var alpha = if (isEnable) 1.0f else 0.5f


        relativeLayout.alpha = alpha
        isEnabled = isEnable


    }

    /**
     * Only swaps the background drawable, leaving alpha and enabled state alone, unlike
     * setBackgroundEnable.
     */
    fun setBackgroundEnable2(isEnable: Boolean) {


        relativeLayout.setBackgroundResource(if (isEnable) R.drawable.shape_background else R.drawable.shape_background_gray)


    }

    /**
     * Changes background, text colour and typeface, and enables or disables the inner card, but
     * not this view itself.
     */
    fun setBackgroundEnableSwitch(isEnable: Boolean) {

        relativeLayout.setBackgroundResource(if (isEnable) R.drawable.shape_background else R.drawable.shape_back_app_color)
        val colorStateList = if (isEnable) R.color.white else R.color.disable_color_switch
        btnText.setTextColor(ContextCompat.getColor(context, colorStateList))
        btnText.typeface = PriceFormatter.getTypeface(context)
        cardView!!.isEnabled = isEnable

    }

    /**
     * gravity must be a RelativeLayout rule constant such as CENTER_IN_PARENT, and the cast
     * requires the label's parent to be a RelativeLayout; rules build up across calls, since
     * addRule keeps earlier ones.
     */
    fun setStaticGravity(gravity: Int) {

        val linearParams = btnText.layoutParams as LayoutParams
        linearParams.addRule(gravity)
        btnText.layoutParams = linearParams

    }

    /**
     * value is a string resource id, not a number to display.
     */
    fun setText(value:Int) {
        btnText.setText(value)
    }

    fun setText(value:String) {
        btnText.text = value
    }


}
