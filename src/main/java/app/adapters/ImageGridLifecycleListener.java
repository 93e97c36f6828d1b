package app.adapters;

/**
 * The screen that holds a WriteOnImageCategoryAdapter (ImageGridActivity). Has no methods: the
 * adapter's click handler casts it back to the screen.
 */
public interface ImageGridLifecycleListener {
}
