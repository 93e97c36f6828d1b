package com.lannotix.fortpaymentsdk.utils

import com.google.gson.Gson
import com.lannotix.fortpaymentsdk.data.network.RetrofitClient
import com.lannotix.fortpaymentsdk.data.repository.StcRepositoryImpl
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSourceImpl
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcViewModelFactory
import com.lorlerex.utility.Constants

/**
 * Builds the SDK's objects. Every environment reaches the gateway at the app's server setting
 * (Constants.Base.serverUrl()); the environment name is kept in the requests only.
 */
object InjectionUtils {
    private val gson = Gson()

    @JvmStatic
    fun provideGson(): Gson = gson

    @JvmStatic
    fun provideStcViewModelFactory(environment: String): StcViewModelFactory {
        val endpoint = RetrofitClient.getInstance(Constants.Base.serverUrl() + "/")
        return StcViewModelFactory(StcRepositoryImpl(FortDataSourceImpl(endpoint)))
    }
}
