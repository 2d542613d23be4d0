/*
 * Declares an abstract module that resolves contextual serializers by class and registers its
 * contents into a collector.
 */
package app.serialization;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;

import java.util.List;

public abstract   class SerializersModuleBuilder {
    /**
     * The marker argument is ignored; the constructor only delegates to the private constructor.
     */
    public SerializersModuleBuilder(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Bridges calls that use default arguments. A non-null handler is rejected. When mask has bit
     * 2 set, as with mask 2, types is replaced by m_2.g() before getContextual is called.
     */
    public static KSerializer getContextualWithDefaults(SerializersModuleBuilder module, KClass kClass, List types, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContextual");
        }
        // bit 2 set: the types argument was omitted and a default is used
        return module.getContextual(kClass, (mask & 2) != 0 ? CollectionsKt.emptyList() : types);
    }

    private SerializersModuleBuilder() {}

    public  abstract KSerializer getContextual(KClass kClass, List<? extends KSerializer> types);

    public abstract void registerModule(SerializersModuleCollector collector);
}
