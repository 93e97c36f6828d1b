/*
 * Backs a ViewPager of attachments. getCount reports the list size, or 0 for a null list. getItem
 * builds a new AttachmentViewerFragment for the requested position and fills its arguments from
 * that attachment.
 */
package com.dravemex.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravemex.models.Attachments;
import com.dravemex.dravemex.fragments.AttachmentViewerFragment;

import java.util.List;

/**
 * One AttachmentViewerFragment per attachment. Only the current page's fragment is resumed.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only the fragment made by the latest getItem call.
     */
    private Fragment mFragments;
    private List<Attachments> attachmentsList;


    public ImagePagerAdapter(FragmentManager fm, List<Attachments> attachmentsList) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.attachmentsList = attachmentsList;
    }

    @Override
    public int getCount() {
        if (attachmentsList == null) {
            return 0;
        }
        return attachmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        mFragments = new AttachmentViewerFragment();
        Bundle bundle = new Bundle();
        // String concatenation turns the thumb into text, so a null thumb is stored as "null".
        bundle.putString("thumb", attachmentsList.get(position).getAttachmentThumb() + "");
        bundle.putString("ATTACHMENT", attachmentsList.get(position).getAttachmentUrl());
        bundle.putString("attachmentType", attachmentsList.get(position).getAttachmentType());
        mFragments.setArguments(bundle);
        return mFragments;
    }

}
