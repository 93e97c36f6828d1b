/*
 * onCreate marks the fragment as retained and reads the stored user when one is registered.
 * onCreateView inflates the layout, builds the four-page tab pager and looks up the header views.
 * onActivityCreated runs after it, picks up the host's toolbar views, adds a header offset
 * listener and calls loadStoredUser; this order matters because bindUser writes into views that
 * exist only once onCreateView has run. Phone calls go through a permission request with code 1000
 * that retries through pendingPhone. Sharing shows a loading dialog while a background task
 * fetches the product image, and onActivityResult reacts to the request codes 102, 71 and 81.
 */
package com.dravemex.dravemex.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beldetro.pro.uikit.User;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.CategoryPagerAdapter;
import com.dravemex.dravemex.activities.HomeBaseActivity;
import com.dravemex.dravemex.activities.ListOfFollowActivity;
import com.dravemex.dravemex.activities.RegistrationActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.widgets.NonSwipeableViewPager;
import app.callbacks.ServerResultCallback;
import app.dispatch.MultiDispatcher;
import app.fonts.FontStyle;
import app.handler.TaskHandler;
import app.callbacks3.CallbackDispatcher;
import app.support.UtilsHelper;
import tasks.ImageLoadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Profile screen for the stored user: a header with the photo and follow counts, plus four tab
 * pages. It is also the dispatcher's primary, and it forwards notification counts to a
 * HomeBaseActivity host.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, ServerResultCallback
{
    public static final int DEFAULT_MODE;

    static
    {
        DEFAULT_MODE = 0;
    }

    public LinearLayout followingLayout, followersLayout;
    public LinearLayout contentLayout;

    public User user;
    /**
     * bindUser reads this to show or hide followButton. onCreate and onActivityCreated both reset
     * it to true.
     */
    public boolean showActionButton = true;

    /**
     * Created empty only when null. Because the instance is retained, an existing list survives
     * configuration changes.
     */
    public ArrayList items;

    /**
     * bindUser copies the user's isFollowed value here and then inverts it whenever activity is
     * non-null: "1" becomes "0", and any other value becomes "1".
     */
    public String followedFlag = "0";

    /**
     * firstImage comes from the fragment layout. secondImage is set only when the host is a
     * HomeBaseActivity, and it comes from the host's view tree. Both are looked up by
     * R.id.ivDropDown.
     */
    public ImageView firstImage, secondImage;

    public ShapeableImageView avatarImage;
    public ProgressBar progressBar;
    public CustomTextView nameText, bioText, locationText, followingText, followersText;

    public CustomIconifiedButton followButton, contactButton;
    public NonSwipeableViewPager viewPager;

    public View rootView, overlayView;

    /**
     * Fixed coordinates that are parsed to doubles and opened in map navigation when request code
     * 81 returns RESULT_OK, together with the empty address.
     */
    public final String latitude = "25.3", longitude = "51.6", address = "";

    /**
     * Set from AppUtility.isNightMode in onCreateView. It picks the dark or light colour and
     * background for tabs that are not selected.
     */
    public boolean isRtl;

    public boolean isCollapsed = false;

    public boolean isExpanded = true;

    /**
     * Keeps the number to dial while the permission request is pending. callPhone sets it back to
     * null just before it dials.
     */
    public String pendingPhone = null;

    public Dialog loadingDialog;

    public final TaskHandler tabsCallback = new TaskHandler(this, 14);

    @Override
    public void onClick(View view)
    {
        // Only the two follow layouts are handled. Both open ListOfFollowActivity with the ACTION
        // extra "followers" or "following", so user must be non-null when they are clicked.
        switch (view.getId())
        {
            case R.id.followersLayout:
                Intent followers = new Intent(activity, ListOfFollowActivity.class);
                followers.putExtra("ACTION", "followers");
                followers.putExtra("USER_ID", user.getUserId());
                followers.putExtra("USER_NAME", user.getUserName());
                startActivity(followers);
                break;
            case R.id.followingLayout:
                Intent following = new Intent(activity, ListOfFollowActivity.class);
                following.putExtra("ACTION", "following");
                following.putExtra("USER_ID", user.getUserId());
                following.putExtra("USER_NAME", user.getUserName());
                startActivity(following);
                break;
        }
    }

    /**
     * For a registered user, the header is bound only when UserHelper.isUserLoad() is true;
     * otherwise nothing happens. For an unregistered user, RegistrationActivity slides up, and
     * UserProfileResultHandler with kind 1 receives its result.
     */
    public final void loadStoredUser()
    {
        if (UserHelper.isRegistered())
        {
            if (UserHelper.isUserLoad())
            {
                user = UserHelper.getStoredUser();
                bindUser(user);
            }
        }
        else
        {
            Intent intent = new Intent(activity, RegistrationActivity.class);
            ActivityOptionsCompat options = AppUtility.makeAnimationOptions(requireActivity(), R.anim.intent_slide_up_from_bottom, R.anim.intent_slide_down_to_bottom);
            registrationLauncher.launch(intent, options);
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created, not later in the lifecycle.
     */
    public final ActivityResultLauncher<Intent> registrationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserProfileResultHandler(this, 1));

    public final void shareProduct(Product product)
    {
        // When the storage permission check fails, the method returns before any dialog or
        // download starts.
        if (!AppUtility.checkStoragePermission(activity))
        {
            return;
        }
        String shareMessage = AppUtility.translate(requireContext(), requireContext().getString(R.string.share_message));
        // The dialog is built on the first share for each host activity and reused. The user
        // cannot cancel it, so it stays up until code dismisses it.
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != requireActivity())
        {
            @SuppressLint("InflateParams") View customLayout = LayoutInflater.from(requireContext()).inflate(R.layout.loading_layout, null);
            loadingDialog = new Dialog(requireContext(), R.style.Theme_Design_NoActionBar);
            loadingDialog.setOwnerActivity(requireActivity());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(customLayout);
            androidx.appcompat.widget.b_2.x(loadingDialog.getWindow(), 0);
        }
        // The loading layout must contain loadingTextView, or setText fails with a null view.
        MaterialTextView textView = loadingDialog.findViewById(R.id.loadingTextView);
        textView.setText(shareMessage);
        loadingDialog.show();
        try
        {
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // main image at its new size.
            String imageUrl = TextUtils.isEmpty(product.getShareImageUrl()) ? product.getProductMainImageNewSize() : product.getShareImageUrl();
            ImageLoadTask imageLoadTask = new ImageLoadTask(2, imageUrl, false, new ProductShareListener(25, this, product));
            // Each share gets its own single-thread executor. shutdown still lets the submitted
            // task run, accepts no new tasks, and lets the thread end afterwards.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(imageLoadTask);
            executor.shutdown();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void callPhone(String phoneNumber)
    {
        pendingPhone = phoneNumber;
        // Both CALL_PHONE and READ_PHONE_STATE must be granted. If either is missing, both are
        // requested with code 1000, and onRequestPermissionsResult calls this method again with
        // pendingPhone.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            // pendingPhone was just assigned, so it is null here only when the caller passed null,
            // and in that case nothing is dialed.
            if (pendingPhone != null)
            {
                phoneNumber = pendingPhone;
                pendingPhone = null;
                AppUtility.callPhone(requireActivity(), phoneNumber);
            }
        }
        else
        {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1000);
        }
    }

    public final void bindUser(User user)
    {
        followedFlag = user.getIsFollowed();
        // Only a HomeBaseActivity host sets secondImage and nameText to host views in
        // onActivityCreated, so these writes are limited to that host.
        if (activity instanceof HomeBaseActivity)
        {
            // isCompnany equal to "0" shows both images, and any other value hides them. A null
            // value would throw here.
            firstImage.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
            secondImage.setVisibility(user.getIsCompnany().equals("0") ? View.VISIBLE : View.GONE);
            nameText.setText(user.getUserName());
        }
        followersText.setText(user.getFollowers());
        followingText.setText(user.getFollowing());

        if (activity != null)
        {
            followedFlag = followedFlag.equalsIgnoreCase("1") ? "0" : "1";
        }
        bioText.setText(user.getUserShortDescription());

        // locationText shows the phone number string that AppUtility.getFullPhoneNumber builds
        // from the user.
        locationText.setText(AppUtility.getFullPhoneNumber(user));

        if (!showActionButton)
        {
            followButton.setVisibility(View.GONE);
        }
        else
        {
            followButton.setVisibility(View.VISIBLE);
        }
        int placeholder = AppUtility.isNightMode(getActivity()) ? R.drawable.ic_placeholder_man_dark : R.drawable.ic_placeholder_man;
        // Photos starting with "http" load remotely, with the progress bar shown and the
        // placeholder in place until they arrive. Any other value is treated as a local file path;
        // decodeFile returns null when the file cannot be decoded, which leaves the avatar empty.
        if (user.getUserPhoto().startsWith("http"))
        {
            progressBar.setVisibility(View.VISIBLE);
            String userImage = user.getUserPhoto();
            AppUtility.loadImage(placeholder, avatarImage, progressBar, userImage);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(user.getUserPhoto());
            avatarImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Registered at construction for the same reason as registrationLauncher. Its results go to
     * UserProfileResultHandler with kind 0.
     */
    public final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserProfileResultHandler(this, 0));

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        getArguments();
        if (UserHelper.isRegistered())
        {
            user = UserHelper.getStoredUser();
        }

        showActionButton = true;

        if (activity instanceof HomeBaseActivity)
        {
            Toolbar toolbar = ((HomeBaseActivity) activity).findViewById(R.id.toolbar);
            if (AppUtility.isNightMode(getActivity()))
            {
                toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
            }
            else
            {
                toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.whiteTextColor));
            }

            ((HomeBaseActivity) activity).findViewById(R.id.srchTitle).setVisibility(View.VISIBLE);

            overlayView = ((HomeBaseActivity) activity).findViewById(R.id.overlayView);
            overlayView.setVisibility(View.INVISIBLE);

            // This replaces the dropdown image and the name view with the host's toolbar versions,
            // so bindUser writes the name into the host's subtitle.
            secondImage = ((HomeBaseActivity) activity).findViewById(R.id.ivDropDown);
            nameText = ((HomeBaseActivity) activity).subtitleView;
        }
        AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
        // This is a second offset listener with kind 0 on the same app bar; onCreateView already
        // added one with kind 1.
        appBarLayout.addOnOffsetChangedListener(new HeaderOffsetListener(this, 0));

        loadStoredUser();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // A retained instance keeps its fields, such as user and items, when the host is recreated
        // for a configuration change.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (UserHelper.isRegistered())
        {
            user = UserHelper.getStoredUser();
        }

        showActionButton = true;

    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The theme is applied before inflation so that the inflated views pick it up.
        AppUtility.setActivityTheme(this.activity);

        rootView = inflater.inflate(R.layout.user_profile_detail_2, container, false);

        isRtl = AppUtility.isNightMode(getActivity());

        MultiDispatcher.getInstance(this.activity).primary = this;

        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new HeaderOffsetListener(this, 1));

        TabLayout _tabLayout = this.rootView.findViewById(R.id.tab_layout);

        this.viewPager = this.rootView.findViewById(R.id.viewpager);

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new  UserAdsFragment());
        fragmentList.add(new FavoritesFragment());
        fragmentList.add(new CommentListFragment());
        fragmentList.add(new LikedProductsFragment());

        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(AppUtility.translate(requireContext(), requireContext().getString(R.string.my_listing)));
        titleList.add(AppUtility.translate(requireContext(), requireContext().getString(R.string.bookmark)));
        titleList.add(AppUtility.translate(requireContext(), requireContext().getString(R.string.posted_a_comment)));
        titleList.add(AppUtility.translate(requireContext(), requireContext().getString(R.string.like)));

        // Both lists are reversed together so that each title still matches its page. In Arabic,
        // index 3 holds UserAdsFragment and index 0 holds LikedProductsFragment.
        if (Locale.getDefault().getLanguage().equals("ar"))
        {
            Collections.reverse(fragmentList);
            Collections.reverse(titleList);
        }

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(this.getChildFragmentManager(), 2, (byte) 0);

        adapter.categories = new ArrayList<>();
        ArrayList<String> sourceList = new ArrayList<>();
        adapter.categories = fragmentList;
        adapter.source = titleList;

        this.viewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every page alive while the user switches tabs.
        this.viewPager.setOffscreenPageLimit(4);
        _tabLayout.setupWithViewPager(this.viewPager);
        ViewGroup slidingTabStrip = (ViewGroup) _tabLayout.getChildAt(0);
        for (int i = 0; i < titleList.size(); ++i)
        {
            LayoutInflater tabInflater = LayoutInflater.from(this.activity);
            @SuppressLint("InflateParams") LinearLayout _tab = (LinearLayout) tabInflater.inflate(R.layout.tab_layout, null);
            CustomTextView _tabTextView = _tab.findViewById(R.id.tab);
            _tabTextView.setText(titleList.get(i));
            // The active style depends on the current item at this point, which is 0 because
            // setCurrentItem below has not run yet.
            if (this.viewPager.getCurrentItem() == i)
            {
                _tabTextView.setTextSize(14);
                _tabTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(this.activity, FontStyle.REGULAR));
                _tabTextView.setTextColor(ContextCompat.getColor(this.activity, R.color.dashboard_cat_item_lbl_color));
                _tabTextView.setBackgroundResource(R.drawable.tab_active_bg);
            }
            else
            {
                _tabTextView.setTextSize(14);
                _tabTextView.setTypeface(UtilsHelper.loadTypefaceForStyle(this.activity, FontStyle.REGULAR));
                _tabTextView.setTextColor(ContextCompat.getColor(this.activity, this.isRtl ? R.color.dashboard_cat_item_lbl_color : R.color.darkGrayTextColor));
                _tabTextView.setBackgroundResource(this.isRtl ? R.drawable.tab_inactive_bg_dark : R.drawable.tab_inactive_bg);
            }
            // setupWithViewPager created one tab for each adapter page, so getTabAt(i) exists for
            // each of the four titles.
            _tabLayout.getTabAt(i).setCustomView(_tabTextView);

            // Tabs get staggered weights unless the layout is Arabic
            View _tabView = slidingTabStrip.getChildAt(i);
            LinearLayout.LayoutParams _layoutParams = (LinearLayout.LayoutParams) _tabView.getLayoutParams();
            // With staggered weights, i = 0 to 3 gives 1.1, 1.4, 1.7 and 1.0, because (3i + 1) /
            // 10 mod 1 is 0.1, 0.4, 0.7 and then 1.0 mod 1 = 0.
            _layoutParams.weight = (androidx.navigation.a_2.y("ar")) ? 1 : 1 + (((i * 3) + 1) / 10f) % 1;
            _tabView.setLayoutParams(_layoutParams);
        }
        _tabLayout.addOnTabSelectedListener(new TabStyleListener(this));

        // In Arabic the last index is selected first. After the reversal above, that index holds
        // the listings page, which is first in the normal order.
        if ((Locale.getDefault().getLanguage().equals("ar"))) this.viewPager.setCurrentItem(titleList.size() - 1);
        else this.viewPager.setCurrentItem(0);

        if (this.items == null)
        {
            this.items = new ArrayList<>();
        }

        avatarImage = rootView.findViewById(R.id.avatarImage);


        contentLayout = rootView.findViewById(R.id.contentLayout);
        firstImage = rootView.findViewById(R.id.ivDropDown);
        followingText = rootView.findViewById(R.id.followingText);
        followersText = rootView.findViewById(R.id.followersText);
        bioText = rootView.findViewById(R.id.bioText);
        locationText = rootView.findViewById(R.id.locationText);
        progressBar = rootView.findViewById(R.id.progressBar);

        followingLayout =  rootView.findViewById(R.id.followingLayout);
        followersLayout =  rootView.findViewById(R.id.followersLayout);
        followingLayout.setOnClickListener(this);
        followersLayout.setOnClickListener(this);

        followButton = rootView.findViewById(R.id.followButton);
        // Both action buttons share FragmentActionClickListener: kind 0 is used for the follow
        // button and kind 1 for the contact button.
        followButton.setOnClickListener(new FragmentActionClickListener(this, 0));

        contactButton = rootView.findViewById(R.id.contactUserButton);
        contactButton.setOnClickListener(new FragmentActionClickListener(this, 1));

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Pending cancellable API calls are dropped, and the user-load flag that loadStoredUser
        // checks before binding is reset.
        ApiClient.cancelCancellableCalls();
        UserHelper.setUserLoad(false);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // overlayView is set only for a HomeBaseActivity host in onActivityCreated, so it can
        // still be null here.
        if(this.overlayView != null)
        {
            this.overlayView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = AppUtility.allPermissionsGranted(grantResults);
        // Code 1000 retries the call with the stored number. Code 2000 loads the user's photo on a
        // background executor and passes the result to CallbackDispatcher with kind 29.
        if (requestCode == 1000)
        {
            if (allGranted)
            {
                callPhone(pendingPhone);
            }
            else
            {
                Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(R.string.permissions_denied)), Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 2000)
        {
            if (allGranted)
            {
                ImageLoadTask imageLoadTask = new ImageLoadTask(2, user.getUserPhoto(), false, new CallbackDispatcher(this, 29));
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(imageLoadTask);
                executor.shutdown();
            }
            else
            {
                Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(R.string.storage_permission_not_granted)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The contact button is enabled again each time the fragment resumes.
        contactButton.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 102 only reloads the stored user; it does not call bindUser, so the header keeps
        // its old values until the next bind.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK)
        {
            user = UserHelper.getStoredUser();
        }
        if (requestCode == 71 && resultCode == Activity.RESULT_OK)
        {
            // Devices without telephony get a long toast with the number instead of a call.
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
            {
                callPhone(AppUtility.getFullPhoneNumber(user));
            }
            else
            {
                Toast.makeText(activity, AppUtility.translate(requireContext(), requireContext().getString(R.string.cant_call_msg)) + AppUtility.getFullPhoneNumber(user), Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 81 && resultCode == Activity.RESULT_OK)
        {
            ArrayList<LatLng> locationList = new ArrayList<>();
            LatLng destinationLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

            locationList.add(destinationLatLng);

            AppUtility.openMapNavigation(activity, locationList, address);
        }
    }

    @Override
    public void onResult(String taskName, ServerResultNotification taskFragment)
    {
        if (taskFragment != null)
        {
            String appCount = taskFragment.getNotificationCount();

            if (activity != null && activity instanceof HomeBaseActivity)
            {
                ((HomeBaseActivity) activity).updateNotificationCount(appCount);
            }
        }
    }
}
