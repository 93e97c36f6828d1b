/*
 * Builds a tip page in code without inflating a layout. A vertical LinearLayout with equal padding
 * on all sides holds a bold name view above a description view. Both texts are read from the
 * fragment arguments each time the view is created.
 */
package com.dravemex.dravemex.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dravemex.custom.CustomTextView

/**
 * One page of the account tips pager (AdsStatisticActivity through TabFragmentAdapter): the tip's
 * name and its description, given as the arguments "tips_name" and "tips_desc".
 */
class TipsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts 16 dp to pixels, truncated. At density 2.625 this gives 42 px, and the
        // description gets 21 px above it.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)

        val nameView = CustomTextView(context, null)
        nameView.setTypeface(nameView.typeface, Typeface.BOLD)
        nameView.text = arguments?.getString("tips_name").orEmpty()
        layout.addView(nameView)

        val descriptionView = CustomTextView(context, null)
        descriptionView.setPadding(0, padding / 2, 0, 0)
        descriptionView.text = arguments?.getString("tips_desc").orEmpty()
        layout.addView(descriptionView)
        return layout
    }
}
