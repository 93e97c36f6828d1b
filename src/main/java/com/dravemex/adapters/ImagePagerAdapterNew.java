/*
 * Adapts a product's attachments to a pager. The constructor decides both the page order and an
 * isFirstVideo flag that is passed to every page. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager drop and rebuild all pages. saveState returns null, so the
 * adapter keeps no page fragment state.
 */
package com.dravemex.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravemex.models.Attachments;
import com.dravemex.models.Product;
import com.dravemex.dravemex.fragments.MediaPagerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Builds one MediaPagerFragment per attachment. Each page gets its own URL and type, the whole
 * list, and its position.
 */
public class ImagePagerAdapterNew extends FragmentStatePagerAdapter {
    private Fragment mFragments;
    private ArrayList<Attachments> attachmentsList;
    private String isFirstVideo = "";
    private Product product;


    public ImagePagerAdapterNew(FragmentManager fm, ArrayList<Attachments> attachmentsList, Product product) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.attachmentsList = attachmentsList;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // Reverses the caller's list in place for an Arabic locale, so the first-item check
            // below sees the reversed order.
            Collections.reverse(attachmentsList);
        }

        // The flag is set from the first attachment only. "video" in any case gives "autoplay",
        // "3d" gives "3d", and anything else leaves the empty string.
        if (attachmentsList.size() > 0) {
            if (attachmentsList.get(0).getAttachmentType().equalsIgnoreCase("video")) {
                isFirstVideo = "autoplay";
            } else if (attachmentsList.get(0).getAttachmentType().equalsIgnoreCase("3d")) {
                isFirstVideo = "3d";
            }

        }
        this.product = product;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {

        mFragments = new MediaPagerFragment();
        Bundle bundle = new Bundle();
        // A null thumb becomes the text "null" through the concatenation.
        bundle.putString("thumb", attachmentsList.get(position).getAttachmentThumb() + "");
        bundle.putString("attachmentType", attachmentsList.get(position).getAttachmentType());
        bundle.putString("ATTACHMENT", attachmentsList.get(position).getAttachmentUrl());
        bundle.putString("isFirstVideo", isFirstVideo);
        bundle.putParcelableArrayList("PRODUCT_OBJECT", attachmentsList);
        bundle.putInt("position", position);
        mFragments.setArguments(bundle);
        return mFragments;


    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
