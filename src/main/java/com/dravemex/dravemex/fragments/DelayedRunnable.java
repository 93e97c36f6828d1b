package com.dravemex.dravemex.fragments;

import app.adapters.ResetViewHolder;
import com.dravemex.utils.AppUtility;

/**
 * Work posted to the main thread, often after a delay; kind chooses it and target holds its owner.
 * Kinds 1 and 3: a removal failed (My ads, Favourites), which is told once the screen's dialog is
 * gone. Kind 4: the full-screen page's remote video starts, if the page is still shown. Kind 5: the
 * gallery page's video starts, if the page is still shown. Kind 25: a list's Filters button and its
 * quick filters take taps again, a second after the button's tap. Other kinds belong to their own
 * screens.
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            case 3:
                AppUtility.showDefaultToast();
                break;
            case 4: {
                AttachmentViewerFragment fragment = (AttachmentViewerFragment) target;
                if (fragment.isResumed() && fragment.webView != null) {
                    fragment.webView.loadUrl("javascript:playVideo();");
                }
                break;
            }
            case 5: {
                MediaPagerFragment fragment = (MediaPagerFragment) target;
                if (fragment.isVisible) {
                    fragment.playVideo();
                }
                break;
            }
            case 25: {
                ResetViewHolder holder = (ResetViewHolder) target;
                holder.getResetLayout().setEnabled(true);
                holder.getOwner().enabled = true;
                break;
            }
            default:
                break;
        }
    }
}
