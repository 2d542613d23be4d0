/*
 * Returns a version string, or null when the class holding it cannot be loaded.
 */
package app.heartbeat;

public abstract class SdkVersion {

  public static String getVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError unused) {
      return null;
    }
  }
}
