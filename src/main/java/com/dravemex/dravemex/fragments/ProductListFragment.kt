/*
 * Shows a product list in a two-column grid and keeps it in step with other screens. onCreateView
 * reads the fragment arguments, or the stored registered user, and wires the adapter to the shared
 * ads list. It then sends the first getUserAds request, whose reply goes to adCallback. The ads
 * list, followStatus and the adapter are shared state: onActivityResult and toggleFollowStatus
 * write into them and then tell the adapter which rows changed. Phone calls and other screens go
 * through the four launchers, which are registered while the fragment is being constructed.
 */
package com.dravemex.dravemex.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.b_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemListAdapter
import app.callbacks.LoadMoreListener
import app.callbacks.ServerResultCallback
import app.dispatch.MultiDispatcher
import app.handler.TaskHandler
import tasks.ImageLoadTask
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.textview.MaterialTextView
import com.dravemex.models.Product
import com.dravemex.models.ServerResultNotification
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.HomeBaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import java.util.concurrent.Executors
import app.text.StringUtils

/**
 * Also a ServerResultCallback, so server notification results come back through onResult below.
 */
class ProductListFragment : BaseFragment(), ServerResultCallback {
    var footerLayout: LinearLayout? = null
    @JvmField var user: User? = null

    var progressBar: ProgressBar? = null

    var productRecycler: RecyclerView? = null
    var isFromUserProduct = false
    var isRefreshing = false
    var adapter: ItemListAdapter? = null

    var viewBindingHolder: MultiDispatcher? = null
    /**
     * Holds the number to dial across a permission request, because dialPhone may have to wait for
     * the user's answer before it can call.
     */
    var pendingPhone: String? = null
    var loadingDialog: Dialog? = null
    var searchText: String = ""
    /**
     * The same list instance is handed to the adapter in onCreateView, so changes made here show
     * up once the adapter is notified.
     */
    val ads: ArrayList<Product> = ArrayList()
    /**
     * Kept as the text "0" or "1"; toggleFollowStatus flips it and hands it to the adapter.
     */
    var followStatus: String = "0"
    var isMyProduct = true
    var categoryId: String = ""
    /**
     * Sent as the page size of the first getUserAds request.
     */
    val PAGE_SIZE = 50
    var pageNumber = 1
    /**
     * onActivityResult reacts only to results carrying this request code.
     */
    val DETAIL_REQUEST_CODE = 111
    var latitude:String="25.3"
    var longitude:String="51.6"
    var sortOrder:String = ""
    /**
     * Receives the reply of the getUserAds request sent from onCreateView.
     */
    val adCallback =
        UserProductsResponseHandler(
            this
        )
    val mainHandler3 = TaskHandler(this, Looper.getMainLooper(), 17)

