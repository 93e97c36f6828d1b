// Stand-in for FishBun (io.github.sangcomz:fishbun, not served here), an image picker: startAlbum()
// opens the album screen for request 27; the album hands the choice to the system image picker
// (as many images as the max count allows) and returns the picked Uris under "intent_path".
package com.sangcomz.fishbun.adapter.image;

/** Loads the album thumbnails. */
public interface ImageAdapter {
}
