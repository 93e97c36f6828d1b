/*
 * Builds a SavedStateSerializer from an argument list supplied by the caller.
 */
package app.serialization;

import java.util.List;

import serializers.SavedStateSerializer;

public abstract class ArgsFactory {
    public abstract SavedStateSerializer create(List args);
}
