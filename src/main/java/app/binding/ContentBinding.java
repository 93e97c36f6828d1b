/*
 * Holds direct references to the twenty-six views of one inflated screen, so callers reach each
 * widget through a field instead of looking it up. The constructor stores each argument in its
 * field once, and every field is final. getRoot hands back the ConstraintLayout that sits at the
 * top of the tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.widgets.SquareImageView;

import app.coroutines.ToolbarBinding;

/**
 * Each field is assigned exactly once in the constructor and never changes afterwards, so an
 * instance stays tied to the one view tree it was built from, and a fresh inflation needs a fresh
 * instance.
 */
public final class ContentBinding implements ViewBinding {
    public final RelativeLayout overlay;
    public final CustomCardButton actionButton;
    public final ScrollView scrollArea;
    public final FrameLayout mediaFrame;
    public final RelativeLayout contentPanel;
    public final CardView infoCard;
    public final CardView footerCard;
    public final LinearLayout detailsBlock;
    public final CardView priceCard;
    public final LinearLayout rightPanel;
    /**
     * chartHost is a nested ToolbarBinding rather than a view, so the widgets of that part are
     * reached through its own fields.
     */
    public final ToolbarBinding chartHost;
    public final CustomTextView valueLabel;
    public final CustomTextView unitLabel;
    public final CustomTextView coverCaption;
    public final CustomTextView noteLabel;
    public final LinearLayout tailBlock;
    public final FrameLayout imageFrame;
    public final CardView topCard;
    public final CustomTextView infoTitle;
    public final ProgressBar spinner;
    public final CardView bottomCard;
    public final SquareImageView coverImage;
    public final LinearLayout leftPanel;
    public final ProgressBar loader;
    /**
     * root is the only field that getRoot reads.
     */
    public final ConstraintLayout root;
    public final CardView header;

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Arguments arrive in a different order from the field declarations, so the assignments below,
     * not the parameter position, decide which view lands in which field. For example, the ninth
     * argument, a CustomCardButton, becomes actionButton, and the fifteenth, a RelativeLayout,
     * becomes overlay. No argument is checked for null here.
     */
    public ContentBinding(ConstraintLayout constraintLayout, CardView cardView, LinearLayout linearLayout, LinearLayout linearLayout2, CardView cardView2, CardView cardView3, LinearLayout linearLayout3, CardView cardView4, CustomCardButton customCardButton, CardView cardView5, CustomTextView customTextView, FrameLayout frameLayout, SquareImageView squareImageView, CustomTextView customTextView2, RelativeLayout relativeLayout, ScrollView scrollView, RelativeLayout relativeLayout2, ProgressBar progressBar, CardView cardView6, ProgressBar progressBar2, FrameLayout frameLayout2, ToolbarBinding toolbarBinding, CustomTextView customTextView3, CustomTextView customTextView4, CustomTextView customTextView5, LinearLayout linearLayout4) {
        this.root = constraintLayout;
        this.header = cardView;
        this.leftPanel = linearLayout;
        this.rightPanel = linearLayout2;
        this.topCard = cardView2;
        this.bottomCard = cardView3;
        this.detailsBlock = linearLayout3;
        this.priceCard = cardView4;
        this.actionButton = customCardButton;
        this.infoCard = cardView5;
        this.infoTitle = customTextView;
        this.imageFrame = frameLayout;
        this.coverImage = squareImageView;
        this.coverCaption = customTextView2;
        this.overlay = relativeLayout;
        this.scrollArea = scrollView;
        this.contentPanel = relativeLayout2;
        this.spinner = progressBar;
        this.footerCard = cardView6;
        this.loader = progressBar2;
        this.mediaFrame = frameLayout2;
        this.chartHost = toolbarBinding;
        this.valueLabel = customTextView3;
        this.unitLabel = customTextView4;
        this.noteLabel = customTextView5;
        this.tailBlock = linearLayout4;
    }
}
