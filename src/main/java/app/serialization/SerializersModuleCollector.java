/*
 * Defines the sink a module writes into: polymorphic subclass serializers, contextual serializers
 * and default serializers, each keyed by class.
 */
package app.serialization;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;

/**
 * Registry for serializers.
 */
public   interface SerializersModuleCollector {
    void registerPolymorphic(KClass baseClass, KClass actualClass, KSerializer actualSerializer);

    void registerContextualSerializer(KClass kClass, Function1 serializer);

    void registerDefaultSerializer(KClass forClass, Function1 serializer);
}
