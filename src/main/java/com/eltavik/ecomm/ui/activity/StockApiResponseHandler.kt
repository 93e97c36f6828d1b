/*
 * Handles the JSON reply of a stock check for ProductDetailsActivity in one of two modes chosen by
 * isPlaceOrder. In place-order mode it shows userDataFetchDialog and, if the first entry has stock
 * above 0, continues with callAddCartApi. Otherwise it stores the stock level in mTotalStockcount
 * and calls checkStockText. Failures and out-of-stock replies re-enable the button, hide the
 * loading views and show a toast. The handler writes straight into the activity's fields, so
 * progressBar and mMainLayout must be set before the request starts, or the !! calls throw.
 */
package com.eltavik.ecomm.ui.activity

import android.view.View
import android.widget.Toast
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.AppCheckStockModel
import com.eltavik.ecomm.other.EcomUtility
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

class StockApiResponseHandler(
    private val isPlaceOrder : Boolean,
    private val mActivity : ProductDetailsActivity
) : JsonHttpResponseHandler()
{

    /**
     * If place-order mode finds the dialog null or already showing, it falls through to showing
     * the progress bar.
     */
    override fun onStart() {
        super.onStart()
        if (isPlaceOrder && mActivity.userDataFetchDialog != null && !mActivity.userDataFetchDialog!!.isShowing) {
            mActivity.userDataFetchDialog!!.show()
        } else {
            mActivity.progressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * The server's error text arrives as a String and is shown as the toast.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>,
        errorResponse: String,
        throwable: Throwable
    ) {
        super.onFailure(statusCode, headers, errorResponse, throwable)
        mActivity.setBtnClickedEnable(true)
        // The dialog is only dismissed while the activity is still alive and the dialog is
        // showing. Otherwise the main layout is revealed.
        if (isPlaceOrder && !mActivity.isFinishing && mActivity.userDataFetchDialog != null && mActivity.userDataFetchDialog!!.isShowing
        ) {
            mActivity.userDataFetchDialog!!.dismiss()
            EcomUtility.showToast(
                mActivity,
                errorResponse
            )
        } else {
            mActivity.progressBar!!.visibility = View.GONE
            mActivity.mMainLayout!!.visibility = View.VISIBLE
            mActivity.progressBar!!.visibility = View.GONE
            EcomUtility.showToast(
                mActivity,
                errorResponse
            )
        }
    }

    override fun onSuccess(
            statusCode: Int,
            headers: Array<out Header>,
            response: JSONObject
    ) {
        super.onSuccess(statusCode, headers, response)
        val appCheckStockModel = Gson().fromJson(
                response.toString(),
                AppCheckStockModel::class.java
        )
        // In place-order mode a null stock level counts as 0, so it fails the > 0 test and ends in
        // the "coming soon" toast. Outside place-order mode any level, including 0, is accepted
        // here.
        if (appCheckStockModel != null && appCheckStockModel.data != null
                && appCheckStockModel.data.size > 0 && appCheckStockModel.data[0]
                        .attributes != null
                && (!isPlaceOrder || (appCheckStockModel.data[0].attributes.stockStocklevel ?: 0) > 0)
        ) {
            // For place-order, an entry with stock goes straight on to adding to the cart.
            if (isPlaceOrder) mActivity.callAddCartApi() else {
                mActivity.mMainLayout!!.visibility = View.VISIBLE
                mActivity.progressBar!!.visibility = View.GONE
                mActivity.mTotalStockcount =
                    appCheckStockModel.data[0].attributes.stockStocklevel ?: 0
                mActivity.checkStockText()
            }
        } else if (isPlaceOrder) {
            mActivity.setBtnClickedEnable(true)
            if (!mActivity.isFinishing && mActivity.userDataFetchDialog != null && mActivity.userDataFetchDialog!!.isShowing) {
                mActivity.userDataFetchDialog!!.dismiss()
            }
            mActivity.progressBar!!.visibility = View.GONE
            Toast.makeText(
                    mActivity,
                    R.string.txt_not_availble_coming_soon,
                    Toast.LENGTH_SHORT
            ).show()
        } else {
            // A reply without a usable entry is treated as zero stock, and checkStockText then
            // updates the screen from that.
            mActivity.setBtnClickedEnable(true)
            mActivity.mMainLayout!!.visibility = View.VISIBLE
            mActivity.progressBar!!.visibility = View.GONE
            mActivity.mTotalStockcount = 0
            mActivity.checkStockText()
        }
    }
}
