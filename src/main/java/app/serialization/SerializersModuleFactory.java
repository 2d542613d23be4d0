/*
 * Every call returns the one instance held by SerializersModuleDefaults, never a new builder.
 */
package app.serialization;

public abstract class SerializersModuleFactory {
    /**
     * Returns the shared empty [SerializersModuleBuilder].
     */
    public static final SerializersModuleBuilder create() {
        return SerializersModuleDefaults.getEmptyModule();
    }
}
