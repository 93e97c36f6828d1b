/*
 * Shows a read-only profile for one user passed in by the launching intent. onCreate first binds
 * the views, then reads the User parcelable stored under "USER". It then fills in the name,
 * summary and ad count, sets the company label from the IS_COMPANY extra, and starts an
 * asynchronous photo load whose callbacks show and hide a progress spinner. Tapping the back text
 * finishes the activity.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravemex.models.SharedData;
import com.dravemex.models.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity extends Activity implements View.OnClickListener {
    private ProgressBar pbAuthor;
    private CircleImageView authorImg;
    private ImageView companyTagImg;
    private TextView companyTxt, authorNameTxt, summaryTxt,userNumber, backTxt;
    private User user;
    /**
     * Public and static, so it is shared by every instance and readable from other classes;
     * setData overwrites it on each creation with the intent's IS_COMPANY extra.
     */
    public static String isCompany = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Order matters: setData dereferences both the views bound by init and the user loaded by
        // getIntentData.
        init();
        getIntentData();
        setData();
    }
    private void setData() {
        authorNameTxt.setText(user.getUserName());
        summaryTxt.setText(user.getUserShortDescription());
        userNumber.setText(user.getUserNumberOfAds());
        isCompany = getIntent().getStringExtra("IS_COMPANY");
        System.out.println("userrrrr:" + isCompany);
        // Only the exact string "0" shows the company label; any other value, such as "1", hides
        // it.
        if (isCompany.equals("0"))
            companyTxt.setVisibility(View.VISIBLE);
        else
            companyTxt.setVisibility(View.GONE);

        // The load runs asynchronously and the listener drives the spinner, so the spinner is
        // visible while the photo loads and hidden on success or failure.
        ImageLoader.getInstance().displayImage(user.getUserPhoto(), authorImg, SharedData.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                pbAuthor.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                pbAuthor.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                pbAuthor.setVisibility(View.GONE);
            }

            // A cancelled load leaves the spinner in whatever state onLoadingStarted set.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
    private void getIntentData() {
        user = getIntent().getParcelableExtra("USER");
    }
    private void init() {
        pbAuthor = (ProgressBar) findViewById(R.id.pb_author);
        authorImg = (CircleImageView) findViewById(R.id.author_img);
        companyTagImg = (ImageView) findViewById(R.id.company_tag_img);
        companyTxt = (TextView) findViewById(R.id.company_txt);
        userNumber = (TextView)findViewById(R.id.user_number_of_ads_text);
        authorNameTxt = (TextView) findViewById(R.id.author_name_txt);
        summaryTxt = (TextView) findViewById(R.id.summary_txt);
        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Compares by reference, so only the exact backTxt view bound in init closes the screen.
        if (v == backTxt)
            finish();
    }
}
