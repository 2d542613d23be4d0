/*
 * Keeps settings in a map behind synchronized access and reports whether asset-only updates are
 * on. When the initialized flag is unset, it fills in a false default before the read.
 */
package app.config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsStore {
    
    private final java.util.Map settings;
    private final AtomicBoolean initialized;
    
    private synchronized void initDefaults() {
        settings.put("assetOnlyUpdates", Boolean.FALSE);
    }
    
    public final synchronized boolean isAssetOnlyUpdates(String key) {
        if(!initialized.get()) initDefaults();
        final Object value = settings.get("assetOnlyUpdates");

        // A missing or non-Boolean entry reads as false.
        if (!(value instanceof Boolean))
            return false;
        else
            return (Boolean) value;
    }
    
    public SettingsStore() {
        settings = new HashMap();
        initialized = new AtomicBoolean(false);
    }

}
