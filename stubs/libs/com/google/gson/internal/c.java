// Stand-in for an R8-merged lambda class that the code calls as com.google.gson.internal.c(n) (R8 put
// the app's synthetic lambdas into this package; no such class is in Gson). The lambda bodies did
// not survive, so each role does the least its interface allows:
//  - activity results (modes 8, 9, 12, 22) and the location-updates success (14) and place-fetch
//    failure (15) callbacks are logged and otherwise ignored;
//  - as a chips gravity resolver (modes 11, 21) every chip is right-aligned, as the one builder
//    that spells out its resolver (ChooseSubCategory) does.
package com.google.gson.internal;

import android.util.Log;
import android.view.Gravity;

import androidx.activity.result.ActivityResultCallback;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public final class c<T> implements ActivityResultCallback<T>, o2.d<T>,
        com.google.android.gms.tasks.OnFailureListener, IChildGravityResolver {
    private static final String TAG = "Lambda";

    private final Object capture;
    private final int mode;

    public c(int mode) {
        this(null, mode);
    }

    public c(Object capture, int mode) {
        this.capture = capture;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(T result) {
        Log.d(TAG, "result " + mode + ": " + result);
    }

    @Override
    public void onSuccess(T result) {
        Log.d(TAG, "success " + mode);
    }

    @Override
    public void onFailure(Exception e) {
        Log.d(TAG, "failure " + mode + ": " + e);
    }

    @Override
    public int getItemGravity(int position) {
        return Gravity.RIGHT;
    }
}
