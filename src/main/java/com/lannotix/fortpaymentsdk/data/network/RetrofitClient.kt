/*
 * Builds a Retrofit-backed FortEndpoint for the given base URL, using an OkHttp client with
 * 30-second write, read and connect timeouts. Each call to getInstance builds a new client and
 * Retrofit, overwrites the stored instance with the result and returns it. The RxJava2 adapter
 * lets endpoint methods return Observables.
 */
package com.lannotix.fortpaymentsdk.data.network

import com.google.gson.Gson
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortEndpoint

import java.util.Objects
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {

    private const val CONNECT_TIMEOUT_SECONDS: Long = 30
    private var instance: FortEndpoint? = null

    fun getInstance(baseUrl: String): FortEndpoint {

        val client: OkHttpClient = OkHttpClient.Builder()
            .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        // Builder setup: base URL, HTTP client, converter factories and a call adapter factory
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        Objects.requireNonNull(client, "client == null")
        builder.client(client)
        // Retrofit tries converter factories in the order they are added, so the scalars converter
        // takes String and primitive bodies before Gson handles the rest.
        builder.addConverterFactory(ScalarsConverterFactory.create())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create(Gson()))

        instance = builder.build().create(FortEndpoint::class.java) as FortEndpoint
        return instance!!
    }
}
