/*
 * Holds a single fixed reference to a HomeAdapter for code that needs to reach it.
 */
package app.adapters;

public final class CategoryAdapterRef {

    public final HomeAdapter adapter;

    public CategoryAdapterRef(HomeAdapter adapter) {
        this.adapter = adapter;
    }
}
