/*
 * createBuilder yields a serializer for a class and its type arguments, and register works against
 * a Registrar that it is given.
 */
package app.serialization;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import serializers.SavedStateSerializer;

public abstract class Registry {
    public abstract SavedStateSerializer createBuilder(KClass<?> type, List<? extends KType> typeArguments);
    public abstract void register(Registrar builder);
}
