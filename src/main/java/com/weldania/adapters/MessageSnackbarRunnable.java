/*
 * Runs one deferred step of an attachment download through static MessageAdapter methods. Mode 0
 * runs the download, mode 1 reports that it completed and any other mode reports that it failed.
 * Every branch receives the same six values: the view, the adapter, the snackbar and three
 * strings.
 */
package com.weldania.adapters;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class MessageSnackbarRunnable implements Runnable {
    public final MessageAdapter adapter;
    public final Snackbar snackbar;
    public final View view;
    public final String title;
    public final String subtitle;
    public final String detail;
    public final int mode;

    /**
     * Shortcut for the download step: fixes mode 0 and takes the view first. The full constructor
     * instead takes the adapter first and the mode last, so the two parameter orders are easy to
     * confuse.
     */
    public MessageSnackbarRunnable(View view, MessageAdapter adapter, Snackbar snackbar, String title, String subtitle, String detail) {
        this.mode = 0;
        this.adapter = adapter;
        this.snackbar = snackbar;
        this.view = view;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    public MessageSnackbarRunnable(MessageAdapter adapter, Snackbar snackbar, View view, String title, String subtitle, String detail, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.snackbar = snackbar;
        this.view = view;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // Whichever constructor built the runnable, each branch passes the values in the order
        // view, adapter, snackbar, title, subtitle, detail.
        switch(this.mode) {
            case 0: {
                MessageAdapter.runDownloadTask(this.view, this.adapter, this.snackbar, this.title, this.subtitle, this.detail);
                break;
            }
            case 1: {
                MessageAdapter.notifyDownloadComplete(this.view, this.adapter, this.snackbar, this.title, this.subtitle, this.detail);
                break;
            }
            default: {
                MessageAdapter.notifyDownloadFailed(this.view, this.adapter, this.snackbar, this.title, this.subtitle, this.detail);
            }
        }
    }
}
