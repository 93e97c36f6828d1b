/*
 * Sets the peek height of a chooser's bottom sheet to 90% of the screen height once its dialog is
 * shown. The listener is built with a chooser fragment and a type code. Each code from 0 to 9
 * casts the fragment to one fixed chooser class, and any other code treats it as a
 * WalletSheetFragment. Every branch finds the Material sheet container by its design_bottom_sheet
 * id, reads the activity's display height and passes the result to that container's
 * BottomSheetBehavior.
 */
package app.filter

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.R

/**
 * The type must match the fragment's real class, because each branch uses a plain cast. A
 * mismatched pair throws ClassCastException when the dialog is shown; PropertySubCategoryDialog,
 * for example, passes code 6.
 */
class BottomSheetShowListener(val fragment: BaseChooserDialog, val type: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // Branches 0 to 8 run identical steps and differ only in the class they cast to. The cast
        // result is used only to reach requireActivity.
        when (type) {
            0 -> {
                val ct = fragment as AdvertiseTypeChooserDialog
                // The safe casts make branches 0 to 9 do nothing when the dialog is not a
                // BottomSheetDialog or the container view is absent.
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    // For a screen 2001 pixels tall, 2001 * 0.9 = 1800.9, and toInt truncates it
                    // to 1800.
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    // Setting peekHeight on the behavior makes the collapsed sheet open to this
                    // height instead of the library default.
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            1 -> {
                val ct = fragment as CityChooserDialog
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            2 -> {
                val ct = fragment as FurnishedChooserFragment
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            3 -> {
                val ct = fragment as ModelChooserSheet
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            4 -> {
                val ct = fragment as MotorChooserDialog
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            5 -> {
                val ct = fragment as PropertyBidCategoryChooser
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            6 -> {
                val ct = fragment as PropertySubCategoryDialog
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            7 -> {
                val ct = fragment as PropertySubCategoriesSheet
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            8 -> {
                val ct = fragment as RegionChooserDialog
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                    BottomSheetBehavior.from(it).peekHeight = peekHeight
                }
            }
            9 -> {
                val ct = fragment as SubSubSubCategoriesSheet
                val dialog = dialogInterface as? BottomSheetDialog
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.let {
                    // Only this branch checks isAdded first, because requireActivity throws once
                    // the fragment is detached. When the fragment is not added, the peek height is
                    // left unchanged.
                    if (ct.isAdded) {
                        val peekHeight = (ct.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                        BottomSheetBehavior.from(it).peekHeight = peekHeight
                    }
                }
            }
            else -> {
                // Unlike the numbered branches, this one uses unsafe casts and !!, so it throws if
                // the dialog is not a BottomSheetDialog or has no design_bottom_sheet view.
                val ct = fragment as WalletSheetFragment
                val d = dialogInterface as BottomSheetDialog
                val bottomSheetSubCat1 = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val displayMetrics = ct.requireActivity().resources.displayMetrics
                val height = displayMetrics.heightPixels
                val maxHeight = (height * 0.9).toInt() // 90% of screen height
                val behavior = BottomSheetBehavior.from(bottomSheetSubCat1)
                // Only peekHeight is changed here; maxHeight keeps whatever value the behavior
                // already had, unlike in the state callbacks.
                behavior.peekHeight = maxHeight
            }
        }
    }
}
