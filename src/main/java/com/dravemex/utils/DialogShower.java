package com.dravemex.utils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;

import app.chat.ChatSessionManager;

/**
 * Builds and shows a non-cancelable message dialog on the activity held by the session manager.
 * The dialog is stored back into the manager.
 */
public final class DialogShower implements Runnable {
    public final ChatSessionManager holder;
    public final String message;

    public DialogShower(ChatSessionManager chatSessionManager, String message) {
        this.holder = chatSessionManager;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ChatSessionManager holder = this.holder;
        // second must hold a BaseActivity; any other value throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) holder.second;
        View inflate = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_periodic_meta, null);
        // The new dialog replaces whatever holder.first held before, and every later step uses
        // it through that field.
        holder.first = new Dialog(baseActivity, R.style.Base_Theme_App);
        ((Dialog) holder.first).requestWindowFeature(1);
        ((Dialog) holder.first).setContentView(inflate);
        androidx.appcompat.widget.b_2.x(((Dialog) holder.first).getWindow(), 0);
        ((MaterialTextView) ((Dialog) holder.first).findViewById(R.id.message)).setText(message);
        ((Dialog) holder.first).setCancelable(false);
        ((Dialog) holder.first).show();
    }
}
