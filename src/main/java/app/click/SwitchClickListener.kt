/*
 * Routes clicks from many screens, dialogs and adapters through one View.OnClickListener whose
 * constructor pairs a target object with a case number. onClick switches on that number, casts the
 * target to the type the case expects, and then works directly on that object's fields and
 * methods. The cases close dialogs with a result, step through banners and onboarding pages,
 * collect checked categories, validate filter forms, toggle ad selection and move a category
 * picker between its levels. The listener itself keeps only the target and the case number;
 * anything that must last between clicks, such as timestamps, enabled flags or the static
 * select-all flag, lives on the targets. The final branch drives the category search picker, where
 * the adapter's SearchTarget tells which level the tapped row belongs to.
 */
package app.click

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldetro.pro.uikit.ActionSheetDialog
import com.beldetro.pro.uikit.UserHelper
import com.eltavik.ecomm.CustomLannotixActivity
import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.facebook.internal.Q_2
import com.inmobi.media.K3_2
import com.inmobi.media.nm
import com.inmobi.media.om
import com.inmobi.media.y3_2
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.filters.MapChooser
import com.dravemex.filters.ModelChooser
import com.dravemex.filters.MotorChooser
import com.dravemex.models.Category
import com.dravemex.models.CityInterface
import com.dravemex.models.FilteredItem
import com.dravemex.models.Property
import com.dravemex.models.SharedData
import com.dravemex.models.SortByFilterItem
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.EditFilterActivity
import com.dravemex.dravemex.activities.ImagePanaromaActivity
import com.dravemex.dravemex.activities.MyProductsActivity
import com.dravemex.dravemex.activities.OnBoardingActivity
import com.dravemex.dravemex.activities.SearchNewActivity
import com.dravemex.dravemex.activities.SplashScreenActivity
import com.dravemex.dravemex.activities.WebviewMatterportActivity
import com.dravemex.dravemex.dialogs.BannerPlansDialog
import com.dravemex.dravemex.dialogs.ChoosePackageSuccessDialog
import com.dravemex.dravemex.fragments.AddAdStepOneFragment
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.dravemex.fragments.AttachmentViewerFragment
import com.dravemex.dravemex.fragments.DelayedRunnable
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.fragments.TutorialFragment
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.lannotix.fortpaymentsdk.utils.CommonServiceUtil
import io.intercom.android.sdk.activities.IntercomCarouselActivity
import app.adapters.HomeAdapter
import app.adapters.MultiModeListAdapter
import app.adapters.CategoryRowViews
import app.adapters.ResetViewHolder
import app.adapters.MyAdsAdapter
import app.callbacks.SheetItemClickListener
import app.category.SearchTarget
import app.search.FilteredItemAdapter
import app.search.FilteredItemHolder

/**
 * Shared click listener; [caseId] selects which handler runs for [target].
 */
