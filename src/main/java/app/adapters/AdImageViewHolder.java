/*
 * Backs one cell of the ImageAdapter media grid, where each cell is either the leading "add" cell
 * or one attached image or video. The constructor sizes the cell to a square one fifth of the
 * screen width and hides every overlay, so that onBindViewHolder can turn on only what each item
 * needs. Taps and long presses read state shared on the adapter: items, maxItems, itemConfig and
 * the lastClickTime debounce. They act on the host's own mediaPaths list. When itemConfig.kind is
 * 13 the host is cast to AddEditAdvertiseActivity, and for any other kind to AddAdvertiseFragment.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity;
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.fragments.AddAdvertiseFragment;
import com.dravemex.dravemex.fragments.ImagePickerDialog;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import app.callbacks3.CallbackDispatcher;
import app.notification.BidResponseHandler;
import helper.LocationMediaHelper;

import java.util.ArrayList;
import java.util.List;

public final class AdImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final RelativeLayout container;
    public final RelativeLayout contentLayout;
    public final ShapeableImageView thumbnail;
    public final ShapeableImageView previewImage;
    public final ImageView primaryBadge;
    public final ImageView secondaryBadge;
    public final ImageAdapter adapter;

    /**
     * Receives the owning adapter so that click handling can later read its list, limit,
     * dispatcher and shared click timestamp.
     */
    public AdImageViewHolder(@NonNull ImageAdapter parent01, @NonNull View itemView) {
        super(itemView);
        this.adapter = parent01;
        RelativeLayout imgLayout = itemView.findViewById(R.id.imgLayout);
        // The cell is square and one fifth of the screen wide, for example 1080 px / 5 = 216 px
        // for both height and width.
        int viewWidth = parent01.screenWidth / 5;
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.height = viewWidth;
        layoutParams.width = viewWidth;
        imgLayout.setLayoutParams(layoutParams);
        deleteButton = itemView.findViewById(R.id.delete_button);
        thumbnail = itemView.findViewById(R.id.img_checker);
        ShapeableImageView editIcon = itemView.findViewById(R.id.view_btn);

        // Chooses the add icon to contrast with the current theme: white in night mode, black
        // otherwise.
        if (AppUtility.isNightMode(parent01.activity))
        {
            editIcon.setImageResource(R.drawable.ic_add_white);
        }
        else
        {
            editIcon.setImageResource(R.drawable.ic_add_black);
        }

        primaryBadge = itemView.findViewById(R.id.primary_Badge);
        secondaryBadge = itemView.findViewById(R.id.secondary_Badge);
        container = itemView.findViewById(R.id.addImageLayout);
        contentLayout = itemView.findViewById(R.id.cat_Attr);
        previewImage = itemView.findViewById(R.id.previewImage);
        progressBar = itemView.findViewById(R.id.progressBar);
        percentText = itemView.findViewById(R.id.percentText);
        percentText.setVisibility(View.GONE);

        playButton = itemView.findViewById(R.id.playButton);
        // Overlays start hidden and non-interactive. onBindViewHolder makes the preview, progress,
        // badges and percent text visible per item, so that a freshly created cell shows no stale
        // state.
        previewImage.setFocusable(false);
        previewImage.setClickable(false);
        previewImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        primaryBadge.setVisibility(View.GONE);
        secondaryBadge.setVisibility(View.GONE);

        // The holder is the single listener for both the delete button and the whole row. onClick
        // tells them apart by comparing the clicked view with deleteButton.
        deleteButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * These final fields are declared below the constructor but are still assigned inside it, as
     * Java requires for final fields.
     */
    public final ImageView deleteButton;
    public final ImageView playButton;
    public final ProgressBar progressBar;
    public final TextView percentText;

    @Override
    public void onClick(@NonNull View button) {
        // Routes a tap to one of three actions: removing an item (delete button), opening the
        // picker (add cell), or opening the full-screen pager (any other cell).
        int maxImages = adapter.maxItems;
        CallbackDispatcher listener = adapter.itemConfig;
        boolean _multiState = true;
        List<String> items = adapter.items;
        // ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
            _multiState = true;
        } else {
            // The timestamp lives on the adapter, so the one-second debounce spans every cell. For
            // example, a tap at 5000 ms followed by a tap on another cell at 5600 ms is ignored.
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            _multiState = false;
        }
                if (!_multiState) {
            // getAbsoluteAdapterPosition can be negative while the adapter is mid-update, and the
            // next check drops such taps.
            int position = getAbsoluteAdapterPosition();

                                                            if (position >= 0)
            {
                if (button == deleteButton)
                {
                    // While the list is below maxItems, adapter row 0 is the add cell, so the list
                    // index is one less. For example, with 3 of 10 items, row 2 maps to index 1.
                    if (items.size() < maxImages) {
                        position = position-1;
                    }

                    // Beyond this check, the fragment branch also re-checks against its own
                    // mediaPaths, because that list is read separately from the adapter's items.
                    if (position >= 0 && position < items.size())
                    {
                        switch (listener.kind) {
                            default:
                                AddAdvertiseFragment f1 = (AddAdvertiseFragment) listener.target;
                                if (position >= 0 && position < f1.advertiseController.mediaPaths.size())
                                {
                                    if (f1.advertiseController.mediaPaths.size() > 0)
                                    {
                                        String url1 = f1.advertiseController.mediaPaths.get(position);
                                        // The extension is whatever follows the last dot. A path
                                        // with no dot gives lastIndexOf -1, so the whole path is
                                        // compared against "mp4".
                                        String ext1 = url1.substring(url1.lastIndexOf(".") + 1);
                                        if (ext1.equalsIgnoreCase("mp4"))
                                        {
                                            ((AddEditAdvertiseActivityNew)f1.activity).currentStep = 0;
                                            f1.hasVideo = true;
                                            if (position == 0 && f1.advertiseController.mediaPaths.size() > 1)
                                            {
                                                f1.hasImages = true;
                                            }
                                            // A remote video whose shared thumbnail is not yet a
                                            // remote URL is sent to ServerRequests.uploadVideo
                                            // with a BidResponseHandler(3) before the path is
                                            // removed.
                                            if (url1.contains("http") && !AddEditAdvertiseActivityNew.videoThumb.contains("http"))
                                            {
                                                ServerRequests.uploadVideo(f1.activity, url1, new BidResponseHandler(3));
                                            }
                                        }
                                        else
                                        {
                                            f1.hasImages = true;
                                            // When the first item is an image and the next one is
                                            // an mp4, hasVideo is also set before removal.
                                            if (position == 0 && f1.advertiseController.mediaPaths.size() > 1)
                                            {
                                                String nextUrl = f1.advertiseController.mediaPaths.get(position+1);
                                                String nextExt = nextUrl.substring(nextUrl.lastIndexOf(".") + 1);
                                                if (nextExt.equalsIgnoreCase("mp4"))
                                                {
                                                    f1.hasVideo = true;
                                                }
                                            }
                                        }
                                        // The fragment removes the path immediately and then calls
                                        // refreshAdapter so that the grid redraws without it.
                                        f1.advertiseController.mediaPaths.remove(position);
                                        AddAdvertiseFragment.refreshAdapter(f1);
                                    }
                                    else
                                    {
                                        Toast.makeText(f1.activity, AppUtility.translate(f1.requireContext(), f1.requireContext().getString(R.string.no_image)), Toast.LENGTH_LONG).show();
                                    }
                                }
                                break;
                            // The activity path does not remove anything here. It passes the
                            // index, a server-side id and a video flag to showDeleteConfirmation,
                            // which is left to perform the removal.
                            case 13:
                                AddEditAdvertiseActivity act = (AddEditAdvertiseActivity) listener.target;
                                if (act.controller.mediaPaths.size() > 0) {
                                    if (!act.controller.mediaPaths.isEmpty()) {
                                        String url = act.controller.mediaPaths.get(position);
                                        String ext = url.substring(url.lastIndexOf(".") + 1);

                                        if (ext.equalsIgnoreCase("mp4")) {
                                            // A local (non-http) path has no server record, so -1
                                            // is passed as the id.
                                            if (!url.contains("http")) {
                                                AddEditAdvertiseActivity.showDeleteConfirmation(act, position, -1, true);
                                            }
                                            else
                                            {
                                                int videoId = 0;
                                                // When the activity holds more paths than the
                                                // product has attachments, the remote video is
                                                // treated as having no server id (-1) without
                                                // searching.
                                                if (act.controller.mediaPaths.size() > act.product.getProductAttachments().size())
                                                {
                                                    videoId = -1;
                                                    AddEditAdvertiseActivity.showDeleteConfirmation(act, position, videoId, true);
                                                }
                                                else
                                                {
                                                    int idx1;
                                                    // Otherwise the matching attachment URL supplies the
                                                    // videoId. If no attachment matches, 0 is passed.
                                                    for (idx1 = 0; idx1 < act.product.getProductAttachments().size(); ++idx1)
                                                    {
                                                        if (url.equals(act.product.getProductAttachments().get(idx1).getAttachmentUrl()))
                                                        {
                                                            videoId = act.product.getProductAttachments().get(idx1).getVideoId();
                                                            break;
                                                        }
                                                    }
                                                    AddEditAdvertiseActivity.showDeleteConfirmation(act, position, videoId, true);
                                                }
                                            }
                                        } else {
                                            if (!url.contains("http")) {
                                                AddEditAdvertiseActivity.showDeleteConfirmation(act, position, -1, false);
                                            } else {
                                                // A remote image's id comes from the attachment with
                                                // the same URL, and stays 0 if none matches.
                                                int imgId = 0;
                                                for (int j = 0; j < act.product.getProductAttachments().size(); j++) {
                                                    if (url.equals(act.product.getProductAttachments().get(j).getAttachmentUrl())) {
                                                        imgId = act.product.getProductAttachments().get(j).getImgId();
                                                        break;
                                                    }
                                                }
                                                AddEditAdvertiseActivity.showDeleteConfirmation(act, position, imgId, false);
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(act, AppUtility.translate(act, act.getString(R.string.no_image)), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                }
                else if (listener != null)
                {
                    int pos = 0;
                    // Row 0 is the add cell only while the list has room, so the same position
                    // opens the pager once the list is full.
                    if (position == 0 && items.size() < maxImages)
                    {
                        switch (listener.kind) {
                            default:
                                AddAdvertiseFragment fragment = (AddAdvertiseFragment) listener.target;
                                // The picker opens only below the host's attachment cap. At the
                                // cap, a toast reports the cap instead.
                                if (fragment.advertiseController.mediaPaths.size() < AddAdvertiseFragment.getMaxAttachmentCount())
                                {
                                    // The picker dialog is built once and cached on the fragment.
                                    // Its listener and multi-select flag are set through the
                                    // companion at creation time.
                                    if (fragment.mediaPickerHelper == null)
                                    {
                                        Activity ctx = fragment.activity;
                                        int sel = fragment.advertiseController.mediaPaths.size();
                                        ImagePickerDialog dlg = new ImagePickerDialog();
                                        ImagePickerDialog.Companion.setAllowMultiple(true);
                                        dlg.activity = ctx;
                                        dlg.imagePicker = new LocationMediaHelper(ctx, dlg, true);
                                        ImagePickerDialog.Companion.setListener(fragment);
                                        ImagePickerDialog.Companion.setSelectionMode(sel);
                                        fragment.mediaPickerHelper = dlg;
                                    }
                                    // The current item count is passed on every open, not only at
                                    // creation, so a reused picker sees how many items are already
                                    // attached.
                                    int s2 = fragment.advertiseController.mediaPaths.size();
                                    ImagePickerDialog.Companion.setSelectionMode(s2);
                                    fragment.mediaPickerHelper.showPickerSheet();
                                }
                                else
                                {
                                    // The translated max_photos_reached text is used as a format
                                    // string, with the cap substituted as a string.
                                    String msg = String.format(AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.max_photos_reached)), String.valueOf(AddAdvertiseFragment.getMaxAttachmentCount()));
                                    Toast.makeText(fragment.hostActivity, msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 13:
                                AddEditAdvertiseActivity act2 = (AddEditAdvertiseActivity) listener.target;
                                if (act2.controller.mediaPaths.size() < AddEditAdvertiseActivity.getMaxAttachmentCount()) {
                                    // Mirrors the fragment path: the dialog is created lazily and
                                    // cached on the activity as mediaPicker, with the activity
                                    // itself as the picker listener.
                                    if (act2.mediaPicker == null) {
                                        int s = act2.controller.mediaPaths.size();
                                        ImagePickerDialog dlg2 = new ImagePickerDialog();
                                        ImagePickerDialog.Companion.setAllowMultiple(true);
                                        dlg2.activity = act2;
                                        dlg2.imagePicker = new LocationMediaHelper(act2, dlg2, true);
                                        ImagePickerDialog.Companion.setListener(act2);
                                        ImagePickerDialog.Companion.setSelectionMode(s);
                                        act2.mediaPicker = dlg2;
                                    }
                                    ImagePickerDialog.Companion.setSelectionMode(act2.controller.mediaPaths.size());
                                    act2.mediaPicker.showPickerSheet();
                                } else {
                                    String msg = String.format(AppUtility.translate(act2, act2.getString(R.string.max_photos_reached)), String.valueOf(AddEditAdvertiseActivity.getMaxAttachmentCount()));
                                    Toast.makeText(act2.activityRef, msg, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                    else
                    {
                        // The same row-to-index shift as on delete: minus one while the add cell
                        // is shown, unchanged when the list is full.
                        pos = (items.size() < maxImages) ? position - 1 : position;
                        if (pos >= 0) {
                            switch (listener.kind) {
                                default:
                                    AddAdvertiseFragment imgFrag02 = (AddAdvertiseFragment) listener.target;
                                    Intent intent2 = new Intent(imgFrag02.hostActivity, AddAdvertiseImagePagerActivity.class);
                                    // The cast requires mediaPaths to be an actual ArrayList. Any
                                    // other List type would throw ClassCastException here.
                                    intent2.putStringArrayListExtra("IMAGES", (ArrayList<String>) imgFrag02.advertiseController.mediaPaths);
                                    // The pager receives the shared video thumbnail only when the
                                    // fragment has a non-empty videoPath, and an empty string
                                    // otherwise.
                                    String thumb2 = !imgFrag02.videoPath.equals("") ? AddEditAdvertiseActivityNew.videoThumb : "";
                                    intent2.putExtra("thumb", thumb2);
                                    intent2.putExtra("POSITION", pos);
                                    imgFrag02.hostActivity.startActivity(intent2);
                                    break;

                                case 13:
                                    AddEditAdvertiseActivity imgAct = (AddEditAdvertiseActivity) listener.target;

                                    Intent intent = new Intent(imgAct.activityRef, AddAdvertiseImagePagerActivity.class);
                                    intent.putStringArrayListExtra("IMAGES", (ArrayList<String>) imgAct.controller.mediaPaths);
                                    String url = imgAct.controller.mediaPaths.get(pos);
                                    String thumb = "";
                                    Product product = imgAct.product;

                                    // The thumbnail is chosen in order. A non-empty
                                    // originalProductLanguage uses the companion's video
                                    // thumbnail. Otherwise, a tapped http URL takes the thumbnail
                                    // of the first product attachment whose type is "video". In
                                    // every other case it stays empty.
                                    if (!imgAct.originalProductLanguage.equals(""))
                                    {
                                        thumb = AddEditAdvertiseActivity.Companion.getVideoThumb();
                                    }
                                    else if (url.substring(0, 4).equals("http"))
                                    {
                                        for (int i = 0; i < product.getProductAttachments().size(); i++)
                                        {
                                            if (product.getProductAttachments().get(i).getAttachmentType().equals("video"))
                                            {
                                                thumb = product.getProductAttachments().get(i).getAttachmentThumb();
                                                break;
                                            }
                                        }
                                    }

                                    // The extras keys "IMAGES", "thumb" and "POSITION" are what
                                    // AddAdvertiseImagePagerActivity is launched with.
                                    intent.putExtra("thumb", thumb);
                                    intent.putExtra("POSITION", pos);
                                    imgAct.activityRef.startActivity(intent);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int max = adapter.maxItems;
        List<String> items = adapter.items;
        CallbackDispatcher listener = adapter.itemConfig;

        if (listener != null)
        {
            // The add cell (row 0 while the list has room) is excluded and returns false, as does
            // a missing dispatcher.
            if (getAbsoluteAdapterPosition() != 0 || items.size() >= max)
            {
                int pos = (items.size() < max) ? (getAbsoluteAdapterPosition() - 1) : getAbsoluteAdapterPosition();
                switch (listener.kind) {
                    default:
                        AddAdvertiseFragment frag = (AddAdvertiseFragment) listener.target;
                        if (frag.advertiseController.mediaPaths.size() > 0)
                        {
                            String url = frag.advertiseController.mediaPaths.get(pos);
                            frag.advertiseController.mediaPaths.remove(pos);
                            frag.advertiseController.mediaPaths.add(0, url);
                        }
                        break;
                    case 13:
                        AddEditAdvertiseActivity act = (AddEditAdvertiseActivity) listener.target;
                        if (act.controller.mediaPaths.size() > 0) {
                            String url = act.controller.mediaPaths.get(pos);
                            act.controller.mediaPaths.remove(pos);
                            act.controller.mediaPaths.add(0, url);
                            // The activity also recomputes its submit button state after the
                            // reorder.
                            act.updateSubmitButtonState();
                        }
                        break;
                }

                // A full rebind is needed because the move shifts every index between 0 and the
                // old position.
                adapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no click is delivered for it.
                return true;
            }
        }
        return false;
    }
}
