/*
 * Shows a seller's profile header above a two-column, paged grid of that seller's products, and
 * offers call, SMS, email, follow, map, share and, through adapter callbacks, delete, edit and
 * repost actions. Arguments are read in onCreate, onCreateView wires the header and grid, and
 * onActivityCreated calls handleData, which either loads from page 1 through myHandler (appending
 * pages) or refreshes through refreshHandler (replacing the list). The products list is shared by
 * reference with the adapter, and the page, loading and stopLoadingData flags are shared between
 * the scroll listener and the response handlers. Confirmations, registration and product details
 * come back through onActivityResult, matched by request code. Follow state is kept as the string
 * isFollow, which is flipped each time toggleFollowBtn runs.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.MapsSellerActivity;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.MyProductListItemEnum;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.SellerProductGridAdapter;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.models.ShortLinkGenerateInterface;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.origamilabs.library.views.GridViewWithHeaderAndFooter;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as click listener for the header views, as the adapter's delete/edit/repost listener, and
 * as receiver of notification-count results from UserNotificationManager.
 */
public class SellerProductsFragment extends Fragment implements View.OnClickListener, DeleteEditAdvListener, UserNotificationManager.NotifcationManagerNotifier {
    /**
     * Permission request codes, matched in onRequestPermissionsResult; the call code reruns the
     * pending call and the storage code continues the profile share.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PERMISSION = 1000;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 2000;
    /**
     * Argument keys written by newInstance and read back in onCreate and onActivityCreated.
     */
    public static final String IS_MY_PRODUCT = "isMyProduct";

    public static final String IS_FROM_USER_PRODUCT = "isFromUserProduct";
    /**
     * Page size sent to the server and used in the scroll threshold; being static, one value is
     * shared by every instance of this fragment and is fed back into SharedData on each create.
     */
    private static int numberPerPage = 50;


    public GridViewWithHeaderAndFooter productGrid;
    private TextView addCounttext;
    public TextView followers_txt;
    public TextView following_txt;
    private RelativeLayout follow_panel;
    private ProgressBar pb_follow;
    private LinearLayout linear_follow;
    private TextView follow_btn;
    private LinearLayout followers_layout;
    private LinearLayout following_layout;
    private CustomTextView locationBtn;
    /**
     * Profile header inflated in initialize and added to the grid as a non-selectable header, so
     * it scrolls with the products and takes up the first grid row.
     */
    View headerView;
    private TextView textView_no_advert;
    private ImageView authorImage;
    private ImageView companyTagImg;
    private TextView authorName;
    private ProgressBar pbAuthor;

    private TextView summaryText;
    private CustomTextView shareBtn;
    private CustomTextView callBtn;
    private TextView number_txt;

    private CustomTextView chat_btn;
    /**
     * Same list object the adapter was given in setUpGrid, so it is only cleared or appended in
     * place and then followed by notifyDataSetChanged; created once in initialize while null.
     */
    private ArrayList<Product> products;
    private View view;
    private SellerProductGridAdapter adapter;
    /**
     * Set only when showing the signed-in user's own tab (see initialize); myHandler uses it after
     * page 1 to refresh the notification badge.
     */
    private UserNotificationManager notificationManager;

    /**
     * Request codes for startActivityForResult; each one picks a branch in onActivityResult.
     */
    private final int REQUEST_CONFIRMATION_OF_ACTION = 51;

    private final int REQUEST_CALL_CONFIRMATION_OF_ACTION = 71;
    private final int REQUEST_LOCATION_CONFIRMATION_OF_ACTION = 81;

    private final int REQUEST_REGISTER_ACTION = 101;
    private final int REQUEST_REGISTER = 102;

    private final int REQUEST_PRODUCT_DETAIL = 111;
    /**
     * Product chosen in onDeleteAdvPressed, kept here until the delete confirmation returns with
     * REQUEST_CONFIRMATION_OF_ACTION.
     */
    private int product_id;
    private final int REQUEST_EDIT_ADS = 112;

    private ProgressBar progressBar_of_view;
    /**
     * isFromUserProduct is true when another screen opened this fragment for a given seller; it
     * switches off notifications and stored-user saving and picks loadMyProducts in handleData.
     */
    public boolean isFromUserProduct = false;
    /**
     * False hides nothing in the grid here but shows the follow row in updateAuthorPanel and is
     * passed to the adapter.
     */
    public boolean isMyProduct = true;
    /**
     * True from deleteProduct until deleteHandler finishes; while set, onResume skips its reload
     * so the confirmation round trip does not trigger a second load.
     */
    public boolean isProductDelete = false;
    /**
     * Holds the action the next follow request sends, "1" to follow and "0" to unfollow;
     * toggleFollowBtn flips it, so after a server flag of "1" (already followed) it holds "0" and
     * the button reads unfollow.
     */
    String isFollow = "0";
    /**
     * Number waiting for the CALL_PHONE grant; requestCallPermission stores it and clears it once
     * the call is started.
     */
    String tempoPhone = null;

    private ProgressDialog progressDialog;

    /**
     * Zero means no page has been loaded with a time stamp; handleData uses a non-zero value to
     * choose a refresh over a fresh load from page 1.
     */
    private long lastUpdateTime = 0;

    /**
     * page counts from 1; loading blocks a new page request until the grid reports more items;
     * stopLoadingData ends paging after an empty reply; refreshFlag lets the scroll listener
     * accept a refresh even when the item count did not grow.
     */
    private int page = 1;
    private boolean loading = true;
    private boolean stopLoadingData = false;
    private boolean refreshFlag = false;
    /**
     * Set just before a load so the next onResume skips handleData, and cleared by that onResume.
     */
    private boolean stopLoadingProductOnScroll = false;

    private User user;

    /**
     * Defaults only; updateAuthorPanel replaces all three with the seller's values, which
     * openLocation and the location confirmation then use.
     */
    private String latitude = "25.3";
    private String longitude = "51.6";
    private String locationName = "";

    String imagePath;

    /**
     * Passed to the adapter in setUpGrid; updateAuthorPanel works with a local Boolean of the same
     * name instead of this field.
     */
    private String isCompany = "0";
    /**
     * Profile URL from the last product reply, used by DownloadShareImageTask as the base of the
     * share link.
     */
    private String userprofile = "";

