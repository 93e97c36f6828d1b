/*
 * Shows the user's notifications in a ListView, loaded page by page from the server through
 * ServerManager and appended to one list that backs the adapter. The first load starts from
 * onActivityCreated through handleData. Once lastUpdateTime is set by a response, a later
 * handleData refreshes instead: it resets lastUpdateTime and refetches the last loaded page into a
 * cleared list. The scroll listener advances page when new rows arrive and requests the next page
 * once the first visible row passes 30% of the rows requested so far, until a response returns no
 * items. The flags loading, stopLoadingData, refreshFlag and stopLoadingNotificationsOnScroll
 * coordinate these paths, and the progress dialog appears only while the list is empty.
 */
package com.dravemex.dravemex.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.NewMyNotificationListAdapter;
import com.dravemex.models.Notification;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    private ListView notificationList;
    private NewMyNotificationListAdapter adapter;
    private ArrayList<Notification> notifications;
    private TextView textView_no_advert;
    private View view;
    private ProgressDialog progressDialog;
    private String userCountry;
    private String userNumber;
    private String userLanguage;
    /**
     * Fixed value sent with every notifications request, as is ip below.
     */
    private String userModel = "iPad Simulator";
    private String userDeviceType = "ANDROID";
    private String ip = "";
    /**
     * Page size for every request and the base of the scroll threshold in onScroll.
     */
    private static int numberPerPage = 50;
    /**
     * True from when a request is sent until onScroll sees the row count grow, or sees
     * refreshFlag; while true, no scroll-triggered request is sent.
     */
    private boolean loading = true;
    /**
     * Set once a response returns no items; it stops scroll-triggered requests until
     * initiateServerParameters or initializeValuesToLoadFromFirst clears it.
     */
    private boolean stopLoadingData = false;
    /**
     * Set by a successful refresh so onScroll advances page even when the row count did not grow
     * past previousTotal.
     */
    private boolean refreshFlag = false;
    /**
     * Set when a load has just been started, so the onResume that follows skips its own
     * handleData.
     */
    private boolean stopLoadingNotificationsOnScroll = false;
    /**
     * Zero until a response arrives; handleData picks the initial load for zero and a refresh
     * otherwise.
     */
    private long lastUpdateTime = 0;
    /**
     * One-based page to request; onScroll increments it after each page's rows appear, so it then
     * points one past the last loaded page.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notifications_list_layout, container, false);
        initialize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onActivityCreated or loadMyNotifications has already started a request, this skips
        // the duplicate and resets the flag for later resumes.
        if (!stopLoadingNotificationsOnScroll) {
            handleData();
        }
        stopLoadingNotificationsOnScroll = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps notifications, page and lastUpdateTime across configuration
        // changes, while onCreateView still rebuilds the views.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * set parameters values before to be able to load first page
     */
    private void initializeValuesToLoadFromFirst() {
        // Initialize values
        loading = true;
        stopLoadingData = false;
        page = 1;
        lastUpdateTime = 0;
    }

    private void refreshList() {
        if (AppUtility.isInternetConnected()) {

            lastUpdateTime = 0;
            // page points one past the last loaded page, so stepping back refetches that page; for
            // example, after two pages page is 3 and the refresh asks for page 2.
            if (page != 1) {
                page = page - 1;
            }

            ServerManager.requestNotificationsFromWeb(getActivity(), numberPerPage, lastUpdateTime, page, userCountry, userNumber, userLanguage, userModel, userDeviceType, ip,
                    refreshHandler);
        } else {
            Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    JsonHttpResponseHandler refreshHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Cleared before parsing, so after a refresh the adapter shows only this response's
            // items.
            notifications.clear();
            ServerResultNotification serverResultNotification = ResponseParser.parseNotificationListResponse(response);
            // Long.parseLong throws NumberFormatException if the server value is null or not
            // numeric.
            lastUpdateTime = Long.parseLong(serverResultNotification.getLastUpdateTime());
            List<Notification> notifications = serverResultNotification.getNotifications();
            if (notifications.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);
                NotificationFragment.this.notifications.addAll(notifications);
                adapter.notifyDataSetChanged();
                // Needed because a refresh can shrink the list, for example from 100 rows to 50,
                // and then totalItemCount would not exceed previousTotal in onScroll.
                refreshFlag = true;
            } else {
                if (NotificationFragment.this.notifications.size() == 0) {
                    textView_no_advert.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                // if no notifications to load and already exists notifications data stop searching for more notification
                stopLoadingData = true;
            }
        }
    };

    /**
     * Handle the number of currently visible items and the number of total items to detect when the list reaches the end.
     * Start a network request to fetch new notification as well
     */

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Lives in the listener, which the retained fragment keeps, so it is not reset by a
        // refresh.
        private int previousTotal = 0; // The total number of items in the dataset after the last load

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                // New rows, or a finished refresh, end the pending load and move page to the next
                // one to request.
                if (totalItemCount > previousTotal || refreshFlag) {
                    loading = false;
                    refreshFlag = false;
                    previousTotal = totalItemCount;
                    page++;
                }
            }

            // Threshold is 30% of the rows requested so far; after page 1 (page now 2) it is 50 ×
            // 1 × 0.30 = 15, so the next request fires once firstVisibleItem reaches 16.
            if (!stopLoadingData && !loading && (firstVisibleItem > numberPerPage * (page - 1) * 0.30)) {
                // An empty list never triggers a scroll request; the first load comes only from
                // handleData.
                if (notifications.size() != 0) {
                    loading = true;
                    ServerManager.requestNotificationsFromWeb(getActivity(), numberPerPage, lastUpdateTime, page, userCountry, userNumber, userLanguage, userModel, userDeviceType, ip,
                            myNotificationsHandler);
                }
            }

        }
    };

    JsonHttpResponseHandler myNotificationsHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            dismissProgressDialog();
            // The Toast is posted with runOnUiThread so it is shown on the main thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onStart() {
            // Shows the dialog only for the first load; later pages load without blocking the
            // list.
            if (notifications.size() == 0) {
                showProgressDialog(getString(R.string.loading_dialog_text));
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ServerResultNotification serverResultProduct = ResponseParser.parseNotificationListResponse(response);
            // The stored time makes later handleData calls take the refresh path.
            lastUpdateTime = Long.parseLong(serverResultProduct.getLastUpdateTime());

            List<Notification> notifications = serverResultProduct.getNotifications();
            if (notifications.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);
                NotificationFragment.this.notifications.addAll(notifications);
                adapter.notifyDataSetChanged();
            } else {
                if (NotificationFragment.this.notifications.size() == 0) {
                    // if no advert exists in server
                    textView_no_advert.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    stopLoadingData = true;

                } else {
                    // if loaded all the data stop the loading in the server
                    stopLoadingData = true;
                }
            }
            // Runs on both the empty and non-empty paths, so the dialog from onStart always closes
            // on success.
            dismissProgressDialog();
        }


    };


    private void handleData() {

        // Non-zero means at least one response was parsed, so the existing list is refreshed
        // rather than loaded from the start.
        if (lastUpdateTime != 0) {
            initiateServerParameters();
            getUserDataFromPreference();
            refreshList();
        } else {
            loadMyNotifications();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before handleData so the onResume that follows does not start a second request.
        stopLoadingNotificationsOnScroll = true;
        // A retained instance keeps its earlier list, which is reused so loaded items are not
        // lost.
        if (notifications == null) {
            notifications = new ArrayList<Notification>();
        }
        // The adapter wraps the same list the response handlers fill, so notifyDataSetChanged
        // shows their appends.
        adapter = new NewMyNotificationListAdapter(getActivity(), R.layout.row_notification_list, notifications, null, null);
        notificationList.setAdapter(adapter);
        handleData();
        super.onActivityCreated(savedInstanceState);
    }


    private void loadMyNotifications() {
        initiateServerParameters();
        getUserDataFromPreference();

        // Keeps the next onResume from calling handleData while this request is in flight.
        stopLoadingNotificationsOnScroll = true;

        ServerManager.requestNotificationsFromWeb(getActivity(), numberPerPage, lastUpdateTime, page, userCountry, userNumber, userLanguage,
                userModel, userDeviceType, ip, myNotificationsHandler);
    }

    private void initiateServerParameters() {
        // loading must be true so onScroll waits for the new rows before advancing page.
        loading = true;
        stopLoadingData = false;
    }

    /**
     * this method gets the stored user's data
     */

    private void getUserDataFromPreference() {
        // For an unregistered user the three fields keep their previous values, null at first, and
        // are sent as they are.
        if (UserHelper.isRegistered()) {
            // get user Country,Number,Language from the stored user
            User user = UserHelper.getStoredUser();
            userCountry = user.getUserCountryCode();
            userNumber = user.getUserNumber();
            userLanguage = user.getUserLanguage();
        }
    }


    /**
     * show progress dialog with the given [message]
     *
     * @param message
     */
    public void showProgressDialog(final String message) {
        // Built once and reused until dismissDialgohandler nulls it; it cannot be cancelled by the
        // user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Dismiss the current progress Dialog asynchronously
     */
    private void dismissProgressDialog() {
        // Dismissal runs in handleMessage on the Looper of the thread that constructed the
        // fragment, not inline in the caller.
        dismissDialgohandler.sendEmptyMessage(0);
    }

    private Handler dismissDialgohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Cleared so the next showProgressDialog builds a fresh dialog.
                progressDialog = null;
            }
        }
    };


    @Override
    public void onClick(View view) {

    }

    private void initialize() {
        notificationList = (ListView) view.findViewById(R.id.notification_list);
        // The listener is attached here in onCreateView, while the adapter is only set later in
        // onActivityCreated.
        notificationList.setOnScrollListener(mScrollListener);
        textView_no_advert = (TextView) view.findViewById(R.id.textView_no_advert);
    }
}
