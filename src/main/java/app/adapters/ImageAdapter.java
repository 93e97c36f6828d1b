/*
 * Drives the media grid of the advertise editor. It holds a list of file paths or http URLs plus
 * one extra leading "add" row whenever the list is below maxItems. onBindViewHolder maps each row
 * to a list index and draws either the add cell or a media cell. Index 0 is marked with badges,
 * mp4 items show a shared video thumbnail with play or upload-percent overlays, and images are
 * decoded locally or loaded remotely. Callers drive uploadProgress and isUploading and then
 * rebind. AdImageViewHolder reads items, maxItems, itemConfig, screenWidth and lastClickTime
 * directly to handle taps.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.utils.AppUtility;

import app.callbacks3.CallbackDispatcher;
import app.media.MediaUtils;

import java.io.File;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter {
    /**
     * Upload percentage from 0 to 100. Both 0 and 100 count as idle when deciding whether the
     * primary badge is shown.
     */
    public int uploadProgress = 0;
    public Boolean isUploading = false;
    public final List<String> items;
    public final int maxItems;
    public final Activity activity;
    public final CallbackDispatcher itemConfig;
    public final boolean editable;
    public final int screenWidth;
    /**
     * A single debounce timestamp shared by every holder of this adapter.
     */
    public long lastClickTime = 0;

    public ImageAdapter(Activity parent01, List<String> items02, boolean editable03, int maxItems04, CallbackDispatcher config05) {
        this.items = items02;
        this.activity = parent01;
        this.maxItems = maxItems04;
        this.itemConfig = config05;
        this.editable = editable03;
        this.screenWidth = SharedData.getScreenWidth(parent01);
    }

    @Override
    public int getItemCount() {
        // One extra row for the add cell is added whenever the list is not full. For example, with
        // maxItems 10, a list of 10 gives 10 rows and a list of 4 gives 5 rows.
        if (this.items.size() == this.maxItems)
        {
            return this.items.size();
        }
        else
        {
            return this.items.size()+1;
        }
    }

    @SuppressLint({ "RecyclerView", "SetTextI18n" })
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdImageViewHolder pdata = (AdImageViewHolder) holder;
        int actPos=position;

        // while the list is not full, the first row is the add button
        if (items.size()== maxItems)
        {
            actPos = position;
        }
        else
        {
            actPos = position-1;
        }

        // ph marks the first media item (list index 0), which receives the badges and, for videos,
        // hides the play button.
        boolean ph = false;
        if (this.activity instanceof AddEditAdvertiseActivity)
        {
            ph = actPos == 0;
        }
        else
        {
            ph = actPos == 0;
        }

        // While an upload is between 1 and 99 percent the primary badge is hidden. The secondary
        // badge follows ph regardless of upload state.
        if (uploadProgress == 0 || uploadProgress == 100)
        {
            pdata.primaryBadge.setVisibility(ph ? View.VISIBLE : View.GONE);
        }
        else if (uploadProgress > 0 && uploadProgress < 100)
        {
            pdata.primaryBadge.setVisibility(View.GONE);
        }

        pdata.secondaryBadge.setVisibility(ph ? View.VISIBLE : View.GONE);
        pdata.percentText.setText(uploadProgress + "%");

        // actPos -1 is the add cell. It shows only the add container and returns before any list
        // access, since there is no item at index -1.
        if (actPos == -1 && items.size() < maxItems)
        {
            pdata.container.setVisibility(View.VISIBLE);
            pdata.contentLayout.setVisibility(View.GONE);
            pdata.deleteButton.setVisibility(View.GONE);
            return;
        }

        String fileUrl = items.get(actPos);
        String ext = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);

        pdata.previewImage.setVisibility(View.GONE);
        pdata.percentText.setVisibility(View.GONE);

        // Only an exact lowercase "mp4" extension takes the video branch here.
        if (ext.equals("mp4"))
        {
            String img = "";
            Activity listener = ImageAdapter.this.activity;

            // Which shared thumbnail is used depends on the concrete activity class: the static
            // videoThumb of AddEditAdvertiseActivityNew, or otherwise the AddEditAdvertiseActivity
            // companion value.
            if (((listener instanceof AddEditAdvertiseActivityNew))) {
                img = AddEditAdvertiseActivityNew.videoThumb;
            } else {
                img = AddEditAdvertiseActivity.Companion.getVideoThumb();
            }

            // A remote thumbnail is loaded over the network. Otherwise img is
            // decoded as a local file path.
            if (img.contains("http")) {
                AppUtility.loadImage(
                        AppUtility.getWarningIcon(),
                        pdata.thumbnail,
                        pdata.progressBar,
                        img);

                pdata.previewImage.setVisibility(View.VISIBLE);
                pdata.playButton.setVisibility(ph ? View.GONE : View.VISIBLE);
                pdata.percentText.setVisibility(View.GONE);
            }
            else
            {
                // BitmapFactory.decodeFile returns null when the path cannot be decoded, which
                // leaves the thumbnail empty.
                pdata.thumbnail.setImageBitmap(BitmapFactory.decodeFile(img));
                pdata.previewImage.setVisibility(View.VISIBLE);

                // For a local video: a completed upload (100) shows the play button unless this is
                // the first item. An upload in progress shows the percent text instead. Otherwise
                // the play button is shown.
                if (uploadProgress == 100)
                {
                    pdata.playButton.setVisibility(ph ? View.GONE : View.VISIBLE);
                    pdata.percentText.setVisibility(View.GONE);
                }
                else if (isUploading)
                {
                    pdata.playButton.setVisibility(View.GONE);
                    pdata.percentText.setVisibility(View.VISIBLE);
                }
                else
                {
                    pdata.playButton.setVisibility(View.VISIBLE);
                    pdata.percentText.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            pdata.previewImage.setVisibility(View.GONE);
            pdata.playButton.setVisibility(View.GONE);
            pdata.percentText.setVisibility(View.GONE);

            if (!items.get(actPos).contains("http"))
            {
                File imgFile01 = new File(this.items.get(actPos));
                // Local images are decoded through MediaUtils.decodeSampledBitmap with 300 × 300
                // as the requested size, rather than at full resolution.
                pdata.thumbnail.setImageBitmap(MediaUtils.decodeSampledBitmap(300, 300, imgFile01.getAbsolutePath()));
            }
            else
            {
                String fileUrl02 = items.get(actPos);
                // Remote images go through AppUtility.loadImage with the cell's progress bar and
                // the warning icon passed along.
                AppUtility.loadImage(AppUtility.getWarningIcon(), pdata.thumbnail, pdata.progressBar, fileUrl02);
            }
        }

        // Holders are recycled, so every media bind must undo the visibility that the add-cell
        // branch may have set on an earlier bind.
        pdata.container.setVisibility(View.GONE);
        pdata.contentLayout.setVisibility(View.VISIBLE);
        pdata.deleteButton.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup container, int viewType) {
        // Inflating with the parent but without attaching applies the parent's layout params and
        // leaves attachment to RecyclerView.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_item_layout, container, false);
        return new AdImageViewHolder(this, view);
    }
}
