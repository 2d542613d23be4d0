/*
 * Defines the sink a module writes into: polymorphic subclass serializers, contextual serializers
 * and default serializers, each keyed by class.
 */
package app.serialization;

import rb.l_2;

/**
 * Registry for serializers.
 */
public   interface SerializersModuleCollector {
    void registerPolymorphic(yb.b_2 baseClass, yb.b_2 actualClass, nc.b_2 actualSerializer);

    void registerContextualSerializer(yb.b_2 kClass, l_2 serializer);

    void registerDefaultSerializer(yb.b_2 forClass, l_2 serializer);
}
