/*
 * Builds a reusable, stateful query that fetches users page by page. The nested builder collects
 * filters, sort options and a page size, and build copies them into a UsersRequest. Each fetchNext
 * call checks the limit and sends every filter plus the current paging position to
 * ApiConnection.getUsers. It then reads the response's meta block to advance either a page number
 * or a cursor, and hands the parsed users to the listener on the main thread. The same instance
 * must be reused across calls so that nextPage, totalPages, token and inProgress carry over; a new
 * instance starts with no paging state.
 */
package com.beldetro.chat.core;

import androidx.navigation.a_2;

import com.beldetro.chat.exceptions.BeldeTroException;
import com.beldetro.chat.models.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersRequest {

    private static final String TAG = "UsersRequest";
    /**
     * Page size used when the builder's setLimit is never called.
     */
    private static final int DEFAULT_LIMIT = 30;
    /**
     * Enforced by fetchNext, not by setLimit, so a builder can hold any value and the error only
     * appears when fetching.
     */
    private static final int MAX_LIMIT = 100;

    /**
     * Values meant for setUserStatus; they are passed through unchanged as the userStatus filter.
     */
    public static final String USER_STATUS_ONLINE = "available";
    public static final String USER_STATUS_OFFLINE = "offline";

    /**
     * Marks setUserStatus's parameter as one of the status constants; with SOURCE retention it
     * leaves nothing at run time, so nothing in this class checks the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserStatus {}

    private int limit;
    /**
     * Cursor read from meta.cursor and sent back on the next fetch; starts at 0.
     */
    private long token;
    private String searchKeyword;
    private boolean hideBlockedUsers;
    private String userStatus;
    private String role;
    private List<String> roles;
    private List<String> uids;
    private List<String> tags;
    private boolean withTags;
    private List<String> searchInFields;
    private String sortBy;
    private String sortOrder;
    private boolean friendsOnly;

    /**
     * All three start at -1, so the first fetchNext passes the nextPage > totalPages check (-1 >
     * -1 is false) and sends -1 as the page.
     */
    private int nextPage = -1;
    private int totalPages = -1;
    private int currentPage = -1;

    /**
     * Cleared only inside the main-thread runnables, so a call made after the response arrives but
     * before that runnable runs still sees it set.
     */
    private boolean inProgress;

    /**
     * A role, if given, is appended to the list passed to setRoles, or to a new list when none was
     * set, so it is sent as one of roles.
     */
    private UsersRequest(UsersRequestBuilder builder) {
        limit = builder.limit;
        token = 0;
        inProgress = false;
        hideBlockedUsers = false;
        withTags = false;
        uids = null;
        userStatus = null;

        searchKeyword = builder.searchKeyword;
        hideBlockedUsers = builder.hideBlockedUsers;
        userStatus = builder.userStatus;
        role = builder.role;
        roles = builder.roles;
        friendsOnly = builder.friendsOnly;

        if(role != null) {
            if(roles == null) {
                roles = new ArrayList<>();
            }

            roles.add(role);
        }

        tags = builder.tags;
        withTags = builder.withTags;
        uids = builder.uids;
        searchInFields = builder.searchInFields;
        sortBy = builder.sortBy;
        sortOrder = builder.sortOrder;
    }

    //To send the response for the GetUsers Query
    public void fetchNext(final BeldeTro.CallbackListener<List<User>> listener) {

        // A limit outside 1..100 is rejected before any network call; the default of 30 passes. No
        // state changes, so the same error comes back on every call until a new request is built.
        if(limit <= 0) {
            BeldeTro.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BeldeTro.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            a_2.u("ERROR_NON_POSITIVE_LIMIT", "The limit specified must be a positive number", listener);
                        }
                    });
                }
            });
            return;
        }
        else if(limit > MAX_LIMIT) {
            BeldeTro.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BeldeTro.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            a_2.u("ERROR_LIMIT_EXCEEDED", "Limit exceeded max limit of " + MAX_LIMIT, listener);
                        }
                    });
                }
            });
            return;
        }

        // Paging stops once it has passed the last page: total_pages 3 and current_page 3 give
        // nextPage 4 > 3, so every later call gets an empty list and sends nothing. A call made
        // while another is in flight also gets an empty list, so callers cannot tell the two cases
        // apart.
        if (nextPage > totalPages || inProgress) {

            BeldeTro.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new ArrayList<>());
                }
            });
            return;
        }

        // Set before the call so that overlapping fetchNext calls hit the check above.
        inProgress = true;

        ApiConnection.getInstance().getUsers(limit, token, nextPage, searchKeyword, userStatus, hideBlockedUsers, roles, friendsOnly, tags, withTags, uids, searchInFields, sortBy, sortOrder, new ApiConnection.APIConnectionListener() {
            @Override
            public void onResponse(String response, BeldeTroException e) {

                // Paging state is left as it was, so calling fetchNext again repeats the same page
                // or cursor.
                if (e != null) {

                    BeldeTro.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inProgress = false;
                            listener.onError(e);
                        }
                    });
                    return;
                }

                try {
                    JSONObject respObj = new JSONObject(response);

                    // Pagination takes priority: the cursor is read only when meta has no
                    // pagination object. A response without meta leaves all paging state
                    // unchanged.
                    if(respObj.has("meta")) {

                        if(respObj.getJSONObject("meta").has("pagination")) {
                            if (respObj.getJSONObject("meta").getJSONObject("pagination").has("total_pages")) {
                                totalPages = respObj.getJSONObject("meta").getJSONObject("pagination").getInt("total_pages");
                            }

                            if (respObj.getJSONObject("meta").getJSONObject("pagination").has("current_page")) {
                                currentPage = respObj.getJSONObject("meta").getJSONObject("pagination").getInt("current_page");
                                // The next page comes from what the server reports, not from the
                                // page that was sent; current_page 2 makes the next request ask
                                // for page 3.
                                nextPage = currentPage + 1;
                            }
                        } else if(respObj.getJSONObject("meta").has("cursor")) {
                            // In cursor mode nextPage and totalPages stay at -1, so the
                            // end-of-pages check never fires and fetching continues until the
                            // caller stops.
                            token = respObj.getJSONObject("meta").getLong("cursor");
                        }
                    }

                    // Parsing runs on the thread that invokes this callback; only delivery moves
                    // to the main thread.
                    final List<User> users = User.listFromJsonArray(response);

                    BeldeTro.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            inProgress = false;
                            listener.onSuccess(users);
                        }
                    });
                } catch (final JSONException exp) {
                    // A malformed body or a meta field of the wrong type lands here, and paging
                    // fields assigned before the failure keep their new values.
                    BeldeTro.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            inProgress = false;
                            listener.onError(new BeldeTroException("ERROR_JSON_EXCEPTION", exp.getMessage()));
                        }
                    });
                }
            }
        });
    }

    public int getLimit() {
        return limit;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public boolean isHideBlockedUsers() {
        return hideBlockedUsers;
    }

    public String getUserStatus() {
        return userStatus;
    }

    /**
     * Returns only the value given to setRole; getRoles includes it as well.
     */
    @Deprecated
    public String getRole() {
        return role;
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isWithTags() {
        return withTags;
    }

    public List<String> getUIDs() {
        return uids;
    }

    public List<String> getSearchIn() {
        return searchInFields;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isFriendsOnly() {
        return friendsOnly;
    }
    /**
     * Setters return the builder for chaining. build can be called more than once, and each
     * resulting UsersRequest keeps its own paging state.
     */
    public static class UsersRequestBuilder {

        int limit;
        String searchKeyword;
        private boolean hideBlockedUsers;
        private String userStatus;
        private String role;
        private List<String> roles;
        private boolean friendsOnly;
        private List<String> uids;
        private List<String> tags;
        private boolean withTags;
        private List<String> searchInFields;
        private String sortBy;
        private String sortOrder;

        /**
         * Only limit gets a value other than the field default; the lists and strings stay null
         * and are passed to getUsers as null.
         */
        public UsersRequestBuilder() {
            limit = DEFAULT_LIMIT;

            hideBlockedUsers = false;
            withTags = false;

            userStatus = null;
            uids = null;
            friendsOnly = false;

        }

        public UsersRequest build() {
            return new UsersRequest(this);
        }

        public UsersRequestBuilder friendsOnly(boolean friendsOnly) {
            this.friendsOnly = friendsOnly;
            return this;
        }

        public UsersRequestBuilder hideBlockedUsers(boolean hideBlockedUsers) {
            this.hideBlockedUsers = hideBlockedUsers;
            return this;
        }

        public UsersRequestBuilder setUserStatus(@UserStatus String userStatus) {
            this.userStatus = userStatus;
            return this;
        }

        /**
         * Not checked here; fetchNext rejects values below 1 or above 100.
         */
        public UsersRequestBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public UsersRequestBuilder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
            return this;
        }

        @Deprecated
        public UsersRequestBuilder setRole(String role) {
            this.role = role;
            return this;
        }

        public UsersRequestBuilder setRoles(List<String> roles) {
            this.roles = roles;
            return this;
        }

        public UsersRequestBuilder withTags(boolean withTags) {
            this.withTags = withTags;
            return this;
        }

        public UsersRequestBuilder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public UsersRequestBuilder setUIDs(List<String> uids) {
            this.uids = uids;
            return this;
        }

        public UsersRequestBuilder searchIn(List<String> searchInFields) {
            this.searchInFields = searchInFields;
            return this;
        }

        public UsersRequestBuilder sortBy(String sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        /**
         * Stored as given and sent as sortOrder; nothing here checks the value.
         */
        public UsersRequestBuilder sortByOrder(String sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }
    }
}
