// Stand-in for FishBun (io.github.sangcomz:fishbun, not served here), an image picker: startAlbum()
// opens the album screen for request 27; the album hands the choice to the system image picker
// (as many images as the max count allows) and returns the picked Uris under "intent_path".
package com.sangcomz.fishbun.adapter.ui.album.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sangcomz.fishbun.FishBun;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "fishbun.max_count";
    public static final String EXTRA_TITLE = "fishbun.title";
    private static final int PICK = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) setTitle(title);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        ArrayList<Uri> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && paths.size() < maxCount; i++) paths.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                paths.add(data.getData());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, paths));
        }
        finish();
    }
}
