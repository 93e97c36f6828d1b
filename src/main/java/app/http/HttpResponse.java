/*
 * Plain holder of one HTTP exchange: the body, headers, status code and message, the send and
 * receive times in milliseconds, and the URL, all public and mutable.
 */
package app.http;

import app.body.ResponseBody2;
import app.headers.Headers;

public final class HttpResponse {
    public ResponseBody2 body;
    public Headers headers;
    public int code;
    public String message;
    public long sentAtMillis;
    public long receivedAtMillis;
    public String url;

    @Override
    public final String toString() {
        // toString dereferences body and headers, so both must be set before it is called.
        return "ResponseAdapter{body=" + this.body.toString() + ", headers=" +
                this.headers.toString() + ", code=" + this.code + ", message='" +
                this.message + "', sentRequestAtMillis=" + this.sentAtMillis +
                ", receivedResponseAtMillis=" + this.receivedAtMillis + ", url='" +
                this.url + "'}";
    }
}
