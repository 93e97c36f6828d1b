/*
 * Shows one user's profile header (photo, follower and following counts, summary and phone number)
 * above four tabbed child fragments, and lets the viewer edit the profile, share it, place a call
 * or report a product. The fragment arguments choose whose profile is shown. Without them the
 * stored registered user is used, and an unregistered viewer is sent to registration instead.
 * onCreateView builds the tabs and finds the header views, then onActivityCreated hooks up the
 * host toolbar and loads the data through handleData into updateAuthorPanel. App bar scroll
 * offsets decide what the header and the host toolbar show, and sharing goes through a permission
 * check, a background download, a saved file and a generated link before a chooser opens.
 */
package com.dravemex.dravemex;

import app.support.UtilsHelper;
import app.fonts.FontStyle;
import com.dravemex.dravemex.fragments.BaseFragment;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SharedData;
import com.dravemex.models.ShortLinkGenerateInterface;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.SocialUtility;
import com.dravemex.utils.UIHelper;
import com.dravemex.widgets.NonSwipeableViewPager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Also receives notification counts from UserNotificationManager and passes them to the host
 * activity. Its own onClick handles only the following and followers panels, whose listeners are
 * attached only while the app bar is fully expanded.
 */
public class MyProductsFragment extends BaseFragment implements View.OnClickListener, UserNotificationManager.NotifcationManagerNotifier {

    /**
     * Argument key. When it is present, the bundle also supplies the shown user under "USER" and
     * the edit flag under IS_MY_PRODUCT. When it is absent, the stored user is used and
     * isMyProduct is forced to true.
     */
    public static final String IS_FROM_USER_PRODUCT = "isFromUserProduct";
    public static final String IS_MY_PRODUCT = "isMyProduct";
    /**
     * Request code for EditProfileActivity. A RESULT_OK for it reloads the header through
     * handleData.
     */
    public static final int REQUEST_CODE_EDIT_PROFILE = 590;
    /**
     * isMyProduct shows or hides the edit button in updateAuthorPanel. isFromUserProduct skips the
     * notification listener and makes shareProfile take its user from the "USER1" argument.
     */
    public boolean isFromUserProduct = false, isMyProduct = true;
    /**
     * Request codes that onRequestPermissionsResult matches to resume either a pending call or a
     * pending profile share.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PERMISSION = 1000;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 2000;
    /**
     * Result codes handled in onActivityResult: a call confirmation dials, a location confirmation
     * opens a geo URI, and REQUEST_REGISTER and REQUEST_REGISTER_ACTION reload the stored user.
     */
    private final int REQUEST_CALL_CONFIRMATION_OF_ACTION = 71, REQUEST_LOCATION_CONFIRMATION_OF_ACTION = 81, REQUEST_REGISTER_ACTION = 101, REQUEST_REGISTER = 102;
    /**
     * Static, so every instance shares it. onCreate and onActivityCreated each recompute it from
     * its previous value and SharedData.number_columns.
     */
    private static int numberPerPage = 50;
    private CustomIconifiedButton editProfileBtn;
    private CustomIconifiedButton shareBtn;
    private LinearLayout linearFollowing;
    private LinearLayout linearFollowers;
    private LinearLayout mtopView;
    private ProgressBar pbAuthor;
    private ProgressDialog progressDialog;
    private View rel_user_image_parent;

    private ImageView authorImage1;

    private ImageView companyTagImg;
    private ImageView companyTagImg1;
    private CustomTextView authorName;
    private CustomTextView following_txt;
    private CustomTextView followers_txt;
    private CustomTextView summaryText;
    private CustomTextView number_txt;
    private ImageView authorImage;
    /**
     * Holds the user record's follow flag as "1" or "0". toggleFollowBtn flips it.
     */
    String isFollow = "0";
    private UIHelper uiHelper;
    /**
     * Bitmap from the last product share download, or the launcher icon when that download failed.
     */
    private Bitmap shareProfileBimtap;
    /**
     * Path of the saved profile image. The short-link callbacks read it after onPostExecute has
     * returned.
     */
    String imagePath;
    AppBarLayout app_bar;
    /**
     * Phone number waiting for the CALL_PHONE grant. It is set before permission is requested and
     * cleared just before dialing.
     */
    String tempoPhone = null;
    private ArrayList<Product> products;
    private boolean isDarkTheme;
    /**
     * Nothing in this class changes these three values. They only fill the geo: URI opened after a
     * location confirmation.
     */
    private String latitude = "25.3";
    private String longitude = "51.6";
    private String locationName = "";
    /**
     * Set from the stored user's profile URL each time a profile share image finishes downloading.
     */
    private String userprofile = "";

