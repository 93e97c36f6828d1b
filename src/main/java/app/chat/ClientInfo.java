/*
 * Exposes a client's session id, app id and package name to callers.
 */
package app.chat;

public interface ClientInfo {
    String getSessionId();
    String getAppId();
    String getPackageName();
}
