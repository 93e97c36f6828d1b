/*
 * Base for the app's fragments. On attach, it stores the host activity in several public fields.
 * It offers a loading dialog that cannot be dismissed. On resume, it reapplies the app theme when
 * the host's recorded mode no longer matches the night-mode setting. A static banner list is
 * shared by every subclass, and filterBanners returns the entries whose main type matches a key.
 * Subclasses can rely on activity and its aliases only after onAttach has run.
 */
package com.dravemex.dravemex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;
import com.dravemex.models.Banners;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.Objects;

import app.handler.TaskHandler;

public class BaseFragment extends Fragment {
    /**
     * Static, so a single list is shared by every fragment instance. filterBanners casts each
     * element to Banners, so anything else stored here makes it throw ClassCastException.
     */
    public static ArrayList banners = new ArrayList();
    public final TaskHandler mainHandler = new TaskHandler(this, Looper.getMainLooper(), 13);
    public boolean isActive = true;
    public Activity activity;
    /**
     * The same host activity, under the names the fragments and their helpers read it by.
     */
    public Activity hostActivity, parentActivity, hostContext, mActivity;
    public Dialog progressDialog = null;

    /**
     * Builds a new list on each call and leaves banners untouched. For example, with banners of
     * main types A, B, A and mainType A, it returns the first and third. Null or empty banners
     * gives an empty list. Each element's getMainType() is the receiver of equals, so it must not
     * be null.
     */
    public static ArrayList filterBanners(String mainType) {
        ArrayList newMap = new ArrayList();
        if (banners == null || banners.isEmpty()) {
            return new ArrayList();
        }
        for (Object banner : banners) {
            Banners b = (Banners) banner;
            if (b.getMainType().equals(mainType)) {
                newMap.add(b);
            }
        }
        return newMap;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires an Activity context; a host passing any other Context would throw
        // ClassCastException here.
        this.activity = (Activity) context;
        this.hostActivity = this.parentActivity = this.hostContext = this.mActivity = this.activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * The dialog is created on the first call and reused afterwards. Every call inflates a fresh
     * content view and sets the message on it. setCancelable(false) keeps the back button from
     * dismissing it.
     */
    public void showLoadingDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new Dialog(activity, 2132148229);
            // Android requires window features to be requested before setContentView, so only on
            // a new dialog.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(2131624183, null);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(dialogView);
        // Clearing the window background leaves only the inflated view visible, without the
        // default dialog frame colour.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MaterialTextView dialogTitle = progressDialog.findViewById(R.id.tv_message);
        dialogTitle.setText(message);

        progressDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // getActivity is null when the fragment is detached, so the theme check is skipped then.
        // The cast requires the host to be a BaseActivity. The theme is reapplied only when the
        // mode the activity recorded differs from the current night-mode state.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.currentMode != AppUtility.isNightMode(getActivity())) {
                AppUtility.setAppThemeFromBase(getActivity());
            }
        }

    }
}
