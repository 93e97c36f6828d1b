/*
 * Creates ThreeDsViewModel instances for ViewModelProvider and hands each one the
 * CompleteThreeDsUseCase this factory was built with.
 */
package com.lannotix.fortpaymentsdk.presentation.threeds

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lannotix.fortpaymentsdk.domain.usecase.CompleteThreeDsUseCase

@Suppress("UNCHECKED_CAST")
internal class ThreeDsViewModelFactory(
    private val validateDataUseCase: CompleteThreeDsUseCase
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws. The cast to T is unchecked, which is why the warning
        // is suppressed.
        if (modelClass.isAssignableFrom(ThreeDsViewModel::class.java)) {
            return ThreeDsViewModel(validateDataUseCase) as T
        }
        throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
