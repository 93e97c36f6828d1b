// Stand-in for FishBun (io.github.sangcomz:fishbun, not served here), an image picker: startAlbum()
// opens the album screen for request 27; the album hands the choice to the system image picker
// (as many images as the max count allows) and returns the picked Uris under "intent_path".
package com.sangcomz.fishbun;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public final class FishBun {
    public static final int FISHBUN_REQUEST_CODE = 27;
    public static final String INTENT_PATH = "intent_path";

    final Activity activity;
    final Fragment fragment;

    private FishBun(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity, null);
    }

    public static FishBun with(Fragment fragment) {
        return new FishBun(null, fragment);
    }

    public FishBunCreator setImageAdapter(com.sangcomz.fishbun.adapter.image.ImageAdapter imageAdapter) {
        return new FishBunCreator(this, imageAdapter);
    }
}
