/*
 * Hosts a SellerProductsFragment that shows one seller's products. The seller is chosen in this
 * order: the USER extra, then the last segment of a deep-link path, then userId. userId comes from
 * the USER_NUMBER extra, a later link, or the default "0". onCreate reads the extras before
 * building the fragment, because user and isMyProducts must be set first. A link arriving at a
 * running instance goes through onNewIntent, which clears the user and rebuilds the fragment. Back
 * either returns follow state to the caller or opens the home tab screen. The more menu can block
 * the seller, and the notification badge refreshes from preferences on each resume.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.ActionSheetDialog;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class UserProductsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;

    /**
     * The number passed as the blocked user in performBlock; it is null until setSellerNumber is
     * called.
     */
    private String sellerNumber;
    private TextView notificationCountText;
    private LinearLayout advertiseNow;
    /**
     * Static, so other classes can reach it without a reference to this activity; each onCreate
     * overwrites it with the newest instance's view.
     */
    public static ImageView moreView;
    private SellerProductsFragment myProductsFragment;
    private FrameLayout notificationLayout;
    public static TextView title_txt;
    /**
     * Last fallback for the seller's number, used when neither the USER extra nor a link path
     * gives one; with no extras at all, the seller number becomes "0".
     */
    private String userId = "0";
    /**
     * Set true when IS_MYPRODUCT is true or the USER extra's number equals the logged-in user's
     * number; a user built from a link or userId sets it false.
     */
    public boolean isMyProducts;
    public User user;
    public FrameLayout containerFrame;
    private ProgressBar progressBar;
    /**
     * True for link paths without "$"; together with fromPush it makes back open the home screen
     * instead of returning a result.
     */
    private boolean isFromLink=false;
    private boolean fromPush=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.btnLang);
        setContentView(R.layout.user_products_layout);
        initial();
        getIntentData();
        addMyProductFragment();
    }

    private void initial() {
        backBtn = findViewById(R.id.back_btn);
        moreView = findViewById(R.id.more_view);
        title_txt = findViewById(R.id.title_txt);
        // The title and more button start hidden; nothing in this class shows them again.
        title_txt.setVisibility(View.GONE);
        notificationLayout = findViewById(R.id.notification_layout);
        notificationCountText = findViewById(R.id.notification_count);
        progressBar = findViewById(R.id.progress_bar);


        backBtn.setOnClickListener(this);
        moreView.setOnClickListener(this);
        moreView.setVisibility(View.GONE);

        notificationLayout.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String data = intent.getDataString();
        // Only VIEW intents that carry data are treated as links; others leave the shown seller as
        // is.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            System.out.println("DeepLink:"+data);
            // Takes the text after the last "/", e.g. ".../seller/55512345" gives "55512345"; a
            // trailing "/" gives an empty string.
            userId = data.substring(data.lastIndexOf("/") + 1);
            // The new link's seller replaces the one shown.
            setIntent(intent);
            // addMyProductFragment only builds a new user when user is null, so clearing it lets
            // the link's number take effect.
            user = null;
            // The shown seller's page closes first: its close cancels every request, so the new
            // page's own would be lost if it were already sent.
            getSupportFragmentManager().beginTransaction().remove(myProductsFragment).commitNowAllowingStateLoss();
            addMyProductFragment();
        }
    }

    private void addMyProductFragment() {

        // Reads getIntent(), so a link handled in onNewIntent is seen only because setIntent ran
        // first.
        Uri url = getIntent().getData();
        if (url != null && url.getPath() != null) {
            String path = url.getPath();
            // A "$" anywhere in the path marks the visit as not from a link and is stripped before
            // splitting. For example, "/s/$5551" becomes "/s/5551" with isFromLink false, so back
            // returns a result.
            if (path.contains("$")) {
                isFromLink=false;
                path = path.replace("$", "");
            }else
                isFromLink=true;
            String[] result = path.split("/");
           // The last segment is the seller's number, kept as text, so leading zeros and long
           // numbers stay as they are. A path with no segment leaves the user to userId below.
           String no = result.length > 0 ? result[result.length - 1] : "";
            // A user from the USER extra takes priority; the link's number is used only when no
            // user is set yet.
            if(user == null && !TextUtils.isEmpty(no)){
                user = new User();
                user.setUserName("");
                user.setUserCountryCode("00974");
                user.setUserNumber(no);
                isMyProducts = false;
            }
        }


        // Fallback when no extra and no usable path supplied a user: the number is userId, with
        // the same fixed country code string.
        if(user == null){
            user = new User();
            user.setUserName("");
            user.setUserCountryCode("00974");
            user.setUserNumber(""+userId);
            isMyProducts = false;
        }

        handleSellerProfile();
    }

    private void handleSellerProfile() {
        myProductsFragment = SellerProductsFragment.newInstance(true, user, isMyProducts);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved, for example when a link arrives while the activity is stopped.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, myProductsFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Must run before addMyProductFragment, since the user, isMyProducts and userId it sets decide
     * which seller is shown.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("IS_MYPRODUCT")) {
                isMyProducts = getIntent().getExtras().getBoolean("IS_MYPRODUCT");
            }
            if (getIntent().getExtras().containsKey("USER")) {
                user = (User) getIntent().getExtras().getParcelable("USER");
                // Numbers are compared as strings; String.valueOf lets a non-String number type
                // match the stored one.
                if (!TextUtils.isEmpty(UserHelper.getUserNumber()) && TextUtils.equals(String.valueOf(user.getUserNumber()), UserHelper.getUserNumber())) {
                    isMyProducts = true;
                }
            }
            if (getIntent().getExtras().containsKey("USER_NUMBER"))
                userId = getIntent().getExtras().getString("USER_NUMBER");
            if(getIntent().hasExtra("IS_FROM_PUSH")){
                fromPush=getIntent().getBooleanExtra("IS_FROM_PUSH", false);
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same click path, so both routes leave the screen the same
        // way.
        backBtn.performClick();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // Opened normally, the caller gets its original extras back, plus the fragment's
            // follow flag and follower count text. Opened from a link or push, there is no caller
            // waiting, so the home tab screen is started instead.
            if(!isFromLink && !fromPush) {
                Intent in = new Intent();
                in.putExtras(getIntent());
                in.putExtra("isFollow", myProductsFragment.isFollow);
                in.putExtra("FollowCount", myProductsFragment.followers_txt.getText().toString());
                setResult(RESULT_OK, in);
                finish();
            }else{
                Intent in =new Intent(this, com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew.class);
                startActivity(in);
                finish();
            }
        } else if (moreView == v) {
            clickMoreBtn();
        } else if (v == notificationLayout) {
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
        }
    }

    private void clickMoreBtn() {
        // Action sheet with a single item, Block user, which runs performBlock when tapped.
        new ActionSheetDialog(UserProductsActivity.this).setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.block_user), view -> {
                    performBlock();
                }).show();

    }

    private void performBlock() {
        // Unregistered users are sent to registration with request code 11 instead of sending the
        // block request.
        if (UserHelper.isRegistered()) {
            User currentuser = UserHelper.getStoredUser();
            // The blocked party is getSellerNumber(), paired with the current user's own country
            // code and sent with the current user's language.
            ServerManager.requestBlockCommentUser(this,
                    currentuser.getUserCountryCode(), currentuser.getUserNumber(),
                    currentuser.getUserCountryCode(), getSellerNumber(),
                    currentuser.getUserLanguage(),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // On failure the spinner is only hidden; no message is shown.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            progressBar.setVisibility(View.GONE);
                            StatusMsgFromServer statusMsgFromServer = new StatusMsgFromServer();
                            statusMsgFromServer = ResponseParser.blockCommentUserResponse(response);
                            // The server's message text is shown as a short toast.
                            Toast.makeText(UserProductsActivity.this, "" + statusMsgFromServer.getMessage(), Toast.LENGTH_SHORT).show();


                        }
                    });
        } else {
            doRegistration();
        }

    }

    private void doRegistration() {
        openRegisterScreen(11);
    }

    public void setSellerNumber(String sellerNumber) {
        this.sellerNumber = sellerNumber;
    }

    public String getSellerNumber() {
        return this.sellerNumber;
    }

    private void showToast(String str) {
        Toast.makeText(this, ">" + str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Safe to call from background threads, since the UI update is posted with runOnUiThread. A
     * count of "0" or the Arabic-Indic zero hides the badge. Counts above 99 show "99+", e.g.
     * "150" becomes "99+". Text that does not parse as an integer is shown unchanged.
     */
    public void updateNotificationCount(final String count) {
        runOnUiThread(() -> {
            if (count.equals("0") || count.equals("٠")) {
                notificationCountText.setVisibility(View.GONE);
            } else {
                notificationCountText.setVisibility(View.VISIBLE);
                String countText = count;
                try {
                    if (Integer.parseInt(countText) > 99) {
                        countText = "99+";
                    } else {
                        countText = "" + countText;
                    }
                } catch (Exception e) {
                }
                notificationCountText.setText(countText);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored count is reread on every resume; with nothing stored, the default "0" hides
        // the badge.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));

        // Log screen view
        AnalyticsDataHandle.logEventForScreenViews(this, "UserProfilePage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to the activity are passed on to the current fragment, once it has
        // been created.
        if (myProductsFragment != null)
            myProductsFragment.onActivityResult(requestCode, resultCode, data);
    }
}
