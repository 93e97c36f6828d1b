/*
 * AsyncAuthManager callback that ignores both success and error, for calls whose outcome needs no
 * handling.
 */
package com.dravemex.dravemex.activities;

import com.weldania.managers.AsyncAuthManager;

public final class EmptyAuthCallback implements AsyncAuthManager.SimpleCallback {
    @Override
    public final void onError(Exception exception) {
    }

    @Override
    public final void onSuccess() {
    }
}
