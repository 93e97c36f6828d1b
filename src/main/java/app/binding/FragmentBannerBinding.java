/*
 * Collects the views of the banner upload page into final fields, so the page code can switch
 * between the three banner targets and fill the chosen ad's card without searching the view tree.
 * The constructor stores each argument unchanged in its same-named field, and getRoot returns the
 * outer RelativeLayout. Every field is marked @NonNull, which lint checks but the runtime does
 * not, so the caller must have found each view before building the binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;
import com.dravemex.widgets.SquareImageView;

/**
 * Views of the banner upload page: the banner's target (an URL, a chat or one of the user's ads,
 * each with its radio), the chosen ad's card (image, name, price, view/like/comment counts), the
 * category icon and the submit button.
 */
public final class FragmentBannerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final CustomTextView selectProduct;
    @NonNull
    public final LinearLayout extraContainer;
    @NonNull
    public final ShopCustomCardButton submit;
    @NonNull
    public final CustomTextView commentCountText;
    @NonNull
    public final CustomCardEditText urlInput;
    /**
     * Each target has a row (typeUrl, typeChat, typeProduct) and a radio icon (urlRadio,
     * chatRadio, productRadio). The radios are plain ImageViews in no RadioGroup, so nothing here
     * keeps only one selected, and the page code must swap the icons itself.
     */
    @NonNull
    public final ImageView urlRadio;
    @NonNull
    public final LinearLayout typeUrl;
    @NonNull
    public final CustomTextView priceText;
    @NonNull
    public final FrameLayout imageFrame;
    @NonNull
    public final SquareImageView productImage;
    @NonNull
    public final AppCompatImageView headerIcon;
    @NonNull
    public final CustomTextView likeCountText;
    @NonNull
    public final LinearLayout productDetailsLayout;
    @NonNull
    public final ImageView productRadio;
    @NonNull
    public final LinearLayout typeProduct;
    @NonNull
    public final ProgressBar imageProgress;
    @NonNull
    public final ImageView chatRadio;
    @NonNull
    public final LinearLayout typeChat;
    /**
     * productCard and productDetailsLayout show the chosen ad. The fields do not tie them to
     * productRadio, so showing the card when the ad target is picked is up to the page code.
     */
    @NonNull
    public final CardView productCard;
    @NonNull
    public final CustomTextView productNameText;
    @NonNull
    public final CustomTextView viewsCountText;

    /**
     * There are twenty-two parameters, several of the same type (CustomTextView, LinearLayout,
     * ImageView). Passing two of them in swapped order compiles, and the mistake shows up only as
     * the wrong view being filled.
     */
    public FragmentBannerBinding(@NonNull RelativeLayout root,
            @NonNull CustomTextView selectProduct,
            @NonNull LinearLayout extraContainer,
            @NonNull ShopCustomCardButton submit,
            @NonNull CustomTextView commentCountText,
            @NonNull CustomCardEditText urlInput,
            @NonNull ImageView urlRadio,
            @NonNull LinearLayout typeUrl,
            @NonNull CustomTextView priceText,
            @NonNull FrameLayout imageFrame,
            @NonNull SquareImageView productImage,
            @NonNull AppCompatImageView headerIcon,
            @NonNull CustomTextView likeCountText,
            @NonNull LinearLayout productDetailsLayout,
            @NonNull ImageView productRadio,
            @NonNull LinearLayout typeProduct,
            @NonNull ProgressBar imageProgress,
            @NonNull ImageView chatRadio,
            @NonNull LinearLayout typeChat,
            @NonNull CardView productCard,
            @NonNull CustomTextView productNameText,
            @NonNull CustomTextView viewsCountText) {
        this.root = root;
        this.selectProduct = selectProduct;
        this.extraContainer = extraContainer;
        this.submit = submit;
        this.commentCountText = commentCountText;
        this.urlInput = urlInput;
        this.urlRadio = urlRadio;
        this.typeUrl = typeUrl;
        this.priceText = priceText;
        this.imageFrame = imageFrame;
        this.productImage = productImage;
        this.headerIcon = headerIcon;
        this.likeCountText = likeCountText;
        this.productDetailsLayout = productDetailsLayout;
        this.productRadio = productRadio;
        this.typeProduct = typeProduct;
        this.imageProgress = imageProgress;
        this.chatRadio = chatRadio;
        this.typeChat = typeChat;
        this.productCard = productCard;
        this.productNameText = productNameText;
        this.viewsCountText = viewsCountText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is returned as a plain View, as ViewBinding asks. Callers that need the
        // RelativeLayout type read the root field, which is the same object.
        return root;
    }
}
