/*
 * Holds one static ConcurrentHashMap, shared process-wide through the class and safe for
 * concurrent access.
 */
package app.chat;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CredentialCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
