/*
 * Receives a picker's result in one of three forms: list, file path or Uri.
 */
package com.dravemex.utils;

import android.net.Uri;

import java.util.ArrayList;

public interface PickerCallback {
    void onItemsReady(ArrayList items);

    void onPathReady(String path);

    void onUriReady(Uri uri);
}
