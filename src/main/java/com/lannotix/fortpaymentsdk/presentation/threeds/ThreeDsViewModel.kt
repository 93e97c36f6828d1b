/*
 * Watches the pages of a 3-D Secure web flow for the SDK's process URL, then completes the flow
 * through the use case and publishes the outcome. The screen passes each loaded URL to
 * checkResponseIfExist and checkUrlNotContainsThreeDs, and WebView error codes to
 * validateErrorCode. Three LiveData streams tell it to show the page, to report a connection error
 * or to deliver the Result. The SDK token has to be set before the process URL arrives, because it
 * is read when the request is built.
 */
package com.lannotix.fortpaymentsdk.presentation.threeds

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.ThreeDsRequest
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase

internal class ThreeDsViewModel(
    private val useCase: UseCase<ThreeDsRequest, Observable<Result>>
) : ViewModel() {

    private var sdkToken: String? = ""

    private val disposables = CompositeDisposable()

    private val _errorHappened: MutableLiveData<Unit> = MutableLiveData()
    val errorHappened: LiveData<Unit> get() = _errorHappened

    private val _showWebView: MutableLiveData<Unit> = MutableLiveData()
    val showWebView: LiveData<Unit> get() = _showWebView

    private val _result: MutableLiveData<Result> = MutableLiveData()
    val result: LiveData<Result> get() = _result


    /**
     * Runs the use case on the io scheduler and delivers on the main thread. A stream error
     * becomes Result.Failure, so observers of result see both success and failure. The
     * subscription is held in disposables so onCleared can drop it.
     */
    private fun callCompleteSdkFlow(threeDsRequest: ThreeDsRequest) {
        disposables.add(useCase.execute(param = threeDsRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { result: Result -> _result.value = result },
                    { error: Throwable -> _result.value = Result.Failure(error) }
            ))
    }

    override fun onCleared() {
        // Clearing cancels pending subscriptions, so no callback writes LiveData after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }


    fun checkResponseIfExist(url: String) {
        if (url.contains("/FortAPI/sdk/process3DsMobile")) {
            // A URL such as ".../process3DsMobile?response_token=abc" gives "abc". A missing
            // parameter gives null, which orEmpty turns into an empty string.
            val responseToken = Uri.parse(url).getQueryParameter(RESPONSE_TOKEN)
            callCompleteSdkFlow(ThreeDsRequest(sdkToken.orEmpty(), responseToken.orEmpty()))
        }
    }

    fun checkUrlNotContainsThreeDs(url: String) {
        // Tests the same path as checkResponseIfExist, so for any URL exactly one of the two acts.
        if (!url.contains("/FortAPI/sdk/process3DsMobile")) {
            _showWebView.value = Unit
        }
    }

    // WebView connection-related error codes
    fun validateErrorCode(errorCode: Int) {
        // Any other code, for example -1, is ignored and emits nothing.
        if (errorCode == -12 || errorCode == -2 || errorCode == -8 || errorCode == -7 || errorCode == -6) {
            _errorHappened.value = Unit
        }
    }

    companion object {
        private const val RESPONSE_TOKEN = "response_token"
    }

    fun getSdkToken(): String? {
        return sdkToken
    }

    fun setSdkToken(sdkToken: String?) {
        this.sdkToken = sdkToken
    }
}
