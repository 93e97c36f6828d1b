package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomIconifiedButton;

/**
 * Views of the banner submitted screen: its button, close icon and success picture. kind tells
 * which screen built it (4: the banner submitted screen).
 */
public final class BannerSuccessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomIconifiedButton button;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView photo;
    public final int kind;

    public BannerSuccessBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomIconifiedButton button,
            @NonNull ImageView closeIcon, @NonNull ImageView photo, int kind) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.closeIcon = closeIcon;
        this.photo = photo;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
