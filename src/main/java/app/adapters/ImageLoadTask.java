/*
 * Runnable that calls HomeAdapter.animateIn on the given text and image views, reaching the
 * adapter through the MediaResourceHandler's tertiary field.
 */
package app.adapters;

import androidx.appcompat.widget.AppCompatImageView;

import media.loader.MediaResourceHandler;

import com.dravemex.custom.CustomTextView;

public final class ImageLoadTask implements Runnable {

    public final int type;
    public final MediaResourceHandler owner;
    public final CustomTextView textView;
    public final AppCompatImageView imageView;

    public ImageLoadTask(MediaResourceHandler owner, CustomTextView textView, AppCompatImageView imageView, int type) {
        this.type = type;
        this.owner = owner;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Every type value, including 0, takes the same branch, and the cast requires tertiary to
        // hold a HomeAdapter.
        switch (type) {
            case 0:
            default:
                ((HomeAdapter) this.owner.tertiary).animateIn(this.textView, this.imageView);
                break;
        }
    }
}
