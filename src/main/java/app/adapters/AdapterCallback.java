/*
 * Declares an interface with no methods, so it adds only a type and no behaviour.
 */
package app.adapters;

public interface AdapterCallback {
}
