/*
 * Declares an abstract module that resolves contextual serializers by class and registers its
 * contents into a collector.
 */
package app.serialization;

import hb.m_2;

import java.util.List;

import sb.g_2;

public abstract   class SerializersModuleBuilder {
    /**
     * The marker argument is ignored; the constructor only delegates to the private constructor.
     */
    public SerializersModuleBuilder(g_2 marker) {
        this();
    }

    /**
     * Bridges calls that use default arguments. A non-null handler is rejected. When mask has bit
     * 2 set, as with mask 2, types is replaced by m_2.g() before getContextual is called.
     */
    public static nc.b_2 getContextualWithDefaults(SerializersModuleBuilder module, yb.b_2 kClass, List types, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContextual");
        }
        // bit 2 set: the types argument was omitted and a default is used
        return module.getContextual(kClass, (mask & 2) != 0 ? m_2.g() : types);
    }

    private SerializersModuleBuilder() {}

    public  abstract nc.b_2 getContextual(yb.b_2 kClass, List<? extends nc.b_2> types);

    public abstract void registerModule(SerializersModuleCollector collector);
}
