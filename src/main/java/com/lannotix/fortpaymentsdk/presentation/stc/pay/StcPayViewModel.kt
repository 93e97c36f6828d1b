/*
 * Runs an STC Pay purchase for a screen. It builds a request from the FortRequest, adds the phone,
 * OTP and wallet fields, and executes the purchase use case on an IO thread. Each Result is mapped
 * to a ResponseState and emitted on purchaseResult for the UI to collect. Every subscription goes
 * into one CompositeDisposable, which is cleared with the view model.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.StcPurchaseUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

internal class StcPayViewModel(
    private val purchaseUseCase: StcPurchaseUseCase
) : ViewModel() {

    private var disposable = CompositeDisposable()
    /**
     * It is created with no replay, so a result emitted while nothing is collecting is lost.
     */
    private val _purchaseResult: MutableSharedFlow<ResponseState<SdkResponse>> = MutableSharedFlow()
    val purchaseResult = _purchaseResult.asSharedFlow()

    fun isOtpValid(otp: String): Boolean {
        // Only the length is checked, so any exactly four-character string passes and "12345"
        // fails.
        return otp.length == 4
    }

    fun purchase(context: Context, fortRequest: FortRequest, mobileNumber: String, otp: String) {
        val sdkRequest = CreatorHandler.createSdkRequest(context, fortRequest)
        // These entries replace any same-named keys the created request already holds.
        sdkRequest.requestMap["phone_number"] = mobileNumber
        sdkRequest.requestMap["otp"] = otp
        sdkRequest.requestMap["command"] = "PURCHASE"
        sdkRequest.requestMap["digital_wallet"] = "STCPAY"
        // parameters that must not be sent with the STC purchase request
        val paramsToSkip = listOf("service_command")
        // filter returns a new map, so requestMap is reassigned rather than edited in place.
        sdkRequest.requestMap =
            sdkRequest.requestMap.filter { !paramsToSkip.contains(it.key) }
        val single = purchaseUseCase
            .execute(sdkRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // forwards every result to the purchase flow on the view model scope
        val observer = single.subscribe({ it: Result ->
            viewModelScope.launch {
                when (it) {
                    is Result.Failure -> {
                        // A Failure carries only a throwable, which is turned into an SdkResponse
                        // using the original fortRequest.
                        val sdkResponse = CreatorHandler.convertThrowableToSdkResponse(
                            context,
                            it.throwable,
                            fortRequest
                        )
                        _purchaseResult.emit(
                            ResponseState.Failure(sdkResponse)
                        )
                    }
                    Result.Loading -> {
                        _purchaseResult.emit(
                            ResponseState.Loading
                        )
                    }
                    is Result.Success -> {
                        // A delivered response that does not report isSuccess is still surfaced as
                        // a Failure carrying that response.
                        if (it.response.isSuccess) {
                            _purchaseResult.emit(
                                ResponseState.Success(it.response)
                            )
                        } else {
                            _purchaseResult.emit(
                                ResponseState.Failure(it.response)
                            )
                        }
                    }
                }
            }
        })
        // Each purchase call adds another subscription here, so onCleared can stop them all.
        observer.addTo(disposable)
    }

    override fun onCleared() {
        // clear disposes the subscriptions but leaves the container reusable.
        disposable.clear()
        super.onCleared()
    }
}
