/*
 * Hands out the one shared factory, which builds a new SettingsStore on each create call.
 */
package app.config;

public final class SettingsStoreFactory {
    
    public static SettingsStoreFactory getInstance() {
        return SettingsStoreHolder.getInstance();
    }
    
    public final Object create() {
        return new SettingsStore();
    }
}
