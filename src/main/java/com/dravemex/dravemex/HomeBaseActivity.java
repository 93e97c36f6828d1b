/*
 * Wraps each subclass screen in a shared shell with a side drawer and a toolbar holding search,
 * cart, notification and drawer buttons, and keeps the cart and notification badges current. A
 * subclass's call to setContentView inflates the shell, places the subclass layout in its content
 * frame, and then runs doBaseTask, which looks up the toolbar views and attaches their listeners.
 * Results from the search, registration and logout-confirmation screens come back through
 * onActivityResult, and the cart screen's result comes back through cartActivityLauncher. Logout
 * clears the server, chat, cart and Intercom sessions and local preferences, then broadcasts zero
 * counts so the badges reset.
 */
package com.dravemex.dravemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applozic.mobicomkit.api.account.user.UserLogoutTask;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.ECommUserOthentication;
import com.eltavik.ecomm.model.AppCartDetailModel;
import com.eltavik.ecomm.other.AppConstants;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.ui.activity.CartActivity;
import com.eltavik.ecomm.ui.activity.OrderProcessedSuccessActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Subclasses must call setContentView before onPostCreate, because mDrawerToggle and the toolbar
 * fields are created only in doBaseTask, and onPostCreate and onConfigurationChanged use
 * mDrawerToggle without a null check.
 */
public class HomeBaseActivity extends BaseActivity {

    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    public MenuListClass menuListClass;
    /**
     * REQUEST_REGISTER_ACTION and REQUEST_REGISTER_ACTION_DONE both show the registration toast,
     * but only the first then opens the new-ad form.
     */
    public static int REQUEST_REGISTER_ACTION = 590;
    public static int REQUEST_REGISTER_ACTION_CHAT = 591;
    public static int REQUEST_REGISTER_ACTION_DONE = 601;
    public static int REQUEST_REGISTER_ACTION_MYADS = 104;
    public static int REQUEST_SEARCH_ACTION = 102;
    public DrawerLayout mDrawerLayout;
    public Toolbar toolbar;
    public ImageView notification, drawerBtn;
    public CustomTextView advertiseTxt;
    private TextView notificationCountText;
    /**
     * Static, so all instances share one reference, and each doBaseTask overwrites it with its own
     * toolbar's view; onDestroy clears it only while it still points at this activity's view.
     */
    public static ImageView searchView;
    public RelativeLayout cart_rel;
    public RelativeLayout cart_rel1;
    public TextView cart_count;
    public TextView cart_count1;
    public static int REQUEST_LOGOUT_CONFIRMATION = 51;
    public FrameLayout notificationLayout;

