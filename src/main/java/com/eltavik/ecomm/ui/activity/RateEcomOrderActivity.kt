/*
 * Collects a review for one product of a past order: four star ratings, a title, a description and
 * optional photos, then posts them to the server. onCreate reads the order and the product index
 * from the intent, and initView fills the product header and wires the photo strip to a chooser
 * dialog. Every rating or text change re-runs checkEmptyData, which turns the continue button's
 * look on only when all six inputs are filled. Continue first checks that the stored user has a
 * real name, and then performRateOrder sends everything and opens the success screen or shows the
 * server's error messages.
 */
package com.eltavik.ecomm.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.ProductMyOrder
import com.eltavik.ecomm.model.ProductRatingResponse
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomEditText
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.CreateOrderImagesAdapterEcom
import com.eltavik.ecomm.ui.fragment.ImageChooserEcommDialogFrag
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONException
import org.json.JSONObject

class RateEcomOrderActivity : BaseActivity(), CreateOrderImagesAdapterEcom.ShowAddImageDialog,
    RatingBar.OnRatingBarChangeListener {

    /**
     * Order passed in by the caller; initView and performRateOrder dereference it with !!, so the
     * screen needs the "orderDetails" extra.
     */
    private var orderDetails: Data? = null
    /**
     * Index into the order's product list that picks the product being rated; it defaults to 0
     * when the extra is absent.
     */
    var position: Int = 0
    var iv_product_image: ImageView? = null
    var tv_product_name: ShopCustomTextView? = null
    var tv_product_order: ShopCustomTextView? = null
    private var rec_view_images_order: RecyclerView? = null
    /**
     * Paths of the chosen photos; the adapter shows this same list and it is sent with the rating.
     */
    private val alImages = ArrayList<String>()
    var createOrderImagesAdapter: CreateOrderImagesAdapterEcom? = null
    /**
     * Created in initView, which runs inside onCreate, so it exists before the adapter can call
     * showAddImageDialog.
     */
    lateinit var dialogFragment: ImageChooserEcommDialogFrag
    private var userDataFetchDialog: ProgressDialog? = null
    /**
     * Request code that lets onActivityResult recognise the return from the name-entry screen.
     */
    private val REQUEST_USER_NAME = 103


    var btn_continue: ShopCustomCardButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_ecom_order)
        findViewById<View>(R.id.back_btn).setOnClickListener { onBackPressed() }
        findViewById<ShopCustomTextView>(R.id.position_txt).text = getString(R.string.txt_order_rating)
        // CHECK FOR INTENT DATA
        if (intent.hasExtra("orderDetails")) {
            // The cast throws if the extra holds something other than a Data or holds null.
            orderDetails = intent.getSerializableExtra("orderDetails") as Data
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }
        initView()
    }

    private fun initView() {
        // FIND VIEWS BY ID
        iv_product_image = findViewById(R.id.iv_product_image)
        tv_product_name = findViewById(R.id.tv_product_name)
        tv_product_order = findViewById(R.id.tv_product_order)
        rec_view_images_order = findViewById(R.id.rec_view_images_order)
        btn_continue = findViewById(R.id.btn_continue)
        // Resolves the rated product once for the header; performRateOrder looks the same product
        // up again by orderDetails and position.
        val presentOrderItemDetails: ProductMyOrder =
            orderDetails!!.getAttributes().getProduct().get(position)

        // SET PRODUCT IMAGE
        EcomUtility.showImageViaPicassoPlaceHolder(this,
            R.drawable.ic_placeholder_ecom_product,
            if (TextUtils.isEmpty(presentOrderItemDetails.getOrderBaseProductMediaurl())
            ) "" else EcomUtility.getImageUrlPath(presentOrderItemDetails.getOrderBaseProductMediaurl()),
            iv_product_image, null, 300
        )
        // SET REST DATA
        tv_product_name?.text = presentOrderItemDetails.getOrderBaseProductName()
        // Shows the txt_order string followed by " #" and the order id, so an order id of 57 gives
        // "… #57".
        tv_product_order!!.text =
            getString(R.string.txt_order) + " #" + orderDetails!!.getId()
        dialogFragment =
            ImageChooserEcommDialogFrag(object : ImageChooserEcommDialogFrag.ImageDialogFragmentListner {
                override fun onImageChoosen(imagePath: String?) {
                    // The !! throws if the chooser reports a null path; the whole list is redrawn
                    // after each added photo.
                    alImages.add(imagePath!!)
                    createOrderImagesAdapter?.notifyDataSetChanged()
                }
            })
        // A chooser the system recreated (after a rotation, say) hands its picks to this screen.
        (supportFragmentManager.findFragmentByTag("TAG") as? ImageChooserEcommDialogFrag)?.dialogInterface = dialogFragment.dialogInterface
        rec_view_images_order?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // SET ADAPTER TO GALLERY RECYCLER...
        createOrderImagesAdapter = CreateOrderImagesAdapterEcom(this, alImages)
        rec_view_images_order?.adapter = createOrderImagesAdapter
        // The name check comes first; if it fails, the rating is sent later from onActivityResult
        // instead.
        findViewById<View>(R.id.btn_continue).setOnClickListener {
            if (checkUserName()) {
                performRateOrder()
            }
        }
        checkFillData()
    }

    private fun checkFillData() {
        // Starts with the button's look disabled, since nothing is filled in yet.
        btn_continue?.setBackgroundEnable(false)

        // All four bars share this activity as their listener, so any star change goes through
        // onRatingChanged.
        findViewById<RatingBar>(R.id.rb_rating1).setOnRatingBarChangeListener(this)
        findViewById<RatingBar>(R.id.rb_rating2).setOnRatingBarChangeListener(this)
        findViewById<RatingBar>(R.id.rb_rating3).setOnRatingBarChangeListener(this)
        findViewById<RatingBar>(R.id.rb_rating4).setOnRatingBarChangeListener(this)

        findViewById<ShopCustomEditText>(R.id.editTextTitle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Re-checks on every keystroke, so clearing a field switches the button's look back
            // off.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                checkEmptyData()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        findViewById<ShopCustomEditText>(R.id.editTextDesc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                checkEmptyData()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })


    }

    private fun checkEmptyData() {
        // Needs every bar above zero stars and both texts non-empty; for example, three bars at 4
        // and one at 0 keep the button off whatever the texts hold.
        if (findViewById<RatingBar>(R.id.rb_rating1).rating > 0
            && findViewById<RatingBar>(R.id.rb_rating2).rating > 0
            && findViewById<RatingBar>(R.id.rb_rating3).rating > 0
            && findViewById<RatingBar>(R.id.rb_rating4).rating > 0
            && findViewById<ShopCustomEditText>(R.id.editTextTitle).getText().toString()!!.length > 0
            && findViewById<ShopCustomEditText>(R.id.editTextDesc).getText().toString()!!.length > 0
        )
            btn_continue?.setBackgroundEnable(true)
        else
            btn_continue?.setBackgroundEnable(false)
    }

    /**
     * Only forwards to checkEmptyData; which bar changed and whether the user moved it are not
     * used.
     */
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        checkEmptyData()
    }

    private fun performRateOrder() {
        // The progress dialog is built once and reused on later sends, such as the retry after
        // entering a name.
        if (userDataFetchDialog == null) {
            userDataFetchDialog = ProgressDialog(this)
            userDataFetchDialog!!.setCancelable(false)
            userDataFetchDialog!!.setMessage(
                getString(R.string.please_wait_info)
            )
        }
        // Each rating goes as its Float text, so four stars is sent as "4.0"; the order id and the
        // photo path list go with the review texts.
        NetworkManager.sendRatingToProduct(
            R.string.internet_connection_error_text,
            this,
            orderDetails!!.getAttributes().getProduct()
                .get(position).getOrderBaseProductProductid(),
            findViewById<RatingBar>(R.id.rb_rating1).rating.toString(),
            findViewById<RatingBar>(R.id.rb_rating2).rating.toString(),
            findViewById<RatingBar>(R.id.rb_rating3).rating.toString(),
            findViewById<RatingBar>(R.id.rb_rating4).rating.toString(),
            findViewById<ShopCustomEditText>(R.id.editTextTitle).text.toString(),
            findViewById<ShopCustomEditText>(R.id.editTextDesc).text.toString(),
            orderDetails?.getId(),
            alImages,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    // Shows the wait dialog only if it is not already up, so a repeat start does
                    // not stack dialogs.
                    if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing) {
                        userDataFetchDialog!!.show()
                    }
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    // Skips the dismiss while the activity is finishing, to avoid touching a
                    // window that is going away.
                    if (!isFinishing() && userDataFetchDialog != null && userDataFetchDialog!!.isShowing) {
                        userDataFetchDialog!!.dismiss()
                    }
                    EcomUtility.hideKeyBoardIfItOpened(this@RateEcomOrderActivity)
                    val cartCountResponse: ProductRatingResponse =
                        Gson().fromJson<ProductRatingResponse>(
                            response.toString(),
                            ProductRatingResponse::class.java
                        )
                    // A success value of 0 is the path that closes this screen, logs the rating
                    // event and opens the success screen; finish only marks the activity to close,
                    // so the calls after it still run.
                    if (cartCountResponse.getSuccess() == 0) {
                        finish()
                        AnalyticsDataHandle.logEventForShopRate(
                            this@RateEcomOrderActivity,
                            orderDetails!!.getAttributes().getProduct()
                                .get(position).getOrderBaseProductProductid(),
                            orderDetails!!.getAttributes().getProduct()
                                .get(position).getOrderBaseProductName()
                        )
                        startActivity(
                            Intent(
                                this@RateEcomOrderActivity,
                                RateOrderSuccessActivity::class.java
                            )
                        )
                    } else if (cartCountResponse.getError_details() == null) {
                        // Without error_details the server's plain message is shown as a toast.
                        EcomUtility.showToast(
                            this@RateEcomOrderActivity,
                            cartCountResponse.getMessage()
                        )
                    } else {
                        // Builds one toast from error_details, taking the first entry of each
                        // field's array; {"title":["required"],"desc":["too short"]} gives
                        // "required" and "too short" on separate lines, in the order the keys come
                        // out.
                        val mainObject = response.getJSONObject("error_details")
                        val iterator = mainObject.keys()
                        var MessageForOthers = ""
                        while (iterator.hasNext()) {
                            val key = iterator.next() as String
                            // A key whose value is not a non-empty array throws here and is
                            // skipped, so the others still reach the toast.
                            try {
                                val value = mainObject.getJSONArray(key).get(0)

                                MessageForOthers = if (MessageForOthers.isEmpty()) {
                                    MessageForOthers + value
                                } else {
                                    MessageForOthers + "\n" + value
                                }
                            } catch (e: JSONException) {
                                // Something went wrong!
                            }
                        }
                        EcomUtility.showToast(this@RateEcomOrderActivity, MessageForOthers)
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    // On failure only the wait dialog is closed; the inputs stay as they were, so
                    // the user can press continue again.
                    if (!isFinishing() && userDataFetchDialog != null && userDataFetchDialog!!.isShowing) {
                        userDataFetchDialog!!.dismiss()
                    }
                }
            }
        )
    }

    override fun totalCount() {
    }

    override fun showAddImageDialog() {
        // Nothing is shown unless the camera and storage permission check returns true.
        if (EcomUtility.requestCameraStoragePermission(this)) {
            // Photos are capped at 15 in all, so with 4 already chosen the chooser allows 11 more.
            dialogFragment.setMaxItemsAllow(15 - alImages.size)
            dialogFragment.showNow(supportFragmentManager, "TAG")
        }
    }

    private fun checkUserName(): Boolean {
        val userObject = UserHelper.getStoredUser()
        val name = userObject.userName
        // A name counts as real only if it is non-empty and matches neither "No Name" nor the
        // second placeholder text, ignoring case.
        if (!TextUtils.isEmpty(name)
            && !name.equals("No Name", ignoreCase = true)
            && !name.equals("\u0644\u0627\u064a\u0648\u062c\u062f \u0627\u0633\u0645", ignoreCase = true)
        ) {
            return true
        }
        // The name-entry screen is loaded by class name and gets the explanation text in the
        // "DESC" extra.
        val intent = Intent(this, Class.forName("com.dravemex.dravemex.AlertForSendingHisNameEcom"))
        intent.putExtra("DESC", getString(R.string.send_name_text_for_rating))
        startActivityForResult(intent, REQUEST_USER_NAME)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK return sends the rating right away without running checkUserName again; any
        // other result leaves the screen waiting.
        if (requestCode == REQUEST_USER_NAME && resultCode == RESULT_OK) {
            performRateOrder()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, so coming back from the name screen or the chooser
        // logs it again.
        AnalyticsDataHandle.logEventForScreenViews(this@RateEcomOrderActivity, "EcommProductAddRatingPage")
    }
}
