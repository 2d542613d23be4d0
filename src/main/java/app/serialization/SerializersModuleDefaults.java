/*
 * Holds one module built eagerly at class load from five f0_2.e() values, and returns that same
 * instance on every call.
 */
package app.serialization;

import hb.f0_2;

public abstract  class SerializersModuleDefaults {
    private static final SerializersModuleBuilder emptyModule = new  SerializersModuleImpl(
            f0_2.e(),
            f0_2.e(),
            f0_2.e(),
            f0_2.e(),
            f0_2.e()
    );

    public static final SerializersModuleBuilder getEmptyModule() {
        return emptyModule;
    }

}
