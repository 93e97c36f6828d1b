/*
 * Builds and sends an STC Pay OTP generation request, and checks mobile numbers against a Saudi
 * number pattern. generateOtp takes a request built by CreatorHandler, restricts it to the
 * parameters the command accepts, and runs it through GenerateOtpUseCase. Each Result the use case
 * reports becomes a ResponseState, emitted on generateOtpResult. Validation results are returned
 * directly and also posted to validateMobileNumberResult. Subscriptions gather in one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.constants.Constants
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import com.lannotix.fortpaymentsdk.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class StcGenerateOtpViewModel(private val generateOtpUseCase: GenerateOtpUseCase) :
    ViewModel() {
    /**
     * Holds the subscription from every generateOtp call, so onCleared can stop all of them at
     * once.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()


    private val _validateMobileNumberResult: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
    val validateMobileNumberResult: LiveData<Boolean> = _validateMobileNumberResult


    /**
     * Has no replay, so a collector that starts late misses earlier states, and an emit with no
     * active collector is dropped.
     */
    private val _generateOtpResult: MutableSharedFlow<ResponseState<SdkResponse>> =
        MutableSharedFlow<ResponseState<SdkResponse>>()
    val generateOtpResult: SharedFlow<ResponseState<SdkResponse>> =
        _generateOtpResult.asSharedFlow()


    /**
     * Each call starts its own subscription. Repeated calls all emit into the same flow, so their
     * states can interleave.
     */
    fun generateOtp(
        context: Context, fortRequest: FortRequest, mobileNumber: String
    ) {
        val sdkRequest = CreatorHandler.createSdkRequest(context, fortRequest).apply {
            // These keys are set before the filter below and appear in allowedKeys, so they
            // survive it. Any other key CreatorHandler added, not in the list, is removed.
            this.requestMap["phone_number"] = mobileNumber
            this.requestMap["service_command"] =
                "GENERATE_OTP"
            this.requestMap["digital_wallet"] = "STCPAY"
            val allowedKeys = listOf(
                "service_command",
                "digital_wallet",
                "phone_number",
                "merchant_reference",
                "amount",
                "currency",
                "language",
                "sdk_token"
            )
            // Send only the parameters accepted by the OTP generation command
            this.requestMap = this.requestMap.filterKeys { it in allowedKeys }
        }

        // The request runs on the IO scheduler and results arrive on the main thread. Each result
        // is emitted inside viewModelScope because emit is a suspend function.
        this.generateOtpUseCase
            .execute(request = sdkRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result: Result ->
                viewModelScope.launch {
                    when (result) {
                        is Result.Failure -> {
                            // A thrown error is turned into an SdkResponse for this fortRequest,
                            // so collectors always receive a response object, even on failure.
                            val sdkResponse = CreatorHandler.convertThrowableToSdkResponse(
                                context = context,
                                throwable = result.throwable,
                                fortRequest = fortRequest
                            )
                            _generateOtpResult.emit(
                                ResponseState.Failure(
                                    response = sdkResponse
                                )
                            )
                        }

                        Result.Loading -> {
                            _generateOtpResult.emit(ResponseState.Loading)
                        }

                        is Result.Success -> {
                            // A Success result can still carry a response the server rejected.
                            // Only one where isSuccess() is true becomes ResponseState.Success.
                            if (result.response.isSuccess()) {
                                _generateOtpResult.emit(
                                    ResponseState.Success(item = result.response)
                                )
                            } else {
                                _generateOtpResult.emit(
                                    ResponseState.Failure(response = result.response)
                                )
                            }
                        }
                    }
                }
            }
            .addTo(this@StcGenerateOtpViewModel.disposable)
    }


    /**
     * The result is returned at once. postValue delivers it to LiveData observers later on the
     * main thread, so callers on any thread can use it.
     */
    fun validateMobileNumber(mobileNumber: String): Boolean {
        val isValid = Constants.EXTRAS.SAUDI_NUMBERS_REGEX.matches(mobileNumber)
        this._validateMobileNumberResult.postValue(isValid)
        return isValid
    }


    /**
     * Disposing stops pending requests from delivering into this ViewModel after it is cleared.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }


}
