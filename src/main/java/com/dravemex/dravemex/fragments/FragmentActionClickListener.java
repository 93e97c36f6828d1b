/*
 * A single click listener class serves several of UserProfileFragment's controls, with the
 * behaviour chosen by the code given at construction. Code 0 opens the profile editor through the
 * fragment's launcher. Code 1 needs a network connection. It disables the contact button and then
 * makes sure the storage or media read permissions suited to the Android version are granted,
 * requesting them if needed. Only then does it load the user's photo on a background thread. Every
 * other code falls through to the fragment's own onClick.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import tasks.ImageLoadTask;

import app.callbacks3.CallbackDispatcher;

import com.dravemex.utils.AppUtility;
import com.dravemex.dravemex.activities.EditProfileActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final int code;
    public final UserProfileFragment fragment;

    public FragmentActionClickListener(UserProfileFragment fragment, int code) {
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0: {
                Intent intent = new Intent(fragment.activity, EditProfileActivity.class);
                // The current user travels as the "USER" extra. Using the launcher rather than
                // startActivity sends the editor's result to whatever callback the fragment
                // registered for it.
                intent.putExtra("USER", fragment.user);
                fragment.editProfileLauncher.launch(intent);
                return;
            }
            case 1: {
                if (AppUtility.isNetworkAvailable()) {
                    // The button is disabled at the start of the online branch, before either the
                    // permission request or the photo load.
                    fragment.contactButton.setEnabled(false);
                    // Storage permissions differ from Android 13 (API 33) on
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        // The permissions are requested with
                        // code 2000, and no photo is loaded on this tap.
                        if (fragment.activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(fragment.activity,
                                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2000);
                            return;
                        }
                    } else if (fragment.activity.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                            || fragment.activity.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                        // From API 33, both image and video read access must be granted; if either
                        // one is missing, both are requested together under the same request code
                        // 2000.
                        ActivityCompat.requestPermissions(fragment.activity,
                                new String[]{"android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO"}, 2000);
                        return;
                    }
                    // The result is routed back to the fragment through a CallbackDispatcher built
                    // with code 29.
                    ImageLoadTask task = new ImageLoadTask(2, fragment.user.getUserPhoto(), false,
                            new CallbackDispatcher(fragment, 29));
                    // Each tap builds its own single-thread executor. Calling shutdown right after
                    // submit lets the queued task finish and then lets the thread end, instead of
                    // leaving an idle pool behind.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(task);
                    executor.shutdown();
                } else {
                    // With no connection, only a message is shown and the button keeps its enabled
                    // state.
                    AppUtility.showNoNetworkMessage();
                }
                return;
            }
            default: {
                // The same view is passed on, so the fragment can tell which control was tapped.
                fragment.onClick(v);
            }
        }
    }
}