class SwitchClickListener(
    val target: Any,
    val caseId: Int
) : View.OnClickListener {

    /**
     * Each case casts target to the type it expects, so a caseId paired with the wrong target
     * throws ClassCastException. Ids 1 to 28 are matched explicitly; every other id treats target
     * as a FilteredItemHolder. (Ids 0, 6, 18 and 19 were the payment SDK's, Facebook's and
     * FishBun's own click lambdas R8 merged in; no app code builds them, so they are not kept.)
     */
    override fun onClick(view: View) {
        when (caseId) {
            1 -> (target as BannerPlansDialog).finish()
            2 -> {
                // The dialog closes with RESULT_OK and an empty Intent, so the caller learns only
                // that it was confirmed and receives no extra data.
                val activity = target as ChoosePackageSuccessDialog
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }
            // A skip happens only when the current banner is skippable. The running timer is
            // cancelled and the progress reset before moving on, so the old banner's countdown
            // does not keep running.
            3 -> (target as FullBannerPagerActivity).apply {
                try {
                    banners?.let { banners ->
                        if (banners.size > 0 && position < banners.size) {
                            val banner = banners[position]
                            if (banner.isSkipable) {
                                timer?.cancel()
                                setProgressValue(0)
                                if (position != banners.size - 1) {
                                    // The pre-increment moves position before the lookup. With
                                    // three banners and position 1, banners[2] is shown and
                                    // position becomes 2; a tap on that last banner finishes the
                                    // activity.
                                    showBanner(banners[++position])
                                } else {
                                    finish()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while skipping is printed, and the click does nothing more.
                    e.printStackTrace()
                }
            }
            4 -> {
                val activity = target as NotificationActivity
                // Ignore taps that follow the previous one within a second
                if (SystemClock.elapsedRealtime() - activity.timestamp >= 1000L) {
                    // The timestamp is updated only when a tap passes the check. With taps at 0
                    // ms, 600 ms and 1200 ms, only the first and third open the sheet.
                    activity.timestamp = SystemClock.elapsedRealtime()
                    // The sheet offers two items, built as SheetItemClickListener cases 0 and 1 on
                    // this activity, plus a translated cancel label.
                    ActionSheetDialog(activity)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(AppUtility.translate(activity, activity.getString(2132084364)), SheetItemClickListener(activity, 0))
                        .addSheetItem(AppUtility.translate(activity, activity.getString(2132084362)), SheetItemClickListener(activity, 1))
                        .updateCancelButton(AppUtility.translate(activity, activity.getString(2132082984)))
                        .show()
                }
            }
            // Here the target is the NavDirections itself, and it is resolved against the
            // NavController that owns the clicked view.
            5 -> Navigation.findNavController(view).navigate(target as NavDirections)
            7 -> {
                val activity = target as MapChooser
                // The map search is started through the chooser's locationLauncher, not through a
                // plain startActivity call.
                val intent = Intent(activity, AddressCustomMapSearchActivity::class.java)
                activity.locationLauncher.launch(intent)
            }
            8 -> {
                val dialog = target as ModelChooser
                val selectedCategories = StringBuilder()
                val selectedCategoryNames = StringBuilder()
                // The loop walks the list in display order and keeps each entry whose id maps to
                // true in the adapter's checked states. An id that is absent from the map counts
                // as unchecked.
                for (i in dialog.subCategoryItems.indices) {
                    val category = dialog.subCategoryItems[i] as Category
                    if (dialog.adapter.checkedStates.get(category.catId) == true) {
                        selectedCategories.append(category.catId.toString() + ",")
                        selectedCategoryNames.append(category.catName + ",")
                    }
                }
                if (!selectedCategories.toString().isEmpty()) {
                    // Both strings end with a comma, so their last character is cut: checked ids 4
                    // and 9 give "4,9," and then "4,9". The id string is stored on the chooser
                    // before onModelSelected receives it together with the names.
                    dialog.index_of_choosed_subcategory_in_array = selectedCategories.substring(0, selectedCategories.length - 1)
                    val selectedNames = selectedCategoryNames.substring(0, selectedCategoryNames.length - 1)
                    dialog.onModelSelected(dialog.index_of_choosed_subcategory_in_array, selectedNames)
                } else {
                    // When nothing is checked, a translated toast is shown and no selection is
                    // passed on.
                    Toast.makeText(dialog, AppUtility.translate(dialog, dialog.getString(2132084359)), Toast.LENGTH_SHORT).show()
                }
            }
            9 -> {
                val dialog = target as MotorChooser
                val selectedCategories = StringBuilder()
                val selectedCategoryNames = StringBuilder()
                // This case collects the selection the same way as the model chooser, but over
                // SubCategory entries. The trimmed ids and names go straight to
                // finishWithSelection without being stored on the dialog first.
                for (i in dialog.subCategories.indices) {
                    val category = dialog.subCategories[i] as SubCategory
                    if (dialog.adapter.checkedStates.get(category.catId) == true) {
                        selectedCategories.append(category.catId)
                        selectedCategories.append(",")
                        selectedCategoryNames.append(category.catName)
                        selectedCategoryNames.append(",")
                    }
                }
                if (!selectedCategories.toString().isEmpty()) {
                    dialog.finishWithSelection(
                        selectedCategories.substring(0, selectedCategories.length - 1),
                        selectedCategoryNames.substring(0, selectedCategoryNames.length - 1)
                    )
                } else {
                    Toast.makeText(dialog, AppUtility.translate(dialog, dialog.getString(2132084359)), Toast.LENGTH_SHORT).show()
                }
            }
            10 -> {
                val fragment = target as AddAdStepOneFragment
                fragment.editText.setText("")
                fragment.imageView.visibility = View.GONE
            }
            11 -> {
                val fragment = target as AdFilterFragment
                // In add mode the required fields are checked again on each tap. Each field's tag
                // is removed from errorMessages and added back only if the field is still empty,
                // so a field filled since the last tap stops being reported.
                if (fragment.isAddMode) {
                    val elementCount = fragment.errorList.size
                    for (i in 0 until elementCount) {
                        val editText = fragment.errorList[i] as CustomCardEditText
                        fragment.errorMessages.remove(editText.tag.toString())
                        if (editText.text.toString().length == 0) {
                            fragment.addErrorMessage(editText.tag.toString())
                        }
                    }
                    var combinedMessages = ""
                    // Non-empty messages are joined with a newline before each one except the
                    // entry at index 0. If any text results, the error is shown and no result is
                    // sent.
                    for (i in 0 until fragment.errorMessages.size) {
                        if (fragment.errorMessages[i].length != 0) {
                            combinedMessages += (if (i == 0) "" else "\n") + fragment.errorMessages[i]
                        }
                    }
                    if (!TextUtils.isEmpty(combinedMessages)) {
                        SharedData.showToastMessageError(fragment.hostActivity, combinedMessages)
                        return
                    }
                }
                // Add mode reaches this point only after validation found no empty field.
                if (fragment.isAddMode) {
                    val intent = Intent()
                    // The EditFilterActivity branch below reads filte_json and propertyList back
                    // from this same intent, so these keys must match exactly as spelled.
                    intent.putExtra("filter_of_category_choosed_done", true)
                    intent.putExtra("filte_json", fragment.filterJson.toString())
                    intent.putExtra("filte_json_name", "")
                    intent.putParcelableArrayListExtra("propertyList", fragment.propertyList)

                    val hostActivity = fragment.hostActivity
                    // The fragment can sit in two hosts. AddEditAdvertiseActivityNew takes the
                    // intent directly; any other host is cast to EditFilterActivity, and the cast
                    // throws if the host is neither.
                    if (hostActivity is AddEditAdvertiseActivityNew) {
                        hostActivity.handleFilterResult(intent)
                    } else {
                        val activity = hostActivity as EditFilterActivity
                        // A missing filte_json extra falls back to "{}". The property list is
                        // replaced only when the extra is present, and it becomes an empty list if
                        // the extra reads back as null.
                        activity.filterJson = intent.getStringExtra("filte_json") ?: "{}"
                        if (intent.hasExtra("propertyList")) {
                            activity.propertyList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) androidx.core.text.util.b_2.q(intent) else intent.getParcelableArrayListExtra<Parcelable>("propertyList"))
                                ?: ArrayList()
                        }
                        val resultIntent = Intent()
                        resultIntent.putExtra("filter_of_category_choosed_done", true)
                        resultIntent.putExtra("filte_json", activity.filterJson)
                        resultIntent.putExtra("filte_json_name", "")
                        resultIntent.putParcelableArrayListExtra("propertyList", activity.propertyList)
                        // The result carries the same keys as the intent built for add mode.
                        activity.setResult(Activity.RESULT_OK, resultIntent)
                        activity.finish()
                    }
                } else {
                    // Outside add mode, validation uses each Property's filterError instead of the
                    // text fields, and propertyList must be non-null or the !! throws. The
                    // messages are newline-joined and shown, and the filter goes to the host only
                    // when no messages exist.
                    var errorMessages = ""
                    for (i in 0 until fragment.propertyList!!.size) {
                        if ((fragment.propertyList!![i] as Property).filterError.length > 0) {
                            errorMessages = errorMessages +
                                (if (errorMessages.length == 0) "" else "\n") +
                                (fragment.propertyList!![i] as Property).filterError
                        }
                    }
                    SharedData.showToastMessageError(fragment.hostActivity, errorMessages)
                    if (errorMessages.length == 0) {
                        val intent = Intent()
                        intent.putExtra("filte_json", fragment.filterJson.toString())
                        intent.putParcelableArrayListExtra("propertyList", fragment.propertyList)
                        // This path casts the host to AddEditAdvertiseActivityNew without checking
                        // its type.
                        val addEditAdvertiseActivityNew = fragment.hostActivity as AddEditAdvertiseActivityNew
                        addEditAdvertiseActivityNew.handleFilterResult(intent)
                    }
                }
            }
            // The field's own text is cleared in place.
            12 -> (target as ShopCustomAutoCompleteTextView).text.clear()
            13 -> {
                val fragment = target as UserAdsFragment
                // Taps do nothing until the fragment reports itself initialized.
                if (fragment.isInitialized) {
                    // The select-all state is a static flag on MyProductsActivity, so it is shared
                    // by every screen that reads it. The icon is picked from a night or day
                    // variant for each state, drawn as the rows' boxes (red all, grey none).
                    MyProductsActivity.isSelectAll = !MyProductsActivity.isSelectAll
                    val drawable: Int
                    if (MyProductsActivity.isSelectAll) {
                        drawable = MyProductsActivity.selectAllIconRes(fragment.requireContext(), true)
                        MyProductsActivity.updateSelectionMode(true)
                    } else {
                        drawable = MyProductsActivity.selectAllIconRes(fragment.requireContext(), false)
                        MyProductsActivity.updateSelectionMode(false)
                    }
                    MyProductsActivity.selectAllButton.setImageResource(drawable)
                    // Each product in the fragment's list takes the new flag, and then the shared
                    // static adapter redraws all rows. A null adapter throws here.
                    for (i in 0 until fragment.products.size) {
                        fragment.products[i].selectedAd = MyProductsActivity.isSelectAll
                    }
                    UserAdsFragment.adapter!!.notifyDataSetChanged()
                }
            }
            14 -> {
                val fragment = target as FavoritesFragment
                // The stored query and the search field are both cleared before refreshList runs,
                // and the keyboard is hidden last.
                fragment.searchQuery = ""
                fragment.searchView.setText("")
                fragment.refreshList()
                AppUtility.hideKeyboard(fragment.requireActivity(), fragment.searchView)
            }
            15 -> {
                val fragment = target as AttachmentViewerFragment
                // An attachment URL containing "matterport" opens in the web view screen, and any
                // other URL opens in the panorama screen. Both screens receive the URL under
                // PRODUCT_OBJECT.
                val intent = if (fragment.attachmentUrl.contains("matterport")) {
                    Intent(fragment.activity, WebviewMatterportActivity::class.java)
                } else {
                    Intent(fragment.activity, ImagePanaromaActivity::class.java)
                }
                intent.putExtra("PRODUCT_OBJECT", fragment.attachmentUrl)
                fragment.activity.startActivity(intent)
            }
            16 -> {
                // The fragment's listener must be the OnBoardingActivity, or the cast throws.
                val onBoardingActivity = (target as TutorialFragment).listener as OnBoardingActivity
                // Right-to-left layouts page backwards
                if (androidx.navigation.a_2.y("ar")) {
                    if (onBoardingActivity.viewPager.currentItem > 0) {
                        onBoardingActivity.viewPager.currentItem -= 1
                    } else {
                        onBoardingActivity.completeOnboarding()
                    }
                } else if (onBoardingActivity.viewPager.currentItem < onBoardingActivity.tutorialModels.size - 1) {
                    onBoardingActivity.viewPager.currentItem += 1
                } else {
                    onBoardingActivity.completeOnboarding()
                }
            }
            17 -> {
                val activity = target as Activity
                // Nothing happens for an activity that is already finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    UserHelper.logoutUser()
                    // AppUtility.dialog must be set when this runs, or the !! throws.
                    AppUtility.dialog!!.dismiss()
                    Intent(activity, SplashScreenActivity::class.java).apply {
                        // These flags start the splash screen in a fresh task and clear the
                        // existing one. The current activity is also finished right after.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(this)
                    }
                    activity.finish()
                }
            }
            // The press goes through the back dispatcher, so registered callbacks get it before
            // the default back behaviour.
            20 -> (target as CustomLannotixActivity).onBackPressedDispatcher.onBackPressed()
            21 -> IntercomCarouselActivity.G(target as IntercomCarouselActivity, view)
            22 -> K3_2.a(target as K3_2, view)
            23 -> nm.a(target as om, view)
            24 -> y3_2.a(target as y3_2, view)
            25 -> (target as HomeAdapter).apply {
                Intent(activity, SearchNewActivity::class.java).apply {
                    // The adapter's category groups are sent under search_list and must be an
                    // ArrayList of Parcelable for the cast to hold. The screen is started through
                    // the adapter's launcher.
                    putParcelableArrayListExtra("search_list", categoryGroups as ArrayList<out Parcelable>)
                    launcher.launch(this)
                }
            }
            26 -> {
                val adapter = target as MultiModeListAdapter
                // The row's views come from the clicked view's tag, and the icon's tag holds the
                // row's Int id.
                val categoryRowViews = view.tag as CategoryRowViews
                // Any selectionFlag other than "1" means single choice. The id and label go at
                // once to the listener, which must be a BaseActivity that implements
                // CityInterface.
                if (adapter.selectionFlag != "1") {
                    ((adapter.listener as BaseActivity) as CityInterface).selectSingleValue(categoryRowViews.icon.tag as Int, categoryRowViews.label.text.toString())
                } else {
                    // With flag "1" the icon's visibility acts as the check mark: a visible icon
                    // is hidden and stored as false, and a hidden one is shown and stored as true.
                    val isVisible = categoryRowViews.icon.visibility == View.VISIBLE
                    adapter.checkedStates.put(categoryRowViews.icon.tag as Int, !isVisible)
                    categoryRowViews.icon.visibility = if (isVisible) View.GONE else View.VISIBLE
                }
            }
            27 -> {
                val resetViewHolder = target as ResetViewHolder
                val adapter = resetViewHolder.owner
                // Clicks stay disabled until the delayed runnable re-enables them
                if (adapter.enabled) {
                    // The row and the adapter flag are both switched off before the reset, so
                    // repeated taps within the next second call onFilterReset only once.
                    resetViewHolder.resetLayout.isEnabled = false
                    adapter.enabled = false
                    Handler().postDelayed(DelayedRunnable(resetViewHolder, 25), 1000L)
                    val listener = adapter.listener
                    val item = adapter.items[resetViewHolder.absoluteAdapterPosition] as SortByFilterItem
                    resetViewHolder.absoluteAdapterPosition
                    listener.onFilterReset()
                }
            }
            28 -> (target as MyAdsAdapter).listener.onLoadMore()
            else -> {
                // Any case id not matched above lands here, with the target a FilteredItemHolder.
                // The adapter's SearchTarget index picks the branch: 0 for rows in the subcategory
                // list, 1 for the main list, and any other value for third-level rows.
                val holder = target as FilteredItemHolder
                val adapter = holder.adapter
                val searchTarget = adapter.searchTarget
                val adapterPosition = holder.absoluteAdapterPosition
                val items = adapter.items
                val kind = searchTarget.index
                val picker = searchTarget.controller
                when (kind) {
                    0 -> {
                        val filteredItem = items[adapterPosition] as FilteredItem
                        // A subcategory row either opens its third level or opens products. Any
                        // other row in this list opens products with the category fields it
                        // carries.
                        if (filteredItem.isSubCategory()) {
                            val subCategory = filteredItem.subCategory
                            // The subcategory is stored on the picker first, because the
                            // third-level rows and the openProducts calls below read it from
                            // there.
                            picker.selectedSubCategory = subCategory
                            if (subCategory != null && subCategory.subSubCategoryList != null
                                && !picker.selectedSubCategory!!.subSubCategoryList.isEmpty()) {
                                // Show the third level of categories, led by an "all" entry
                                val context = picker.activity
                                val animation = AnimationUtils.loadAnimation(context, 2130772023)
                                val subSubCategoryList = picker.selectedSubCategory!!.subSubCategoryList
                                val subSubItems = picker.subSubCategoryItems
                                // The third-level list is rebuilt from scratch on each tap, with
                                // one FilteredItem per child under the selected category and
                                // subcategory.
                                subSubItems.clear()
                                val size = subSubCategoryList.size
                                for (i in 0 until size) {
                                    val category = subSubCategoryList[i] as Category
                                    subSubItems.add(FilteredItem(picker.selectedCategory!!, picker.selectedSubCategory, category))
                                }
                                // A synthetic entry with catId -1 is inserted at position 0. The
                                // final branch below treats -1 as no child chosen and opens the
                                // whole subcategory.
                                val allCategory = Category()
                                allCategory.catId = -1
                                allCategory.catName = AppUtility.translate(context, context.getString(2132084802))
                                subSubItems.add(0, FilteredItem(picker.selectedCategory!!, picker.selectedSubCategory, allCategory))
                                picker.clearSearchButton.visibility = View.VISIBLE
                                picker.titleTextView.setText(picker.selectedSubCategory!!.catName)
                                picker.subSubCategoryRecyclerView.layoutManager = LinearLayoutManager(context)
                                // The new adapter gets SearchTarget index 2, which is neither 0
                                // nor 1, so its rows fall to the final branch of the level switch.
                                picker.subSubCategoryAdapter = FilteredItemAdapter(context, subSubItems, 3, SearchTarget(picker, 2))
                                // Only the third-level list stays visible. It is animated in, and
                                // currentLevel records level 3.
                                picker.categoryRecyclerView.visibility = View.GONE
                                picker.subCategoryRecyclerView.visibility = View.GONE
                                picker.subSubCategoryRecyclerView.visibility = View.VISIBLE
                                picker.subSubCategoryRecyclerView.adapter = picker.subSubCategoryAdapter
                                picker.subSubCategoryRecyclerView.startAnimation(animation)
                                picker.currentLevel = 3
                            } else if (filteredItem.subCategory!!.catId == -1) {
                                picker.openProducts(picker.selectedCategory!!, null, null)
                            } else {
                                picker.openProducts(picker.selectedCategory!!, picker.selectedSubCategory, null)
                            }
                        } else {
                            picker.openProducts(filteredItem.category, filteredItem.subCategory, filteredItem.subSubCategory)
                        }
                    }
                    1 -> {
                        val filteredItem = items[adapterPosition] as FilteredItem
                        if (filteredItem.isMainCategory()) {
                            val category = filteredItem.category
                            // A main category of categoryType "1" opens its subcategory level, and
                            // any other type opens products straight away.
                            if (category.categoryType.equals("1")) {
                                picker.selectedCategory = category
                                picker.showSubCategories(true)
                            } else {
                                picker.openProducts(category, null, null)
                            }
                        } else if (filteredItem.isSubCategory()) {
                            picker.openProducts(filteredItem.category, filteredItem.subCategory, null)
                        } else {
                            picker.openProducts(filteredItem.category, filteredItem.subCategory, filteredItem.subSubCategory)
                        }
                    }
                    else -> {
                        val subSubCategory = (items[adapterPosition] as FilteredItem).subSubCategory
                        // A null child or the -1 entry opens the selected subcategory as a whole,
                        // while a real child narrows the products to it.
                        if (subSubCategory != null && (items[adapterPosition] as FilteredItem).subSubCategory!!.catId != -1) {
                            picker.openProducts(picker.selectedCategory!!, picker.selectedSubCategory, subSubCategory)
                        } else {
                            picker.openProducts(picker.selectedCategory!!, picker.selectedSubCategory, null)
                        }
                    }
                }
            }
        }
    }
}
