/*
 * Builds a user-agent string from heartbeat name/version pairs. The component registration asks
 * the container for the set of HeartbeatInfo. The constructor formats that set once into a fixed
 * base string. getUserAgent then appends a freshly formatted set read from storage, but only when
 * storage holds heartbeats.
 */
package app.heartbeat;

import java.util.Iterator;
import java.util.Set;

import o8.c_2;
import o8.e_2;
import o8.r_2;

public class HeartbeatUserAgent implements UserAgentProvider {
  private final String baseAgent;
  private final HeartbeatStorage storage;

  HeartbeatUserAgent(Set<HeartbeatInfo> set, HeartbeatStorage heartbeatStorage) {
    this.baseAgent = formatHeartbeats(set);
    this.storage = heartbeatStorage;
  }

  public static c_2 component() {
    return c_2.c(UserAgentProvider.class).b(r_2.n(HeartbeatInfo.class)).f(container -> create(container)).d();
  }

  private static UserAgentProvider create(e_2 container) {
    return new HeartbeatUserAgent(container.e(HeartbeatInfo.class), HeartbeatStorage.getInstance());
  }

  /**
   * Joins the entries as name/version pairs separated by single spaces, with no trailing space.
   * For example, entries a 1 and b 2 give "a/1 b/2", and an empty set gives an empty string. The
   * order follows the set's iterator.
   */
  private static String formatHeartbeats(Set<HeartbeatInfo> set) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<HeartbeatInfo> it = set.iterator(); it.hasNext(); ) {
      HeartbeatInfo heartbeatInfo = (HeartbeatInfo) it.next();
      sb.append(heartbeatInfo.getName());
      sb.append('/');
      sb.append(heartbeatInfo.getVersion());
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String getUserAgent() {
    // When storage is empty, the base string is returned unchanged, so no dangling space is added.
    if (this.storage.getHeartbeats().isEmpty()) {
      return this.baseAgent;
    }
    return this.baseAgent + ' ' + formatHeartbeats(this.storage.getHeartbeats());
  }
}
