/*
 * Wraps the store backend's session, login, registration, logout, cart and profile calls as static
 * helpers over NetworkManager. Every request is asynchronous: results come back through
 * JsonHttpResponseHandler overrides, which pass a boolean or a JSONObject to one of the two
 * callback interfaces at the end of the class. State is shared through
 * ECommSharedPreferencesHelper, which holds the session token and the user fields userId,
 * userEmail, userName, userMobileCode, userMobileNumber and userToken. Login needs a stored
 * session token, so loginWithEComm may first run getCartSessionToken, then checkUserSession,
 * before it sends its own request, and a login answered with code 400 goes on to
 * registerWithEComm, which logs in again.
 */
package com.eltavik.ecomm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltavik.ecomm.model.AppCheckUserSessionModel;
import com.eltavik.ecomm.model.ECommLoginModel;
import com.eltavik.ecomm.model.SessionTokenModel;
import com.eltavik.ecomm.network.NetworkManager;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Holds no fields; all methods are static and share state only through
 * ECommSharedPreferencesHelper.
 */
public class ECommUserOthentication {

    /**
     * Fetches a session token and stores it. Then it either hands the same callback to
     * checkUserSession, when ischeckUserSesstion is true, or reports true. A transport or HTTP
     * failure reports false. A success whose body has no session does not report anything; instead
     * the whole request is sent again with the same arguments.
     */
    public static void getCartSessionToken(final Activity mActivity, final boolean ischeckUserSesstion, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.requestGetSessionToken(R.string.internet_connection_error_text, mActivity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                eCommSessionTokenCallback.returnResult(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // The whole response body is mapped onto SessionTokenModel; only its session
                // string is used below.
                SessionTokenModel sessionTokenModel = new Gson().fromJson(response.toString(), SessionTokenModel.class);
                Log.e("onSuccess1", "session response received, status " + statusCode);
                // For example, a body whose session is "" or absent fails this test and goes to
                // the retry branch, while any non-empty session is saved first and is then visible
                // to the calls that read the stored token.
                if (sessionTokenModel != null && !TextUtils.isEmpty(sessionTokenModel.getSession())) {
                    ECommSharedPreferencesHelper.setSessionToken(sessionTokenModel.getSession(), mActivity);
                    if (ischeckUserSesstion) {
                        checkUserSession(mActivity, eCommSessionTokenCallback);
                    } else {
                        eCommSessionTokenCallback.returnResult(true);
                    }
                } else {
                    // no session in the response: ask again
                    getCartSessionToken(mActivity, ischeckUserSesstion, eCommSessionTokenCallback);
                }

            }

        });
    }

    /**
     * Sends the logout request. Both outcomes only reach the base handler, so neither the flag nor
     * the callback is used on any path.
     */
    public static void getCartSessionLogout(final Activity mActivity, final boolean ischeckUserSesstion, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.ecommLogout(R.string.internet_connection_error_text, mActivity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    /**
     * Asks the server about the current session. When the answer says there is no user session but
     * a user is stored locally, it logs that user in and lets loginWithEComm deliver the result.
     * In every other success case it reports true, and a request failure reports false.
     */
    public static void checkUserSession(final Activity mActivity, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.checkUserSession(R.string.internet_connection_error_text, mActivity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                eCommSessionTokenCallback.returnResult(false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppCheckUserSessionModel appCheckUserSessionModel = new Gson().fromJson(response.toString(), AppCheckUserSessionModel.class);
                Log.d("onSuccess", response.toString());

                // These six stored values are read on every success even though only the login
                // branch uses them; each defaults to "" when missing.
                String userEmail = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userEmail", "");
                String userd = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userId", "");
                String usercode = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userMobileCode", "");
                String name = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userName", "");
                String phone = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userMobileNumber", "");
                String token = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userToken", "");
                // For example, session 0 with stored userEmail "a@b" and userId "17" triggers a
                // login; session 0 with an empty userId, or any non-zero session, reports true
                // without logging in.
                if (appCheckUserSessionModel.getSession() == 0 && !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userd)) {
                    loginWithEComm(mActivity, userd, userEmail, usercode, phone, name, token, eCommSessionTokenCallback);
                } else {
                    eCommSessionTokenCallback.returnResult(true);
                }
            }

        });
    }

    /**
     * Loads the cart and passes the raw response to the callback. A failure passes an empty
     * JSONObject rather than null, so callers only need to handle one type.
     */
    public static void getCartProductList(Activity activity, final ProgressBar progressBar, final EcommCardDataCallback ecommCardDataCallback) {
        // The flag is true only when the caller supplied no ProgressBar, so NetworkManager is told
        // about progress display exactly when this method will not toggle a bar itself.
        boolean isShowProgress = progressBar == null;
        NetworkManager.getCartProductList(R.string.internet_connection_error_text, isShowProgress, activity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ecommCardDataCallback.returnResult(new JSONObject());

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                ecommCardDataCallback.returnResult(response);

            }

        });
    }

    /**
     * Compares the profile id from the server with the stored userId. Here false means the ids
     * match, and true, or a fresh login when isCheckUserSessionModel is set, means they differ.
     */
    public static void checkUserIsAttached(final Activity mActivity, final boolean isCheckUserSessionModel, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.getUserProfile(R.string.internet_connection_error_text, mActivity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                eCommSessionTokenCallback.returnResult(false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Stored fields are read before parsing so the login branch can reuse them.
                String userd = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userId", "");

                String userEmail = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userEmail", "");
                String usercode = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userMobileCode", "");
                String name = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userName", "");
                String phone = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userMobileNumber", "");
                String token = ECommSharedPreferencesHelper.getInstance(mActivity).getString("userToken", "");

                Log.d("onSuccess", response.toString());
                try {
                    // getJSONObject throws when "data" is missing or not an object; the catch
                    // below turns that into a true result.
                    JSONObject jsonObject = response.getJSONObject("data");
                    String ecommUserId = jsonObject.optString("id", "");
                    // The comparison ignores case. For example, a missing id gives "" from
                    // optString, and with no stored userId, which also defaults to "", the two
                    // match and the result is false.
                    if (ecommUserId.equalsIgnoreCase(userd)) {
                        eCommSessionTokenCallback.returnResult(false);
                    } else {
                        if (isCheckUserSessionModel) {
                            loginWithEComm(mActivity, userd, userEmail, usercode, phone, name, token, eCommSessionTokenCallback);
                        } else {
                            eCommSessionTokenCallback.returnResult(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error is reported as true, which is the same outcome as a mismatch
                    // without a login.
                    eCommSessionTokenCallback.returnResult(true);
                }


            }

        });
    }

    /**
     * Logs the stored user in. When no session token is stored yet, it first obtains one and then
     * calls itself again with the same arguments, so the login request below always runs with a
     * non-empty stored token.
     */
    public static void loginWithEComm(final Activity mActivity, final String userd, final String useremail, final String usercode, final String phone, final String name, final String token, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        if (ECommSharedPreferencesHelper.getSessionToken(mActivity).isEmpty()) {
            // Passing true makes getCartSessionToken chain into checkUserSession, whose outcome is
            // what arrives in this wrapper; only a true outcome retries the login.
            getCartSessionToken(mActivity, true, new ECommSessionTokenCallback() {
                @Override
                public void returnResult(boolean isSuccess) {
                    if (isSuccess) {
                        loginWithEComm(mActivity, userd, useremail, usercode, phone, name, token, eCommSessionTokenCallback);
                    } else {
                        eCommSessionTokenCallback.returnResult(false);
                    }
                }
            });
        } else {
            final String strCode = usercode;
            final String strEmail = useremail;
            final String strPhoneNumber = phone;
            final String customerName = name;

            // Of the user fields, only the phone number is sent in the login request; the others
            // are kept for storage or for registration.
            NetworkManager.ecommLoginPostApi(R.string.internet_connection_error_text, mActivity, strPhoneNumber, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Log.d("onSuccessFail", responseString + "|" + throwable);
                    eCommSessionTokenCallback.returnResult(false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    ECommLoginModel eCommLoginModel = new Gson().fromJson(response.toString(), ECommLoginModel.class);
                    Log.e("onSuccess", response.toString());

                    // The null check is needed because getSuccess() is compared as a number and a
                    // null value could not be unboxed; 0 is the success value.
                    if (eCommLoginModel.getSuccess() != null && eCommLoginModel.getSuccess() == 0) {

                        if (eCommLoginModel.getData() != null) {
                            // String concatenation turns the id into text, so a null id would be
                            // stored as "null". Email, name and mobile come from the server
                            // response, while the mobile code and token come from the caller's
                            // arguments.
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userId", "" + eCommLoginModel.getData().getId());
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userEmail", eCommLoginModel.getData().getEmail());
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userName", eCommLoginModel.getData().getName());
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userMobileCode", strCode);
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userToken", token);
                            ECommSharedPreferencesHelper.getInstance(mActivity).setString("userMobileNumber", eCommLoginModel.getData().getMobile());

                            eCommSessionTokenCallback.returnResult(true);
                        }

                    } else if (eCommLoginModel.getCode() == 400) {
                        //register
                        registerWithEComm(mActivity, userd, strEmail, strCode, strPhoneNumber, customerName, token, eCommSessionTokenCallback);
                    } else {
                        // The server's error text is shown before false is reported.
                        Toast.makeText(mActivity, eCommLoginModel.getError(), Toast.LENGTH_SHORT).show();
                        eCommSessionTokenCallback.returnResult(false);
                    }
                }
            });
        }
    }

    /**
     * Registers the user with phone and name. After a successful registration it logs in using the
     * email and mobile returned by the server, keeping the caller's code, name and token, and
     * loginWithEComm then reports the final result. Any non-zero or null success value reports
     * false.
     */
    private static void registerWithEComm(final Activity mActivity, final String userd, final String strEmail, final String strCode, final String strPhoneNumber, final String customerName, final String token, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.ecommRegisterPostApi(R.string.internet_connection_error_text, mActivity, strPhoneNumber, customerName, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                eCommSessionTokenCallback.returnResult(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ECommLoginModel eCommLoginModel = new Gson().fromJson(response.toString(), ECommLoginModel.class);
                Log.d("onSuccess", response.toString());
                if (eCommLoginModel.getSuccess() != null && eCommLoginModel.getSuccess() == 0) {
                    // log in with the newly registered account
                    if (eCommLoginModel.getData() != null) {
                        // For example, if the caller's phone was "555" and the server returns
                        // mobile "+1555", the follow-up login sends "+1555".
                        loginWithEComm(mActivity, userd, eCommLoginModel.getData().getEmail(), strCode, eCommLoginModel.getData().getMobile(), customerName, token, eCommSessionTokenCallback);
                    } else {
                        Toast.makeText(mActivity, eCommLoginModel.getError(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    eCommSessionTokenCallback.returnResult(false);
                }
            }
        });
    }

    /**
     * Ends the user's session on the server. Any success response counts as true without
     * inspecting the body, and stored preferences are not cleared here.
     */
    public static void logoutWithEcomm(final Activity mActivity, final ECommSessionTokenCallback eCommSessionTokenCallback) {
        NetworkManager.logoutEcommUser(R.string.internet_connection_error_text, mActivity, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                eCommSessionTokenCallback.returnResult(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // The callback runs before the response is logged, so work started by the caller
                // happens first.
                eCommSessionTokenCallback.returnResult(true);

                Log.d("onSuccess", response.toString());
            }

        });
    }

    /**
     * Carries a single boolean outcome. Its meaning depends on the caller: in checkUserIsAttached,
     * false means the ids matched, while elsewhere false means the request or login did not
     * succeed.
     */
    public interface ECommSessionTokenCallback {
        public void returnResult(boolean isSuccess);
    }


    /**
     * Receives the cart response unchanged, or an empty JSONObject after a failed request.
     */
    public interface EcommCardDataCallback {
        public void returnResult(JSONObject jsonObject);
    }

}
