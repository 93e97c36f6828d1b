// Stand-in for laravel-echo-android's EchoException (net.mrbin99:laravel-echo-android, JitPack only):
// the error a Laravel Echo channel call throws.
package net.mrbin99.laravelechoandroid;

public class EchoException extends Exception {
    public EchoException(String message) {
        super(message);
    }
}
