/*
 * Inflates the banner plan type layout, looks up each required child view by id in a fixed nested
 * order, and builds a binding from the views it found. If every view is present, the host activity
 * gets the payload image for its category click, the initial selection comes from the activity's
 * banner plan, and three click listeners are attached. updateSelection then reflects a chosen
 * index by dimming the query button and swapping two check images. The host must be a
 * BannerPlanUploadMainActivity whose bannerPlan is already set, or the casts and the !! fail.
 */
package com.dravemex.dravemex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.utils.AppUtility
import app.databinding.CustomTextViewsBinding

class BannerPlanTypeFragment : BaseFragment() {

    lateinit var binding: CustomTextViewsBinding
    /**
     * Holds the last index given to updateSelection; -1 means nothing is selected yet.
     */
    var selectedOption = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtility.setActivityTheme(mActivity)
        val rootView = inflater.inflate(R.layout.fragment_banner_plan_type, container, false)
        // id of the first required view that is missing from the layout
        var missingId = 2131427689
        // Each lookup runs only if every earlier one succeeded, so missingId always names the
        // first view that came back null. The views checked at the LinearLayoutCompat and the two
        // CustomTextView ids are required but are not kept.
        val queryButton = ViewBindings.findChildViewById<ShopCustomCardButton>(rootView, 2131427689)
        if (queryButton != null) {
            missingId = 2131427752
            if (ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, 2131427752) != null) {
                missingId = 2131428421
                val payloadImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, 2131428421)
                if (payloadImage != null) {
                    missingId = 2131428554
                    val headerImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, 2131428554)
                    if (headerImage != null) {
                        missingId = 2131428573
                        val urlImage = ViewBindings.findChildViewById<AppCompatImageView>(rootView, 2131428573)
                        if (urlImage != null) {
                            missingId = 2131428638
                            val tidLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428638)
                            if (tidLayout != null) {
                                missingId = 2131428639
                                val lockLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428639)
                                if (lockLayout != null) {
                                    missingId = 2131429989
                                    if (ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429989) != null) {
                                        missingId = 2131430053
                                        if (ViewBindings.findChildViewById<CustomTextView>(rootView, 2131430053) != null) {
                                            // The root is cast to RelativeLayout, so a layout with
                                            // a different root type fails here with
                                            // ClassCastException rather than with the missing-view
                                            // message.
                                            binding = CustomTextViewsBinding(rootView as RelativeLayout, queryButton, payloadImage, headerImage, urlImage, tidLayout, lockLayout, 6)

                                            (mActivity as BannerPlanUploadMainActivity).bindCategoryClick(binding.payload as AppCompatImageView)

                                            // bannerPlan!! throws if the activity has not set its
                                            // plan before this view is created.
                                            val bannerPlan = (mActivity as BannerPlanUploadMainActivity).bannerPlan
                                            val bannerId = bannerPlan!!.plansData?.bannersData?.bannerId
                                            // A null or empty bannerId gives -1: the query button
                                            // is drawn at 0.7 alpha and both images show
                                            // wallet_select. Any other bannerId selects index 1,
                                            // which switches the url image to wallet_deselect.
                                            updateSelection(if (bannerId.isNullOrEmpty()) -1 else 1)

                                            (binding.query as ShopCustomCardButton).setOnClickListener(BannerPlanClickListener(this, 0))
                                            (binding.tid as LinearLayout).setOnClickListener(BannerPlanClickListener(this, 1))
                                            (binding.lock as LinearLayout).setOnClickListener(BannerPlanClickListener(this, 2))

                                            // The view handed to the framework is the binding's
                                            // method view, not rootView itself.
                                            return binding.method as RelativeLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null. getResourceName turns the
        // saved id into a readable name for the exception text.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Both images are first reset to wallet_select, then at most one is switched: index 1 changes
     * url and index 0 changes header. Any other value, -1 included, leaves both on wallet_select.
     * The binding must already be assigned, so this can only be called after onCreateView.
     */
    fun updateSelection(index: Int) {
        selectedOption = index
        (binding.query as ShopCustomCardButton).setAlpha(if (index == -1) 0.7f else 1.0f)
        (binding.header as AppCompatImageView).setImageResource(R.drawable.wallet_select)
        (binding.url as AppCompatImageView).setImageResource(R.drawable.wallet_select)
        if (index == 1) {
            (binding.url as AppCompatImageView).setImageResource(R.drawable.wallet_deselect)
        }
        if (index == 0) {
            (binding.header as AppCompatImageView).setImageResource(R.drawable.wallet_deselect)
        }
    }

    companion object {
        const val DEFAULT_SELECTION = 0
    }
}
