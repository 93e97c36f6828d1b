/*
 * Hosts AdFilterFragment below a toolbar titled with the translated more_filters text. onCreate
 * binds the root and toolbar views by hand and throws if any is missing. It then stores
 * category_id, filte_json and propertyList from the launching intent in public fields. Finally it
 * adds the fragment and calls its loadFilters one second later.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.utils.AppUtility
import layouts.HeaderBinding
import containers.FragmentContainerBinding

class EditFilterActivity : BaseActivity() {
    /**
     * Created and added in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var addEditAd3ChooseSubCategory: AdFilterFragment
    /**
     * Stays 0 when the intent carries no category_id.
     */
    var categoryId = 0;
    /**
     * Replaced in onCreate by the filte_json extra, or by "{}" when that extra is absent.
     */
    var filterJson: String = "";
    var propertyList= ArrayList<Parcelable>();
    private lateinit var binding: FragmentContainerBinding
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this);
        val rootView = layoutInflater.inflate(2131624573, null, false);
        // Id of the first required view that is missing from the layout
        var missingId = R.id.fragment
        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragment)
        if (fragmentContainer != null) {
            val layout = rootView as ConstraintLayout
            // Each root lookup first records its id in missingId, so the final exception names the
            // first view not found.
            missingId = 2131429319
            // The progress bar is required but not kept. This lookup only checks that it exists,
            // as do the two other unkept toolbar lookups below.
            if (ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429319) != null) {
                missingId = 2131429883
                val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131429883)
                if (toolbarView != null) {
                    val toolbar = toolbarView as Toolbar
                    // Id of the first required toolbar view that is missing
                    var missingToolbarId = 2131427476
                    val titleView = ViewBindings.findChildViewById<CustomTextView>(toolbarView, 2131427476)
                    if (titleView != null) {
                        missingToolbarId = 2131427593
                        val backIcon = ViewBindings.findChildViewById<ImageView>(toolbarView, 2131427593)
                        if (backIcon != null) {
                            missingToolbarId = 2131428961
                            val actionIcon = ViewBindings.findChildViewById<ImageView>(toolbarView, 2131428961)
                            if (actionIcon != null) {
                                missingToolbarId = 2131429065
                                if (ViewBindings.findChildViewById<ImageView>(toolbarView, 2131429065) != null) {
                                    missingToolbarId = 2131429066
                                    if (ViewBindings.findChildViewById<CustomTextView>(toolbarView, 2131429066) != null) {
                                        missingToolbarId = 2131429067
                                        val footer = ViewBindings.findChildViewById<FrameLayout>(toolbarView, 2131429067)
                                        if (footer != null) {
                                            // The same Toolbar fills both of the first two
                                            // arguments.
                                            val header = HeaderBinding(toolbar, toolbar, titleView, backIcon, actionIcon, footer, 12)
                                            binding = FragmentContainerBinding(layout, 19, fragmentContainer, header)
                                            setContentView(layout);


                                            ((binding.toolbar as HeaderBinding).titleView as CustomTextView).setText(
                                                AppUtility.translate(
                                                    this,
                                                    getString(R.string.more_filters)
                                                )
                                            );

                                            ((binding.toolbar as HeaderBinding).container as ImageView).setOnClickListener {
                                                // Clicking the toolbar's container ImageView closes
                                                // the screen.
                                                finish()
                                            }
                                            ((binding.toolbar as HeaderBinding).footerView as FrameLayout).setVisibility(View.GONE);
                                            ((binding.toolbar as HeaderBinding).actionView as ImageView).setVisibility(View.GONE);
                                            // One color feeds both the bottom inset and the
                                            // toolbar background, so both switch together with
                                            // night mode.
                                            val color= if (LocaleHelper.isNightMode(this)) R.color.StatusBarColorDark else R.color.StatusBarColorLight;
                                            AppUtility.applyBottomInset(this,color)
                                            ((binding.toolbar as HeaderBinding).imageView as Toolbar).setBackgroundColor(ContextCompat.getColor(this, color))
                                            // The extras are read after the views are bound and
                                            // before the fragment is added.
                                            this.categoryId=intent.getIntExtra("category_id",0)
                                            filterJson = intent.getStringExtra("filte_json")?:"{}";
                                            // From API 33 the typed overload is used; older
                                            // releases use the untyped one. A missing extra
                                            // becomes an empty list, so loadFilters never reads
                                            // null.
                                            propertyList=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                intent.getParcelableArrayListExtra("propertyList", Parcelable::class.java)
                                            } else {
                                                intent.getParcelableArrayListExtra<Parcelable>("propertyList")
                                            } ?: ArrayList()
                                            addEditAd3ChooseSubCategory = AdFilterFragment();
                                            val supportFragmentManager = supportFragmentManager;
                                            val fragmentTransaction = supportFragmentManager.beginTransaction();
                                            // commitAllowingStateLoss does not throw if state was
                                            // already saved, and it only schedules the add, so the
                                            // fragment is not yet attached when this call returns.
                                            fragmentTransaction.add(R.id.fragment, addEditAd3ChooseSubCategory).commitAllowingStateLoss();
                                            val handler= Handler(Looper.getMainLooper());
                                            // loadFilters is posted to the main looper to run 1000
                                            // ms later, rather than right after the commit.
                                            handler.postDelayed({
                                                addEditAd3ChooseSubCategory.loadFilters();
                                            },1000);
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any toolbar child is missing; the message resolves
                    // missingToolbarId through the toolbar view's resources.
                    throw NullPointerException("Missing required view with ID: " + toolbarView.resources.getResourceName(missingToolbarId))
                }
            }
        }
        // Reached when the fragment container, the progress bar or the toolbar itself is missing
        // from the root.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(!this::addEditAd3ChooseSubCategory.isInitialized) return
    }
    override fun attachBaseContext(base: Context) {
        // Resources for this activity resolve through the context returned by
        // LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
