/*
 * Builds a tab or list chip from an inflated card layout and configures it from six styled
 * attributes read by index. Index 0 is the text size, 1 the title height, 2 the title width, 3 the
 * background, 4 the text and 5 the text color. Pixel sizes for padding, margins and elevation come
 * from the screen's horizontal xdpi divided by the default density. The setters later switch the
 * look between selected and unselected or enabled and dimmed states, and setOfferCount reveals a
 * count label.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.eltavik.ecomm.R;

import resources.StyleableAttrs;

public class ShopCustomCardListButton extends RelativeLayout {
    public final ShopCustomTextView titleView;
    public final LinearLayout contentLayout;
    public final CardView cardView;
    public final Context context;
    public final RelativeLayout clickableLayout;
    public final ShopCustomTextView OfferCont;
    public final View rootView;

    public ShopCustomCardListButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.shop_custom_card_list_button, this, true);

        titleView = rootView.findViewById(R.id.itemTitleView);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        clickableLayout = rootView.findViewById(R.id.clickableLayout);
        OfferCont = rootView.findViewById(R.id.OfferCont);
        cardView = rootView.findViewById(R.id.cardView);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.shopCustomCardListButton);

        int backgroundDrawableResId = typedArray.getResourceId(3, R.drawable.shop_btn_new_unselected);
        int imgWidth = typedArray.getDimensionPixelSize(2, 0);
        int imgHeight = typedArray.getDimensionPixelSize(1, 0);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A nonzero width wins; the height attribute and the horizontal padding apply only when no
        // width is given.
        if (imgWidth != 0) {
            titleView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, titleView.getLayoutParams().height));
        } else if (imgHeight != 0) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts 15 units at the 160-dpi baseline using the physical horizontal dpi. For
            // example, xdpi 320 gives 320 / 160 × 15 = 30 px of padding on each side.
            int paddingHorizontal = Math.round(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * 15);
            titleView.getLayoutParams().height = imgHeight;
            titleView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        }
        // The same conversion with factor 6, so xdpi 480 gives an 18 px margin on all four sides
        // of the card.
        int margin = Math.round(getResources().getDisplayMetrics().xdpi /
                DisplayMetrics.DENSITY_DEFAULT * 6);
        linearLayoutParams.setMargins(margin, margin, margin, margin);

        cardView.setLayoutParams(linearLayoutParams);
        contentLayout.setBackgroundResource(backgroundDrawableResId);
        cardView.setBackgroundResource(android.R.color.transparent);

        int textColorResId = typedArray.getResourceId(5, R.color.shop_textColor1);

        titleView.setText(typedArray.getString(4));
        titleView.setTextColor(ContextCompat.getColor(getContext(), textColorResId));

        // A text size of 0 means the attribute is absent and leaves the layout's own size in
        // place.
        int textSize = typedArray.getDimensionPixelSize(0, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        typedArray.recycle();

    }

    public void setBackgroundDrawable(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    /**
     * Always applies the shop_btn_new background, whatever b is. A false value only halves the
     * alpha and disables cardView, so it overrides any background set through
     * setBackgroundDrawable.
     */
    public void setBackgroundEnable(boolean b) {
        contentLayout.setBackgroundResource(R.drawable.shop_btn_new);
        contentLayout.setAlpha(b ? 1.0f : 0.5f);
        cardView.setEnabled(b);
    }

    /**
     * Combines the dimmed look with turning off click handling on the inner clickable layout.
     */
    public void setClickEnable(boolean b) {
        setBackgroundEnable(b);
        clickableLayout.setClickable(b);
    }

    /**
     * Makes the offer label visible. No method in this class hides it again.
     */
    public void setOfferCount(String count) {
        OfferCont.setVisibility(VISIBLE);
        OfferCont.setText(count);
    }

    public void setTabSelection(boolean selected) {

        // The elevation factor is 3 units when selected and 0 otherwise. With xdpi 320, the
        // selected card rises 6 px and the unselected card lies flat.
        int cardTint = selected ? 3 : 0;

        if (!selected) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.shop_shop_color_newcheckedbox));
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.shop_divider));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.shop_textColor1));
            contentLayout.setBackgroundResource(R.drawable.shop_btn_new);
        }

        cardView.setCardElevation(Math.round(getResources().getDisplayMetrics().xdpi /
                DisplayMetrics.DENSITY_DEFAULT * cardTint));
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(int resourceId) {
        titleView.setText(resourceId);
    }
}