    /**
     * Registered as a field initializer so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires; RESULT_OK from the cart
     * screen is treated as a placed order.
     */
    ActivityResultLauncher<Intent> cartActivityLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
        if(result.getResultCode()== RESULT_OK)
        {
            Toast.makeText(this, R.string.txt_order_process_successfully, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OrderProcessedSuccessActivity.class));
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
                openAddAdv();
            }
        } else if (requestCode == REQUEST_SEARCH_ACTION) {
            if (resultCode == RESULT_OK) {
                // A search result opens the product list across all categories (category_id 0)
                // with one synthetic "all types" entry that has an empty id and a grid default
                // view.
                String search_key = data.getStringExtra("SEARCH_KEY");
                Intent intent = new Intent(this, ProductListTabActivity.class);
                intent.putExtra("category_id", 0);
                intent.putExtra("searchStr", search_key);
                CategoryAdvertiseType type = new CategoryAdvertiseType();
                type.setCategoryAdvertiseTypeDefaultView("grid");
                type.setCategoryAdvertiseTypeId("");
                type.setCategoryAdvertiseTypeName(getResources().getString(R.string.all_types_txt));
                ArrayList<CategoryAdvertiseType> category_type = new ArrayList<>();
                category_type.add(type);
                intent.putParcelableArrayListExtra("category_type", category_type);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_LOGOUT_CONFIRMATION) {
            if (resultCode == RESULT_OK) {
                // Logout runs only after the confirmation screen returns RESULT_OK; cancelling
                // leaves the session untouched.
                performLogout();
            }
        } else if (requestCode == REQUEST_REGISTER_ACTION_DONE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Needs exactly one result, and it must be a grant; menuListClass exists only once the
            // drawer has been opened, so a share retry is skipped before that.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (menuListClass != null) {
                    menuListClass.performShareIntentAgain();
                }
            } else {
                Toast.makeText(this, getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code is forwarded to the fragment currently in realtabcontent.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void performLogout() {
        // The server logout runs asynchronously: success clears both preference stores, while
        // failure clears only the shared preferences.
        ServerManager.requestLogout(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("log_logout", "" + response);
                SharedPreferencesHelper.getInstance().clearData();
                ECommSharedPreferencesHelper.getInstance(HomeBaseActivity.this).logoutUser(HomeBaseActivity.this);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SharedPreferencesHelper.getInstance().clearData();
            }
        });
        // Runs right after the request is sent, without waiting for its callback: selects tab 4
        // when the default language is Arabic, otherwise tab 0; an IllegalStateException from the
        // switch is only logged.
        try {
            if (!isFinishing()) {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                    ((QatarAuctionHomeTabActivityNew) this).mTabHost.setCurrentTab(4);
                } else {
                    ((QatarAuctionHomeTabActivityNew) this).mTabHost.setCurrentTab(0);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        UserLogoutTask.TaskListener taskListener = new UserLogoutTask.TaskListener() {
            @Override
            public void onSuccess(Context context) {
                Toast.makeText(HomeBaseActivity.this, "" + getString(R.string.logout_success), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(HomeBaseActivity.this, "" + getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        };
        // Chat logout runs as a separate task whose listener reports success or failure with a
        // toast.
        UserLogoutTask userLogoutTask = new UserLogoutTask(taskListener, HomeBaseActivity.this);
        userLogoutTask.execute((Void) null);
        ECommUserOthentication.getCartSessionLogout(this, false, result -> {
        });
        // Runs here immediately and again in the server success callback, so the e-commerce user
        // can be logged out twice.
        ECommSharedPreferencesHelper.getInstance(HomeBaseActivity.this).logoutUser(HomeBaseActivity.this);
        // The "notifications" action carries the same noti_count extra that notificationReciever
        // reads, so a zero hides that badge.
        Intent notification = new Intent("notifications").putExtra(
                "noti_count", 0);
        LocalBroadcastManager.getInstance(App
                .getContext()).sendBroadcast(notification);
        Intent notification2 = new Intent("home_tab").putExtra(
                "chat_count", 0);
        LocalBroadcastManager.getInstance(App
                .getContext()).sendBroadcast(notification2);

        Intent notification3 = new Intent("CART_COUNT").putExtra(
                "CART_COUNT", 0);
        LocalBroadcastManager.getInstance(App
                .getContext()).sendBroadcast(notification3);
        Intercom.client().logout();
        // Clears the shared preferences right away, before the server callback clears them again.
        SharedPreferencesHelper.getInstance().clearData();
    }

    @Override
    public void setContentView(final int layoutResID) {

        // The shell is inflated with no parent, the subclass layout is attached into
        // content_frame, and only then is the shell set, so the findViewById calls in doBaseTask
        // can find both shell and subclass views.
        LinearLayout fullView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base_layout, null);
        FrameLayout actContent = (FrameLayout) fullView.findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResID, actContent, true);
        super.setContentView(fullView);
        doBaseTask();
    }

    private void doBaseTask() {
        mTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the activity and the sliding drawer and the action bar app
        // icon
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, /* DrawerLayout object */
                R.drawable.title_menu, /* app icon to be used for drawer */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close) /* "close drawer" description for accessibility */ {

            // Collapses the lvExpSub sub-list on close so it does not show when the drawer next
            // opens.
            @Override
            public void onDrawerClosed(View drawerView) {
                findViewById(R.id.lvExpSub).setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A new MenuListClass is built and filled on each open, so menuListClass stays
                // null until the first open.
                menuListClass = new MenuListClass(HomeBaseActivity.this, mDrawerLayout);
                menuListClass.loadDataInSideMenu();
            }
        };
        // The drawer indicator is disabled; the drawer is opened and closed only through
        // drawerBtn.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        toolbar = findViewById(R.id.actionBar);
        notificationCountText = toolbar.findViewById(R.id.notification_count);
        cart_rel = (RelativeLayout) toolbar.findViewById(R.id.cart_rel);
        cart_count = toolbar.findViewById(R.id.cart_count);
        cart_rel1 = (RelativeLayout) toolbar.findViewById(R.id.cart_rel1);
        cart_count1 = toolbar.findViewById(R.id.cart_count1);

        searchView = toolbar.findViewById(R.id.search_view);

        searchView.setVisibility(View.VISIBLE);
        // The search screen's result comes back under REQUEST_SEARCH_ACTION in onActivityResult.
        searchView.setOnClickListener(v -> {
            Intent intent = new Intent(HomeBaseActivity.this, SearchActivity.class);
            startActivityForResult(intent, REQUEST_SEARCH_ACTION);
        });

        // Guests are sent to registration instead of the cart, and cart_rel1 goes
        // through the same check.
        cart_rel.setOnClickListener(v -> {
            if(UserHelper.isRegistered()) {
                Intent intent = new Intent(HomeBaseActivity.this, CartActivity.class);
                cartActivityLauncher.launch(intent);
            }else {
                openRegisterScreen(AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART);
            }
        });

        // The second cart badge forwards its click to cart_rel, so both follow the same
        // registration check.
        cart_rel1.setOnClickListener(v -> cart_rel.performClick());

        advertiseTxt = toolbar.findViewById(R.id.advertise_txt);
        drawerBtn = toolbar.findViewById(R.id.drawer_btn);
        drawerBtn.setOnClickListener(v -> {
            // Closes whichever side is open; if neither is open, opens the right drawer for Arabic
            // and the left one otherwise; any exception from DrawerLayout is ignored.
            if (drawerBtn.getVisibility() == View.VISIBLE) {
                try {
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        if (Locale.getDefault().getLanguage().equals("ar")) {
                            mDrawerLayout.openDrawer(Gravity.RIGHT);
                        } else {
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // This id comes from com.lorlerex.R rather than this module's R.
        notificationLayout = toolbar.findViewById(com.lorlerex.R.id.notification_layout);
        notificationLayout.setOnClickListener(v -> {
            startActivity(new Intent(HomeBaseActivity.this, NotificationActivity.class));
        });

        // The toolbar becomes the action bar with no up arrow and no title; its own views carry
        // the actions.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Fetches the cart on setup with no tab badge to mirror.
        updateCartCount(null);
    }

    /**
     * Caps the text at 99+ and hides the badge for zero or negative counts: 150 shows "99+", 7
     * shows "7", 0 hides it.
     */
    public BroadcastReceiver notificationReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = intent.getIntExtra("noti_count", 0);
            if (notificationCountText != null) {
                notificationCountText.setText(count > 99 ? "99+" : count + "");
                notificationCountText.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * Posts to the UI thread, so it can be called from a background thread; count must not be
     * null.
     */
    public void updateNotificationCount(final String count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hide the badge for zero, in Latin or Arabic-Indic digits
                if (!count.equals("0") && !count.equals("\u0660")) {
                    notificationCountText.setVisibility(View.VISIBLE);
                    String update_count;
                    try {
                        // "120" becomes "99+" and "42" stays "42"; a string that does not parse as
                        // an int is shown as given.
                        if (Integer.parseInt(count) > 99) {
                            update_count = "99+";
                        } else {
                            update_count = count + "";
                        }
                    } catch (Exception e) {
                        update_count = count + "";
                    }
                    notificationCountText.setText(update_count);
                } else {
                    notificationCountText.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and state restore, so the toggle reflects whether the drawer was
     * restored open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        if (toolbar != null && searchView == toolbar.findViewById(R.id.search_view)) {
            searchView = null;
        }
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before anything else uses it, so resources
        // load in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Opens the ad form in create mode, not edit, with PRODUCT_ISAD set to "1".
     */
    public void openAddAdv() {
        Intent intent = new Intent(this, AddEditAdvertiseActivityNew.class);
        intent.putExtra("IS_EDIT_ADVERTISE", false);
        intent.putExtra("PRODUCT_ISAD", "1");
        startActivity(intent);
    }

    /**
     * These lookups run on every call and return null when the current layout lacks the id.
     */
    public View getToolbarParent() {
        return findViewById(R.id.actionBar);
    }

    public View getLinTopParent() {
        return findViewById(R.id.lin_profile_icon);
    }

    public View getToolbarUserImageParent() {
        return findViewById(R.id.rel_user_image_parent);
    }

    public ImageView getParentToolbaricon() {
        return (ImageView) findViewById(R.id.user_image);
    }

    public ImageView getParentToolbarCompanyicon() {
        return (ImageView) findViewById(R.id.company_tag_img);
    }

    /**
     * Returns the field set in doBaseTask, so it is null before setContentView.
     */
    public CustomTextView getParentToolbarNameTitle() {
        return advertiseTxt;
    }

    /**
     * Fetches the cart, parses it with Gson into AppCartDetailModel and counts its products;
     * tabCount may be null.
     */
    public void updateCartCount(CustomTextView tabCount) {

        ECommUserOthentication.getCartProductList(HomeBaseActivity.this,null, new ECommUserOthentication.EcommCardDataCallback() {
            @Override
            public void returnResult(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson();
                    AppCartDetailModel cartDetailModel = gson.fromJson(jsonObject.toString(), AppCartDetailModel.class);
                    int pCount = EcomUtility.getProductCartCount(cartDetailModel);
                    updateCartCountText(pCount,tabCount);
                }catch (Exception e){
                    // On a parse failure only cart_count is hidden; cart_count1 and tabCount keep
                    // their previous state.
                    cart_count.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Does nothing if cart_count is null, that is, before doBaseTask has run.
     */
    public void updateCartCountText( int pCount, CustomTextView tabCount) {
        if (cart_count != null) {
            // Guests and empty carts hide the badge: a registered user with 3 items sees "3",
            // while a guest with 3 sees no badge.
            if (!UserHelper.isRegistered() || pCount <= 0) {
                cart_count.setVisibility(View.GONE);
            } else {
                cart_count.setText(String.valueOf(pCount));
                cart_count.setVisibility(View.VISIBLE);
            }
            // The count is stored even when the badge is hidden, so a guest's 3 is still saved as
            // 3.
            ECommSharedPreferencesHelper.getInstance(this).setInt("CART_COUNT",pCount);
            if (cart_count1 != null) {
                // Copies cart_count's text and visibility rather than pCount, so both extra badges
                // always match the main one.
                cart_count1.setText(cart_count.getText().toString());
                cart_count1.setVisibility(cart_count.getVisibility());
            }
            if (tabCount != null) {
                tabCount.setText(cart_count.getText().toString());
                tabCount.setVisibility(cart_count.getVisibility());
            }
        }
    }
}
