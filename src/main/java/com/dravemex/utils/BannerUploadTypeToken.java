/*
 * Gson TypeToken subclass that captures BannerUpload for parsing JSON.
 */
package com.dravemex.utils;

import com.google.gson.reflect.TypeToken;
import com.dravemex.models.BannerUpload;

class BannerUploadTypeToken extends TypeToken<BannerUpload> {
    public BannerUploadTypeToken() {
    }
}
