/*
 * Builds a card-style button by inflating a card, a background container, an icon and a label into
 * this RelativeLayout, then styles them from the ShopCustomCardButton attributes: text color, an
 * optional tinted icon, the background drawable, card margins and width, and the label text. The
 * margins are mirrored for Arabic so the start and end sides follow the reading direction. Later
 * setters swap the container background for enabled, disabled or night-mode drawables and change
 * the label's color and typeface. A position index and an Included model are stored with the view
 * so a click handler can tell which item the button stands for.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.model.Included;

import java.util.Locale;

public class ShopCustomAttrButton extends RelativeLayout {
    Context mContext;
    CardView mCardView;
    RelativeLayout mRelativeLayout;
    ImageView mIvBtn;
    ShopCustomTextView mBtnText;
    LayoutInflater mInflater;
    View mView;
    /**
     * Stays -1 until setPosition is called.
     */
    int position = -1;
    Included included;
    RelativeLayout mainLayout;

    /**
     * Unlike the attribute constructors, this one does not inflate the child views, so the label,
     * icon, card and container fields stay null until init(Context, AttributeSet) is called.
     */
    public ShopCustomAttrButton(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public ShopCustomAttrButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);

    }

    public ShopCustomAttrButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public Included getIncluded() {
        return included;
    }

    public void setIncluded(Included included) {
        this.included = included;
    }

    private void init(Context context) {
        mView = mInflater.inflate(R.layout.layout_custom_attr_button, this, true);
        mBtnText = mView.findViewById(R.id.tv_btn);
        mIvBtn = mView.findViewById(R.id.iv_btn);
    }

    public void init(Context context, AttributeSet attrs) {
        mView = mInflater.inflate(R.layout.layout_custom_attr_button, this, true);
        mBtnText = mView.findViewById(R.id.tv_btn);
        mIvBtn = mView.findViewById(R.id.iv_btn);
        mainLayout  = mView.findViewById(R.id.main_layout);
        mRelativeLayout = mView.findViewById(R.id.relative_btn);
        mCardView = mView.findViewById(R.id.card_btn);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopCustomCardButton);
        // Text color falls back to white; the icon color defaults to 0, which below means the icon
        // has no separate tint.
        int btn_text_color = a.getResourceId(R.styleable.ShopCustomCardButton_btn_text_color, R.color.white);
        int btn_icon_color = a.getResourceId(R.styleable.ShopCustomCardButton_btn_icon_color, 0);
        mBtnText.setTextColor(getResources().getColor(btn_text_color));
        // -1 marks that no image was given, in which case the icon is hidden with GONE so it takes
        // no space.
        int image_view = a.getResourceId(R.styleable.ShopCustomCardButton_btn_image, -1);
        if (image_view != -1) {
            mIvBtn.setImageResource(image_view);
            // With its own icon color, the icon is tinted that color, the card gets an elevation
            // of 2 and any rotation is reset; otherwise the icon takes the text color so the two
            // match.
            if (btn_icon_color != 0) {
                mIvBtn.setColorFilter(getResources().getColor(btn_icon_color), PorterDuff.Mode.SRC_ATOP);
                mCardView.setCardElevation(2);
                mIvBtn.setRotation(0);
            } else {
                mIvBtn.setColorFilter(getResources().getColor(btn_text_color), PorterDuff.Mode.SRC_ATOP);
            }
            mIvBtn.setVisibility(View.VISIBLE);
        } else {
            mIvBtn.setVisibility(View.GONE);
        }

        // Without a background attribute, the container gets the ic_active_home drawable.
        int background_id = a.getResourceId(R.styleable.ShopCustomCardButton_btn_background, R.drawable.ic_active_home);
        int card_1_marginLeft = a.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginLeft, 0);
        int card_1_marginRight = a.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginRight, 0);
        int card_1_marginTop = a.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginTop, 0);
        int card_1_marginBottom = a.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_marginBottom, 0);
        boolean card_1_full_width = a.getBoolean(R.styleable.ShopCustomCardButton_card_1_full_width, true);
        int card_1_margin = a.getDimensionPixelSize(R.styleable.ShopCustomCardButton_card_1_margin, 0);
        // A nonzero card_1_margin overrides all four side margins: card_1_margin of 8 px gives 8
        // on every side even if card_1_marginLeft was 4.
        if(card_1_margin != 0) {
            card_1_marginLeft = card_1_margin;
            card_1_marginRight = card_1_margin;
            card_1_marginTop = card_1_margin;
            card_1_marginBottom = card_1_margin;
        }

        LayoutParams params;
        // Full width is the default, so the card fills the parent width unless card_1_full_width
        // is false.
        if (card_1_full_width) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(card_1_marginLeft, card_1_marginTop, card_1_marginRight, card_1_marginBottom);
        // For Arabic, left and right swap: with left 4 and right 12 the card gets 12 on the left
        // and 4 on the right, matching right-to-left reading.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            params.setMargins(card_1_marginRight, card_1_marginTop, card_1_marginLeft, card_1_marginBottom);
        } else {
            params.setMargins(card_1_marginLeft, card_1_marginTop, card_1_marginRight, card_1_marginBottom);
        }
        mCardView.setLayoutParams(params);

        mRelativeLayout.setBackgroundResource(background_id);

        // A missing btn_text attribute gives null, which leaves the label empty.
        String btnText = a.getString(R.styleable.ShopCustomCardButton_btn_text);
        mBtnText.setText(btnText);
        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read again.
        a.recycle();


    }

    public void setBackgroundLightDark(){
        // Picks the dark or light rounded selector from the night-mode flag that LocaleHelper
        // reports for the stored context.
        mRelativeLayout.setBackgroundResource(LocaleHelper.isNightMode(mContext)?R.drawable.round_btn_select_dark: R.drawable.round_btn_select_light);
    }

    /**
     * Besides the background, this also enables or disables the view itself; setBackgroundEnable2
     * changes only the background and leaves the enabled state as it was.
     */
    public void setBackgroundEnable(boolean isEnable) {
        mRelativeLayout.setBackgroundResource(isEnable ? R.drawable.app_yellow_btn_selector : R.drawable.round_btn_yellow_nonactive);
        this.setEnabled(isEnable);
    }
    public void setBackgroundEnable2(boolean isEnable) {
        mRelativeLayout.setBackgroundResource(isEnable ? R.drawable.app_yellow_btn_selector : R.drawable.round_btn_yellow_nonactive);
    }
    public void setBackgroundEnableSwitch(boolean isEnable){
        // Enabled uses the yellow selector with white text and disabled uses the white selector
        // with gray text; the typeface is reset to regular in both cases, and the card's enabled
        // state follows the flag.
        mRelativeLayout.setBackgroundResource(isEnable? R.drawable.app_yellow_btn_selector:R.drawable.app_white_btn_selector);
        int color = isEnable ? R.color.white:R.color.text_color_gray;
        mBtnText.setTextColor(getResources().getColor(color));
        Typeface typeFaceEcom = EcomUtility.getTypeFaceEcom(getContext(), EcomUtility.FONT_TYPE.REGULAR);
        mBtnText.setTypeface(typeFaceEcom);
        mCardView.setEnabled(isEnable);
    }
    public void setTypeFaceRegular() {
        Typeface typeFaceEcom = EcomUtility.getTypeFaceEcom(getContext(), EcomUtility.FONT_TYPE.REGULAR);
        mBtnText.setTypeface(typeFaceEcom);
        // The label is made 56 dp tall, converted to pixels by screen density (112 px at density
        // 2.0), and centred in its parent; -1 is RelativeLayout.TRUE for the rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(56*getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mBtnText.setLayoutParams(params);
    }

    public void setText(CharSequence text) {
        mBtnText.setText(text);

    }

    /**
     * This overload stores a String on the label, not on this layout; the inherited setTag(Object)
     * still writes this layout's own tag.
     */
    public void setTag(String get) {
        mBtnText.setTag(get);
    }

    @Override
    public Object getTag() {
        // Returns the label's tag, so only tags set through setTag(String) are read back here.
        return mBtnText.getTag();
    }

    public CharSequence getText() {
        return mBtnText.getText();
    }

    public void setText(int resourceValue) {
        mBtnText.setText(resourceValue);
    }
}
