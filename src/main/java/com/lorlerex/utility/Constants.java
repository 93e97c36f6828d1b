package com.lorlerex.utility;

/**
 * Server addresses and client credentials. Every base URL is the one server setting (the Java
 * system property "app.server.url", by default http://localhost:8080) plus a fixed prefix per
 * API family.
 */
public final class Constants {

    private Constants() {
    }

    public static final class Base {

        public static final String SERVER_URL_PROPERTY = "app.server.url";
        public static final String DEFAULT_SERVER_URL = "http://localhost:8080";

        /** The site's web pages (share links). */
        public static final String WEBSITE_URL = serverUrl() + "/web";

        private static final String APP_MZAD_CLIENT_ID = "app-client";
        private static final String APP_MZAD_CLIENT_SECRET = "app-secret";

        private Base() {
        }

        /** The server origin, without a trailing slash. Read on every call. */
        public static String serverUrl() {
            String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
            if (url == null || url.trim().isEmpty()) {
                url = DEFAULT_SERVER_URL;
            }
            url = url.trim();
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            return url;
        }

        /** Classifieds, bidding and account API; endpoint paths are appended ("/get-settings"). */
        public static String getAPP_MZAD_URL() {
            return serverUrl() + "/mzad";
        }

        /**
         * The payment page; callers append the amount and then "&token=...", so the URL ends in
         * the amount query parameter.
         */
        public static String getAPP_MZAD_PAYMENT_URL() {
            return serverUrl() + "/mzad-payment?amount=";
        }

        /** Shop API. */
        public static String getAPP_ECOMM_FINAL_URL() {
            return serverUrl() + "/ecomm";
        }

        /** Shop API, version 1 endpoints. */
        public static String getAPP_ECOMM_FINAL_V1_URL() {
            return serverUrl() + "/ecomm/v1";
        }

        /** Shop session and stock API. */
        public static String getAPP_ECOMMERCE_URL() {
            return serverUrl() + "/ecommerce";
        }

        /** OAuth client of the classifieds API (token refresh). */
        public static String getAPP_MZAD_CLIENT_ID() {
            return APP_MZAD_CLIENT_ID;
        }

        public static String getAPP_MZAD_CLIENT_SECRET() {
            return APP_MZAD_CLIENT_SECRET;
        }

        /** False: the app talks to the configured (non-production) server and sandbox payments. */
        public static boolean isLiveMode() {
            return false;
        }
    }
}
