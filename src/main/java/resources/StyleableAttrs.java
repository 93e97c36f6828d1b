package resources;

import com.eltavik.ecomm.R;

/** The attribute sets the shop's custom views read, by index, from their XML attributes. */
public final class StyleableAttrs {
    public static final int[] shopCustomTextView = R.styleable.ShopCustomTextView;
    public static final int[] shopCustomEditText = R.styleable.ShopCustomEditText;
    public static final int[] shopCustomAutoCompleteTextView = R.styleable.ShopCustomAutoCompleteTextView;
    public static final int[] shopCustomCardButton = R.styleable.ShopCustomCardButton;
    public static final int[] shopCustomCardListButton = R.styleable.ShopCustomCardListButton;

    private StyleableAttrs() {
    }
}
