/*
 * Holds a CategoryController together with an int index, with no behaviour of its own.
 */
package app.category;

public final class SearchTarget {

    public final int index;

    public final CategoryController controller;

    public SearchTarget(CategoryController categoryController, int i) {
        this.index = i;
        this.controller = categoryController;
    }
}
