/*
 * Serves as the base for home screens: setContentView wraps each subclass layout in a shared shell
 * that holds the drawer and the toolbar. It stores the toolbar views in public fields for
 * subclasses and wires the menu, add and cart controls to HomeToolbarClickListener modes 0, 1 and
 * 2. Subclasses supply refreshContent and resetAdForm; openAddAdvertise calls resetAdForm before
 * it opens the ad editor. On destroy it drops the static menu icon if that icon belongs to this
 * instance, then empties the image loader's caches.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomAutoCompleteTextView;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.category.CategoryController;
import app.monitor.EventReceiver;


public abstract class HomeBaseActivity extends BaseActivity {

    /**
     * Static, so it holds the hamburger icon of whichever instance last ran setContentView,
     * until that instance is destroyed.
     */
    public static ImageView menuIcon;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public CardView searchCard;
    public TextView titleView;
    public CustomTextView subtitleView;
    public ImageView filterIcon, notificationIcon;
    public ImageView actionIcon;
    public FrameLayout cartContainer;
    public CategoryController categoryManager;

    public ShopCustomAutoCompleteTextView searchInput;


    /**
     * The EventReceiver is built with this activity and mode 2.
     */
    public final EventReceiver listener = new EventReceiver(this, 2);

    /**
     * Both launchers are registered in field initialisers, so registration happens before the
     * activity is created, as the result API requires.
     */
    public final ActivityResultLauncher productLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeResultCallback(this, 0));

    public final ActivityResultLauncher addAdLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeResultCallback(this, 1));

    /**
     * When the country check fails, this does nothing: the form is not reset and no screen opens.
     */
    public final void openAddAdvertise() {
        if (AppUtility.isQatarCountry()) {
            // The subclass form is reset before the editor opens, so the new ad starts from a
            // blank state.
            resetAdForm();
            Intent  i= new Intent(this, AddEditAdvertiseActivityNew.class);
            i.putExtra("IS_EDIT_ADVERTISE", false);
            // The ad flag is passed as the string "1", not as a boolean.
            i.putExtra("PRODUCT_ISAD","1");
            addAdLauncher.launch(i);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 590 shows a translated toast and then reopens the ad
        // editor through openAddAdvertise; other codes and results are only passed to super.
        if (requestCode == 590 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, AppUtility.translate(this, getString(2132084401)), Toast.LENGTH_SHORT).show();
            this.openAddAdvertise();
        }
    }

    /**
     * Abstract, so each home screen must supply it; nothing here calls it.
     */
    public abstract void refreshContent();

    public abstract void resetAdForm();

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu stays empty.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // menuIcon is cleared only while it still points to this instance's icon; if a newer home
        // screen has already replaced it, that icon is kept.
        if (this.toolbar != null && menuIcon == this.toolbar.findViewById(R.id.hamburger_iv)) {
            menuIcon = null;
        }
        // Throws if the image loader has no configuration, so it must be initialised before any
        // home screen is destroyed. The memory cache is emptied entry by entry, then the disk
        // cache files are deleted.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Final, so no subclass can bypass the shell; the layout id i is inflated inside it.
     */
    @Override
    public final void setContentView(int i) {
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(2131623989, null);
        // The subclass layout is attached inside the shell's frame, so its views can be found with
        // findViewById once the shell is installed.
        getLayoutInflater().inflate(i, (FrameLayout) constraintLayout.findViewById(R.id.viewStubFrameLayout), true);
        super.setContentView(constraintLayout);
        DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout_home);
        this.drawerLayout = drawerLayout2;
        drawerLayout2.setDrawerShadow(2131231144, 8388611);
        this.drawerLayout.addDrawerListener(new DrawerStateListener(this));
        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar_layout);
        this.toolbar = toolbar2;
        this.titleView = (TextView) toolbar2.findViewById(2131429066);
        ImageView imageView = (ImageView) this.toolbar.findViewById(R.id.hamburger_iv);
        // The static field is overwritten by every instance that runs this method, so it holds the
        // last home screen's icon.
        menuIcon = imageView;
        imageView.setVisibility(View.VISIBLE);
        menuIcon.setOnClickListener(new HomeToolbarClickListener(this, 0));
        this.subtitleView = (CustomTextView) this.toolbar.findViewById(R.id.login_tv);
        this.searchCard = (CardView) this.toolbar.findViewById(R.id.search_layout);
        this.searchInput = (ShopCustomAutoCompleteTextView) this.toolbar.findViewById(R.id.search_et);
        this.filterIcon = (ImageView) this.toolbar.findViewById(R.id.filter_iv);
        this.notificationIcon = (ImageView) this.toolbar.findViewById(R.id.notification_iv);
        this.actionIcon = (ImageView) this.toolbar.findViewById(R.id.add_item_iv);
        this.actionIcon.setOnClickListener(new HomeToolbarClickListener(this, 1));
        FrameLayout frameLayout = (FrameLayout) this.toolbar.findViewById(R.id.cart_actionitem_layout);
        this.cartContainer = frameLayout;
        frameLayout.setOnClickListener(new HomeToolbarClickListener(this, 2));
        // The toolbar becomes the action bar. The up arrow and the built-in title are then turned
        // off, and the title is shown in titleView.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

}
