/*
 * Exposes three nullable session settings and a suspend refresh; DefaultImpls.refresh acts as the
 * default body, doing nothing and returning Unit.
 */
package firebase.sessions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionConfigSource {
   Boolean sessionEnabled();

   Duration sessionRestartTimeout();

   Double sessionSamplingRate();

   Object refresh(Continuation continuation);

   abstract class DefaultImpls {
      public static Object refresh(SessionConfigSource source, Continuation continuation) {
         return Unit.INSTANCE;
      }
   }
}
