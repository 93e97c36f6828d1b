/*
 * Lists the user's paid packages and opens a package's ad list on tap. init sets a vertical layout
 * manager, the title and the back buttons. loadData then requests the packages and either attaches
 * PaidPackagesAdapter or shows the empty layout, which is also shown on failure. The activity
 * implements PaidPackagesAdapter.ItemClickListner, and onItemClick starts PackageAdListActivity
 * with the PACKAGE_ID extra that activity's init needs.
 */
package com.dravemex.dravemex

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.adapters.PaidPackagesAdapter
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerManager
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class PaidPackageActivity : BaseActivity(), PaidPackagesAdapter.ItemClickListner {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setAppThemeColor(this@PaidPackageActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_paid_package)

        init()
        loadData()
    }

    private fun init() {
        // The layout manager is set before the data arrives, so the adapter can be attached later
        // inside the response callback.
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<CustomTextView>(R.id.tv_title_text).setText(getString(R.string.my_paid_packages))
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<CustomCardButton>(R.id.btn_back).setOnClickListener { finish() }
    }

    private fun loadData() {
        // The progress bar is shown on start and hidden in onSuccess or onFailure.
        ServerManager.requestUserPaidPackage(this@PaidPackageActivity, object : JsonHttpResponseHandler() {
            override fun onStart() {
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonResponse: JSONObject?) {
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                Log.e("jsonresponse::", ":$jsonResponse")

                val paidPackageModel = ResponseParser.parseUserPackages(jsonResponse)
                // Null or empty data leaves the list without an adapter and shows the empty
                // layout.
                if (paidPackageModel.getData() != null && paidPackageModel.getData().size > 0) {
                    // The activity itself is passed to the adapter. It also implements the
                    // adapter's ItemClickListner interface.
                    val purchasePackageAdapter = PaidPackagesAdapter(this@PaidPackageActivity, paidPackageModel.getData())
                    findViewById<RecyclerView>(R.id.recycle_view).adapter = purchasePackageAdapter
                    findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE

                } else {
                    findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
                }
            }

            // A failed request hides the spinner and shows the same empty layout as an empty
            // result.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
            }
        },
        )
    }

    /**
     * The extra key must match the PACKAGE_ID key PackageAdListActivity reads. Without it, that
     * screen skips its title and back-button setup.
     */
    override fun onItemClick(packageId: String) {
        var intent = Intent(this, PackageAdListActivity::class.java)
        intent.putExtra("PACKAGE_ID", packageId)
        startActivity(intent)
    }
}