    private UserNotificationManager notificationManager;

    private User user;
    private View view;

    private NonSwipeableViewPager view_pager;

    public MyProductsFragment() {
    }

    /**
     * Sets the theme before inflating, so the inflated views resolve the chosen theme. isDarkTheme
     * is read before initialize because the tab styling depends on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppUtility.setAppTheme(mActivity);

        view = inflater.inflate(R.layout.my_product_list_layout, container, false);
        isDarkTheme = AppUtility.isNightMode(getActivity());

        initialize(inflater);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance, with user and products, across configuration changes. It is called
        // before super.onCreate so the flag is set when the fragment is first created.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The presence of IS_FROM_USER_PRODUCT decides the source of the shown user: the bundle's
        // "USER" parcelable, or the stored user when registered. In the stored case user stays
        // null for an unregistered viewer.
        if (bundle != null && bundle.containsKey(IS_FROM_USER_PRODUCT)) {
            isFromUserProduct = bundle.getBoolean(IS_FROM_USER_PRODUCT);
            user = (User) bundle.getParcelable("USER");
            isMyProduct = bundle.getBoolean(IS_MY_PRODUCT);
        } else {
            if (UserHelper.isRegistered())
                user = UserHelper.getStoredUser();

            isMyProduct = true;
        }

        // Adjusts the static page size for the current column count.
        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);

    }

    @Override
    public void onPause() {
        // The toolbar photo container belongs to the host activity. Hiding it here keeps it from
        // staying visible after this screen is paused.
        if (rel_user_image_parent != null)
            rel_user_image_parent.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Reads the same arguments as onCreate again, so user and both flags match the bundle
        // before handleData runs below.
        if (bundle != null && bundle.containsKey(IS_FROM_USER_PRODUCT)) {
            isFromUserProduct = bundle.getBoolean(IS_FROM_USER_PRODUCT);
            user = (User) bundle.getParcelable("USER");
            isMyProduct = bundle.getBoolean(IS_MY_PRODUCT);
        } else {
            if (UserHelper.isRegistered())
                user = UserHelper.getStoredUser();

            isMyProduct = true;
        }

        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);

        // The host toolbar views are taken only from a HomeBaseActivity. Under another host,
        // authorImage1, companyTagImg1 and authorName stay null, which is why updateAuthorPanel
        // guards them with the same check.
        if (mActivity instanceof HomeBaseActivity) {
            Toolbar toolBarParent = (Toolbar) ((HomeBaseActivity) mActivity).getToolbarParent();
            if (AppUtility.isNightMode(getActivity())) {
                toolBarParent.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.category_bg));
            } else {
                toolBarParent.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            }
            ((HomeBaseActivity) mActivity).getLinTopParent().setVisibility(View.VISIBLE);
            rel_user_image_parent = ((HomeBaseActivity) mActivity).getToolbarUserImageParent();
            // Starts INVISIBLE. handleToolbarTitleVisibility reveals it once the header has mostly
            // scrolled away.
            rel_user_image_parent.setVisibility(View.INVISIBLE);
            authorImage1 = ((HomeBaseActivity) mActivity).getParentToolbaricon();
            companyTagImg1 = ((HomeBaseActivity) mActivity).getParentToolbarCompanyicon();
            authorName = ((HomeBaseActivity) mActivity).getParentToolbarNameTitle();
        }
        // This is a second offset listener on the same app bar. The one added in initialize
        // toggles the panel click listeners, and this one drives visibility.
        AppBarLayout appBarLayout = getView().findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // Converts the offset into a collapse fraction. With a scroll range of 300 and an
                // offset of -270 the fraction is 0.9, which shows the toolbar photo and hides the
                // top view.
                float percentage = (float) Math.abs(i) / (float) maxScroll;

                handleAlphaOnImage(percentage);
                handleToolbarTitleVisibility(percentage);
            }
        });
        // Runs after the toolbar references are set, because updateAuthorPanel writes the name and
        // company tag into them.
        handleData();

        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Collapse fractions at which the toolbar photo appears (0.9) and the header details hide
     * (0.7).
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.7f;

    /**
     * Remembers the last state, so the visibility is changed only when the fraction crosses the
     * threshold, not on every scroll event.
     */
    private boolean mIsTheTitleVisible = false;

