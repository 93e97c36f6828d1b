/*
 * Refreshes whichever page of the ad-creation ViewPager2 has just become visible, then reports the
 * position to the activity so it can update its progress. The activity supplies the fragment for
 * the position and the shared state read here: the category list, the selected category, the
 * product language and the edit mode. A category step gets a newly built category adapter marked
 * with the current selection. A filter step reloads its filters. An advertise step gets its
 * heading, layouts that depend on the language, and an image adapter over the controller's media
 * paths, cut to the attachment limit.
 */
package com.dravemex.dravemex.activities

import android.text.TextUtils
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback
import com.dravemex.dravemex.fragments.AddAdStepOneFragment
import com.dravemex.dravemex.fragments.AddAdvertiseFragment
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.utils.AppUtility
import app.adapters.AddAdCategoryAdapter
import app.adapters.ImageAdapter

class AdPageChangeListener(private val activity: AddEditAdvertiseActivityNew) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // A null fragment, meaning no page at this position, skips all refreshing but still
        // reaches updateProgress at the end.
        val fragment = activity.getFragmentAt(position)
        if (fragment != null) {
            when (fragment) {
                is AddAdStepOneFragment -> {
                   val items = activity.adCategories
                   val selectedValue = activity.selectedCategoryIndex

                    if (fragment.recyclerView != null) {
                        val context = fragment.hostActivity
                        val adapter = AddAdCategoryAdapter()
                        adapter.allCategories = ArrayList()
                        adapter.selectedCatId = -1
                        // items!! throws if the activity has not loaded its categories yet, and
                        // allCategories ends up as a separate list holding the same elements.
                        adapter.categories = items!!
                        adapter.allCategories = ArrayList()
                        adapter.allCategories.addAll(items)
                        adapter.selectedCatId = selectedValue

                        adapter.itemClickListener = MultiRoleCallback(fragment, 6)

                        adapter.selectedIconRes = 2131231485
                        adapter.defaultIconRes = 2131231490

                        // In night mode both icon values are replaced by a second pair; otherwise
                        // the pair set just above stays.
                        if (AppUtility.isNightMode(context)) {
                            adapter.selectedIconRes = 2131231486
                            adapter.defaultIconRes = 2131231491
                        }

                        fragment.adapter = adapter
                        fragment.recyclerView.setAdapter(adapter)

                        // Only a positive selected value scrolls, so 0 or -1 leaves the new
                        // adapter at its start.
                        if(selectedValue>0){
                            // Scroll to the selected category, or to the top if it is not in the list
                            val categoryAdapter = fragment.adapter
                            var index = 0
                            if (categoryAdapter.selectedCatId != -1) {
                                for (category in categoryAdapter.categories) {
                                    if (category.catId == categoryAdapter.selectedCatId) {
                                        // Example: with categories whose catIds are 4, 9 and 12
                                        // and a selectedCatId of 9, index becomes 1; with no
                                        // match, index stays 0.
                                        index = categoryAdapter.categories.indexOf(category)
                                        break
                                    }
                                }
                            }
                            fragment.recyclerView.scrollToPosition(index)
                        }
                    }

                }
                is AdFilterFragment -> {
                    fragment.loadFilters()


                }

                is AddAdvertiseFragment -> {
                    // The heading string resource goes through AppUtility.translate, and an empty
                    // result hides the title instead of showing blank text.
                    val headingText = AppUtility.translate(
                        fragment.context,
                        fragment.getString(2132084732)
                    )
                    if (!TextUtils.isEmpty(headingText)) {
                        fragment.titleText.text = headingText
                        fragment.titleText.visibility = View.VISIBLE
                    } else {
                        fragment.titleText.visibility = View.GONE
                    }
                    // The language picks the visible layouts: "en" shows only the upload layout,
                    // "ar" only the progress layout, and any other value shows both.
                    if ((fragment.hostActivity as AddEditAdvertiseActivityNew).productLang.equals("en")) {
                        fragment.imageUploadLayout.visibility = View.VISIBLE
                        fragment.progressLayout.visibility = View.GONE
                    } else if ((fragment.hostActivity as AddEditAdvertiseActivityNew).productLang.equals("ar")) {
                        fragment.imageUploadLayout.visibility = View.GONE
                        fragment.progressLayout.visibility = View.VISIBLE
                    } else {
                        fragment.imageUploadLayout.visibility = View.VISIBLE
                        fragment.progressLayout.visibility = View.VISIBLE
                    }

                    // Cuts the media list to the attachment limit before the adapter is built; for
                    // example, 12 paths with a limit of 10 keep the first 10, and subList returns
                    // a view backed by the original list.
                    if (fragment.advertiseController!!.mediaPaths.size > AddAdvertiseFragment.getMaxAttachmentCount()) {
                        val controller = fragment.advertiseController!!
                        controller.mediaPaths = controller.mediaPaths.subList(0, AddAdvertiseFragment.getMaxAttachmentCount())
                    }

                    val adapter = ImageAdapter(
                            fragment.hostActivity,
                            fragment.advertiseController!!.mediaPaths,
                            (fragment.hostActivity as AddEditAdvertiseActivityNew).isEditMode,
                            AddAdvertiseFragment.getMaxAttachmentCount(),
                            fragment.removeImageListener
                        )
                    fragment.adapter = adapter
                    fragment.photoRecycler!!.setAdapter(adapter)
                    fragment.advertiseController!!.mediaPaths.size


                }
            }
        }

        // Runs for every selected position, whatever type of fragment it holds.
        activity.updateProgress(position)
    }
}
