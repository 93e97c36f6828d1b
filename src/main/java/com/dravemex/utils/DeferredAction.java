/*
 * Posted update for a question list that makes a progress indicator visible, removes an
 * empty-state view from layout and redraws the adapter row at index. The views and adapter are
 * stored as Object and cast back in run, so the constructor's parameter order fixes which field
 * holds what.
 */
package com.dravemex.utils;

import android.view.View;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.binding.activity.BidProductQuestionActivity;

import app.filter2.QuestionAdapter;

/**
 * Runnable whose behaviour depends on actionType. Types 0 to 2 show a progress view, hide an empty
 * view and refresh one adapter row. Any other type does nothing.
 */
public final class DeferredAction implements Runnable {
    // Selects the action run() performs.
    public final int actionType;
    /**
     * Progress view, cast to View in run.
     */
    public final Object first;
    /**
     * Empty-state view, set to GONE in run.
     */
    public final Object second;
    /**
     * QuestionAdapter whose row at index is refreshed.
     */
    public final Object third;
    /**
     * Adapter position passed to notifyItemChanged; for example, 3 redraws only the fourth row.
     */
    public final int index;

    public DeferredAction(View progressView, View emptyView, QuestionAdapter adapter, int position, int actionType) {
        this.actionType = actionType;
        this.first = progressView;
        this.second = emptyView;
        this.third = adapter;
        this.index = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.actionType;
        int position = this.index;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Cases 1 and 2 also read a static field of another activity, then do the same three steps
        // as case 0.
        switch (type) {
            // The progress view appears and the empty
            // message leaves the layout.
            case 0:
                ((View) first).setVisibility(View.VISIBLE);
                ((View) second).setVisibility(View.GONE);
                ((QuestionAdapter) third).notifyItemChanged(position);
                return;
            case 1:
                View pb = (View) first;
                View tvNoQuestions = (View) second;
                QuestionAdapter adapter = (QuestionAdapter) third;
                int flag = BidDetailsActivity.defaultFlag;
                pb.setVisibility(View.VISIBLE);
                tvNoQuestions.setVisibility(View.GONE);
                adapter.notifyItemChanged(position);
                return;
            case 2:
                View pb2 = (View) first;
                View tvNoQuestions2 = (View) second;
                QuestionAdapter adapter2 = (QuestionAdapter) third;
                int pageSize = BidProductQuestionActivity.PAGE_SIZE_DEFAULT;
                pb2.setVisibility(View.VISIBLE);
                tvNoQuestions2.setVisibility(View.GONE);
                adapter2.notifyItemChanged(position);
                return;
            default:
                return;
        }
    }
}
