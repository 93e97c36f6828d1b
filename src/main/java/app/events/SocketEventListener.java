/*
 * Re-declares the socket.io Emitter.Listener callback under an app-level type.
 */
package app.events;

public interface SocketEventListener extends io.socket.emitter.Emitter.Listener {
    void call(Object... objArr);
}
