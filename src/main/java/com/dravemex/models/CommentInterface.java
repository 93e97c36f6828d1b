/*
 * Callbacks keyed by list position for comment rows: dialing, opening a profile, opening a menu.
 */
package com.dravemex.models;

import android.view.View;
import android.widget.ProgressBar;

public interface CommentInterface {
    void dialMobile(int position);
    void openUserProfile(int position);
    void openCommentMenu(int  position, View view, ProgressBar pb);
}
