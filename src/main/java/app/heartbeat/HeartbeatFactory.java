/*
 * Produces container registrations for HeartbeatInfo. One kind holds a fixed name and version. The
 * other computes the version when the component is created, by passing the container's Context to
 * a ContextMapper supplied by the caller.
 */
package app.heartbeat;

import android.content.Context;

import o8.c_2;
import o8.e_2;
import o8.r_2;

public abstract class HeartbeatFactory {

  public interface ContextMapper {
    String mapContext(Object obj);
  }

  public static c_2 createHeartbeat(String str, String str2) {
    return c_2.l(HeartbeatInfo.create(str, str2), HeartbeatInfo.class);
  }

  public static c_2 createHeartbeatWith(String str, ContextMapper contextMapper) {
    return c_2.m(HeartbeatInfo.class).b(r_2.j(Context.class)).f(container -> createHeartbeatFromContext(str, contextMapper, container)).d();
  }

  /**
   * The name passes through unchanged, and the mapper's result becomes the version.
   */
  private static HeartbeatInfo createHeartbeatFromContext(String str, ContextMapper contextMapper, e_2 container) {
    return HeartbeatInfo.create(str, contextMapper.mapContext(container.a(Context.class)));
  }
}
