package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a year returns it to the caller as "choosed_year_name" (the cars filter reads it there)
 * and closes the chooser.
 */
public final class YearItemClickListener implements AdapterView.OnItemClickListener {
    public final YearChooser chooser;

    public YearItemClickListener(YearChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("choosed_year_name", (String) chooser.yearAdapter.getItem(position));
        chooser.setResult(Activity.RESULT_OK, intent);
        chooser.finish();
    }
}
