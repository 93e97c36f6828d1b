/*
 * Holds a data class, a resource class and a ResourceTranscoder, all set once; the third member is
 * a transcoder instance, not a Class.
 */
package app.registry;

import app.codec.ResourceTranscoder;

public final class TypeTriple {

        public final Class<?> dataType;

        public final Class<?> resourceType;

        public final ResourceTranscoder transcodeType;

        public TypeTriple(Class<?> dataClass, Class<?> resourceClass,
                          ResourceTranscoder transcodeClass) {
            this.dataType = dataClass;
            this.resourceType = resourceClass;
            this.transcodeType = transcodeClass;
        }
}
