/*
 * Lists the questions about one product, fetched in pages of five, and lets the user write a new
 * one. onCreate binds the views and reads productId from the extras. It sets up the list with
 * QuestionAdapter over the questions list and a LoadMoreListener, and attaches a text watcher and
 * click listeners. It then resets page and hasMore and sends the first page request, with
 * BidQuestionsResponseHandler as the callback. resultLauncher takes a Code string from another
 * activity's result and writes it into the input.
 */
package com.dravemex.binding.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.bid.BidQuestionsResponseHandler
import app.bid.ProductQuestionClickListener
import app.bid.QuestionClickListener
import app.callbacks.LoadMoreListener
import app.database.MzadDao
import app.filter2.QuestionAdapter
import layouts.ProductQuestionBinding
import app.coroutines.ToolbarBinding

import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.database.MzadRoomDatabase
import com.dravemex.dravemex.fragments.SwitchingTextWatcher
import com.dravemex.utils.AppUtility

class BidProductQuestionActivity : BaseActivity() {
    companion object {
        const val PAGE_SIZE_DEFAULT = 5
    }

    lateinit var binding: ProductQuestionBinding
    lateinit var productQuestionAdapter: QuestionAdapter
    var productId: Long = 0L
    val pageSize = PAGE_SIZE_DEFAULT
    var page = 1
    var hasMore = true
    /**
     * A val handed to the adapter, so rows can only be changed in this same instance.
     */
    val questions = arrayListOf<ProductQuestionsModel.QuestionModel>()

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131623990, null, false)
        // Bind the layout's views; the ID of the first missing one goes into the exception
        var id = 2131428126
        binding = run {
            val questionInput = ViewBindings.findChildViewById<CustomEditText>(view, id) ?: return@run null
            id = 2131428563
            val submitText = ViewBindings.findChildViewById<CustomTextView>(view, id) ?: return@run null
            // Throws ClassCastException if the inflated root isn't a ConstraintLayout.
            val root = view as ConstraintLayout
            id = 2131429311
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run null
            id = 2131429546
            val questionsList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run null
            id = 2131429880
            val toolbarRoot = ViewBindings.findChildViewById<View>(view, id) ?: return@run null
            val toolbarBinding = ToolbarBinding.bind(toolbarRoot)
            ProductQuestionBinding(root, questionInput, submitText, progressBar, questionsList, toolbarBinding, 1)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        setContentView(view)

        AppUtility.applyTopInset(this,if(AppUtility.isNightMode(this))
            R.color.nightPrimary else
            R.color.colorPrimary)
        findViewById<View>(R.id.close_filter)
            .setOnClickListener(ProductQuestionClickListener(this,0))

        findViewById<View>(R.id.errorView).visibility = View.GONE
        // Throws when the intent has no extras; if extras exist but hold no productId, getLong
        // returns 0.
        productId = intent.extras?.getLong("productId")!!

        binding.footerView.titleView.text = AppUtility.translate(this,getString(R.string.productQuestion))

        // Stays null when getDatabase returns null; the safe call means no exception is thrown.
        questionDao = MzadRoomDatabase.getDatabase(this)?.dao()
        // The list view starts hidden.
        binding.actionView.visibility = View.GONE
        val lm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.actionView.apply {
            setLayoutManager(lm)
            productQuestionAdapter = QuestionAdapter(
                this@BidProductQuestionActivity, questions, QuestionClickListener(this@BidProductQuestionActivity))
            adapter = productQuestionAdapter
            setNestedScrollingEnabled(false)
            addOnScrollListener(LoadMoreListener(lm, this@BidProductQuestionActivity, 17))
        }
        // Text changes in imageView go to SwitchingTextWatcher; the same view receives the Code
        // string in resultLauncher.
        binding.imageView.addTextChangedListener(SwitchingTextWatcher(this,4))
        binding.titleView.setOnClickListener(ProductQuestionClickListener(this,1))

        page = 1
        hasMore = true
        // Here pageSize comes before page, the reverse of the order used by getLotBidsHistory.
        // productId is sent as a decimal string, so 42L becomes "42".
        BiddingApi.getQuestions(this,productId.toString(),pageSize,page,BidQuestionsResponseHandler(this))

    }

    var questionDao: MzadDao? = null


    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, before it reaches STARTED as registerForActivityResult requires. Only a
     * RESULT_OK result with a non-null Code extra changes the screen: it hides errorView and
     * replaces the input text. Any other result is ignored.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data

                val product = intent?.getStringExtra("Code")
                if (product != null) {
                    findViewById<View>(R.id.errorView).visibility = View.GONE
                    binding.imageView.setText(product)
                }
            }
        }

}
