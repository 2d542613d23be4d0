/*
 * Enumerates four log environments, each carrying a fixed integer code from 0 to 3.
 */
package sessions;

public enum LogEnvironment {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);
    
    private final int code;

    LogEnvironment(int code) {
        this.code = code;
    }

    public int getNumber() {
        return this.code;
    }
}
