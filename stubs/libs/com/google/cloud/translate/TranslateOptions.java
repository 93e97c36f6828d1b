// Stand-in for Google Cloud Translation's TranslateOptions (see Translate.java): keeps the
// credentials and hands out a client.
package com.google.cloud.translate;

import com.google.auth.Credentials;

public class TranslateOptions {
    private final Credentials credentials;

    private TranslateOptions(Credentials credentials) {
        this.credentials = credentials;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * New empty client each call; the Cloud library caches one working service.
     */
    public Translate getService() {
        return new Translate() {
        };
    }

    public static class Builder {
        private Credentials credentials;

        public Builder setCredentials(Credentials credentials) {
            this.credentials = credentials;
            return this;
        }

        public TranslateOptions build() {
            return new TranslateOptions(credentials);
        }
    }
}
