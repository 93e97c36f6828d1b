/*
 * Lists the questions asked about the product named by the "productId" extra, and lets a signed-in
 * user ask a new one. onCreate wires the views and loads the list through checkForProductQuestion.
 * Tapping send with an empty userId opens the register screen with request 1003. A RESULT_OK
 * return clicks send again, so the pending question still goes out. Otherwise sendProductQuestion
 * posts the text; on success it clears the field and reloads the list. The button-click flag is
 * cleared before a request and restored in both callbacks, so taps made while a send is in flight
 * are ignored.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.callback.ResultJsonDataListner
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardListButton
import com.eltavik.ecomm.other.ShopCustomEditText
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.ProductQuestionsAdapter
import com.google.gson.Gson

import org.json.JSONObject

class ProductQuestionActivity : BaseActivity() {

    /**
     * Holds the parsed response of the latest list load; each reload replaces it.
     */
    var productQuestionsModel: ProductQuestionsModel? = null
    /**
     * Assigned only when a load returns a non-empty question list. Translate clicks come from that
     * adapter, so it exists before they read it.
     */
    lateinit var productQuestionAdapter: ProductQuestionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_questions)

        findViewById<View>(R.id.back_btn).setOnClickListener {
            onBackPressed()
        }

        findViewById<ShopCustomTextView>(R.id.position_txt).text =
            getString(R.string.txt_product_questions)

        // Kept hidden until a load returns at least one question.
        findViewById<RecyclerView>(R.id.rvQuestions).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvQuestions).layoutManager =
            LinearLayoutManager(this@ProductQuestionActivity)

        findViewById<ShopCustomEditText>(R.id.etAskQuestion).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit: any text enables the send button's background, and
                // clearing the field disables it again.
                findViewById<ShopCustomCardListButton>(R.id.ivSendQue).setBackgroundEnable(s.toString().isNotEmpty())

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        findViewById<ShopCustomCardListButton>(R.id.ivSendQue).setOnClickListener {
            // The button stays clickable when the field is empty, but then the tap does nothing.
            if (findViewById<ShopCustomEditText>(R.id.etAskQuestion).text.toString().isNotEmpty()) {
                val pref = ECommSharedPreferencesHelper.getInstance(this)
                val userId: String = pref.getString("userId", "")
                // An empty userId is taken as not signed in. Request code 1003 is matched in
                // onActivityResult.
                if (userId.isEmpty()) {
                    try {
                        startActivityForResult(
                            Intent(
                                this,
                                Class.forName(EcomUtility.getAttrGetUserRegisterScreen())
                            ), 1003
                        )
                    } catch (e: ClassNotFoundException) {
                        // If the register screen class can't be resolved, the tap ends here with
                        // only a stack trace.
                        e.printStackTrace()
                    }

                } else {

                    // Clearing the flag before the request means a second tap during the network
                    // call skips this branch.
                    if (isBtnClickedEnable()) {
                        setBtnClickedEnable(false)
                        sendProductQuestion()
                    }


                }


            }

        }
        checkForProductQuestion()
        getTranslateService()
    }

    /**
     * Posts the field's current text for the productId extra. A missing extras bundle passes null
     * through as the id.
     */
    private fun sendProductQuestion() {
        askProductQuestion(findViewById<ProgressBar>(R.id.progressBar),
            intent.extras?.getString("productId"),
            findViewById<ShopCustomEditText>(R.id.etAskQuestion).text.toString(),
            object: ResultJsonDataListner {
                override fun returnSuccess(serverResponse: JSONObject) {
                    setBtnClickedEnable(true)
                    findViewById<ShopCustomEditText>(R.id.etAskQuestion).setText("")
                    EcomUtility.hideKeyBoardIfItOpened(this@ProductQuestionActivity)
                    // Reloads the list after a successful send, rather than adding the new row
                    // locally.
                    checkForProductQuestion()
                    showDeleteAlertDialog(this@ProductQuestionActivity,
                        getString(R.string.txt_alert_client),
                        getString(R.string.txt_question_sent_success),
                        getString(R.string.txt_ok),
                        false, false, object : View.OnClickListener {
                            // The dialog is informational, so its button needs no action.
                            override fun onClick(v: View?) {}
                        }
                    )
                }

                // Re-enables sending and keeps the typed text, so the user can retry unchanged.
                override fun returnFailed(error: String) {
                    setBtnClickedEnable(true)
                    EcomUtility.showToast(this@ProductQuestionActivity, error)
                }
            })
    }

    /**
     * Fetches the questions for the product and, when there are any, rebuilds the adapter from
     * scratch.
     */
    private fun checkForProductQuestion() {
        getProductQuestion(findViewById<ProgressBar>(R.id.progressBar),
            intent.extras?.getString("productId"),
            object: ResultJsonDataListner {
                override fun returnSuccess(serverResponse: JSONObject) {
                    productQuestionsModel = Gson().fromJson(
                        serverResponse.toString(), ProductQuestionsModel::class.java
                    )
                    // Only success == 0 updates the list. Any other value leaves the view exactly
                    // as it was.
                    if (productQuestionsModel?.success == 0) {
                        // A null or empty list hides the RecyclerView, so a reload that comes back
                        // empty also removes old rows from view.
                        if (productQuestionsModel?.questions.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.rvQuestions).visibility = View.GONE
                        } else {
                            Log.e("log_log", ">" + Gson().toJson(productQuestionsModel?.questions))
                            // Each load creates a new adapter whose click listener captures this
                            // load's questions list.
                            productQuestionsModel?.questions?.let { questions ->
                                productQuestionAdapter = ProductQuestionsAdapter(
                                    this@ProductQuestionActivity,
                                    questions, object: ProductQuestionsAdapter.RVClickListener {
                                        override fun onTranslateClick(
                                            position: Int,
                                            tvView: View,
                                            pvView: View
                                        ) {
                                            // Reads the list this adapter was built with, by adapter
                                            // position, so positions refer to the displayed list.
                                            val question =
                                                questions[position].question
                                            // Worked case: an answer scoring 12 Arabic against 3
                                            // English requests "en". Equal scores, such as 0 and
                                            // 0, fall to "ar".
                                            val answer =
                                                questions[position].answer
                                            // Target language is the opposite of the answer's dominant script
                                            translateGoogleApi(
                                                this@ProductQuestionActivity,
                                                question,
                                                answer,
                                                if (EcomUtility.checkIsallArabic(answer)>EcomUtility.checkIsallEnglish(answer)) "en" else "ar",
                                                productQuestionAdapter,
                                                position,
                                                questions,
                                                tvView,
                                                pvView
                                            )

                                        }
                                    })
                            }

                            // Also set in onCreate; assigning it again here on each load is
                            // harmless.
                            findViewById<RecyclerView>(R.id.rvQuestions).layoutManager =
                                LinearLayoutManager(this@ProductQuestionActivity)
                            findViewById<RecyclerView>(R.id.rvQuestions).adapter = productQuestionAdapter
                            findViewById<RecyclerView>(R.id.rvQuestions).visibility = View.VISIBLE
                        }
                    }
                }

                // On failure only a toast appears, and the previously shown list stays.
                override fun returnFailed(error: String) {
                    EcomUtility.showToast(this@ProductQuestionActivity, error)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, including returns from the register screen.
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommProductQAPage")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the register screen triggers this. performClick re-runs
        // the send handler, which rereads userId; if it is still empty, the register screen opens
        // again.
        if(requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            findViewById<ShopCustomCardListButton>(R.id.ivSendQue).performClick()
        }
    }

}
