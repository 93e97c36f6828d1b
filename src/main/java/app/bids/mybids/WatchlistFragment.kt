/*
 * Shows the bidder's watchlist as a vertical list, with a progress bar while a single watch-list
 * request runs. WatchlistResponseHandler then fills products and adapter on this fragment and
 * switches to the list, or to the target section on empty or failed results. Two result launchers
 * send returns to WatchlistResultCallback. The bid-details launcher patches or removes rows. The
 * confirm launcher removes the lot held in lotId, so showConfirmationDialog must store that id
 * before the dialog returns.
 */
package app.bids.mybids

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.WatchlistAdapter
import app.bid.ActivityClickListener
import cz.msebera.android.httpclient.Header
import com.dravemex.binding.model.WatchlistProductResponse
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONObject

/**
 * Displays the bidder's watchlist products.
 */
class WatchlistFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView once every required child is found; the response handler and
     * result callback read it, so neither may run before the view exists.
     */
    lateinit var binding: WatchlistBinding
    /**
     * Stays null until a successful, non-empty response builds it.
     */
    var adapter: WatchlistAdapter? = null
    /**
     * Replaced with a new list by the response handler and handed to the adapter;
     * WatchlistResultCallback edits entries by adapter position, so indexes here must match the
     * adapter's rows.
     */
    var products = ArrayList<WatchlistProductResponse.WatchlistProduct>()
    /**
     * Read by the confirm launcher's callback after the dialog closes, to choose which lot to
     * remove.
     */
    var lotId: String = ""
    var lotPosition = -1

    companion object{
        const val BID_REQUEST_CODE = 0
    }

    // Activity Result Launchers
    val bidDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            WatchlistResultCallback(this,0)
        )

    /**
     * Both launchers are registered in property initializers, during construction, which the
     * Activity Result API needs before the fragment starts; type 1 here sends results to the
     * removal branch of the callback.
     */
    private val confirmLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            WatchlistResultCallback(this,1)
        )
    /**
     * Stores the id and position before launching, because the callback reads lotId only when the
     * dialog returns RESULT_OK.
     */
    fun showConfirmationDialog(position: Int, lotId: String) {
        this.lotId = lotId
        lotPosition = position
        val intent = Intent(requireActivity(), ConfirmationDialog::class.java)
        intent.putExtra(
            "title_dialog",
            requireContext().let { AppUtility.translate(it, getString(R.string.str_confirmation) ) })
        // A lotId of "0" asks to clear the whole list; any other id asks to remove that lot.
        val msg: String =  if (lotId == "0") {
            AppUtility.translate(mActivity,resources.getString(R.string.bid_watchlist_clear_ask))


        } else {
            AppUtility.translate(mActivity,resources.getString(R.string.str_remove_from_watchlist))

        }
        intent.putExtra("msg_dialog",msg)
        intent.putExtra("BUTTON_TEXT",(requireActivity().let { AppUtility.translate(it, getString(R.string.str_done) ) }))
        confirmLauncher.launch(intent)
    }
    // MultiState Management
    fun showSection(view: View) {
        // Hide all views
        (binding.extra as RecyclerView).visibility = View.GONE
        (binding.target as LinearLayout).visibility = View.GONE
        (binding.matrix as LinearLayout).visibility = View.GONE
        (binding.context as ProgressBar).visibility =View.GONE

        // Show specific view
        if (view === binding.extra) {
            (binding.extra as RecyclerView).visibility = View.VISIBLE
            (binding.matrix as LinearLayout).visibility =View.VISIBLE
        } else if (view === binding.target) {
            (binding.target as LinearLayout).visibility = View.VISIBLE
        } else if (view === binding.context) {
            (binding.context as ProgressBar).visibility = View.VISIBLE
        }
    }

    /**
     * missingId is updated before every lookup, so the exception at the end names the first child
     * not found; the fifth lookup is only checked for presence and is not kept in the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624099, container, false)
        val rootLayout = view as RelativeLayout
        var missingId = 2131428746
        val matrixLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428746)
        if (matrixLayout != null) {
            missingId = 2131428754
            val targetLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428754)
            if (targetLayout != null) {
                missingId = 2131429314
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429314)
                if (progressBar != null) {
                    missingId = 2131429397
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429397)
                    if (recyclerView != null) {
                        missingId = 2131429992
                        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131429992) != null) {
                            // The binding holds its views as Any, so every use casts back to the
                            // concrete widget type.
                            binding = WatchlistBinding(rootLayout, matrixLayout, targetLayout, progressBar, recyclerView, 3)
                            (binding.extra as RecyclerView).setHasFixedSize(true)

                            val isNightMode = AppUtility.isNightMode(requireActivity())
                            (binding.matrix as LinearLayout).background = ContextCompat.getDrawable(
                                requireActivity(),
                                if (isNightMode) R.drawable.ic_plus_dark else R.drawable.ic_plus_light
                            )

                            (binding.extra as RecyclerView).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

                            (binding.matrix as LinearLayout).setOnClickListener(
                                ActivityClickListener(this, 9)
                            )
                            // The progress bar stays up until the handler replaces it with the
                            // list or the target section.
                            showSection(binding.context as ProgressBar)
                            val activity = requireActivity()
                            val handler = WatchlistResponseHandler(this)
                            if (AppUtility.isNetworkAvailable()) {
                                ApiClient.sendRequest(activity, "/bidding/get-watch-list-data", JSONObject(), handler)
                            } else {
                                AppUtility.showNoInternetMessage()
                                // Offline, the failure path runs directly with empty arguments so
                                // the screen still leaves the loading state.
                                handler.onFailure(0, emptyArray<Header>(), "", null)
                            }
                            return binding.root as RelativeLayout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


}

/** The watchlist page's sections (kind 3 of app.binding.MultiStateBinding, whose other kinds are camera and chart roles). */
class WatchlistBinding(val root: Any, val matrix: Any, val target: Any, val context: Any, val extra: Any, val kind: Int) {
    /** The section shown when no lot is left (target). */
    val notSubmitted: View get() = target as View
}
