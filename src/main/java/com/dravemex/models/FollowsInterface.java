/*
 * Callbacks for a Follows list: a row click, plus follow and block taps that also pass that row's
 * progress bar and layout.
 */
package com.dravemex.models;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public interface FollowsInterface {
    void onItemClick(String category_id, int position);
    void followClick(int position, Follows result, ProgressBar follow_pb, LinearLayout follow_lay);
    void blockClick(int position, Follows result, ProgressBar blocked_pb, LinearLayout blocked_lay);
}
