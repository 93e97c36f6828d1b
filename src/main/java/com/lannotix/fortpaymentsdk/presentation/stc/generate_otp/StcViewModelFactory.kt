/*
 * Creates the three STC ViewModels, each given new use cases built on the single StcRepository
 * passed to the factory. The requested class is matched against each ViewModel in turn, and an
 * unknown class causes an IllegalArgumentException.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GetCustomerAccountUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.StcPurchaseUseCase
import com.lannotix.fortpaymentsdk.presentation.stc.pay.StcPayViewModel
import com.lannotix.fortpaymentsdk.presentation.stc.stc_token.RepeatStcViewModel

class StcViewModelFactory(private val stcRepository: StcRepository) : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked. It is correct only because each branch returns an instance of
     * the class its check matched.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is true when modelClass is the named ViewModel or one of its
            // supertypes. So a request for ViewModel::class.java matches this first branch and
            // yields a StcGenerateOtpViewModel.
            modelClass.isAssignableFrom(StcGenerateOtpViewModel::class.java) -> StcGenerateOtpViewModel(
                GenerateOtpUseCase(stcRepository)
            ) as T
            modelClass.isAssignableFrom(RepeatStcViewModel::class.java) -> RepeatStcViewModel(
                GetCustomerAccountUseCase(stcRepository),
                GenerateOtpUseCase(stcRepository),
            ) as T
            modelClass.isAssignableFrom(StcPayViewModel::class.java) -> StcPayViewModel(
                StcPurchaseUseCase(stcRepository)
            ) as T
            else -> throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
