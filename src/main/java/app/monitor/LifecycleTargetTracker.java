package app.monitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.util.JsonSink;

/**
 * Targets are held weakly, so tracking never keeps one alive. Every entry must be a g, or the
 * lifecycle calls throw ClassCastException.
 */
public final class LifecycleTargetTracker implements DebugLog {

    // Target tracking
    public final Set CLASS_OBJ_targets;

    // Constructor
    public LifecycleTargetTracker() {
        // Initialize target set
        this.CLASS_OBJ_targets =
                Collections.newSetFromMap(new WeakHashMap());
    }

    @Override
    public final void onDestroy() {

        // Copy current targets
        ArrayList targetList =
                JsonSink.getSnapshot(this.CLASS_OBJ_targets);

        // Start target iteration
        int index = 0;

        // The loop walks the list from getSnapshot rather than the live weak set, with its size
        // read once before the first callback.
        int size = targetList.size();

        while (index < size) {

            // Read target object
            Object object = targetList.get(index);

            index++;

            // Destroy target lifecycle
            ((com.bumptech.glide.request.target.g) object).onDestroy();
        }
    }

    @Override
    public final void onStart() {

        // Copy current targets
        ArrayList targetList =
                JsonSink.getSnapshot(this.CLASS_OBJ_targets);

        // Start target iteration
        int index = 0;

        // Same pass as onDestroy, calling onStart on each target.
        int size = targetList.size();

        while (index < size) {

            // Read target object
            Object object = targetList.get(index);

            index++;

            // Start target lifecycle
            ((com.bumptech.glide.request.target.g) object).onStart();
        }
    }

    @Override
    public final void onStop() {

        // Copy current targets
        ArrayList targetList =
                JsonSink.getSnapshot(this.CLASS_OBJ_targets);

        // Start target iteration
        int index = 0;

        // Same pass as onDestroy, calling onStop on each target.
        int size = targetList.size();

        while (index < size) {

            // Read target object
            Object object = targetList.get(index);

            index++;

            // Stop target lifecycle
            ((com.bumptech.glide.request.target.g) object).onStop();
        }
    }
}
