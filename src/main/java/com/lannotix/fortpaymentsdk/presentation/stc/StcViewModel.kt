/*
 * Passes the STC flow's outcome from setTransactionResult callers to StcActivity, which collects
 * transactionResult, and answers the token check that picks the start screen.
 */
package com.lannotix.fortpaymentsdk.presentation.stc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class StcViewModel: ViewModel() {
    private val _transactionResult: MutableSharedFlow<ResponseState<SdkResponse>> =
        MutableSharedFlow()

    val transactionResult: SharedFlow<ResponseState<SdkResponse>> = _transactionResult.asSharedFlow()
    fun isMerchantRequestContainsTokenName(merchantRequest: FortRequest?): Boolean {
        // Returns false for a null request or a null requestMap, and true only when the map has a
        // "token_name" key.
        return merchantRequest?.requestMap != null
                && merchantRequest.requestMap!!.containsKey("token_name")

    }

    fun setTransactionResult(it: ResponseState<SdkResponse>) {
        // emit suspends, so it is launched in viewModelScope. With no replay, an emission made
        // while nothing is collecting is dropped.
        viewModelScope.launch {
            _transactionResult.emit(it)
        }
    }

}
