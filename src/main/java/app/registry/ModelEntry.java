/*
 * Pairs a model class with its ResourceEncoder; both fields are fixed at construction.
 */
package app.registry;

import app.codec.ResourceEncoder;

public final class ModelEntry {

        public final Class<?> modelType;

        public final ResourceEncoder factory;

        public ModelEntry(Class<?> modelClass, ResourceEncoder factory) {
            this.modelType = modelClass;
            this.factory = factory;
        }
}
