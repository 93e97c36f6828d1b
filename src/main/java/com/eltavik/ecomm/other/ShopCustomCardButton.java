/*
 * Builds a card-style button by inflating a layout into itself and configuring it once from XML
 * attributes. The attributes set the title's text and color, an optional tinted icon, the
 * container background, the card's margins and width mode, and its elevation. After construction,
 * the setters only change the title text, the container background, the text color and font, and
 * the enabled or dimmed look. The public final child views let callers reach the parts directly,
 * for example to attach click listeners.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.eltavik.ecomm.R;

import java.util.Locale;

import app.fonts.FontLoader;
import resources.StyleableAttrs;

public class ShopCustomCardButton extends RelativeLayout {
    public final ShopCustomTextView titleView;
    public final ImageView iconView;
    public final RelativeLayout containerLayout;
    public final CardView cardView;
    /**
     * Because inflate is called with attachToRoot true, it returns the root it attached to, so
     * this field is the button itself rather than a separate child.
     */
    public final View rootView;

    /**
     * Inflates its layout into itself, then reads its ShopCustomCardButton attributes (btn_*,
     * card_1_*, elevation) by their names, as ShopCustomAttrButton reads the same set.
     */
    public ShopCustomCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.shop_custom_card_button, this, true);

        titleView = rootView.findViewById(R.id.itemTitleView);
        iconView = rootView.findViewById(R.id.itemIcon);
        RelativeLayout clickableLayout = rootView.findViewById(R.id.clickableLayout);
        containerLayout = rootView.findViewById(R.id.contentLayout);
        cardView = rootView.findViewById(R.id.cardView);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.shopCustomCardButton);

        // Text color defaults to shop_textColor1. The icon reuses it as its tint when btn_icon_color
        // gives no tint.
        int textColorResId = typedArray.getResourceId(R.styleable.ShopCustomCardButton_btn_text_color, R.color.shop_textColor1);
        // A value of 0 means no tint was given, which sends the icon branch below to the text
        // color.
        int backgroundTintResId = typedArray.getResourceId(R.styleable.ShopCustomCardButton_btn_icon_color, 0);
        titleView.setTextColor(ContextCompat.getColor(getContext(), textColorResId));

        // The default of -1 marks a missing btn_image and hides the icon entirely.
        int iconResId = typedArray.getResourceId(R.styleable.ShopCustomCardButton_btn_image, -1);

        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
            // A background tint colors the icon and raises the card to 2 px elevation. A nonzero
            // elevation attribute later replaces it.
            if (backgroundTintResId != 0) {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), backgroundTintResId), PorterDuff.Mode.SRC_ATOP);
                cardView.setCardElevation(2);
                iconView.setRotation(0);
            } else {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), textColorResId), PorterDuff.Mode.SRC_ATOP);
            }
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        int backgroudResId = typedArray.getResourceId(R.styleable.ShopCustomCardButton_btn_background, R.drawable.shop_card_button_background);

        int marginLeft = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginLeft, 0);
        int marginRight = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginRight, 0);
        int marginTop = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginTop, 0);
        int marginBottom = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginBottom, 0);
        // Defaults to true, so a card with no card_1_full_width stretches to MATCH_PARENT width.
        boolean fillWidth = typedArray.getBoolean(R.styleable.ShopCustomCardButton_card_1_full_width, true);

        // When nonzero, card_1_margin overrides all four side margins. For example, margin 8 px
        // with marginLeft 4 px gives 8 px on every side. Because 0 means unset, this attribute
        // cannot force the sides to zero.
        int margin = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_margin, 0);
        if (margin != 0) {
            marginLeft = marginRight = marginTop = marginBottom = margin;
        }

        RelativeLayout.LayoutParams layoutParams;

        if (fillWidth) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        String lang = Locale.getDefault().getLanguage();
        // Mirror the horizontal margins for right-to-left Arabic layouts
        if (lang.equals("ar")) {
            layoutParams.setMargins(marginRight, marginTop, marginLeft, marginBottom);
        } else {
            layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }

        cardView.setLayoutParams(layoutParams);

        containerLayout.setBackgroundResource(backgroudResId);

        titleView.setText(typedArray.getString(R.styleable.ShopCustomCardButton_btn_text));

        // A nonzero elevation replaces the 2 px set by the tint branch. On API 28 and above it
        // also sets the view's own elevation and forces black spot and ambient shadows.
        int elevation = typedArray.getDimensionPixelSize(R.styleable.ShopCustomCardButton_elevation, 0);
        if (elevation != 0) {
            cardView.setCardElevation(elevation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cardView.setElevation(elevation);
                cardView.setOutlineSpotShadowColor(Color.BLACK);
                cardView.setOutlineAmbientShadowColor(Color.BLACK);
            }
        }

        typedArray.recycle();
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    /**
     * Dims only the inner container to half opacity. setEnabled applies to this layout, not to
     * cardView or the child views.
     */
    public void setBackgroundEnable(boolean b) {
        containerLayout.setAlpha(b ? 1.0f : 0.5f);
        setEnabled(b);
    }

    /**
     * Swaps only the background drawable; the enabled state, alpha and text color stay as they
     * were.
     */
    public void setBackgroundEnable2(boolean b) {
        containerLayout.setBackgroundResource(b ? R.drawable.shop_btn_new : R.drawable.shop_btn_unselected_rounded_edge);
    }

    /**
     * Unlike setBackgroundEnable, this changes the background, the text color and the enabled
     * state of cardView, and it also resets the title to the FontLoader default typeface,
     * replacing any custom font.
     */
    public void setBackgroundEnableSwitch(boolean b) {
        containerLayout.setBackgroundResource(b ? R.drawable.shop_btn_new : R.drawable.shop_btn_new_unselected);
        int textColor = b ? R.color.shop_textColor1 : R.color.shop_textcolor13;
        titleView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        Typeface typeface = FontLoader.getDefaultTypeface(getContext());
        titleView.setTypeface(typeface);
        cardView.setEnabled(b);
    }


    /**
     * The argument is a RelativeLayout rule verb passed to addRule, not a Gravity constant. The
     * cast requires the title's layout params to be RelativeLayout.LayoutParams, and rules already
     * added stay in effect.
     */
    public void setStaticGravity(int gravity) {
        LayoutParams layoutParams = ((LayoutParams) titleView.getLayoutParams());
        layoutParams.addRule(gravity);
        titleView.setLayoutParams(layoutParams);
    }

    /** The button's background for the night theme or the day theme. */
    public void setBackgroundImage(int darkResId, int lightResId) {
        containerLayout.setBackgroundResource(EcomUtility.isNightMode(getContext()) ? darkResId : lightResId);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setText(int resourceId) {
        titleView.setText(resourceId);
    }
}
