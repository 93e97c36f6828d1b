/*
 * Turns a tap on a media page into the activity launch that shows it, with the int type picked at
 * construction choosing the branch. Each branch reads from the host MediaPagerFragment (its
 * activity, attachments, position, attachmentType, attachmentUrl) and passes the finished Intent
 * to the host's startActivityOnce instead of starting it directly. Pager branches send the whole
 * attachments list plus a start index. 3D branches send one URL string under the same
 * PRODUCT_OBJECT key.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.dravemex.activities.ImagePagerActivity;
import com.dravemex.dravemex.activities.ImagePanaromaActivity;
import com.dravemex.dravemex.activities.WebviewMatterportActivity;

public final class AttachmentClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 4 open the pager at the host's position, 2 opens the
     * URL externally, 3 and 5 open the host URL in a 3D viewer, 6 jumps to the first video, and
     * every other value jumps to the first 3D attachment.
     */
    public final int type;
    public final MediaPagerFragment host;

    public AttachmentClickListener(MediaPagerFragment host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                MediaPagerFragment fragment = host;
                Intent i = new Intent(fragment.activity, ImagePagerActivity.class);
                // ImagePagerActivity gets the list under PRODUCT_OBJECT and the start page under
                // POSITION; cases 0 and 1 build the same Intent, and case 4 differs only by
                // omitting attachmentType.
                i.putParcelableArrayListExtra("PRODUCT_OBJECT", fragment.attachments);
                i.putExtra("attachmentType", fragment.attachmentType);
                i.putExtra("POSITION", fragment.position);
                fragment.startActivityOnce(i);
                return;
                }
            case 1: {
                final MediaPagerFragment block = host;
                Intent i = new Intent(block.activity, ImagePagerActivity.class);
                i.putParcelableArrayListExtra("PRODUCT_OBJECT", block.attachments);
                i.putExtra("attachmentType", block.attachmentType);
                i.putExtra("POSITION", block.position);
                block.startActivityOnce(i);
                return;
                }
            case 2: {
                MediaPagerFragment fr = host;
                // Inside BidDetailsActivity this click does nothing at all.
                if (!(fr.activity instanceof BidDetailsActivity)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The fixed parameters are concatenated onto attachmentUrl as-is, starting
                    // with an ampersand, and the system picks which app handles the ACTION_VIEW
                    // Uri.
                    intent.setData(Uri.parse(fr.attachmentUrl + "&title=2&play=1&brand=0&mls=2"));
                    fr.startActivityOnce(intent);
                }
                return;
            }
            case 3: {
                MediaPagerFragment fragment = host;

                Intent w = null;
                // Plain substring test: a URL containing matterport anywhere goes to the web
                // viewer, and every other URL goes to the panorama viewer.
                if (fragment.attachmentUrl.contains("matterport")) {
                    w = new Intent(fragment.activity, WebviewMatterportActivity.class);
                } else {
                    w = new Intent(fragment.activity, ImagePanaromaActivity.class);
                }

                // Here PRODUCT_OBJECT carries a String, not the parcelable list the pager branches
                // put under the same key.
                w.putExtra("PRODUCT_OBJECT", fragment.attachmentUrl);
                fragment.startActivityOnce(w);
                return;
            }
            case 4:
            {
                MediaPagerFragment fragment = host;
                Intent intent = new Intent(fragment.activity, ImagePagerActivity.class);
                intent.putParcelableArrayListExtra("PRODUCT_OBJECT", fragment.attachments);
                intent.putExtra("POSITION", fragment.position);
                fragment.startActivityOnce(intent);
                return;
            }
            case 5: {
                MediaPagerFragment fragment = host;

                Intent w = null;
                if (fragment.attachmentUrl.contains("matterport")) {
                    w = new Intent(fragment.activity, WebviewMatterportActivity.class);
                } else {
                    w = new Intent(fragment.activity, ImagePanaromaActivity.class);
                }

                w.putExtra("PRODUCT_OBJECT", fragment.attachmentUrl);
                fragment.startActivityOnce(w);
                return;
            }
            case 6: {
                MediaPagerFragment fragment = host;
                int pos = -1;
                // Linear scan keeps the first match; with attachments [image, video, video], pos
                // ends at 1.
                for (int index = 0; index < fragment.attachments.size(); index++) {
                    if (fragment.attachments.get(index).getAttachmentType().equalsIgnoreCase("video")) {
                        pos = index;
                        break;
                    }
                }
                // Nothing to open without a video attachment
                if (pos < 0) {
                    return;
                }
                Intent intent = new Intent(fragment.activity, ImagePagerActivity.class);
                intent.putParcelableArrayListExtra("PRODUCT_OBJECT", fragment.attachments);
                // The found index replaces the host's position, so the pager opens on the first
                // video rather than the current page.
                intent.putExtra("POSITION", pos);
                fragment.startActivityOnce(intent);
                return;
            }
            default:
            {
                MediaPagerFragment fragment = host;
                int pos = -1;
                for (int index = 0; index < fragment.attachments.size(); index++) {
                    if (fragment.attachments.get(index).getAttachmentType().equalsIgnoreCase("3d")) {
                        pos = index;
                        break;
                    }
                }
                // Nothing to open without a 3D attachment
                if (pos < 0) {
                    return;
                }

                Intent w = null;
                // The viewer choice uses the found attachment's own URL, not the host's
                // attachmentUrl as in cases 3 and 5.
                if (fragment.attachments.get(pos).getAttachmentUrl().contains("matterport")) {
                    w = new Intent(fragment.activity, WebviewMatterportActivity.class);
                } else {
                    w = new Intent(fragment.activity, ImagePanaromaActivity.class);
                }

                w.putExtra("PRODUCT_OBJECT", fragment.attachments.get(pos).getAttachmentUrl());
                fragment.startActivityOnce(w);
                return;
            }
        }
    }
}
