/*
 * Returns a version string, or null when the class holding it cannot be loaded.
 */
package app.heartbeat;

public abstract class SdkVersion {

  public static String getVersion() {
    try {
      return gb.e_2.t.toString();
    } catch (NoClassDefFoundError unused) {
      return null;
    }
  }
}