    /**
     * Each launcher is registered as a property initializer, so registration happens during
     * construction, before the fragment is created, as registerForActivityResult requires. Each
     * gets its own FragmentCallbackHandler with a different number from 0 to 3.
     */
    val callPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        FragmentCallbackHandler(
            this,
            0
        )
    )

    val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        FragmentCallbackHandler(
            this,
            1
        )
    )

    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FragmentCallbackHandler(
            this,
            2
        )
    )

    val secondaryResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FragmentCallbackHandler(
            this,
            3
        )
    )

    /**
     * Dials only when CALL_PHONE and READ_PHONE_STATE are both granted; otherwise it asks for both
     * at once and leaves the number in pendingPhone.
     */
    fun dialPhone(phone: String?) {
        pendingPhone = phone
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // pendingPhone is cleared before the call is placed, so the number is not left behind
            // once it has been used.
            pendingPhone?.let {
                pendingPhone = null
                AppUtility.callPhone(requireActivity(), it)
            }
        } else {
            callPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
                )
            )
        }
    }

    /**
     * Builds the dialog only on the first call and reuses it afterwards, but sets the translated
     * wait text again on every call. The dialog cannot be cancelled by the user. user must be set
     * before this is called, because its photo is read with a non-null assertion.
     */
    fun showLoadingDialog() {
        val message = AppUtility.translate(requireContext(), requireContext().getString(R.string.please_wait))
        if (loadingDialog == null){
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.progress_dialog, null)
            loadingDialog = Dialog(requireContext(), R.style.AlertDialogTheme)
            loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setContentView(inflate)
            loadingDialog!!.window?.let { b_2.x(it, Color.TRANSPARENT) }
        }
        loadingDialog?.findViewById<MaterialTextView>(R.id.loadingText)?.text=message
        loadingDialog?.show()
        val userPhoto = user!!.userPhoto
        val responseHandler = ShareSheetController(this)
        val task = ImageLoadTask(2, userPhoto, false, responseHandler)
        // A new single-thread executor runs the ImageLoadTask. shutdown lets the submitted task
        // finish but accepts no more work, so the thread ends once the task is done.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.submit(task)
        executorService.shutdown()
    }
    /**
     * Flips followStatus only while attached to an activity: "1" becomes "0", any other value
     * becomes "1". The adapter is always given the current value, and row 0 is redrawn.
     */
    fun toggleFollowStatus() {
        activity?.let {
            followStatus = if (StringUtils.equals(followStatus, "1", true)) {
                "0" }
             else {
                "1"
            }
        }
        adapter?.userTypeFilter = followStatus
        adapter?.notifyItemChanged(0)
    }

    /**
     * Handles results from the detail screen. A count of -1 means the count is absent, so with
     * like_count 5 and no comment_count, only the like count of the item at index_position is
     * updated. If index_position is missing, DEFAULT_FLAG (0) is used. Indexes not below ads.size
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val likeCount = data!!.extras!!.getInt("like_count", -1)
            val commentCount = data.extras!!.getInt("comment_count", -1)
            if (likeCount != -1 || commentCount != -1) {
                val index = data.extras!!.getInt("index_position", DEFAULT_FLAG)
                if (ads.size > index)  {
                    val product = ads[index]
                    if (likeCount != -1) {
                        product.setLikeCount("" + likeCount)
                    }
                    if (commentCount != -1) {
                        product.setCommentCount("" + commentCount)
                    }
                    ads[index] = product
                    adapter!!.notifyDataSetChanged()
                }
            }
            // The value is inverted here and then flipped back by toggleFollowStatus. For example,
            // isFollow "0" gives "1" and then "0". Any other value ends as "1", but only if an
            // activity is attached; otherwise the inverted value stays.
            if (data.hasExtra("isFollow")) {
                followStatus = if (StringUtils.equals(data.extras!!.getString("isFollow"), "0", true)){
                    "1"
                } else {
                    "0"
                }
                toggleFollowStatus()
            }
            if (data.hasExtra("FollowCount")) {
                val followCount = data.extras!!.getString("FollowCount")
                // The follow count goes into the adapter's subtitle, which is shown through row 0,
                // the same row the follow status refreshes.
                adapter?.subtitle=followCount
                adapter?.notifyItemChanged(0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_product_list, container, false)
        progressBar = rootView.findViewById(R.id.product_progress)
        productRecycler = rootView.findViewById(R.id.product_list)
        footerLayout = rootView.findViewById(R.id.footerLayout)

        // The field is set from the arguments further below, so the arguments are checked here too.
        if (!isFromUserProduct && arguments?.getBoolean("isFromUserProduct") != true) {
            val instance = MultiDispatcher.getInstance(activity)
            viewBindingHolder = instance
            instance?.primary = this
        }
        // Two columns. The span lookup is set after the adapter so every item is sized through
        // FirstRowSpanSizeLookup.
        val layoutManager = GridLayoutManager(requireActivity(), 2)
        productRecycler?.setLayoutManager(layoutManager)
        adapter = ItemListAdapter(
            requireActivity(),
            ads,
            ShareSheetController(this)
        )
        productRecycler?.setAdapter(adapter)
        layoutManager.spanSizeLookup = FirstRowSpanSizeLookup()

        productRecycler?.addOnScrollListener(LoadMoreListener(layoutManager, this, 14))
        val bundle = getArguments()
        // Arguments carrying isFromUserProduct must also carry category_id, because it is read
        // with a non-null assertion.
        if (bundle != null && bundle.containsKey("isFromUserProduct")) {
            isFromUserProduct = bundle.getBoolean("isFromUserProduct")
            user = bundle.getParcelable<Parcelable>("USER") as User?
            isMyProduct = bundle.getBoolean("isMyProduct")

            categoryId = bundle.getString("category_id")!!
        } else {
            // Without a registered user, user stays null and the request goes out with the stored
            // defaults (user id 0), that is with no user.
            if (UserHelper.isRegistered()) user = UserHelper.getStoredUser()
            isMyProduct = true
        }


        // The first request asks for page pageNumber (1) of PAGE_SIZE (50) items. When user is
        // null it uses the stored user, and categoryId is the empty string unless the arguments
        // set it.
        isRefreshing = false
        ServerRequests.getUserAds(activity,0,PAGE_SIZE,pageNumber,user ?: UserHelper.getStoredUser(),false,categoryId,"","",adCallback)
        return rootView
    }

    /**
     * type is not used. A null notification is ignored, and the count is passed on only when the
     * host activity is a HomeBaseActivity.
     */
    override fun onResult(type: String?, notification: ServerResultNotification?) {
        notification?.let {
            val count = it.notificationCount
            if (activity != null) {
                if (activity is HomeBaseActivity) {
                    (activity as HomeBaseActivity).updateNotificationCount(count)
                }
            }
        }
    }

    companion object {
        /**
         * Fallback index used when a detail result carries no index_position.
         */
        const val DEFAULT_FLAG = 0
    }
}
