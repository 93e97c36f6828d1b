/*
 * The parent Services comes from the "main_category" argument. The fragment shows its title in the
 * app language and lists its subCat entries through SearchSyaanhCategoryAdptEcomm. The click
 * callback indexes the same list the adapter was given, so a tapped position always names the row
 * shown. openOrderScreen looks up the order activity class by name only at tap time, and hands it
 * the chosen sub-category under the same "main_category" key.
 */
package com.eltavik.ecomm.syaanhadpt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ItemClickCallBack
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.ui.BaseFragment
import com.lorlerex.models.Services

/**
 * The sub-categories of a service category chosen in the shop search ("main_category"); a tap
 * opens the order screen for that sub-category, as a category without sub-categories does.
 */
class SubCategoriesFragmentInEcomm : BaseFragment() {

    private var mainCategory: Services? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sub_categories_ecomm, container, false)
        mainCategory = arguments?.getParcelable("main_category")
        // A missing argument or a null subCat gives an empty list, so only the header and the back
        // button show.
        val subCategories: List<Services> = mainCategory?.subCat ?: ArrayList()
        // Only "ar", in any case, picks the Arabic title; every other language uses the English
        // one.
        val arabic = ECommLocaleHelperShopping.getLanguage(requireContext()).equals("ar", ignoreCase = true)
        view.findViewById<TextView>(R.id.position_txt).text =
            if (arabic) mainCategory?.title_ar else mainCategory?.title_en
        view.findViewById<View>(R.id.back_btn).setOnClickListener { requireActivity().onBackPressed() }
        val list = view.findViewById<RecyclerView>(R.id.recyclerViewSubCategory)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The display size is the full list size, so the adapter shows every sub-category.
        list.adapter = SearchSyaanhCategoryAdptEcomm(requireActivity(), subCategories.size, object : ItemClickCallBack {
            override fun clickPosition(position: Int) {
                openOrderScreen(subCategories[position])
            }

            // This list has no OK action, so the callback does nothing.
            override fun returnOkClick(position: Int) {
            }
        }, subCategories)
        return view
    }

    private fun openOrderScreen(category: Services) {
        // The order screen is named by the host app (EcomUtility.setAttrStartOrderScreen); an
        // unknown name opens nothing.
        try {
            // Class.forName fails on a name that is not a class, and startActivity fails on an
            // activity the app cannot start; the catch below covers both.
            val intent = Intent(requireActivity(), Class.forName(EcomUtility.getAttrStartOrderScreen()))
            intent.putExtra("main_category", category)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
