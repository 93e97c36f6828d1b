package com.lannotix.fortpaymentsdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager;
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces;
import com.lannotix.fortpaymentsdk.data.network.RetrofitClient;
import com.lannotix.fortpaymentsdk.data.repository.FortRepositoryImpl;
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSourceImpl;
import com.lannotix.fortpaymentsdk.domain.model.FortRequest;
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest;
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler;
import com.lorlerex.utility.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry of the payment SDK: the device id the merchant server needs for an SDK token, and the
 * card payment itself. The payment request goes to the gateway's processData (at the app's server
 * setting, as the SDK's card form sends it) and the gateway's answer is reported as it comes.
 */
public class FortSdk {
    private static FortSdk instance;

    public static synchronized FortSdk getInstance() {
        if (instance == null) {
            instance = new FortSdk();
        }
        return instance;
    }

    /** The device's id, which the SDK token is bound to. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * Sends the card payment of the request to the gateway and reports its answer to the callback,
     * on the main thread: onSuccess when the gateway takes it, else onFailure with the gateway's
     * response (its response_message says why).
     */
    public void registerCallback(Activity activity, FortRequest fortRequest, String environment, int requestCode,
                                 FortCallBackManager callBackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed callback) {
        SdkRequest request = CreatorHandler.createSdkRequest(activity, fortRequest);
        new FortRepositoryImpl(new FortDataSourceImpl(RetrofitClient.INSTANCE.getInstance(Constants.Base.serverUrl() + "/")))
                .processData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(request.getRequestMap(), response.getResponseMap());
                    } else {
                        callback.onFailure(request.getRequestMap(), response.getResponseMap());
                    }
                }, error -> callback.onFailure(request.getRequestMap(),
                        CreatorHandler.convertThrowableToSdkResponse(activity, error, fortRequest).getResponseMap()));
    }
}
