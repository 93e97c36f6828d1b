/*
 * Activity shown as a borderless dialog built from a CheckPackagesModel, passed as a Serializable
 * extra, and a CAT_NAME extra. It fills the title from a translated template and shows the model's
 * message as HTML when there is one. It also chooses the number kept in whatsAppNumber: the
 * model's own number when its WhatsApp value is 1, otherwise a fixed support number from
 * AppConstants.
 */
package com.dravemex.dravemex.dialogs;

import app.pin.ClickDispatcher;

import app.listeners.ShareOrVideoClickListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.models.CheckPackagesModel;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

public class PaidAdConfirmationDialog extends BaseActivity {


    public CheckPackagesModel checkPackagesModel =null;
    public String whatsAppNumber;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_paid_ads_confirmation_dialog);

        // The Intent must carry this extra, because the model is dereferenced below without a
        // check.
        checkPackagesModel = (CheckPackagesModel) getIntent().getSerializableExtra("CheckPackagesModel");
        TextView txtTitle =  findViewById(R.id.txtTitle);

        String title = AppUtility.translate(PaidAdConfirmationDialog.this, getString(R.string.paid_ad_description));
        // The translated template's format specifier is filled with CAT_NAME. Example: a template
        // with one %s and CAT_NAME Cars gives a title naming Cars.
        txtTitle.setText(String.format(title,getIntent().getStringExtra("CAT_NAME")));

        TextView messageView = findViewById(R.id.msgtxt);
        TextView txtAsCancel = findViewById(R.id.txtAsCancel);
        TextView submitButton = findViewById(R.id.txtASSubmitButton);

        // getWhatsApp returns a boxed value, so the null test comes first to avoid unboxing null.
        // The button is relabelled only in this branch; otherwise it keeps its layout text.
        if (checkPackagesModel.getWhatsApp() != null && checkPackagesModel.getWhatsApp() == 1){
            submitButton.setText(AppUtility.translate(PaidAdConfirmationDialog.this, getString(R.string.contact_whatsapp)));
            whatsAppNumber = checkPackagesModel.getWhatsAppNumber();
        }else {
            whatsAppNumber = AppConstants.package_support_whatsapp;
        }

        String message = checkPackagesModel.getMessage();
        txtAsCancel.setOnClickListener(new ClickDispatcher(this, 1));
        submitButton.setOnClickListener(new ShareOrVideoClickListener(this,this,0));

        // An empty or null message leaves the layout's own text in place; otherwise the message is
        // parsed as HTML.
        if (!TextUtils.isEmpty(message))messageView.setText(Html.fromHtml(message));
    }
}
