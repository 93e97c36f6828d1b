package com.lannotix.fortpaymentsdk.data.network

import com.google.gson.Gson
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortEndpoint

import java.util.Objects
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import p8.V_2
import p8.c
import p8.l_2

import r8.a_2

object RetrofitClient {

    private const val CONNECT_TIMEOUT_SECONDS: Long = 30 * 1000
    private var instance: FortEndpoint? = null

    /**
     * Each call builds a new client and endpoint for baseUrl and overwrites instance; the stored
     * value is never returned without being rebuilt.
     */
    fun getInstance(baseUrl: String): FortEndpoint {

        // The same value is used for the write, read and connect timeouts.
        val client: OkHttpClient = OkHttpClient.Builder()
            .writeTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        // Builder setup: base URL, HTTP client, converter factories and a call adapter factory
        val builder = V_2()
        builder.b(baseUrl)
        Objects.requireNonNull(client, "client == null")
        builder.a = client
        builder.a(c(2))
        builder.d.add(l_2(1))
        builder.a(a_2(Gson()))

        instance = builder.c().b(FortEndpoint::class.java) as FortEndpoint
        // Never null here, because nothing sets instance to null and it is assigned just above.
        return instance!!
    }
}
