/*
 * Feeds a fragment pager from the public attachments list. getCount reports the list's size, or
 * zero while it is null. getItem builds a fresh AttachmentViewerFragment for a position, with
 * arguments carrying that attachment's thumbnail, URL and type. The list must hold Attachments
 * objects and be set before the pager asks for pages.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravemex.models.Attachments;
import com.dravemex.dravemex.fragments.AttachmentViewerFragment;

import java.util.ArrayList;

/**
 * Pages through attachments, showing each one in an AttachmentViewerFragment
 */
public final class AttachmentPagerAdapter extends FragmentStatePagerAdapter {

    public AttachmentViewerFragment attachmentImageFragment;
    public ArrayList attachments;

    @Override
    public final int getCount() {
        return attachments == null ? 0 : attachments.size();
    }

    //Create a new instance at every swipe
    @Override
    public final Fragment getItem(int position) {
        // The field only ever holds the most recently created page, which need not be the one on
        // screen.
        attachmentImageFragment = new AttachmentViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("thumb", "" + ((Attachments) attachments.get(position)).getAttachmentThumb());
        bundle.putString("ATTACHMENT", ((Attachments) attachments.get(position)).getAttachmentUrl());
        bundle.putString("attachmentType", ((Attachments) attachments.get(position)).getAttachmentType());
        attachmentImageFragment.setArguments(bundle);
        return attachmentImageFragment;
    }

    public AttachmentPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
