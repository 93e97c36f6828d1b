/*
 * Declares the gateway's SDK operations as a Retrofit service, each method mapping to one POST.
 * Retrofit builds and sends the request only when the returned Observable is subscribed.
 */
package com.lannotix.fortpaymentsdk.data.repository.datasource

import com.google.gson.JsonObject
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The gateway's SDK calls, relative to the base URL RetrofitClient is given. Each posts the
 * request's parameters as JSON; 3-D Secure completion posts the two tokens as a form.
 */
interface FortEndpoint {
    /**
     * The relative path has no leading slash, so it is appended after the base URL's last slash. A
     * base without a trailing slash would lose its last path segment.
     */
    @POST("FortAPI/sdk/processData")
    fun pay(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>

    /**
     * FormUrlEncoded is required for the Field parameters; without it Retrofit rejects the method.
     */
    @FormUrlEncoded
    @POST("FortAPI/sdk/complete3DsMobile")
    fun complete3ds(
        @Field("sdk_token") sdkToken: String,
        @Field("response_token") responseToken: String
    ): Observable<JsonObject>

    /**
     * JvmSuppressWildcards keeps the Java parameter type as Map<String, Object>. Kotlin would
     * otherwise emit a wildcard for Any, and Retrofit refuses wildcard parameter types.
     */
    @POST("FortAPI/sdk/validate")
    fun validate(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>

    @POST("FortAPI/sdk/logData")
    fun logData(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>

    @POST("FortAPI/sdk/validateCardNumber")
    fun validateCardNumber(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    @POST("FortAPI/sdk/stcPurchase")
    fun stcPurchase(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>

    @POST("FortAPI/sdk/generateOtp")
    fun generateOtp(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>

    @POST("FortAPI/sdk/getCustomerAccount")
    fun getCustomerAccount(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<SdkResponse>
}
