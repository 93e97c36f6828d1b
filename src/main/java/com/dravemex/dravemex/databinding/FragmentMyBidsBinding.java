package com.dravemex.dravemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dravemex.dravemex.R;

/**
 * View binding of fragment_my_bids (one page of my bids); the fragment looks its views up from
 * the root.
 */
public final class FragmentMyBidsBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentMyBidsBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMyBidsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_bids, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMyBidsBinding((LinearLayout) root);
    }
}
