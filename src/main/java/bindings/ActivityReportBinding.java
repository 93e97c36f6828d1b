package bindings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;

import app.coroutines.ToolbarBinding;

/**
 * Views of the report screen (activity_report_activity_new). Its handlers name the same views
 * differently: the submit button is submitButton, iconView and cardButton; the reason's own text
 * is headerView and reasonText; the progress is progressView and progressBar; the reasons list is
 * recyclerView.
 */
public final class ActivityReportBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CustomCardButton submitButton;
    public final CustomCardButton iconView;
    public final CustomCardButton cardButton;
    public final CustomCardEditText headerView;
    public final CustomCardEditText reasonText;
    public final RecyclerView recyclerView;
    public final ProgressBar progressView;
    public final ProgressBar progressBar;
    public final CustomTextView titleText;
    public final ScrollView scrollView;
    public final ToolbarBinding toolbar;

    public ActivityReportBinding(ConstraintLayout root, CustomCardButton submitButton, CustomCardEditText reasonText,
                                 RecyclerView reasonList, ProgressBar progressBar, CustomTextView titleText,
                                 ScrollView scrollView, ToolbarBinding toolbar) {
        this.root = root;
        this.submitButton = submitButton;
        this.iconView = submitButton;
        this.cardButton = submitButton;
        this.headerView = reasonText;
        this.reasonText = reasonText;
        this.recyclerView = reasonList;
        this.progressView = progressBar;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
