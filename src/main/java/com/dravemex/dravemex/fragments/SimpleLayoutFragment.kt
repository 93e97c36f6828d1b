/*
 * Inflates a fixed swipe-refresh list layout without attaching it to the container and adds no
 * behaviour of its own.
 */
package com.dravemex.dravemex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravemex.dravemex.R

class SimpleLayoutFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_swipe_refresh_list, container, false)
    }
}
