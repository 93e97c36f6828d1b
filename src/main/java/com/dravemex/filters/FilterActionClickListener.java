package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dravemex.custom.CustomEditText;
import com.dravemex.models.Property;
import com.dravemex.models.SharedData;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The filter screen's action buttons: 0 done (check the filters and return them), 1 reset (clear
 * every chosen value and build the form again), any other value back (close without a result).
 */
public final class FilterActionClickListener implements View.OnClickListener {
    public final FilterChooser chooser;
    public final int action;

    public FilterActionClickListener(FilterChooser chooser, int action) {
        this.chooser = chooser;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                done();
                break;
            case 1:
                chooser.propertyList.clear();
                chooser.filterJson = new JSONObject();
                chooser.errorArray.clear();
                chooser.editTexts.clear();
                chooser.contentLayout.removeAllViews();
                chooser.loadFilterData();
                break;
            default:
                chooser.finish();
                break;
        }
    }

    /**
     * Adding an ad needs every filter filled: the text fields are judged by their text now, and the
     * messages of unfilled filters block the result. Searching needs only valid ranges: a property
     * error blocks it. Blocking messages are shown joined by newlines.
     */
    private void done() {
        String msg = "";
        if (chooser.isAddAdvertise) {
            ArrayList errorArray = chooser.errorArray;
            if (chooser.textFieldEdit != null) {
                errorArray.remove(chooser.textFieldTitleView.getTag().toString());
                if (chooser.textFieldEdit.getText().toString().isEmpty()) {
                    errorArray.add(chooser.textFieldTitleView.getTag().toString());
                }
            }
            for (CustomEditText editText : chooser.editTexts) {
                errorArray.remove(editText.getTag().toString());
                if (editText.getText().toString().isEmpty()) {
                    errorArray.add(editText.getTag().toString());
                }
            }
            for (int i = 0; i < errorArray.size(); i++) {
                Object message = errorArray.get(i);
                if (message != null && !message.toString().isEmpty()) {
                    msg += (msg.isEmpty() ? "" : "\n") + message;
                }
            }
        } else {
            for (Property property : chooser.propertyList) {
                if (property.getFilterError() != null && !property.getFilterError().isEmpty()) {
                    msg += (msg.isEmpty() ? "" : "\n") + property.getFilterError();
                }
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            SharedData.showToastMessageError(chooser, msg);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("filte_json", chooser.filterJson.toString());
        intent.putParcelableArrayListExtra("propertyList", chooser.propertyList);
        chooser.setResult(Activity.RESULT_OK, intent);
        chooser.finish();
    }
}
