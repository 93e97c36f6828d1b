/*
 * Runs one credential request for a given type, token and extra parameters, and records which key
 * store kind served it. A TaskConfig is built from this object's client, context, key store and
 * network fields, and a CredentialRequestTask then executes using the client's app id and
 * clientId. All public fields, clientInfo above all, must be set before fetchCredential is called.
 * keyStoreType is written on every call, whether the request succeeds or throws.
 */
package app.chat;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;

import app.config.TaskConfig;
import app.credential.CredentialRequestTask;
import media.loader.MediaResourceHandler;

public final class CredentialFetcher {
    public ClientInfo clientInfo;
    public CredentialClient credentialClient;
    public Context context;
    public String keyStoreType;
    public MediaResourceHandler keyStore;
    public NetworkCapability networkCapability;
    public String clientId;

    public final Credential fetchCredential(int type, String token, String additionalParams) throws UcsException {
        String keyType;
        // Only the four fields below are copied into the config, so changes to them after this
        // point do not reach the running task.
        TaskConfig taskConfig = new TaskConfig(18);
        taskConfig.credentialClient = credentialClient;
        taskConfig.context = context;
        taskConfig.keyStore = keyStore;
        taskConfig.networkCapability = networkCapability;
        CredentialRequestTask credentialRequestTask = new CredentialRequestTask(taskConfig);

        Credential credential1;
        try {

            // Dereferences clientInfo, so a null clientInfo fails here with a NullPointerException
            // before any request is made.
            credential1 = credentialRequestTask.execute(
                    type,
                    clientInfo.getAppId(),
                    clientId,
                    token,
                    additionalParams,
                    credentialRequestTask
            );
        } finally {
            // Placed in finally so keyStoreType still follows the task's state when execute throws
            // UcsException; for example, state 2 sets it to AndroidKS_EC.
            switch (credentialRequestTask.state) {
                case 0:
                    keyType = "Kid";
                    break;
                case 1:
                    keyType = "AndroidKS";
                    break;
                case 2:
                    keyType = "AndroidKS_EC";
                    break;
                case 3:
                    keyType = "Huks_EC";
                    break;
                default:
                    keyType = "";
                    break;
            }
            this.keyStoreType = keyType;
        }

        return credential1;
    }
}
