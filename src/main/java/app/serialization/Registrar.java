/*
 * Receives serializer registrations keyed by KClass. These are fixed serializers, polymorphic
 * pairs of a subclass and its serializer under a base class, and providers that build a serializer
 * from a list of type arguments, registered either as a factory, as contextual, or as a default
 * for a base class.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import serializers.SavedStateSerializer;

public interface Registrar {
    void registerPolymorphic(KClass<?> baseClass, KClass<?> actualClass, SavedStateSerializer actualSerializer);
    void registerFactory(KClass<?> forClass, Function1<? super List<? extends KType>, ? extends SavedStateSerializer> provider);
    void registerDefault(KClass<?> baseClass, Function1<? super List<? extends KType>, ? extends SavedStateSerializer> defaultSerializerProvider);
    void registerSerializer(KClass<?> forClass, SavedStateSerializer serializer);
    void registerContextual(KClass<?> forClass, Function1<? super List<? extends KType>, ? extends SavedStateSerializer> provider);
}
