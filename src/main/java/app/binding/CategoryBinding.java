/*
 * Gathers the views of one package row into final fields, so the code that fills the row reads
 * them directly instead of searching the view tree. The constructor only stores each argument in
 * its same-named field, and getRoot returns the outer RelativeLayout given as root. No lookup or
 * null check happens here. The @NonNull marks are checked by lint, not at run time, so whoever
 * builds the binding must have found every view first.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomTextView;

/**
 * Views of one repost/booster package row: its name and active/not-active status, the active
 * layout (type, limit or days, used count, created and expiry dates) and the expired layout (days
 * title and value, used count, expiry line), and the details button.
 */
public final class CategoryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final CustomTextView valueView;
    @NonNull
    public final RelativeLayout daysContainer;
    @NonNull
    public final CustomTextView usedExpiredView;
    @NonNull
    public final CustomTextView detailsButton;
    /**
     * The row keeps the expired and the active layout at the same time. Nothing here chooses which
     * one shows, so the code that fills the row must set their visibility from the package's
     * status.
     */
    @NonNull
    public final LinearLayout expiredLayout;
    @NonNull
    public final LinearLayout statusContainer;
    @NonNull
    public final CustomTextView daysTitle;
    @NonNull
    public final CustomTextView expiredAtView;
    @NonNull
    public final CustomTextView expiryView;
    @NonNull
    public final LinearLayout activeLayout;
    @NonNull
    public final CustomTextView typeView;
    @NonNull
    public final CustomTextView createdAtView;
    @NonNull
    public final CustomTextView packageNameView;
    @NonNull
    public final CustomTextView typeValueView;
    @NonNull
    public final RelativeLayout daysLayout;
    /**
     * usedActiveView and usedExpiredView are two separate views, one in each layout. A used count
     * written to one does not appear in the other.
     */
    @NonNull
    public final CustomTextView usedActiveView;
    @NonNull
    public final LinearLayout activeInfoLayout;
    /**
     * usageContainer is held only as a View, so callers get no layout methods on it without a
     * cast.
     */
    @NonNull
    public final View usageContainer;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final CustomTextView statusView;

    /**
     * There are twenty-one parameters, and most are CustomTextView, LinearLayout or
     * RelativeLayout. Two views of the same type passed in swapped order still compile, and the
     * mistake shows up only as wrong text on screen.
     */
    public CategoryBinding(@NonNull RelativeLayout root,
            @NonNull CustomTextView valueView,
            @NonNull RelativeLayout daysContainer,
            @NonNull CustomTextView usedExpiredView,
            @NonNull CustomTextView detailsButton,
            @NonNull LinearLayout expiredLayout,
            @NonNull LinearLayout statusContainer,
            @NonNull CustomTextView daysTitle,
            @NonNull CustomTextView expiredAtView,
            @NonNull CustomTextView expiryView,
            @NonNull LinearLayout activeLayout,
            @NonNull CustomTextView typeView,
            @NonNull CustomTextView createdAtView,
            @NonNull CustomTextView packageNameView,
            @NonNull CustomTextView typeValueView,
            @NonNull RelativeLayout daysLayout,
            @NonNull CustomTextView usedActiveView,
            @NonNull LinearLayout activeInfoLayout,
            @NonNull View usageContainer,
            @NonNull ImageView iconView,
            @NonNull CustomTextView statusView) {
        this.root = root;
        this.valueView = valueView;
        this.daysContainer = daysContainer;
        this.usedExpiredView = usedExpiredView;
        this.detailsButton = detailsButton;
        this.expiredLayout = expiredLayout;
        this.statusContainer = statusContainer;
        this.daysTitle = daysTitle;
        this.expiredAtView = expiredAtView;
        this.expiryView = expiryView;
        this.activeLayout = activeLayout;
        this.typeView = typeView;
        this.createdAtView = createdAtView;
        this.packageNameView = packageNameView;
        this.typeValueView = typeValueView;
        this.daysLayout = daysLayout;
        this.usedActiveView = usedActiveView;
        this.activeInfoLayout = activeInfoLayout;
        this.usageContainer = usageContainer;
        this.iconView = iconView;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