    /**
     * At 0.9 or more, shows the host toolbar's photo container. Below that, it hides the container
     * again.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                if (rel_user_image_parent != null)
                    rel_user_image_parent.setVisibility(View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                if (rel_user_image_parent != null)
                    rel_user_image_parent.setVisibility(View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Starts true because the header is fully expanded when the layout first appears.
     */
    private boolean mIsTheImageContainerVisible = true;

    /**
     * Hides mtopView at a collapse fraction of 0.7 or more and shows it again below that. The flag
     * avoids repeating the same visibility call.
     */
    private void handleAlphaOnImage(float percentage) {
        if (percentage >= 0.7f) {
            if (mIsTheImageContainerVisible) {
                mtopView.setVisibility(View.INVISIBLE);
                mIsTheImageContainerVisible = false;
            }

        } else {

            if (!mIsTheImageContainerVisible) {
                mtopView.setVisibility(View.VISIBLE);
                mIsTheImageContainerVisible = true;
            }
        }
    }

    /**
     * Copies the user record into the header views. It toggles the follow flag, shows the edit
     * button only for one's own profile, and loads the photo by remote URL or by local path.
     */
    private void updateAuthorPanel(final User user) {
        isFollow = user.getIsFollowed();

        if (mActivity instanceof HomeBaseActivity) {
            // The company tag is shown when the value is "0" and removed from layout otherwise.
            // The same rule applies to both the header tag and the toolbar tag.
            companyTagImg.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
            companyTagImg1.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
            authorName.setText(user.getUserName());
        }
        followers_txt.setText(user.getFollowers());
        following_txt.setText(user.getFollowing());

        toggleFollowBtn();
        summaryText.setText(user.getUserShortDescription());
        // Joins the country code and number with no separator, so code 44 and number 7000 display
        // as 447000.
        number_txt.setText(user.getUserCountryCode() + user.getUserNumber());
        if (!isMyProduct)
            editProfileBtn.setVisibility(View.GONE);
        else
            editProfileBtn.setVisibility(View.VISIBLE);

        // Chooses the placeholder and error image to match night mode.
        int drawableID = 0;
        if (AppUtility.isNightMode(getActivity()))
            drawableID = R.drawable.user_placeholder_dark;
        else
            drawableID = R.drawable.user_placeholder;

        // Any value starting with "http" (which includes https) is loaded by Picasso. Any other
        // value is treated as a local file path, and BitmapFactory returns null for a file it
        // cannot decode, which leaves the image empty.
        if (user.getUserPhoto().startsWith("http")) {
            pbAuthor.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(user.getUserPhoto())
                    .noFade()
                    .error(drawableID)
                    .placeholder(drawableID)
                    .into(authorImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            pbAuthor.setVisibility(View.GONE);
                            // The toolbar copy of the photo is set only after a successful load,
                            // from the drawable Picasso put into the header image.
                            if (authorImage1 != null)
                                authorImage1.setImageDrawable(authorImage.getDrawable());
                        }

                        @Override
                        public void onError(Exception e) {
                            pbAuthor.setVisibility(View.GONE);
                        }
                    });
        } else {
            pbAuthor.setVisibility(View.GONE);
            Bitmap myBitmap = BitmapFactory.decodeFile(user.getUserPhoto());

            authorImage.setImageBitmap(myBitmap);
        }
    }

    /**
     * Does nothing while detached. Otherwise it swaps "1" to "0", and any other value, including
     * "0", to "1".
     */
    private void toggleFollowBtn() {
        if (mActivity == null)
            return;

        if (isFollow.equalsIgnoreCase("1")) {
            isFollow = "0";
        } else {
            isFollow = "1";
        }
    }

    /**
     * Each request code is checked independently, so one result can match at most one of these
     * branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK)
            handleData();

        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == Activity.RESULT_OK)
                user = UserHelper.getStoredUser();
        }

        if (requestCode == REQUEST_CALL_CONFIRMATION_OF_ACTION) {
            if (resultCode == Activity.RESULT_OK)
                doCall();
        }

        if (requestCode == REQUEST_LOCATION_CONFIRMATION_OF_ACTION) {
            // Builds a geo: URI from the stored coordinates, with locationName as the query text.
            if (resultCode == Activity.RESULT_OK)
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + latitude + "," + longitude + "?q=" + locationName)));
        }

        if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode == Activity.RESULT_OK) {
                user = UserHelper.getStoredUser();
                // Ad Posting request action 1. at that time we does not have
                // registered then after register complete now
                QatarAuctionHomeTabActivityNew.mTabHost.setCurrentTab(Locale.getDefault().getLanguage().equals("ar") ? 3 : 1);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, a registration that still completed refreshes the header. Otherwise
                // the host is flagged to select its first tab.
                if (UserHelper.isRegistered()) {
                    user = UserHelper.getStoredUser();
                    updateAuthorPanel(user);
                } else {
                    ((QatarAuctionHomeTabActivityNew) mActivity).selectFirstTabTag = true;
                }
            }
        }
    }

    /**
     * Without telephony hardware, the prefixed number is only shown in a toast. With it, the same
     * prefixed number goes through the permission flow.
     */
    private void doCall() {
        if (!mActivity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(mActivity, getString(R.string.no_voice_available) + "00974" + user.getUserNumber(), Toast.LENGTH_LONG).show();
        } else {
            // Any exception from the permission request or the call intent is swallowed, so a
            // failed call attempt ends silently.
            try {
                // Make sure the user is asked for permission first
                requestCallPermission("00974" + user.getUserNumber());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Saves the number first so onRequestPermissionsResult can pass it back in after a grant. On
     * that second pass the permission is present, and the call is placed once before tempoPhone is
     * cleared.
     */
    public void requestCallPermission(String number) {
        tempoPhone = number;

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PERMISSION);

            // MY_PERMISSIONS_REQUEST_CALL_PERMISSION is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        } else {
            // The number comes from tempoPhone, not the parameter. A call made after tempoPhone
            // has been cleared, or while it is empty, dials nothing.
            if (tempoPhone != null && !tempoPhone.isEmpty()) {
                number = tempoPhone;
                tempoPhone = null;
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        }
    }

    /**
     * Registered users refresh the header only while UserHelper reports the user as loaded.
     * Unregistered users are sent to RegistrationActivity, and the result returns under
     * REQUEST_REGISTER_ACTION.
     */
    private void handleData() {
        if (UserHelper.isRegistered()) {
            if (UserHelper.isUserLoad()) {
                user = UserHelper.getStoredUser();
                updateAuthorPanel(user);
            }

        } else {
            doRegistration();
        }
    }

    /**
     * Cancels this activity's pending REST requests and resets the loaded flag that handleData
     * checks.
     */
    @Override
    public void onDestroy() {
        AppRestClient.cancelAllRequests(mActivity);
        UserHelper.setUserLoad(false);
        super.onDestroy();
    }

    /**
     * Creates the dialog lazily, without a title and not cancelable, and reuses it while it
     * exists. Each call only replaces the message and shows it.
     */
    public void showProgressDialog(final String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }

        // let's update it
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Dismissal runs there whichever thread calls dismissProgressDialog.
     */
    private Handler dismissDialgohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Nulling the dialog after dismissal makes the next showProgressDialog build a new
            // one.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    };

    private void dismissProgressDialog() {
        dismissDialgohandler.sendEmptyMessage(0);
    }

    /**
     * Runs from onCreateView, before the host toolbar is available. It builds the tab pager and
     * finds the header views, and it wires the edit and share buttons.
     */
    private void initialize(LayoutInflater inflater) {

        // Only the viewer's own screen listens for notification counts.
        if (!isFromUserProduct) {
            initNotifications();
        }

        app_bar = (AppBarLayout) view.findViewById(R.id.app_bar);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The following and followers panels react to taps only while the app bar is fully
                // expanded (offset 0). Any collapse removes their listeners.
                if (verticalOffset == 0) {
                    linearFollowing.setOnClickListener(MyProductsFragment.this::onClick);
                    linearFollowers.setOnClickListener(MyProductsFragment.this::onClick);
                } else {
                    linearFollowing.setOnClickListener(null);
                    linearFollowers.setOnClickListener(null);
                }
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        view_pager = view.findViewById(R.id.view_pager);

        // The fragment list and the title list are parallel, so index i of one must match index i
        // of the other. Both are reversed together below.
        ArrayList<Fragment> fragmentsContentList = new ArrayList<>();

        fragmentsContentList.add(new ProfileActiveAdsFragment());
        fragmentsContentList.add(new ProfileFavoriteAdsFragment());
        fragmentsContentList.add(new ProfileCommentedAdsFragment());
        fragmentsContentList.add(new ProfileLikedAdsFragment());

        ArrayList<String> fragmentsTitleContentList = new ArrayList<>();

        fragmentsTitleContentList.add(getString(R.string.txt_tab_active_ad));
        fragmentsTitleContentList.add(getString(R.string.txt_tab_favourite_ad));
        fragmentsTitleContentList.add(getString(R.string.txt_tab_commented_ad));
        fragmentsTitleContentList.add(getString(R.string.txt_tab_liked_ad));

        // Reverses both lists for Arabic, so the tab order reads right to left while each title
        // stays with its page.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(fragmentsContentList);
            Collections.reverse(fragmentsTitleContentList);
        }

        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getChildFragmentManager(), fragmentsContentList, fragmentsTitleContentList);
        view_pager.setAdapter(adapter);
        // A limit of 4 keeps every page of the four-page pager alive when it is off screen.
        view_pager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(view_pager);

        // Must run after setupWithViewPager, because getTabAt returns the tabs only once they have
        // been created from the adapter.
        createTabIcons(tabLayout, fragmentsTitleContentList);

        // Registered before setCurrentItem below, so the selection change there restyles the
        // affected tabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.color_white));
                ((CustomTextView) tab.getCustomView()).setBackgroundResource(R.drawable.profile_tab_active_bg);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((CustomTextView) tab.getCustomView()).setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                ((CustomTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, isDarkTheme ? R.color.color_white : R.color.profile_tab_default));
                ((CustomTextView) tab.getCustomView()).setBackgroundResource(isDarkTheme ? R.drawable.profile_tab_default_bg_dark : R.drawable.profile_tab_default_bg);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // In Arabic the last index holds the first-added fragment after reversal. With four tabs,
        // item 3 is ProfileActiveAdsFragment.
        if (Locale.getDefault().getLanguage().equals("ar"))
            view_pager.setCurrentItem(fragmentsTitleContentList.size() - 1);
        else
            view_pager.setCurrentItem(0);

        // Keeps an existing list, which survives because the instance is retained.
        if (products == null) {
            products = new ArrayList<>();
        }

        authorImage = (ImageView) view.findViewById(R.id.author_img);
        mtopView = view.findViewById(R.id.top_view);

        companyTagImg = (ImageView) view.findViewById(R.id.company_tag_img);

        following_txt = (CustomTextView) view.findViewById(R.id.following_txt);
        followers_txt = (CustomTextView) view.findViewById(R.id.followers_txt);
        summaryText = (CustomTextView) view.findViewById(R.id.summary_txt);
        number_txt = (CustomTextView) view.findViewById(R.id.number_txt);
        pbAuthor = (ProgressBar) view.findViewById(R.id.pb_author);

        linearFollowing = (LinearLayout) view.findViewById(R.id.linearFollowing);
        linearFollowers = (LinearLayout) view.findViewById(R.id.linearFollowers);

        editProfileBtn = (CustomIconifiedButton) view.findViewById(R.id.edit_btn);
        // Sends the current user to EditProfileActivity. A RESULT_OK then reloads the header
        // through onActivityResult.
        editProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editProfileIntent = new Intent(mActivity, EditProfileActivity.class);
                editProfileIntent.putExtra("USER", user);
                startActivityForResult(editProfileIntent, REQUEST_CODE_EDIT_PROFILE);
            }
        });

        shareBtn = (CustomIconifiedButton) view.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show only a toast and leave the button enabled.
                if (AppUtility.isInternetConnected()) {
                    // The button stays disabled until share() re-enables it, or until the photo
                    // URL turns out to be malformed.
                    shareBtn.setEnabled(false);

                    // A false result means a permission request is now pending, and
                    // onRequestPermissionsResult resumes the share once storage access is granted.
                    boolean result = isStoragePermissionGranted();
                    if (result != false) {
                        shareProfile();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Replaces each tab's content with a styled CustomTextView and sets a layout weight on each
     * tab view. Child 0 of the TabLayout is the strip that holds one view per tab.
     */
    private void createTabIcons(TabLayout tabLayout, ArrayList<String> fragmentsTitleContentList) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        for (int j = 0; j < fragmentsTitleContentList.size(); j++) {

            LinearLayout tabLayoutView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.profile_custom_tab, null);
            CustomTextView tabTextView = (CustomTextView) tabLayoutView.findViewById(R.id.textView);

            tabTextView.setText(fragmentsTitleContentList.get(j));
            // This reads the pager's item at call time, which is 0 here because initialize calls
            // this before setCurrentItem.
            if (view_pager.getCurrentItem() == j) {

                tabTextView.setTextSize(14);
                tabTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                tabTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_white));
                tabTextView.setBackgroundResource(R.drawable.profile_tab_active_bg);

            } else {

                tabTextView.setTextSize(14);
                tabTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(mActivity, FontStyle.REGULAR));
                tabTextView.setTextColor(ContextCompat.getColor(mActivity, isDarkTheme ? R.color.color_white : R.color.profile_tab_default));
                tabTextView.setBackgroundResource(isDarkTheme ? R.drawable.profile_tab_default_bg_dark : R.drawable.profile_tab_default_bg);
            }
            // The CustomTextView itself is set as the custom view, which is what the selection
            // listener casts back to.
            tabLayout.getTabAt(j).setCustomView(tabTextView);

            // Non-Arabic tabs get slightly varying widths
            View tab = vg.getChildAt(j);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // Outside Arabic, the weight is 1 plus the fractional part of (3j + 1) / 10. That
            // gives j=0 → 1.1, j=1 → 1.4, j=2 → 1.7 and j=3 → 1.0 (since 10/10 % 1 is 0). Arabic
            // tabs all get 1.
            params.weight = Locale.getDefault().getLanguage().equals("ar") ? 1f : 1 + ((j * 3 + 1) / 10f % 1);
            tab.setLayoutParams(params);

        }
    }

    /**
     * From API 23 it checks READ_EXTERNAL_STORAGE at run time, and when missing it asks for it and
     * reports false. Older versions always report true.
     */
    private boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * The call branch needs exactly one granted result and then re-enters requestCallPermission
     * with the saved number. The storage branch needs at least one and restarts the profile share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCallPermission(tempoPhone);
            } else {
                Toast.makeText(mActivity, getString(R.string.phone_call_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareProfile();
            } else {
                Toast.makeText(mActivity, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a URL from the user's photo. A local path has no protocol, so new URL throws
     * MalformedURLException and the share button is re-enabled without sharing.
     */
    private void shareProfile() {
        try {

            // When the profile came from the product screen, the user shared is the "USER1"
            // argument, which also replaces the field for later use.
            if (isFromUserProduct)
                user = getArguments().getParcelable("USER1");

            new DownloadShareImageTask().execute(new URL(user.getUserPhoto()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            shareBtn.setEnabled(true);
        }
    }

    /**
     * Registers this fragment as the listener on the shared manager instance. notificationLoaded
     * then receives the counts.
     */
    private void initNotifications() {
        notificationManager = UserNotificationManager.getInstance(mActivity);
        notificationManager.setListner(this);
    }

    /**
     * Both panels open ListOfFollowActivity for the shown user and differ only in the "ACTION"
     * extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearFollowing: {
                Intent followingIntent = new Intent(mActivity, ListOfFollowActivity.class);
                followingIntent.putExtra("ACTION", "following");
                followingIntent.putExtra("USER_NUMBER", user.getUserNumber());
                followingIntent.putExtra("USER_NAME", user.getUserName());
                startActivity(followingIntent);
            }

            break;
            case R.id.linearFollowers: {
                Intent followersIntent = new Intent(mActivity, ListOfFollowActivity.class);
                followersIntent.putExtra("ACTION", "followers");
                followersIntent.putExtra("USER_NUMBER", user.getUserNumber());
                followersIntent.putExtra("USER_NAME", user.getUserName());
                startActivity(followersIntent);
            }
            break;
        }
    }

    /**
     * Its result comes back under REQUEST_REGISTER_ACTION in onActivityResult.
     */
    private void doRegistration() {
        startActivityForResult(new Intent(mActivity, RegistrationActivity.class), REQUEST_REGISTER_ACTION);
    }

    /**
     * Re-enables the share button, then opens a chooser for a plain-text send. The text is
     * prefixed with the formatted user name when a user is known, and a file is attached through
     * FileProvider unless onlyShareText is set.
     */
    public void share(String filePath, Context context, boolean onlyShareText, String textToShare) {
        shareBtn.setEnabled(true);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
        if (user == null)
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
        else
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.share_extra_text, user.getUserName()) + "\n" + textToShare);

        if (!onlyShareText) {
            // The FileProvider authority is the package name plus ".provider". The read flag lets
            // the receiving app open the content URI.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath)));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.select_app_share)));
    }

    /**
     * Skips the update when detached or hosted by an activity other than HomeBaseActivity.
     */
    public void setNotificationIcon(String numberOfNotification) {
        if (mActivity == null || !(mActivity instanceof HomeBaseActivity)) {
            return;
        }
        ((HomeBaseActivity) mActivity).updateNotificationCount(numberOfNotification);
    }

    /**
     * A null result is ignored. Otherwise its count string is forwarded to the host toolbar badge.
     */
    @Override
    public void notificationLoaded(String action, ServerResultNotification serverResultNotification) {
        if (serverResultNotification != null) {
            String numberOfNotification = serverResultNotification.getNotificationCount();
            setNotificationIcon(numberOfNotification);
        }

    }

    /**
     * Uses the product's share image URL, or the main image URL when that one is null or empty.
     * Nothing starts unless the gallery permission check passes.
     */
    public void performImageDownloadTask(Product productModel) {
        if (AppUtility.requestGallryPermission(mActivity)) {
            try {
                new DownloadShareProductImageTask(productModel).execute(new URL(TextUtils.isEmpty(productModel.getShareImageUrl()) ? productModel.getProductMainImageNewSize() : productModel.getShareImageUrl()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns the path where AppUtility saved the
     * bitmap.
     */
    public String getImagePathFromBitmap(Bitmap bitmap) {
        String imagePath = null;
        if (bitmap != null)
            imagePath = AppUtility.saveImageBitmapToSDCard(bitmap, false);

        return imagePath;
    }

    /**
     * Registered users pass their own country code and number. Others pass 0 for both. Offline
     * taps show only a toast.
     */
    public void reportProduct(int productID) {
        if (AppUtility.isInternetConnected()) {
            Intent reportIntent = new Intent(mActivity, ReportActivity.class);
            reportIntent.putExtra("PRODUCT_ID", productID);
            if (UserHelper.isRegistered()) {
                reportIntent.putExtra("COUNTRY_CODE", user.getUserCountryCode());
                reportIntent.putExtra("USER_NUMBER", user.getUserNumber());
            } else {
                reportIntent.putExtra("COUNTRY_CODE", 0);
                reportIntent.putExtra("USER_NUMBER", 0);
            }

            startActivity(reportIntent);
        } else {
            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads one product image, shows a loading dialog while doing so, and hands the saved file
     * to SocialUtility.share together with the product.
     */
    private class DownloadShareProductImageTask extends AsyncTask<URL, Integer, Bitmap> {
        private Product product;

        public DownloadShareProductImageTask(Product product) {
            this.product = product;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the cached bitmap on the main thread before the background step reads it.
            shareProfileBimtap = null;
            uiHelper = new UIHelper(mActivity);
            uiHelper.showLoadingDialog(getString(R.string.share_image_txt3));
        }

        @Override
        protected Bitmap doInBackground(URL... params) {
            // Returns the cached bitmap when one is already set, and skips the network in that
            // case.
            if (shareProfileBimtap != null) {
                return shareProfileBimtap;
            }
            HttpURLConnection httpConn = null;
            try {
                // instrument returns Object for Firebase network performance monitoring, hence the
                // cast through URLConnection to HttpURLConnection.
                httpConn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(params[0].openConnection());
                httpConn.setDoInput(true);
                httpConn.connect();
                InputStream is = httpConn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    // The stream is closed before the finally below disconnects. Any IOException
                    // yields null, which onPostExecute handles.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (httpConn != null)
                    httpConn.disconnect();
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The cache keeps the downloaded bitmap, or the launcher icon when the download
            // failed. The saved file is made from the bitmap parameter.
            uiHelper.dismissLoadingDialog();
            if (bitmap != null) {
                shareProfileBimtap = bitmap;
            } else if (bitmap == null) {
                shareProfileBimtap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
            }
            // Stops without sharing when the gallery permission check fails. The dialog has
            // already been dismissed at that point.
            if (!AppUtility.requestGallryPermission(mActivity)) {
                return;
            }
            SocialUtility.share(MyProductsFragment.this.getImagePathFromBitmap(bitmap), product, mActivity, false, null);
        }
    }

    /**
     * Downloads the profile photo under a progress dialog. It saves a copy to storage, builds a
     * profile link, and shares the image with the shortened link, or with the long link if
     * shortening fails.
     */
    private class DownloadShareImageTask extends AsyncTask<URL, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            showProgressDialog(getString(R.string.plz_wait));
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(URL... params) {
            HttpURLConnection httpConn = null;
            try {
                // Uses the same instrumented download as the product task. A failed read returns
                // null instead of throwing.
                httpConn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(params[0].openConnection());
                httpConn.setDoInput(true);
                httpConn.connect();
                InputStream is = httpConn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (httpConn != null)
                    httpConn.disconnect();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A failed download falls back to the bundled user icon, so a file is always saved and
            // shared.
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);

            // Draws the bitmap with an identity matrix onto a new bitmap of the same width, height
            // and config, which produces a same-size copy.
            Bitmap resizedBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(resizedBmp);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(bitmap, matrix, null);

            imagePath = AppUtility.saveImageBitmapToSDCard(resizedBmp, false);

            // The base URL comes from the stored user, while the userId comes from the shown user.
            // A base P and number 5551234 give P?userId=5551234.
            userprofile = UserHelper.getStoredUser().getUserProfileUrl();
            String dynamicLinkUrl = userprofile + "?userId=" + user.getUserNumber();

            final String profileUrl = AppUtility.generateLink(dynamicLinkUrl, mActivity);
            // Both callbacks share the saved image and then dismiss the dialog. They differ only
            // in whether the short link or the long link is sent.
            AppUtility.generateShortLink(profileUrl, mActivity, new ShortLinkGenerateInterface() {
                @Override
                public void onSuccess(Uri shortUrl) {
                    share(imagePath, mActivity, false, shortUrl.toString());
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    share(imagePath, mActivity, false, profileUrl);
                    dismissProgressDialog();
                }
            });

        }
    }

    /**
     * Serves the given fragment and title lists by reference. Position i maps to fragment i and
     * title i, so both lists need the same length and order.
     */
    public class ProfileViewPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentsContentList = new ArrayList<>();
        ArrayList<String> fragmentsTitleContentList = new ArrayList<>();

        public ProfileViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> fragmentTitleList) {
            super(fm);
            fragmentsContentList = fragmentList;
            fragmentsTitleContentList = fragmentTitleList;
        }

        @Override
        public int getCount() {
            return fragmentsContentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance at this position. FragmentPagerAdapter asks for it
            // only when the child manager does not already hold that page.
            return fragmentsContentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentsTitleContentList.get(position);
        }

    }
}
