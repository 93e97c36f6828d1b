/*
 * Two event kinds; the trailing comments give each constant's ordinal.
 */
package app.analytics3;

public enum EventType {
    MOBILE_INSTALL_EVENT, // 0
    CUSTOM_APP_EVENTS // 1
}
