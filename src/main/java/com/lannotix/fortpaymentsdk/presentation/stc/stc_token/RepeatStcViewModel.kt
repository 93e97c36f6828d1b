/*
 * Runs two wallet calls for a repeat-payment screen: looking up the customer's accounts and
 * requesting a one-time password for a phone number. Each call builds an SDK request from the
 * caller's FortRequest and runs the use case's Rx Single on the IO scheduler. It then observes the
 * outcome on the main thread and republishes it as a ResponseState on that call's own SharedFlow.
 * Subscriptions from both calls collect in one CompositeDisposable, which is cleared with the view
 * model. Collect a flow before starting its call, since emissions made while nothing is collecting
 * are lost.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GetCustomerAccountUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class RepeatStcViewModel(
    private val getCustomerAccountUseCase: GetCustomerAccountUseCase,
    private val generateOtpUseCase: GenerateOtpUseCase
) : ViewModel() {

    /**
     * Created with no replay and no buffer, so an emit with no active collector returns at once
     * and the value is dropped.
     */
    private val _resultGetCustomer = MutableSharedFlow<ResponseState<SdkResponse>>()
    private val resultGetCustomer = _resultGetCustomer.asSharedFlow()
    private val _generateOtpResult = MutableSharedFlow<ResponseState<SdkResponse>>()
    private val generateOtpResult = _generateOtpResult.asSharedFlow()
    /**
     * Holds the subscriptions of every call made on this instance, so repeated calls add more
     * entries rather than replacing earlier ones.
     */
    private var disposable = CompositeDisposable()

    fun getCustomAccount(context: Context, fortRequest: FortRequest) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        // These keys are written after createSdkRequest, so they override any values it put under
        // the same keys.
        request.requestMap["service_command"] = "GET_CUSTOMER_ACCOUNTS"
        request.requestMap["digital_wallet"] = "STCPAY"
        val single = getCustomerAccountUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Only a success callback is given, because the use case reports failures as a
        // Result.Failure value rather than as a Single error.
        val observer = single.subscribe(
            { result: Result ->
                viewModelScope.launch {
                    when (result) {
                        is Result.Failure -> {
                            // Turns the throwable into an SdkResponse built with the same
                            // FortRequest, so collectors get the same response type on both
                            // success and failure.
                            val throwable = result.throwable
                            val response =
                                CreatorHandler.convertThrowableToSdkResponse(
                                    context,
                                    throwable,
                                    fortRequest
                                )
                            _resultGetCustomer.emit(ResponseState.Failure(response))

                        }

                        Result.Loading -> {
                            _resultGetCustomer.emit(ResponseState.Loading)
                        }

                        is Result.Success ->
                            if (result.response.isSuccess)
                                // A server reply counts as Success only when isSuccess is true; a
                                // reply with isSuccess false is still emitted, but wrapped as
                                // Failure.
                                _resultGetCustomer.emit(ResponseState.Success(result.response))
                            else
                                _resultGetCustomer.emit(ResponseState.Failure(result.response))
                    }
                }
            }
        )
        // keep the subscription in the view model's disposables
        observer.addTo(disposable)
    }

    fun generateOtp(context: Context, fortRequest: FortRequest, mobileNumber: String) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        // Only the phone number is added here; the rest of the request comes from
        // createSdkRequest.
        request.requestMap["phone_number"] = mobileNumber
        val single = generateOtpUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = single.subscribe(
            { result: Result ->
                viewModelScope.launch {
                    when (result) {
                        is Result.Failure -> {
                            val throwable = result.throwable
                            val response =
                                CreatorHandler.convertThrowableToSdkResponse(
                                    context,
                                    throwable,
                                    fortRequest
                                )
                            _generateOtpResult.emit(ResponseState.Failure(response))

                        }

                        Result.Loading -> {
                            _generateOtpResult.emit(ResponseState.Loading)
                        }

                        is Result.Success ->
                            if (result.response.isSuccess)
                                _generateOtpResult.emit(ResponseState.Success(result.response))
                            else
                                _generateOtpResult.emit(ResponseState.Failure(result.response))
                    }
                }
            }
        )
        // keep the subscription in the view model's disposables
        observer.addTo(disposable)
    }


    fun getGenerateOtpResult() =
        generateOtpResult

    fun getResultGetCustomer() =
        resultGetCustomer

    override fun onCleared() {
        // clear() disposes the subscriptions but leaves the container usable; it runs before
        // super.onCleared().
        disposable.clear()
        super.onCleared()
    }

}
