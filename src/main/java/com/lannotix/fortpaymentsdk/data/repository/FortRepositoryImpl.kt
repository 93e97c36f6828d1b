/*
 * Implements FortRepository by passing each call to a FortDataSource and returning its Observable
 * unchanged, except complete3ds. For complete3ds, each raw JsonObject emission is converted to an
 * SdkResponse. The conversion parses the JSON into a HashMap<String, Any> with the Gson from
 * InjectionUtils, then hands the map to MapUtils to assemble the response.
 */
package com.lannotix.fortpaymentsdk.data.repository

import io.reactivex.Observable

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSource
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import com.lannotix.fortpaymentsdk.exceptions.FortException
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.MapUtils

import java.lang.reflect.Type

class FortRepositoryImpl(private val dataSource: FortDataSource) : FortRepository {

    override fun processData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.pay(body)
    }

    override fun complete3ds(sdkToken: String, responseToken: String): Observable<SdkResponse> {
        val source = dataSource.complete3ds(sdkToken, responseToken)
        // The mapper runs once per emission, and any exception thrown while parsing is delivered
        // as an error on the returned Observable.
        val mapper = { it: JsonObject ->
            convertJsonObjectToSdkResponse(it)
        }
        // Maps each JSON response of the source to an SdkResponse
        return source.map(mapper)
    }

    @Throws(FortException::class)
    override fun logData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.logData(body)
    }

    override fun validateData(body: SdkRequest): Observable<SdkResponse> {
        return dataSource.validate(body)
    }

    override fun validateCardNumber(body: SdkRequest): Observable<String> {
        return dataSource.validateCardNumber(body)
    }

    private fun convertJsonObjectToSdkResponse(jsonObject: JsonObject) : SdkResponse {
        // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson produces
        // a HashMap<String, Any> instead of losing the type arguments.
        val empMapType: Type = object : TypeToken<HashMap<String, Any>>() {}.type
        val dataMap: HashMap<String, Any> = InjectionUtils.provideGson().fromJson(jsonObject, empMapType)
        return MapUtils.collectResponseFromHashMap(dataMap)
    }
}
