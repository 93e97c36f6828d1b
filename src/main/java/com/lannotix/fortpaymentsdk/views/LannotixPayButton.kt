/*
 * Turns a button into the SDK's payment trigger. setup installs a click listener; for a new card
 * it first copies the card fields from the pay components into the request's map, then calls pay.
 * pay builds the SDK request, runs the pay use case on an IO thread, and maps each Result on the
 * main thread to startLoading, onSuccess or onFailure. The one live subscription is kept in
 * payment. It is disposed before each new payment and when the view leaves the window.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.lannotix.fortpaymentsdk.callbacks.LannoTixCallback
import com.lannotix.fortpaymentsdk.data.network.RetrofitClient
import com.lannotix.fortpaymentsdk.data.repository.FortRepositoryImpl
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSourceImpl
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.usecase.PayUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import com.lannotix.fortpaymentsdk.views.model.PayComponents
import com.lorlerex.utility.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The SDK's pay button: once set up, a click sends the merchant request (with the card typed in
 * the pay components, if any) to the gateway and tells the callback how it ended.
 */
class LannotixPayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    private var payment: Disposable? = null

    /** A new card: its number, expiry, security code and holder are read from the components. */
    fun setup(environment: String, fortRequest: FortRequest, payComponents: PayComponents, callback: LannoTixCallback) {
        // The fields are read when the button is clicked, not when setup runs, so the values typed
        // last are the ones sent.
        setOnClickListener {
            val map = fortRequest.requestMap
            map["card_number"] = payComponents.cardNumberView.cardNumber
            map["expiry_date"] = payComponents.expiryView.expiryDate
            map["card_security_code"] = payComponents.cvvView.cvv
            map["card_holder_name"] = payComponents.holderNameView.holderName
            pay(fortRequest, callback)
        }
    }

    /** A saved card: the request already carries its token and security code. */
    fun setup(environment: String, fortRequest: FortRequest, callback: LannoTixCallback) {
        setOnClickListener { pay(fortRequest, callback) }
    }

    private fun pay(fortRequest: FortRequest, callback: LannoTixCallback) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        val endpoint = RetrofitClient.getInstance(Constants.Base.serverUrl() + "/")
        // Disposing the earlier subscription stops its callbacks, so after a second click only the
        // newest payment reports to the callback.
        payment?.dispose()
        payment = PayUseCase(FortRepositoryImpl(FortDataSourceImpl(endpoint)))
            .execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: Result ->
                when (result) {
                    Result.Loading -> callback.startLoading()
                    is Result.Success ->
                        if (result.response.isSuccess)
                            // A response the gateway answered still counts as a failure when its
                            // isSuccess flag is false. Both branches pass the sent request map
                            // together with the response map.
                            callback.onSuccess(request.requestMap, result.response.responseMap)
                        else
                            callback.onFailure(request.requestMap, result.response.responseMap)
                    is Result.Failure -> callback.onFailure(
                        request.requestMap,
                        CreatorHandler.convertThrowableToSdkResponse(context, result.throwable, fortRequest).responseMap
                    )
                }
            }
    }

    override fun onDetachedFromWindow() {
        // Disposing here keeps a late result from reaching the callback after the button has left
        // the screen.
        payment?.dispose()
        super.onDetachedFromWindow()
    }
}