    /**
     * Packs the two flags and the seller into the fragment arguments, where onCreate finds them
     * after any recreation by the framework.
     */
    public static SellerProductsFragment newInstance(boolean isFromUserProduct, User user, boolean isMyProduct) {
        SellerProductsFragment sellerProductsFragment = new SellerProductsFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_USER_PRODUCT, isFromUserProduct);
        args.putBoolean(IS_MY_PRODUCT, isMyProduct);
        args.putParcelable("USER", user);
        sellerProductsFragment.setArguments(args);

        return sellerProductsFragment;
    }

    /**
     * Reports the pause to App; onResume reports the matching resume only on the own-products tab
     * with no delete running.
     */
    @Override
    public void onPause() {
        super.onPause();
        App.activityPaused();
    }

    /**
     * Retaining the instance keeps products, paging state and lastUpdateTime across configuration
     * changes, so a recreated view reuses the loaded list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();

        // Without the IS_FROM_USER_PRODUCT key the fragment shows the signed-in user's own
        // products; user stays null when nobody is registered.
        if (arg != null && arg.containsKey(IS_FROM_USER_PRODUCT)) {
            this.isFromUserProduct = arg.getBoolean(IS_FROM_USER_PRODUCT);
            this.user = arg.getParcelable("USER");
            this.isMyProduct = arg.getBoolean(IS_MY_PRODUCT);
        } else {
            if (UserHelper.isRegistered()) {
                this.user = UserHelper.getStoredUser();
            }
            this.isMyProduct = true;

        }

        // Adjusts the page size to the current column count held in SharedData.
        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();

        // Re-reads the same arguments as onCreate before the first load starts.
        if (arg != null && arg.containsKey(IS_FROM_USER_PRODUCT)) {
            this.isFromUserProduct = arg.getBoolean(IS_FROM_USER_PRODUCT);
            this.user = arg.getParcelable("USER");
            this.isMyProduct = arg.getBoolean(IS_MY_PRODUCT);
        } else {
            if (UserHelper.isRegistered()) {
                this.user = UserHelper.getStoredUser();
            }
            this.isMyProduct = true;

        }

        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);

        // Marks the load started by handleData below so the onResume that follows does not start a
        // second one.
        stopLoadingProductOnScroll = true;
        handleData();
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Reloads only on the own-products tab, and only when the host has not asked to jump to its
     * first tab; the host is cast to QatarAuctionHomeTabActivityNew to read that flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFromUserProduct && !isProductDelete) {
            App.activityResumed();
            // Shows the stored notification count first ("0" when none is stored) before any
            // server update arrives.
            setNotificationIcon(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));

            // From first tab tag
            if (!((QatarAuctionHomeTabActivityNew) getActivity()).selectFirstTabTag) {
                if (!stopLoadingProductOnScroll) {
                    handleData();
                }
                // Clearing the flag here means only the first resume after a load is skipped;
                // later resumes reload again.
                stopLoadingProductOnScroll = false;
            }
        }

        // Redraws the grid from the list already held when the host is a HomeBaseActivity, which
        // picks up counts changed in place by onActivityResult.
        if (getActivity() != null && getActivity() instanceof HomeBaseActivity) {
            if (products != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Log.d("another fragemnt", "called");
        }

    }

    /**
     * Handles refresh replies from requestDataFromWebForRefresh by replacing the whole list with
     * the returned products rather than appending.
     */
    JsonHttpResponseHandler refreshHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            // Clearing loading lets the scroll listener ask again on the next scroll.
            loading = false;
            progressBar_of_view.setVisibility(View.GONE);
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.e("jsonresponseFrgmntRef::", ":" + response);
            loading = false;
            // The list is emptied before anything is added, so the products.size() check below
            // always passes and the header is redrawn on every refresh.
            products.clear();
            ServerResultProduct data = ResponseParser.parseProductListResponse(response, true);
            if (!TextUtils.isEmpty(data.getLastUpdateTime())) {
                lastUpdateTime = Long.parseLong(data.getLastUpdateTime());
            }
            List<Product> resultList = data.getProducts();

            // Builds the seller from the reply's user fields and stores it as the saved user, with
            // the loaded flag set so handleData can draw the header from storage on a later
            // resume.
            User user = new User();
            user.setUserName(data.getUserName());
            user.setUserCountryCode(data.getUserCountry());
            user.setUserPhoto(data.getUserPhoto());
            user.setUserNumber(data.getUserNumber());
            user.setEmail(data.getUserEmail());
            user.setUserNumberOfAds(data.getUserNumberofAds());
            user.setUserShortDescription(data.getUserShortDescription());
            user.setIsCompnany(data.getIsCompany());
            user.setLatitude(data.getLatitude());
            user.setLongitude(data.getLongitide());
            user.setLocationName(data.getLocationName());
            user.setUserProfileUrl(data.getUserProfileUrl());
            user.setIsFollowed(data.getIsFollowed());
            user.setFollowers(data.getFollowers());
            user.setFollowing(data.getFollowing());
            userprofile = data.getUserProfileUrl();

            UserHelper.saveUser(user);
            UserHelper.setUserLoad(true);

            if (products.size() == 0) {
                updateAuthorPanel(user);
            }

            if (resultList.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);

                products.addAll(resultList);
                adapter.notifyDataSetChanged();
                // Tells the scroll listener to reset its item count on the next scroll even if the
                // refreshed list is no longer than before.
                refreshFlag = true;

            } else {
                if (products.size() == 0) {
                    textView_no_advert.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                // An empty reply ends paging until initializeValuesToLoadFromFirst or
                // initiateServerParameters clears the flag.
                stopLoadingData = true;
            }

            progressBar_of_view.setVisibility(View.GONE);
            productGrid.setVisibility(View.VISIBLE);
        }
    };

    private void updateAuthorPanel(final User user) {
        // Skips work when the fragment is detached, since getString and the view lookups below
        // need a host. The seller number is passed only to a UserProductsActivity host, and its
        // static title_txt and moreView are changed here.
        if (!this.isAdded())
            return;
        // These copies feed openLocation and the REQUEST_LOCATION_CONFIRMATION_OF_ACTION branch of
        // onActivityResult.
        latitude = user.getLatitude();
        longitude = user.getLongitude();
        locationName = user.getLocationName();
        // The server's follow flag is stored and then flipped by toggleFollowBtn, turning "1"
        // (following) into the next action "0" with an unfollow label.
        isFollow = user.getIsFollowed();
        followers_txt.setText(user.getFollowers());
        following_txt.setText(user.getFollowing());
        toggleFollowBtn();
        headerView.setVisibility(View.VISIBLE);
        authorName.setText(user.getUserName());
        summaryText.setText(user.getUserShortDescription());
        // Country code and number are joined with no separator, for example "+974" and "5550000"
        // give "+9745550000"; tapping the text opens the contact sheet.
        number_txt.setText(user.getUserCountryCode() + user.getUserNumber());
        number_txt.setOnClickListener(this);
        if (requireActivity() instanceof UserProductsActivity) {
            ((UserProductsActivity) requireActivity()).setSellerNumber(user.getUserNumber());
        }
        final String userNumberOfAds = user.getUserNumberOfAds();
        if (!TextUtils.isEmpty(userNumberOfAds)) {
            addCounttext.setText(userNumberOfAds);
        }
        // Only other sellers' profiles show the follow row; on one's own profile it is hidden.
        if (!isMyProduct) {
            linear_follow.setVisibility(View.VISIBLE);
        } else {
            linear_follow.setVisibility(View.GONE);
        }

        UserProductsActivity.title_txt.setVisibility(View.VISIBLE);
        // An empty company flag is treated as "1", which takes the non-company branch below.
        if (TextUtils.isEmpty(user.getIsCompnany())) {
            user.setIsCompnany("1");
        }
        Boolean isCompany = false;

        // In this code the value "0" selects the company layout: company tag shown, more menu
        // hidden and company texts used for the title and empty-grid message.
        if (user.getIsCompnany().equalsIgnoreCase("0")) {
            isCompany = true;
            companyTagImg.setVisibility(View.VISIBLE);
            UserProductsActivity.moreView.setVisibility(View.GONE);
            textView_no_advert.setText(getString(R.string.company_profile_empty_ads_text));
            UserProductsActivity.title_txt.setText(getString(R.string.company_profile));
        } else {
            companyTagImg.setVisibility(View.GONE);
            UserProductsActivity.moreView.setVisibility(View.VISIBLE);
            textView_no_advert.setText(getString(R.string.profile_empty_ads_text));
            UserProductsActivity.title_txt.setText(getString(R.string.user_profile));
        }
        // Default avatar for the company or personal case, used as placeholder, offline error
        // image and for users whose photo is the default one.
        final int errorImage = AppUtility.defaultAvatarImage(getActivity(), isCompany);
        final ProgressBar pbFinal = pbAuthor;
        if (AppUtility.isDefaultImageOfUser(user.getUserPhoto())) {
            authorImage.setImageResource(errorImage);
            pbFinal.setVisibility(View.GONE);
        } else {
            // Tries Picasso's offline cache first for a quick header; on a cache miss it loads
            // again from the network with the default avatar as error image, and the spinner is
            // hidden in every outcome.
            Picasso.get()
                    .load(user.getUserPhoto())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade()
                    .placeholder(errorImage)
                    .into(authorImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            pbFinal.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            //Try again online if cache failed
                            Picasso.get().load(user.getUserPhoto()).noFade().error(errorImage).into(authorImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    pbFinal.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    pbFinal.setVisibility(View.GONE);
                                    Log.v("Picasso", "Could not fetch image");
                                }
                            });
                        }

                    });
        }
    }

    private void openLocation() {
        // Does nothing until a seller is known.
        if (user == null) {
            return;
        }
        // A location counts as missing when the name or latitude is empty or "0"; the longitude is
        // not checked.
        if (TextUtils.isEmpty(locationName) || locationName.equalsIgnoreCase("0") || TextUtils.isEmpty(latitude) || latitude.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "" + getString(R.string.no_location), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // For example latitude "25.3", longitude "51.6" and name "Shop" give
            // "geo:0,0?q=25.3,51.6(Shop)", which a map app shows as a labelled pin.
            String geoUri = "geo:0,0?q=" + latitude + "," + longitude + "(" + locationName + ")";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(geoUri));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), MapsSellerActivity.class);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            intent.putExtra("LOCATION", locationName);
            startActivity(intent);
        }
    }

    /**
     * Flips isFollow and labels the button with the action it now stands for: "1" becomes "0" with
     * unfollow, anything else becomes "1" with follow; without a host nothing changes, not even
     * the value.
     */
    private void toggleFollowBtn() {
        if (getActivity() != null) {
            if (isFollow.equalsIgnoreCase("1")) {
                isFollow = "0";
                follow_btn.setText(getString(R.string.unfollow));
            } else {
                isFollow = "1";
                follow_btn.setText(getString(R.string.follow));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables share on every returning result, including the 8989 share chooser, which has
        // no branch of its own below.
        shareBtn.setEnabled(true);
        // Registration started by handleData: success stores the new user and loads from page 1,
        // while cancelling tells the tab host to go back to its first tab.
        if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode == getActivity().RESULT_OK) {
                user = UserHelper.getStoredUser();
                loadMyProducts();
            } else {
                if (resultCode == getActivity().RESULT_CANCELED) {
                    ((QatarAuctionHomeTabActivityNew) getActivity()).selectFirstTabTag = true;
                }
            }
        }

        // Registration started from the follow row only reloads on success.
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == getActivity().RESULT_OK) {
                user = UserHelper.getStoredUser();
                loadMyProducts();
            }
        }

        if (requestCode == REQUEST_CONFIRMATION_OF_ACTION) {
            if (resultCode == getActivity().RESULT_OK) {
                // Delete product
                deleteProduct(this.product_id);
            }
        }

        // Only after the user confirms in ConfirmationDialog does doCall go on to the permission
        // check and the call.
        if (requestCode == REQUEST_CALL_CONFIRMATION_OF_ACTION) {
            if (resultCode == getActivity().RESULT_OK) {
                doCall();
            }
        }

        if (requestCode == REQUEST_LOCATION_CONFIRMATION_OF_ACTION) {
            if (resultCode == getActivity().RESULT_OK) {
                // This path builds "geo:lat,lng?q=name", a different form from the one
                // openLocation uses.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("geo:" + latitude + "," + longitude
                                + "?q=" + locationName));
                startActivity(intent);
            }
        }

        if (requestCode == REQUEST_PRODUCT_DETAIL) {
            if (resultCode == getActivity().RESULT_OK) {
                // -1 marks a count the detail screen did not send; index_position defaults to 0,
                // and a position past the list end skips the update.
                int likeCount = data.getExtras().getInt("like_count", -1);
                int commentCount = data.getExtras().getInt("comment_count", -1);
                if (likeCount != -1 || commentCount != -1) {
                    int indexPosition = data.getExtras().getInt("index_position", 0);
                    if (products.size() > indexPosition) {
                        Product product_to_update = products.get(indexPosition);
                        if (likeCount != -1) {
                            product_to_update.setLikeCount("" + likeCount);
                        }
                        if (commentCount != -1) {
                            product_to_update.setCommentCount("" + commentCount);
                        }

                        // The product was changed in place, so setting it back and notifying just
                        // redraws the cell with the new counts.
                        products.set(indexPosition, product_to_update);
                        //update the adapter
                        adapter.notifyDataSetChanged();
                    }
                }
                // The returned flag is inverted first because toggleFollowBtn inverts it again;
                // the net result is that isFollow ends equal to the extra with the matching label,
                // for example extra "1" ends as "1" with follow.
                if (data.hasExtra("isFollow")) {
                    isFollow = data.getExtras().getString("isFollow");
                    if (isFollow.equalsIgnoreCase("0")) {
                        isFollow = "1";
                    } else {
                        isFollow = "0";
                    }
                    toggleFollowBtn();
                }
                if (data.hasExtra("FollowCount")) {
                    String count = data.getExtras().getString("FollowCount");
                    followers_txt.setText(count);
                }
            }
        }

        // A finished edit reloads the grid through the refresh path.
        if (requestCode == REQUEST_EDIT_ADS) {
            if (resultCode == getActivity().RESULT_OK) {
                refreshGrid();
            }
        }
    }

    private void doCall() {
        // Devices without telephony get a toast showing the number instead of a call.
        PackageManager packageManager = getActivity().getPackageManager();
        if (!packageManager
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.no_voice_available) + "00974"
                            + user.getUserNumber(), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            // The number is always dialled with the "00974" prefix, so a stored number "5550000"
            // becomes "009745550000"; exceptions are ignored.
            String uri = "00974" + user.getUserNumber();

            requestCallPermission(uri);

        } catch (Exception e) {
            // Nothing to do
        }
    }

    /**
     * Keeps the number in tempoPhone; without CALL_PHONE it asks for the permission and
     * onRequestPermissionsResult calls back here, and with it the number is taken, cleared so it
     * cannot be reused, and called through ACTION_CALL.
     */
    public void requestCallPermission(final String phoneNumber) {
        tempoPhone = phoneNumber;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Asking request Permissions
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PERMISSION);

        } else {
            if (tempoPhone != null && !tempoPhone.isEmpty()) {
                String phone = tempoPhone;
                tempoPhone = null;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * Starts over from page 1: resets paging state, empties the shared list and grid, and marks
     * the load so the next onResume does not repeat it.
     */
    private void loadMyProducts() {
        initializeValuesToLoadFromFirst();
        products.clear();
        adapter.notifyDataSetChanged();
        stopLoadingProductOnScroll = true;
        requestDataFromWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.seller_product_list_layout, container, false);
        initialize(inflater);
        return view;
    }

    /**
     * Handles page replies from requestDataFromWeb by appending each page to the list and drawing
     * the header from the first one.
     */
    JsonHttpResponseHandler myHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            loading = false;
            // Rolls back the page that failed, so the next scroll asks for it again, for example
            // page 3 failing sets page to 2 and the next trigger asks for 3 again.
            if (page > 1) {
                page = page - 1;
            }
            progressBar_of_view.setVisibility(View.GONE);
            if (getActivity() != null) {
                // Posts the toast through runOnUiThread and only while a host is attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onStart() {

            // The grid is hidden behind the spinner only for the first page; later pages load with
            // the grid visible.
            if (products.size() == 0) {
                productGrid.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, JSONObject response) {
            Log.e("jsonresponseFrgmnt:", ":" + response);
            loading = false;
            ServerResultProduct data = ResponseParser.parseProductListResponse(response, true);
            // Reset before reading, so a reply without a time stamp leaves 0 and the next
            // handleData does a full load rather than a refresh.
            lastUpdateTime = 0;
            if (!TextUtils.isEmpty(data.getLastUpdateTime())) {
                lastUpdateTime = Long.parseLong(data.getLastUpdateTime());
            }
            List<Product> resultList = data.getProducts();

            User user = new User();
            user.setUserName(data.getUserName());
            user.setUserCountryCode(data.getUserCountry());
            user.setUserPhoto(data.getUserPhoto());
            user.setUserNumber(data.getUserNumber());
            user.setEmail(data.getUserEmail());
            user.setUserNumberOfAds(data.getUserNumberofAds());
            user.setUserShortDescription(data.getUserShortDescription());
            user.setIsCompnany(data.getIsCompany());
            user.setLatitude(data.getLatitude());
            user.setLongitude(data.getLongitide());
            user.setLocationName(data.getLocationName());
            user.setUserProfileUrl(data.getUserProfileUrl());
            user.setIsFollowed(data.getIsFollowed());
            user.setFollowers(data.getFollowers());
            user.setFollowing(data.getFollowing());
            userprofile = data.getUserProfileUrl();
            // Own profile is saved as the stored user; another seller's details go into the
            // arguments under "USER1", where shareProfile looks for them.
            if (!isFromUserProduct) {
                UserHelper.saveUser(user);
                UserHelper.setUserLoad(true);
            } else {
                getArguments().putParcelable("USER1", user);
            }
            // The list is still empty only on the first page of a fresh load, so the header is
            // drawn once per load.
            if (products.size() == 0) {
                updateAuthorPanel(user);
            }

            if (resultList.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);

                products.addAll(resultList);
                adapter.notifyDataSetChanged();
            } else if (products.size() == 0) {
                textView_no_advert.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                stopLoadingData = true;
            } else {
                stopLoadingData = true;
            }

            progressBar_of_view.setVisibility(View.GONE);
            productGrid.setVisibility(View.VISIBLE);

            // After the first page of the own-products tab, asks for the notification count, which
            // comes back through notificationLoaded.
            if (page == 1 && !isFromUserProduct) {
                notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0, 1, 1);
            }
        }
    };

    /**
     * Requests the next page while scrolling, based on how far down the grid the first visible
     * item is.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Item count when the last load completed
        private int previousTotal = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (loading) {
                // loading is cleared only once the grid reports more items than at the last load,
                // or after a refresh set refreshFlag, so a page is not asked for twice while the
                // last one is still being added.
                if (totalItemCount > previousTotal || refreshFlag) {
                    // The list has completely loaded.
                    loading = false;
                    refreshFlag = false;
                    previousTotal = totalItemCount;
                }
            }

            // Loads the next page once the first visible index passes 30% of the items asked for
            // so far; with numberPerPage 50 on page 1 the threshold is 15.0, so index 16 asks for
            // page 2 and the next threshold is 30.0.
            if (!stopLoadingData && !loading && (((double) firstVisibleItem) > ((double) (numberPerPage * page)) * 0.3) && products.size() != 0) {
                // Start loading more data from the web
                page = page + 1;
                loading = true;
                requestDataFromWeb();

            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    /**
     * Dismisses the progress dialog from a queued message, so the response callbacks can call
     * dismissProgressDialog; the field is cleared so showProgressDialog builds a new dialog next
     * time.
     */
    private Handler dismissDialgohandler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    };

    /**
     * Setting loading true here keeps the scroll listener from asking for more pages before the
     * first reply has been added.
     */
    private void initializeValuesToLoadFromFirst() {
        // Some common values that need to be reset for all server operations
        loading = true;
        stopLoadingData = false;
        page = 1;
        lastUpdateTime = 0;
    }

    /**
     * Refreshes only when online, otherwise shows the connection toast and leaves the list
     * unchanged.
     */
    private void refreshGrid() {
        if (AppUtility.isInternetConnected()) {
            requestDataFromWebForRefresh();
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_error_text,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the load path: a given seller always loads from page 1; an unregistered viewer is sent
     * to registration; a registered one sees the stored header at once and then refreshes if a
     * page was loaded before (lastUpdateTime not 0) or loads from page 1 if not.
     */
    private void handleData() {
        if (isFromUserProduct) {
            loadMyProducts();
        } else {
            if (UserHelper.isRegistered()) {
                if (UserHelper.isUserLoad()) {
                    User user = UserHelper.getStoredUser();
                    updateAuthorPanel(user);
                }

                if (lastUpdateTime != 0) {
                    initiateServerParameters();
                    refreshGrid();
                } else {
                    loadMyProducts();
                }
            } else {
                doRegistration();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cancels pending requests for this host and clears the loaded flag, so a later handleData
        // does not draw the header from an old stored user.
        AppRestClient.cancelAllRequests(getActivity());
        UserHelper.setUserLoad(false);
        super.onDestroy();
    }


    /**
     * Asks again for the current page range with the refresh flag set and lastUpdateTime 0; the
     * page is stepped back by one first, so after page 3 the request is for page 2, and page 1
     * stays 1.
     */
    private void requestDataFromWebForRefresh() {
        lastUpdateTime = 0;
        if (page != 1) {
            page = page - 1;

        }
        ServerManager.requestUserProductData(getActivity(), numberPerPage, lastUpdateTime, page, user, true, refreshHandler);
    }


    /**
     * Unlike initializeValuesToLoadFromFirst, leaves page and lastUpdateTime as they are, for
     * reloads that keep the current paging.
     */
    private void initiateServerParameters() {
        loading = true;
        stopLoadingData = false;
    }

    /**
     * Reuses a dialog that has not been dismissed yet and only changes its text; the dialog cannot
     * be cancelled by the user, so it stays up until dismissProgressDialog.
     */
    public void showProgressDialog(final String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        dismissDialgohandler.sendEmptyMessage(0);
    }

    private void initialize(LayoutInflater inflater) {

        // Notifications are wired only for the own-products tab; for a given seller
        // notificationManager stays null.
        if (!isFromUserProduct) {
            initNotifications();
        }
        productGrid = view.findViewById(R.id.product_grid);
        progressBar_of_view = view.findViewById(R.id.progressBar_of_view);
        if (products == null) {
            // First load: show the progress bar until data arrives
            products = new ArrayList<Product>();
            productGrid.setVisibility(View.GONE);
            progressBar_of_view.setVisibility(View.VISIBLE);
        }

        // When opened for a given seller, the grid fills the whole parent with no margins.
        if (isFromUserProduct) {
            // Changing layout when called from find in other class/fragment
            RelativeLayout.LayoutParams paramsLinear = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsLinear.setMargins(0, 0, 0, 0);
            productGrid.setLayoutParams(paramsLinear);
        }

        productGrid.setOnScrollListener(mScrollListener);
        headerView = inflater.inflate(R.layout.seller_header_layout, null);
        // false makes the header unselectable; it still takes up the first positions, which
        // onItemClick subtracts.
        productGrid.addHeaderView(headerView, null, false);

        // The adapter is set before the header views are looked up; those lookups use headerView
        // directly, so the order does not matter for them.
        setUpGrid();

        textView_no_advert = headerView.findViewById(R.id.textView_no_advert);
        authorImage = headerView.findViewById(R.id.author_img);
        companyTagImg = headerView.findViewById(R.id.company_tag_img);
        authorName = headerView.findViewById(R.id.author_name_txt);
        addCounttext = headerView.findViewById(R.id.user_number_of_ads_text);
        pbAuthor = headerView.findViewById(R.id.pb_author);
        summaryText = headerView.findViewById(R.id.summary_txt);
        number_txt = headerView.findViewById(R.id.number_txt);
        callBtn = headerView.findViewById(R.id.call_btn);
        callBtn.setOnClickListener(this);
        chat_btn = headerView.findViewById(R.id.chat_btn);
        chat_btn.setOnClickListener(this);
        following_txt = headerView.findViewById(R.id.following_txt);
        followers_txt = headerView.findViewById(R.id.followers_txt);
        pb_follow = headerView.findViewById(R.id.pb_follow);
        follow_panel = headerView.findViewById(R.id.follow_panel);
        linear_follow = headerView.findViewById(R.id.linear_follow);
        linear_follow.setOnClickListener(this);
        follow_btn = headerView.findViewById(R.id.follow_btn);
        following_layout = headerView.findViewById(R.id.following_layout);
        following_layout.setOnClickListener(this);
        followers_layout = headerView.findViewById(R.id.followers_layout);
        followers_layout.setOnClickListener(this);
        locationBtn = headerView.findViewById(R.id.location_btn);
        locationBtn.setOnClickListener(this);
        shareBtn = headerView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);

    }

    /**
     * On API 23 and up, returns true only if READ_EXTERNAL_STORAGE is already held; otherwise it
     * asks and returns false, and the share continues from onRequestPermissionsResult.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted call permission reruns requestCallPermission with the number stored in
        // tempoPhone, which now places the call.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCallPermission(tempoPhone);
            } else {
                Toast.makeText(getActivity(), getString(R.string.phone_call_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            // Storage granted continues the share; denied re-enables the share button, which
            // onClick had disabled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareProfile();
            } else {
                shareBtn.setEnabled(true);
                Toast.makeText(getActivity(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareProfile() {
        try {
            // For another seller, takes the user stored under "USER1" by myHandler, since that
            // copy carries the photo from the server reply.
            if (isFromUserProduct) {
                user = getArguments().getParcelable("USER1");

            }
            // The photo URL is downloaded in DownloadShareImageTask; a malformed URL only prints
            // the stack trace.
            URL url = new URL(user.getUserPhoto());
            new DownloadShareImageTask().execute(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void initNotifications() {
        // Registers this fragment to receive notificationLoaded results from the shared
        // notification manager.
        notificationManager = UserNotificationManager.getInstance(getActivity());
        notificationManager.setListner(this);
    }

    private void setUpGrid() {

        // Two columns, so the header row uses two grid positions and onItemClick subtracts
        // getNumColumns to map a cell to a list index.
        productGrid.setNumColumns(2);

        // The adapter keeps the same products list and this fragment as its delete/edit/repost
        // listener.
        adapter = new SellerProductGridAdapter(getActivity(), isCompany, products, this, isMyProduct);
        productGrid.setAdapter(adapter);

        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // For example tapping position 3 in two columns gives index 1, the second product;
                // only ADS items open the detail screen.
                position = position - productGrid.getNumColumns();
                if (products != null && products.size() > position && products.get(position).getItemType() == MyProductListItemEnum.ADS) {
                    Product product = products.get(position);
                    if (AppUtility.isInternetConnected()) {
                        // Opened for REQUEST_PRODUCT_DETAIL, so like/comment counts and follow
                        // state come back through onActivityResult with the list index.
                        AppUtility.openProductDetailsScreen(getActivity().getApplicationContext(),
                                getActivity(), product, product.getId(), position, REQUEST_PRODUCT_DETAIL);

                    } else {
                        Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    // Requests a page of the user's products from the server
    private void requestDataFromWeb() {
        // Sends the current page, page size and lastUpdateTime without the refresh flag, with
        // replies appended by myHandler.
        ServerManager.requestUserProductData(getActivity(), numberPerPage, lastUpdateTime, page, user, false, myHandler);
    }


    // Sends a delete request for the product
    private void deleteProduct(int productId) {
        // Building Parameters
        isProductDelete = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);

        } catch (Exception e) {
            // Ignore
        }
        // The reply goes to deleteHandler, which reloads the grid when the server reports success.
        AppRestClient.postOkHttp(getActivity(), "/delete-product", jsonObject, deleteHandler);

    }


    // Sends a repost request for the product
    private void refreshProduct(int productId, String product_lang, String userCountry, String userNumber) {

        // Building Parameters
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            // The language sent is the device locale's, not the product_lang passed in.
            jsonObject.put("language", Locale.getDefault().getLanguage());
            jsonObject.put("userCountry", userCountry);
            jsonObject.put("userNumber", userNumber);

        } catch (Exception e) {
            // Ignore
        }
        // The reply goes to refreshAdvHandler, which shows the server's message and reloads the
        // grid on success.
        AppRestClient.postOkHttp(getActivity(), "/repost-product", jsonObject, refreshAdvHandler);
    }

    /**
     * Handles the delete reply: status "0" with the delete still pending reloads the grid, and any
     * other status shows the server message in ConfirmationDialog.
     */
    JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            showProgressDialog(getString(R.string.delete_button_title) + "...");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            System.out.println("jsonresponseDelete::+" + response);
            // Clearing the flag lets onResume reload again.
            isProductDelete = false;
            dismissProgressDialog();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.server_error_common, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            dismissProgressDialog();
            try {
                String status = response.getString("status");
                if (status.equals("0") && isProductDelete) {
                    // Refresh list here
                    initiateServerParameters();
                    refreshGrid();
                    isProductDelete = false;
                } else {
                    isProductDelete = false;
                    // Falls back to a generic text when the reply has no message field.
                    String msg = response.optString("message", getString(R.string.txt_something_went_wrong));
                    Intent intent = new Intent(requireContext(), ConfirmationDialog.class);
                    intent.putExtra("title_dialog", getString(R.string.show_alert));
                    intent.putExtra("msg_dialog", msg);
                    intent.putExtra("BUTTON_TEXT", getString(R.string.dismiss_btn));
                    intent.putExtra("isContactAction", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                isProductDelete = false;
            }

        }
    };


    /**
     * Handles the repost reply: status 0 shows the message and reloads with paging flags reset, 1
     * shows it and reloads without the reset, 2 only shows it, and any other value shows the
     * generic server error.
     */
    JsonHttpResponseHandler refreshAdvHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // showing refresh progress before making http call

            showProgressDialog(getString(R.string.refresh_text) + "...");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {


            dismissProgressDialog();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.server_error_common, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            StatusMsgFromServer result = new StatusMsgFromServer();
            result = ResponseParser.parseRefreshAdvResponse(response);

            if (result.getStatus() == 0) {
                Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                // Refresh list here
                initiateServerParameters();
                refreshGrid();
            } else if (result.getStatus() == 1) {
                Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
                refreshGrid();
            } else if (result.getStatus() == 2) {
                Toast.makeText(getActivity(), "" + result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.server_error_common, Toast.LENGTH_LONG).show();
            }

            dismissProgressDialog();
        }
    };


    @Override
    public void onClick(View v) {
        // Call button and number text both open the same contact sheet.
        switch (v.getId()) {

            case R.id.call_btn:
                clickContactBtn();
                break;
            case R.id.number_txt:
                clickContactBtn();
                break;
            case R.id.chat_btn:
                openChat();
                break;

            case R.id.location_btn:
                openLocation();
                break;

            case R.id.share_btn:
                // Disabled to stop double taps; re-enabled when offline, when storage is denied,
                // or when any activity result returns, including the share chooser.
                shareBtn.setEnabled(false);
                if (!AppUtility.isInternetConnected()) {
                    shareBtn.setEnabled(true);
                    Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    return;
                }
                // Without storage permission the share waits for onRequestPermissionsResult.
                if (!isStoragePermissionGranted())
                    return;
                shareProfile();
                break;

            case R.id.linear_follow:
                // Following needs a registered user; otherwise registration opens and
                // REQUEST_REGISTER reloads on success.
                if (UserHelper.isRegistered()) {
                    FollowUser();
                } else {
                    Intent registerIntent = new Intent(getActivity(), RegistrationActivity.class);
                    startActivityForResult(registerIntent, REQUEST_REGISTER);
                }
                break;

            case R.id.followers_layout:
                // Followers and following lists open for the seller shown, by number and name.
                Intent followersIntent = new Intent(getActivity(), ListOfFollowActivity.class);
                followersIntent.putExtra("ACTION", "followers");
                followersIntent.putExtra("USER_NUMBER", user.getUserNumber());
                followersIntent.putExtra("USER_NAME", user.getUserName());
                startActivity(followersIntent);
                break;


            case R.id.following_layout:
                Intent followingIntent = new Intent(getActivity(), ListOfFollowActivity.class);
                followingIntent.putExtra("ACTION", "following");
                followingIntent.putExtra("USER_NUMBER", user.getUserNumber());
                followingIntent.putExtra("USER_NAME", user.getUserName());
                startActivity(followingIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Offers SMS, email and call for the seller in one sheet; the SMS item goes through openChat
     * and the call item through a confirmation first.
     */
    private void clickContactBtn() {
        new ActionSheetDialog(getActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.txt_send_sms), sheetItem -> {
                    openChat();

                })
                .addSheetItem(getString(R.string.send_email_txt),
                        sheetItem -> performEmail()).addSheetItem(
                        getString(R.string.call_commenter),
                        sheetItem -> performCall()).updateCancelButton(getString(R.string.cancel))
                .show();
    }


    /**
     * Opens a call confirmation showing the "00974"-prefixed number; confirming leads to doCall
     * through onActivityResult.
     */
    private void performCall() {
        if (user == null) {
            return;
        }

        Intent intent = new Intent(getActivity(),
                ConfirmationDialog.class);
        intent.putExtra("title_dialog", getString(R.string.confirmation_title));
        intent.putExtra(
                "msg_dialog",
                getString(R.string.confirmation_of_call_number) + "  "
                        + getString(R.string.que_mark));
        intent.putExtra("msg_second_dialog",
                "00974" + user.getUserNumber());
        intent.putExtra("is_do_call", true);
        intent.putExtra("BUTTON_TEXT",
                getString(R.string.call_commenter));
        startActivityForResult(intent,
                REQUEST_CALL_CONFIRMATION_OF_ACTION);

    }

    /**
     * Opens a mailto chooser with empty subject and body; a missing or empty email shows a toast,
     * and start failures are ignored.
     */
    private void performEmail() {
        if (user == null) {
            return;
        }
        String addressTo = user.getEmail();

        if (addressTo == null || addressTo.equals("")) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_email_available), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", addressTo, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, ""); // Nothing to add here
            intent.putExtra(Intent.EXTRA_TEXT, "");

            startActivity(Intent.createChooser(intent,
                    getString(R.string.select_option)));
        } catch (Exception e) {
            // Nothing to do
        }

    }

    /**
     * Sends to the default SMS app named in the secure setting "sms_default_application", using
     * the same "00974" prefix as calls; if starting fails, a not-installed toast is shown.
     */
    private void openChat() {

        PackageManager packageManager = getActivity().getPackageManager();
        if (!packageManager
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.no_sms_available) + "00974"
                            + user.getUserNumber(), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            String uri = "00974" + user.getUserNumber();
            Uri smsToUri = Uri.parse("smsto:" + uri);
            String defaultSmsPackageName = Settings.Secure
                    .getString(getActivity().getContentResolver(),
                            "sms_default_application");

            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.setPackage(defaultSmsPackageName);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    "" + getString(R.string.txt_app_not_installed_warning),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Result REQUEST_REGISTER_ACTION: success loads own products, cancel sends the host to its
     * first tab.
     */
    private void doRegistration() {
        Intent registerIntent = new Intent(getActivity(), RegistrationActivity.class);
        startActivityForResult(registerIntent, REQUEST_REGISTER_ACTION);
    }


    /**
     * Sends isFollow as the action; on status "0" the follower count shown is adjusted and the
     * button flipped, for example "10" with isFollow "1" becomes "11" and the button then reads
     * unfollow; the server message is shown either way.
     */
    private void FollowUser() {
        ServerManager.requestFollow(getActivity(), user.getUserNumber(), isFollow, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                pb_follow.setVisibility(View.VISIBLE);
                linear_follow.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                pb_follow.setVisibility(View.GONE);
                linear_follow.setEnabled(true);
                if (ResponseParser.followStatus(response).equalsIgnoreCase("0")) {
                    // The count comes back from the header text, so it relies on that text being a
                    // plain integer.
                    int count = Integer.parseInt(followers_txt.getText().toString());
                    if (isFollow.equals("1")) {
                        count++;
                    } else {
                        count--;
                    }
                    followers_txt.setText(String.valueOf(count));
                    toggleFollowBtn();
                }

                String message = ResponseParser.followMessage(response);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                pb_follow.setVisibility(View.GONE);
                linear_follow.setEnabled(true);
            }
        });
    }

    // Opens the app chooser to share the profile
    public void share(String imagePath, Context context, boolean isAppShare, String stringToShare) {
        // Text starts with share_extra_text for the seller's name when a user is known, then a
        // newline and the link.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

        if (user == null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, stringToShare
            );
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_extra_text, user.getUserName()) + "\n"
                    + stringToShare);
        }
        // For a non-app share the saved image is attached through the "<package>.provider"
        // FileProvider, with read access granted to the chosen app.
        if (!isAppShare) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Started for result so onActivityResult re-enables the share button when the chooser
        // returns.
        startActivityForResult(Intent.createChooser(shareIntent, context.getString(R.string.select_app_share)), 8989);
    }

    public void resetData() {
        Log.d("resetData", "called");
    }

    @Override
    public void onDeleteAdvPressed(int position, Product product, String productName) {
        // Pop up delete to make sure
        //Show delete alert
        if (!AppUtility.isInternetConnected()) {
            Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            return;
        } else {
            if (product.getIsMainVideo().equalsIgnoreCase("2")) {
                showEditErrorMessage(product);
                return;
            }
        }
        // The id is kept in product_id because the confirmation result does not carry it back.
        product_id = product.getId();
        Intent intent = new Intent(getActivity(), ConfirmationDialog.class);
        intent.putExtra("title_dialog", getString(R.string.confirmation_title));
        intent.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv) + " "
                + productName + " " + getString(R.string.que_mark));
        startActivityForResult(intent, REQUEST_CONFIRMATION_OF_ACTION);
    }

    @Override
    public void onSelectAdv(int productId, String productIsAd) {

    }

    @Override
    public void onEditAdvPressed(int position, Product product, String product_lang, String productIsAd) {
        // Editing needs a registered user; products with isMainVideo "2" show the not-allowed
        // notice instead of the editor.
        if (UserHelper.isRegistered()) {
            if (product.getIsMainVideo().equalsIgnoreCase("2")) {
                showEditErrorMessage(product);
                return;
            }

            Intent intent = new Intent(getActivity(), AddEditAdvertiseActivity.class);
            intent.putExtra("PRODUCT_ID", product.getId());
            intent.putExtra("PRODUCT_LANG", product_lang);
            intent.putExtra("PRODUCT_ISAD", productIsAd);
            intent.putExtra("IS_EDIT_ADVERTISE", true);
            // Started from the host activity, so the REQUEST_EDIT_ADS result is delivered to that
            // activity.
            getActivity().startActivityForResult(intent, REQUEST_EDIT_ADS);
        } else {
            doRegistration();
        }
    }

    private void showEditErrorMessage(Product product) {
        // Shows the notice only while attached, since the dialog texts come from the host.
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), ConfirmationDialog.class);
            intent.putExtra("title_dialog", getActivity().getString(R.string.show_alert));
            intent.putExtra("msg_dialog", getActivity().getString(R.string.txt_action_not_allow_error));
            intent.putExtra("BUTTON_TEXT", getActivity().getString(R.string.dismiss_btn));
            intent.putExtra("isContactAction", true);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefreshAdvPressed(int position, Product product, String product_lang, Boolean isAdmin) {
        if (AppUtility.isInternetConnected()) {
            // Reposts with the viewer's stored country code and number, which the server gets
            // along with the product id.
            refreshProduct(product.getId(), product_lang, user.getUserCountryCode(), user.getUserNumber());
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    public void setNotificationIcon(String notificationCount) {
        // Passes the count to the host's badge only when the host is a HomeBaseActivity.
        if (getActivity() != null && getActivity() instanceof HomeBaseActivity) {
            ((HomeBaseActivity) getActivity()).updateNotificationCount(notificationCount);
        }
    }

    @Override
    public void notificationLoaded(String requestID, ServerResultNotification data) {

        // A null reply leaves the badge as it is.
        if (data != null) {
            setNotificationIcon(data.getNotificationCount());
        }
    }


    /**
     * Downloads the seller's photo, saves a copy to storage, builds a profile link and opens the
     * share chooser with both, showing a wait dialog until the link is ready.
     */
    private class DownloadShareImageTask extends AsyncTask<URL, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getString(R.string.plz_wait));
        }

        @Override
        protected Bitmap doInBackground(URL... url) {
            Bitmap bmp = null;
            HttpURLConnection connection = null;
            try {
                // The connection is wrapped by Firebase Performance so the download is recorded as
                // a network trace.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url[0].openConnection());
                connection.setDoInput(true);
                connection.connect();
                // The stream is closed by try-with-resources; an IOException leaves the bitmap
                // null.
                try (InputStream input = connection.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bmp;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if (result == null) {
                // A failed download falls back to the bundled ic_user image, so something is
                // always shared.
                result = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
            }

            // Draws the image onto a new bitmap of the same size and config, and that copy is what
            // gets saved.
            Bitmap bmOverlay = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(result, new Matrix(), null);
            imagePath = AppUtility.saveImageBitmapToSDCard(bmOverlay, false);
            // The link is the profile URL plus "?userId=" and the seller's number, so base "P" and
            // number "123" give "P?userId=123" before generateLink runs.
            String longLink = AppUtility.generateLink(userprofile + "?userId=" + user.getUserNumber(), getActivity());
            // Shares the short link when one is made and the long link when not, and closes the
            // wait dialog in both cases.
            AppUtility.generateShortLink(longLink, getActivity(), new ShortLinkGenerateInterface() {
                @Override
                public void onSuccess(@NonNull Uri shortDynamicLink) {
                    share(imagePath, getActivity(), false, shortDynamicLink.toString());
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    share(imagePath, getActivity(), false, longLink);
                    dismissProgressDialog();
                }
            });

        }
    }
}
