// Stand-in for FishBun (io.github.sangcomz:fishbun, not served here), an image picker: startAlbum()
// opens the album screen for request 27; the album hands the choice to the system image picker
// (as many images as the max count allows) and returns the picked Uris under "intent_path".
package com.sangcomz.fishbun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;
import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity;

public final class FishBunCreator {
    private final FishBun fishBun;
    private final ImageAdapter imageAdapter;
    private int maxCount = 10;
    private boolean reachLimitAutomaticClose;
    private String allViewTitle;
    private String menuAllDoneText;
    private String limitReachedText;
    private int actionBarColor;
    private int statusBarColor;
    private boolean statusBarLight;
    private int actionBarTitleColor;
    private Drawable homeAsUpIndicator;

    FishBunCreator(FishBun fishBun, ImageAdapter imageAdapter) {
        this.fishBun = fishBun;
        this.imageAdapter = imageAdapter;
    }

    public FishBunCreator setMaxCount(int count) {
        this.maxCount = count <= 0 ? 1 : count;
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.statusBarLight = isStatusBarLight;
        return this;
    }

    public FishBunCreator setActionBarTitleColor(int color) {
        this.actionBarTitleColor = color;
        return this;
    }

    public FishBunCreator setHomeAsUpIndicatorDrawable(Drawable drawable) {
        this.homeAsUpIndicator = drawable;
        return this;
    }

    public FishBunCreator textOnImagesSelectionLimitReached(String text) {
        this.limitReachedText = text;
        return this;
    }

    public FishBunCreator setAllViewTitle(String title) {
        this.allViewTitle = title;
        return this;
    }

    public FishBunCreator setMenuAllDoneText(String text) {
        this.menuAllDoneText = text;
        return this;
    }

    public FishBunCreator setReachLimitAutomaticClose(boolean close) {
        this.reachLimitAutomaticClose = close;
        return this;
    }

    public void startAlbum() {
        Context context = fishBun.activity != null ? fishBun.activity : fishBun.fragment.requireContext();
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(AlbumActivity.EXTRA_TITLE, allViewTitle);
        if (fishBun.activity != null) fishBun.activity.startActivityForResult(intent, FishBun.FISHBUN_REQUEST_CODE);
        else fishBun.fragment.startActivityForResult(intent, FishBun.FISHBUN_REQUEST_CODE);
    }
}
