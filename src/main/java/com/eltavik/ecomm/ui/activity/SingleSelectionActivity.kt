/*
 * Shows a list of text options passed in by the launching screen, marks one with a radio icon, and
 * returns the tapped row's position as the activity result. onCreate reads the title, the option
 * array and the starting position from the intent extras, then gives the array and position to the
 * inner adapter. The adapter keeps the marked row in selectedPos. A tap on any row sets
 * selectedPos, redraws the list, and finishes with RESULT_OK carrying "selectedOptionPos" and the
 * caller's own "type" extra, passed back unchanged.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView

class SingleSelectionActivity : BaseActivity() {
    private var singleSelectionAdapter: SingleSelectionAdapter? = null
    private var screenTitle: String? = null
    private lateinit var optionArray: Array<String>
    /**
     * Defaults to 0, so row 0 is marked when the caller sends no position.
     */
    private var selectedPosition = 0
    private var recycle_single_selection: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_single_selection)
        if (intent != null) {
            screenTitle = intent.getStringExtra("screenTitle")
            // A missing "optionArray" extra gives an empty array, and the list then shows no rows.
            optionArray =
                if (intent.hasExtra("optionArray")) intent.getStringArrayExtra("optionArray") as Array<String> else arrayOf()
            selectedPosition = intent.getIntExtra("selectedPosition", 0)
        }
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        val position_txt = findViewById<ShopCustomTextView>(R.id.position_txt)
        // A null or empty title falls back to the app name.
        position_txt.text = if (TextUtils.isEmpty(screenTitle)) getString(R.string.app_name) else screenTitle
        recycle_single_selection = findViewById<RecyclerView?>(R.id.recycle_single_selection)
        if (recycle_single_selection != null) {
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recycle_single_selection?.setLayoutManager(layoutManager)
        }
        singleSelectionAdapter = SingleSelectionAdapter(optionArray, selectedPosition, this)
        recycle_single_selection?.setAdapter(singleSelectionAdapter)
    }

    /**
     * selectedPos starts at -1 and is replaced by the constructor's selectedPosition in init. A
     * position outside 0 until optionArr.size leaves every row unchecked, except in the
     * single-option case handled in onBindViewHolder.
     */
    inner class SingleSelectionAdapter(
        val optionArr: Array<String>,
        selectedPosition: Int,
        private val mActivity: Activity
    ) : RecyclerView.Adapter<SingleSelectionAdapter.ViewHolder>() {
        var selectedPos = -1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflating with a null parent leaves the row without layout params, so they are set
            // here to make each row fill the list's width.
            val view: View = View.inflate(parent.context, R.layout.row_single_selection_option, null)
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // An empty option string is shown as "-" so the row never looks blank.
            if (TextUtils.isEmpty(optionArr[position]))
                holder.choiceName.text = "-"
            else
                holder.choiceName.text = optionArr[position]
            var ic_radio_checked: Int = R.drawable.ic_radio_checked
            var ic_radio_unchecked: Int = R.drawable.ic_radio_unchecked
            // In night mode the dark variants replace both icons.
            if (EcomUtility.isNightMode(mActivity)) {
                ic_radio_checked = R.drawable.ic_radio_checked_dark
                ic_radio_unchecked = R.drawable.ic_radio_unchecked_dark
            }
            if (position == selectedPos) {
                holder.radioButton.setImageResource(ic_radio_checked)
            } else {
                holder.radioButton.setImageResource(ic_radio_unchecked)
            }
            // With exactly one option, that row is always checked and selectedPos is forced to 0.
            // For example, if the caller passes position 3 with one option, row 0 still shows as
            // checked.
            if (optionArr.size == 1) {
                selectedPos = position
                holder.radioButton.setImageResource(ic_radio_checked)
            }
        }

        override fun getItemCount(): Int {
            return optionArr.size
        }

        init {
            selectedPos = selectedPosition
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var choiceName: ShopCustomTextView
            var radioButton: ImageView

            init {
                choiceName = view.findViewById<ShopCustomTextView>(R.id.text)
                radioButton = view.findViewById<ImageView>(R.id.ivicon)
                // Selecting a row returns its position to the caller
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Storing the position and redrawing before finish() lets the new check
                        // mark show while the screen closes.
                        selectedPos = adapterPosition
                        notifyDataSetChanged()
                        val returnIntent = Intent()
                        // the picked position and the kind of list it was, as the address editor reads them
                        returnIntent.putExtra("selectedOptionPos", selectedPos)
                        // This echoes the "type" extra the caller sent, so the caller can tell
                        // which list answered. It is null if the caller set none.
                        returnIntent.putExtra("type", this@SingleSelectionActivity.intent.getStringExtra("type"))
                        this@SingleSelectionActivity.setResult(Activity.RESULT_OK, returnIntent)
                        this@SingleSelectionActivity.finish()
                    }
                })
            }
        }
    }
}
