/*
 * Keeps the single factory instance, created when this class is initialized.
 */
package app.config;

abstract class SettingsStoreHolder {
    private static final SettingsStoreFactory instance = new SettingsStoreFactory();

    static SettingsStoreFactory getInstance() {
        return instance;
    }
}
