package app.config;

import e8.f0_2;

public final class SettingsStoreFactory implements f0_2 {
    
    public static SettingsStoreFactory getInstance() {
        return SettingsStoreHolder.getInstance();
    }
    
    @Override
    public final Object a() {
        final SettingsStore settingsStore = new SettingsStore();
        return (Object) settingsStore;
    }
}
