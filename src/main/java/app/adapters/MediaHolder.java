/*
 * Row holder whose image, text, root and frame fields start null. The constructor sets none of
 * them, so the code creating the holder must assign them.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView textView;
    public View rootView;
    public FrameLayout frame;

    public MediaHolder(View itemView) {
        super(itemView);
    }
}
