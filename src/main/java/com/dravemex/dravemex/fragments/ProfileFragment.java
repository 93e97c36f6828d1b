/*
 * Shows the signed-in user's own profile: a collapsing header with avatar, follower counts and
 * repost package details, a banner pager, and a tab pager of four child lists (own ads, favorites,
 * comments, liked products). onCreateView inflates the layout and returns it unbound for
 * unregistered users. Otherwise it builds the tabs, looks up the header views, wires their click
 * listeners, loads banners and ends with refreshUser(false), which hands the stored user to
 * bindUser. Results from launched screens return through ProfileResultHandler launchers or, by
 * request code, through onActivityResult. A phone call waits in pendingPhone while the call
 * permissions are requested and is retried from onRequestPermissionsResult.
 */
package com.dravemex.dravemex.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.a_2;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.dravemex.binding.network.BiddingApi;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Banners;
import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ApiResponseHandler;
import com.dravemex.dravemex.activities.CategoryPagerAdapter;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.activities.RegistrationActivity;
import com.dravemex.dravemex.activities.ReportActivityNew;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;
import com.dravemex.widgets.NonSwipeableViewPager;
import com.lannevan.AutoScrollViewPager;

import app.callbacks3.CallbackDispatcher;
import app.fonts.FontStyle;
import app.support.UtilsHelper;
import app.handler.TaskHandler;
import tasks.ImageLoadTask;
import app.monitor.EventReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {

    /**
     * Fixed coordinate strings. onActivityResult parses them for request code 81 into the single
     * LatLng it passes to map navigation, together with mapLabel.
     */
    public final String latitude = "25.3";
    public final String longitude = "51.6";

    /**
     * Static, so it is shared by every instance; onDestroyView clears it only while it still
     * refers to this instance's view.
     */
    public static TabLayout tabLayout;
    public final String mapLabel = "";


    public final String searchText = "";
    /**
     * Created lazily in onCreateView and kept, not recreated, when the view is rebuilt.
     */
    public ArrayList pendingItems;

    public boolean isDarkMode = false;
    public Banners banners3;

    public final TaskHandler helper = new TaskHandler(this, Looper.getMainLooper(), 13);
    public static LinearLayoutCompat toolbarTabs;
    public CategoryPagerAdapter pagerAdapter;

    public ShapeableImageView avatarImage;
    public ImageView companyBadge;

    /**
     * Holds "0" or "1". bindUser copies the user's follow state here and then, while the activity
     * is set, flips it, so a user with "1" leaves "0" here.
     */
    public String followedFlag = "0";

    public AppBarLayout appBar;
    public NonSwipeableViewPager tabPager;
    public LinearLayout followingContainer;
    public LinearLayout followersContainer;
    public LinearLayout likesContainer;
    public LinearLayout locationContainer;
    public LinearLayout repostUpgradeLayout;
    public LinearLayout profileContainer;
    public AutoScrollViewPager bannerPager;

    public CustomTextView repostDescription;
    public CustomTextView repostExpiry;
    public CustomTextView repostPackageName;

    public CustomIconifiedButton followButton;

    public CustomIconifiedButton callButton;


    public CustomTextView inviteText;
    public CustomTextView userNameText;
    public CustomTextView ratingText;
    public CustomTextView emailText;
    public CustomTextView bioText;
    public CustomTextView locationText;
    public CustomTextView followersText;
    public CustomTextView followingText;
    public CustomTextView repostStatusText;

    /**
     * Read by bindUser to show or hide the follow button; onCreateView resets it to true.
     */
    public boolean followEnabled = true;

    public LinearLayout bidsContainer;
    public LinearLayout ratingsContainer;
    public LinearLayout adsContainer;
    public LinearLayout shareContainer;
    public User currentUser;
    public ProgressBar loadingBar;
    /**
     * Number waiting for the call permissions. callPhone clears it just before dialing, so a later
     * permission result cannot dial it a second time.
     */
    public String pendingPhone = null;
    public View rootView;
    /**
     * Listens for the "refreshMyAds" local broadcast from onCreateView until onDetach unregisters
     * it.
     */
    public final EventReceiver refreshReceiver = new EventReceiver(this, 6);

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Registered here each time a view is created, unlike the three final launchers below,
        // which register during construction. Its results go to ProfileResultHandler mode 0, and
        // loginLauncher's go to mode 1.
        refreshLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ProfileResultHandler(this, 0));
        super.onViewCreated(view, savedInstanceState);
    }

    public ActivityResultLauncher refreshLauncher;
    public final ActivityResultLauncher loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ProfileResultHandler(this, 1));

    /**
     * Started by onBannerClicked for click type 9 when the user is not registered; its results go
     * to handler mode 2.
     */
    public final ActivityResultLauncher bannerRegisterLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ProfileResultHandler(this, 2));

    /**
     * Started by refreshUser when the user is not registered; its results go to handler mode 3.
     */
    public final ActivityResultLauncher bannerLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ProfileResultHandler(this, 3));
    public Boolean isVisible = true;
    public Boolean bidsExpanded = true;

    /**
     * With full set, it asks the server for the stored user's first 50 ads from offset 0, and
     * UserProfileCallback handles the reply. Otherwise it rebinds the cached user at once. A
     * registered user whose data is not loaded gets neither. An unregistered user is sent to
     * registration through bannerLoginLauncher with the animation pair.
     */
    public final void refreshUser(boolean full) {
        if (UserHelper.isRegistered()) {
            if (UserHelper.isUserLoad()) {
                if (full) {
                    ServerRequests.getUserAds(activity, 0, 50, 0,
                            UserHelper.getStoredUser(), Boolean.TRUE, searchText, "","", new UserProfileCallback(this));
                } else {
                    currentUser = UserHelper.getStoredUser();
                    bindUser(currentUser);
                }
            }
        } else {
            Intent i = new Intent(activity, RegistrationActivity.class);
            ActivityOptionsCompat options = AppUtility.makeAnimationOptions(requireActivity(),
                    2130772072, 2130772064);
            bannerLoginLauncher.launch(i, options);

        }
    }

    /**
     * Does nothing without storage permission. The share image falls back to the main image when
     * its URL is empty. The image is fetched on a single-use executor, and ProductShareListener
     * receives it with the product. Calling shutdown right after submit lets the queued task run
     * to the end and then releases the thread. Any exception while setting this up is printed and
     * dropped.
     */
    public final void shareProduct(Product product) {
        if (AppUtility.checkStoragePermission(activity)) {
            try {
                String imageUrl = TextUtils.isEmpty(product.getShareImageUrl()) ? product.getProductMainImageNewSize() : product.getShareImageUrl();
                ImageLoadTask imageLoadTask = new ImageLoadTask(2, imageUrl, false, new ProductShareListener(24, this, product));
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(imageLoadTask);
                executor.shutdown();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only click type 9 needs a registered user, and in that case registration opens and the
     * method stops. Every other banner passes its ids, click type, category name, URL and flags to
     * AppUtility.handleNavigation, with an empty list and the banner video's string form as the
     * last arguments.
     */
    public final void onBannerClicked(Banners banner) {
        if ((banner.getClickType() == 9 && !UserHelper.isRegistered())) {
            Intent i = new Intent(activity, RegistrationActivity.class);
            bannerRegisterLauncher.launch(i, AppUtility.makeAnimationOptions(requireActivity(), 2130772072, 2130772064));


            return;
        }
        String desc = banner.getBannerVideo().toString();
        AppUtility.handleNavigation(requireActivity(), banner.getId(), banner.getClickType(),
                banner.getUserId(), banner.getProductId(), banner.getCategoryId(), banner.getCategoryName(), banner.getProductWebsiteUrl(), banner.getIsSimpleView(), banner.getIsAd(), new ArrayList<>(), desc);
    }

    /**
     * A registered user who is online reaches ReportActivityNew with the product id, the details
     * and report type 3; offline, only the toast appears. An unregistered user is sent to
     * registration under request code 101. isActive is cleared first, so a repeated call while it
     * is false opens nothing.
     */
    public final void reportProduct(int productId, Product productDetails) {
        if (UserHelper.isRegistered()) {
            if (AppUtility.isNetworkAvailable()) {
                Intent i = new Intent(activity, ReportActivityNew.class);
                i.putExtra("PRODUCT_ID", productId);
                i.putExtra("PRODUCT_DETAILS", productDetails);
                i.putExtra("REPORT_TYPE", 3);
                startActivity(i);
            } else {
                AppUtility.showNoInternetToast();
            }
        } else {
            if (isActive) {
                isActive = false;
                Intent intent = new Intent(activity, RegistrationActivity.class);
                startActivityForResult(intent, 101);
            }
        }
    }

    // Request code for the call permissions
    private static final int CALL_PERMISSION_REQUEST_CODE = 1000;

    /**
     * The number is stored before the check so that, when permissions must be requested,
     * onRequestPermissionsResult can call this again with the same number. Both CALL_PHONE and
     * READ_PHONE_STATE must already be granted to dial; otherwise both are requested together
     * under CALL_PERMISSION_REQUEST_CODE.
     */
    public final void callPhone(String phoneNumber) {
        // Store phone number
        pendingPhone = phoneNumber;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String number = pendingPhone;
            if (number != null) {
                pendingPhone = null;
                AppUtility.callPhone(requireActivity(), number);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, CALL_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Copies a user's fields into the header views, so it relies on onCreateView having looked
     * them up first.
     */
    public final void bindUser(User user) {
        followedFlag = user.getIsFollowed();
        // The badge is shown when getIsCompnany returns "0" and hidden for any other value.
        companyBadge.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
        followersText.setText(user.getFollowers());
        followingText.setText(user.getFollowing());

        String repostStatusStr = "";
        User.RepostBoosterPackage activeRepostPackage = user.getActiveRepostPackage();
        // Default package text. It is used as the description unless the package type is 1, and
        // with no active package the status line stays empty.
        String packageTypeStr = AppUtility.translate(requireContext(), requireContext().getString(2132085014));
        if (activeRepostPackage != null) {
            // Type 0 picks a fixed status string when getRepostDaysMustPass is "1" or "2"
            // (case-insensitive). Otherwise it formats the package days into a template, so 7 days
            // fills it with "7".
            if (activeRepostPackage.getPackageType() == 0) {
                if (user.getRepostDaysMustPass().equalsIgnoreCase("1")) {
                    repostStatusStr = AppUtility.translate(requireContext(), requireContext().getString(2132084625));
                } else if (user.getRepostDaysMustPass().equalsIgnoreCase("2")) {
                    repostStatusStr = AppUtility.translate(requireContext(), requireContext().getString(2132084629));
                } else {
                    String format = String.format(Locale.ENGLISH, AppUtility.translate(requireContext(), requireContext().getString(2132085098)), activeRepostPackage.getPackageDays() + "");
                    repostStatusStr = format;
                }
            } else if (activeRepostPackage.getPackageType() == 1) {
                packageTypeStr = AppUtility.translate(requireContext(), requireContext().getString(2132085074));
                // Type 1 shows usage against the limit, so 3 used of 10 gives "3/10". Any other
                // type leaves both texts at their defaults.
                repostStatusStr = activeRepostPackage.getPackageUsed() + "/" + activeRepostPackage.getPackageLimit();
            }
            repostPackageName.setText(activeRepostPackage.getPackageName());
            // Package id -1 always shows the upgrade row; any other id shows it unless the app
            // setting for repost upgrades is 0.
            if (activeRepostPackage.getPackageId() != -1) {
                if (SharedPreferencesHelper.getInstance().parseAppSettingModel().getMzad_repost_upgrade_allowed() == 0) {
                    repostUpgradeLayout.setVisibility(View.GONE);
                } else {
                    repostUpgradeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                repostUpgradeLayout.setVisibility(View.VISIBLE);
            }
            repostExpiry.setText(activeRepostPackage.getPackageExpiredAt());
        }
        repostDescription.setText(packageTypeStr);
        repostStatusText.setText(repostStatusStr);
        if (activity != null) {
            if (followedFlag.equalsIgnoreCase("1")) {
                followedFlag = "0";

            } else {
                followedFlag = "1";


            }
        }
        userNameText.setText(user.getUserName());
        bioText.setText(user.getUserShortDescription());

        locationText.setText(AppUtility.getFullPhoneNumber(user));

        if (!followEnabled) {
            followButton.setVisibility(View.GONE);

        } else {
            followButton.setVisibility(View.VISIBLE);

        }

        // The placeholder drawable follows night mode. The progress bar is made visible here and
        // passed to loadImage along with the avatar view.
        int placeHolder = AppUtility.isNightMode(activity) ? 2131232102 : 2131232101;
        loadingBar.setVisibility(View.VISIBLE);
        String profileImage = user.getUserPhoto();
        AppUtility.loadImage(placeHolder, avatarImage, loadingBar, profileImage);


    }

    /**
     * Any result re-enables the call button. Code 111 is handed to the fragment on the current
     * tab. Among the other codes, 101 and 102 reload the stored user on RESULT_OK. Code 71 dials
     * the user's number, or on a device without telephony shows it in a toast. Code 81 opens map
     * navigation to the fixed point.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callButton != null) callButton.setEnabled(true);

        if (requestCode == 111) {
            if (tabPager != null && pagerAdapter.getItem(tabPager.getCurrentItem()) != null) {
                Fragment f = pagerAdapter.getItem(tabPager.getCurrentItem());
                f.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (requestCode == 101) {
                if (resultCode == Activity.RESULT_OK) {
                    currentUser = UserHelper.getStoredUser();
                }
            }
            if (requestCode == 102) {
                if (resultCode == Activity.RESULT_OK) {
                    currentUser = UserHelper.getStoredUser();
                }
            }
            if (requestCode == 71) {
                if (resultCode == Activity.RESULT_OK) {
                    if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(2132084138)) + AppUtility.getFullPhoneNumber(currentUser), Toast.LENGTH_LONG).show();
                    } else {
                        callPhone(AppUtility.getFullPhoneNumber(currentUser));

                    }
                }
            }
            if (requestCode == 81) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<LatLng> locations = new ArrayList<LatLng>();
                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    locations.add(latLng);
                    AppUtility.openMapNavigation(activity, locations, mapLabel);
                }
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated every time. The receiver and the floating card are handled before the
        // registration check, so they apply to all users.
        rootView = inflater.inflate(2131624210, container, false);
        // The receiver is registered once per view, replacing any earlier registration, and removed in onDetach.
        IntentFilter intentFilter = new IntentFilter("refreshMyAds");
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, intentFilter);
        if (requireActivity() instanceof QatarAuctionHomeTabActivityNew) {
            ((QatarAuctionHomeTabActivityNew) requireActivity()).setFloatingCardVisibility(View.GONE);

        }

        // An unregistered user gets the bare layout, with no tabs, listeners or binding.
        if (!UserHelper.isRegistered() || rootView ==null) {
            return rootView;
        }

        if (UserHelper.isRegistered()) {
            currentUser = UserHelper.getStoredUser();
        }
        followEnabled = true;
        // Captured once here and used to colour the unselected tabs below.
        isDarkMode = AppUtility.isNightMode(activity);


        appBar = rootView.findViewById(R.id.appBar);
        bannerPager = rootView.findViewById(R.id.viewpager);
        profileContainer = rootView.findViewById(R.id.profileContainer);
        repostPackageName = rootView.findViewById(R.id.repost_package_name);
        repostDescription = rootView.findViewById(R.id.repost_description);
        repostExpiry = rootView.findViewById(R.id.repost_expiry);
        locationContainer = rootView.findViewById(R.id.locationContainer);

        // One of two offset listeners on this app bar; the second, in mode 0, is added near the
        // end of this method.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(ProfileFragment.this, 1));
        tabLayout =rootView.findViewById(R.id.tabHost);
        tabPager = rootView.findViewById(R.id.pager);

        // Fragments and titles are filled in the same order, so index j of one matches index j of
        // the other.
        ArrayList<Fragment> list = new ArrayList<>();
        // Like Home's own My Ads page, the pane's list is given arguments, so it loads itself.
        UserAdsFragment myAds = new UserAdsFragment();
        myAds.setArguments(new Bundle());
        list.add(myAds);
        list.add(new FavoritesFragment());
        list.add(new CommentListFragment());
        list.add(new LikedProductsFragment());

        ArrayList<String> titles = new ArrayList<>();
        titles.add(AppUtility.translate(activity, activity.getString(2132085051)));
        titles.add(AppUtility.translate(activity, activity.getString(2132085053)));
        titles.add(AppUtility.translate(activity, activity.getString(2132085052)));
        titles.add(AppUtility.translate(activity, activity.getString(2132084908)));

        // Both lists are reversed together, so each title stays paired with its fragment.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(list);
            Collections.reverse(titles);
        }

        // getChildFragmentManager throws when the fragment is not attached. If it is not attached,
        // the whole pager and header setup is skipped and those view fields stay unset.
        if (isAdded()) {
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), 1, (byte) 0);
            adapter.categories = new ArrayList<>();
            new ArrayList<>();
            adapter.categories = list;
            adapter.source = titles;
            pagerAdapter = adapter;
            tabPager.setAdapter(pagerAdapter);
            // The limit equals the page count, so all four panes stay alive while switching tabs.
            tabPager.setOffscreenPageLimit(list.size());
            tabLayout.setupWithViewPager(tabPager);
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            for (int j = 0; j < titles.size(); j++) {
                LinearLayout categoryTabView = (LinearLayout) LayoutInflater.from(activity).inflate(2131624502, null);

                CustomTextView textView = categoryTabView.findViewById(R.id.textTitle);
                textView.setText(titles.get(j));


                // Styles the tab that is current at setup differently from the rest; later
                // selection changes go through TabSelectionListener.
                if (tabPager.getCurrentItem() == j) {
                    textView.setTextSize(14);
                    textView.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, FontStyle.REGULAR));
                    textView.setTextColor(ContextCompat.getColor(activity, 2131099960));
                    textView.setBackgroundResource(2131231925);
                } else {
                    textView.setTextSize(14);
                    textView.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, FontStyle.REGULAR));
                    textView.setTextColor(ContextCompat.getColor(activity, isDarkMode ? R.color.page_text_color : 2131101644));
                    textView.setBackgroundResource(isDarkMode ? R.drawable.tab_selector_background_unselected_night : 2131231926);
                }
                tabLayout.getTabAt(j).setCustomView(textView);

                // Outside Arabic, each tab gets a slightly different weight
                View tab = vg.getChildAt(j);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                boolean isRTLTab = a_2.y("ar");

                // Worked weights: when a_2.y("ar") is true, every tab gets 1. Otherwise j = 0 to 3
                // give 1.1, 1.4, 1.7 and 1.0, because (3j + 1) / 10 is reduced modulo 1, so j = 3
                // gives 1.0 % 1 = 0.
                layoutParams.weight = isRTLTab ? 1f : 1f + ((j * 3f) + 1f) / 10f % 1f;
                tab.setLayoutParams(layoutParams);
            }

            tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
            // After the reversal the ads tab is last in Arabic, so both branches open on the same
            // UserAdsFragment tab.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                tabPager.setCurrentItem(titles.size() - 1);
            } else {
                tabPager.setCurrentItem(0);
            }
            if (pendingItems == null) {
                pendingItems = new ArrayList();
            }

            // bindUser writes into these views, so the refreshUser(false) call at the end depends
            // on this branch having run.
            avatarImage = (ShapeableImageView) rootView.findViewById(R.id.avatar_image);
            toolbarTabs = rootView.findViewById(R.id.toolbarTabs);
            repostStatusText = rootView.findViewById(R.id.repost_status_text);
            followingText = rootView.findViewById(R.id.following_text);
            followersText = rootView.findViewById(R.id.followers_text);
            followersContainer = rootView.findViewById(R.id.followersContainer);
            followingContainer = rootView.findViewById(R.id.followingContainer);
            likesContainer = rootView.findViewById(R.id.likesContainer);
            repostUpgradeLayout = rootView.findViewById(R.id.repostUpgradeLayout);
            bioText = (CustomTextView) rootView.findViewById(R.id.bio_text);
            userNameText = (CustomTextView) rootView.findViewById(R.id.user_name_text);
            locationText = (CustomTextView) rootView.findViewById(R.id.location_text);
            emailText = (CustomTextView) rootView.findViewById(R.id.email_text);
            inviteText = (CustomTextView) rootView.findViewById(R.id.invite_text);
            ratingText = (CustomTextView) rootView.findViewById(R.id.rating_text);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);

            adsContainer = rootView.findViewById(R.id.adsContainer);
            ratingsContainer = rootView.findViewById(R.id.ratingsContainer);
            shareContainer = rootView.findViewById(R.id.shareContainer);
            bidsContainer = rootView.findViewById(R.id.bidsContainer);

            followButton = rootView.findViewById(R.id.follow_button);
            callButton = rootView.findViewById(R.id.call_button);
            followButton.setOnClickListener(new ProfileActionClickListener(this, 3));
            followersContainer.setOnClickListener(new ProfileActionClickListener(this, 4));
            likesContainer.setOnClickListener(new ProfileActionClickListener(this, 5));
            repostUpgradeLayout.setOnClickListener(new ProfileActionClickListener(this, 6));
            followingContainer.setOnClickListener(new ProfileActionClickListener(this, 7));
            shareContainer.setOnClickListener(new ProfileActionClickListener(this, 8));
            profileContainer.setOnClickListener(new ProfileActionClickListener(this, 9));
            callButton.setOnClickListener(new ProfileActionClickListener(this, 0));
        }
        // Without an activity no banners load. When banners are already present, the same
        // dispatcher is called directly with an empty JSONObject instead of fetching them again.
        if (activity != null) {
            CallbackDispatcher listener = new CallbackDispatcher(this, 28);
            if (banners.isEmpty()) {
                BiddingApi.getBanners(activity, new ApiResponseHandler(this, 2, listener, activity));
            } else {
                listener.onSuccess2(new JSONObject());
            }
        }

        companyBadge =(ImageView) rootView.findViewById(R.id.ic_company);
        // Same view id as the appBar field, so this second listener, in mode 0, goes on the same
        // app bar.
        AppBarLayout appBar =(AppBarLayout) rootView.findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));
        // Binds the cached user now that the views exist; unregistered users never reach this
        // line.
        refreshUser(false);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Cancels every request that ApiClient holds as cancellable before the fragment is
        // destroyed.
        ApiClient.cancelCancellableCalls();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The static references are cleared only when they still point into this view, so a newer
        // instance that has already replaced them keeps its own.
        if (rootView != null && tabLayout == rootView.findViewById(R.id.tabHost)) {
            tabLayout = null;
        }
        if (rootView != null && toolbarTabs == rootView.findViewById(R.id.toolbarTabs)) {
            toolbarTabs = null;
        }
    }


    @Override
    public final void onDetach() {
        super.onDetach();
        try {
            // requireContext throws once no context is attached, and any exception here is
            // ignored.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Toggled on each resume, so hideOverlay runs on the first resume and on every second one
     * after it.
     */
    public boolean wasPaused = false;
    public boolean firstResume = true;

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = AppUtility.allPermissionsGranted(grantResults);

        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            if (result) {
                // Retries with the number stored by callPhone, which checks both permissions again
                // before dialing.
                callPhone(pendingPhone);
            } else {
                Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(2132084231)), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2000) {
            if (result) {
                if (currentUser != null) {

                    ImageLoadTask imageLoadTask = new ImageLoadTask(2, currentUser.getUserPhoto(), false, new ProfileResultHandler(this, 5));
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(imageLoadTask);
                    executor.shutdown();
                }
            } else {
                if (activity != null) {
                    Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(2132084562)), Toast.LENGTH_SHORT).show();
                }
                callButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The casts assume QatarAuctionHomeTabActivityNew hosts this fragment. Any exception, such
        // as a failed cast, is printed and skips the remaining steps.
        try {
            ((QatarAuctionHomeTabActivityNew) requireActivity()).setFloatingCardVisibility(View.GONE);
            if (!wasPaused) {
                ((QatarAuctionHomeTabActivityNew) requireActivity()).hideOverlay();
                wasPaused = true;
            } else {
                wasPaused = false;
            }
            // Every resume rebinds the cached user. When online it also requests the general
            // category limits for CategoryLimitsCallback; offline, only the no-internet toast
            // appears.
            refreshUser(false);
            FragmentActivity fragmentActivity = requireActivity();
            CategoryLimitsCallback callback = new CategoryLimitsCallback(this);
            if (AppUtility.isNetworkAvailable()) {
                ApiClient.get(fragmentActivity, "/get-category-general-limits", null, callback);
                return;
            }
            AppUtility.showNoInternetToast();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
