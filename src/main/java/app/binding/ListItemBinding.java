/*
 * Holds the views of one of three list item layouts, chosen by which constructor runs. Kind 0 sits
 * under a ConstraintLayout, kind 1 under a RelativeLayout and kind 2 under a LinearLayout. Every
 * slot is an Object, and the same slot holds a different widget type in each kind, so readers must
 * check kind before casting. getRoot uses the same kind value to cast root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;

import app.coroutines.ToolbarBinding;

/**
 * Kinds 0 to 2 bind three item layouts. (R8 had also merged Universal Image Loader's engine state
 * here, kind 3; no app code creates it, so it is not kept.) The field names do not describe their
 * contents, so read each constructor for a slot's type. Only thumbnail and title can be reassigned.
 */
public final class ListItemBinding implements ViewBinding {
    /**
     * Holds 0, 1 or 2, set by the constructor that ran; getRoot and every cast of a slot depend on
     * it.
     */
    public final int kind;
    public Object thumbnail;
    public final Object footer;
    public final Object icon;
    /**
     * Holds a RecyclerView in kind 0, a ShapeableImageView in kind 1 and a LinearLayout in kind 2,
     * so a cast to RecyclerView is valid only for kind 0.
     */
    public final Object actions;
    public final Object price;
    public final Object date;
    public final Object root;
    public Object title;
    public final Object subtitle;
    /**
     * Holds a ToolbarBinding in kind 0, which is not a view at all, a ProgressBar in kind 1 and a
     * LinearLayout in kind 2.
     */
    public final Object badge;

    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (RelativeLayout) this.root;
            // Kind 2 lands here, the only remaining value the constructors produce.
            default:
                return (LinearLayout) this.root;
        }
    }

    /**
     * Kind 0. thumbnail receives a CustomCardButton here rather than an image, and footer receives
     * the ProgressBar.
     */
    public ListItemBinding(ConstraintLayout constraintLayout, CustomCardButton customCardButton, CustomTextView customTextView, ProgressBar progressBar, RecyclerView recyclerView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4, CustomTextView customTextView5, ToolbarBinding toolbarBinding) {
        this.kind = 0;
        this.root = constraintLayout;
        this.thumbnail = customCardButton;
        this.title = customTextView;
        this.footer = progressBar;
        this.actions = recyclerView;
        this.subtitle = customTextView2;
        this.price = customTextView3;
        this.date = customTextView4;
        this.icon = customTextView5;
        this.badge = toolbarBinding;
    }

    /**
     * Kind 1. thumbnail receives a plain View, and footer and badge both hold ProgressBars.
     */
    public ListItemBinding(RelativeLayout relativeLayout, CustomTextView customTextView, CustomTextView customTextView2, View view, CustomTextView customTextView3, CustomTextView customTextView4, ImageView imageView, ShapeableImageView shapeableImageView, ProgressBar progressBar, ProgressBar progressBar2) {
        this.kind = 1;
        this.root = relativeLayout;
        this.title = customTextView;
        this.subtitle = customTextView2;
        this.thumbnail = view;
        this.price = customTextView3;
        this.date = customTextView4;
        this.icon = imageView;
        this.actions = shapeableImageView;
        this.footer = progressBar;
        this.badge = progressBar2;
    }

    /**
     * Kind 2. Three LinearLayouts fill footer, actions and badge, and four CustomTextViews fill
     * title, subtitle, price and date in that order.
     */
    public ListItemBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, CustomTextView customTextView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4) {
        this.kind = 2;
        this.root = linearLayout;
        this.thumbnail = imageView;
        this.icon = imageView2;
        this.footer = linearLayout2;
        this.actions = linearLayout3;
        this.badge = linearLayout4;
        this.title = customTextView;
        this.subtitle = customTextView2;
        this.price = customTextView3;
        this.date = customTextView4;
    }
}
