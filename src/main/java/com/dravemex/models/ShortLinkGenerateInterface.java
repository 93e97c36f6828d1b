/*
 * Callback that receives a generated short-link Uri, or reports failure without details.
 */
package com.dravemex.models;

import android.net.Uri;

public interface ShortLinkGenerateInterface {
    void onSuccess(Uri sortlink);

    void onFailure();
}
