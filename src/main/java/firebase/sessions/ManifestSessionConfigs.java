package firebase.sessions;

import android.content.Context;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

// Session settings read from the application's manifest meta-data.
public final class ManifestSessionConfigs implements SessionConfigSource {
   private static final Companion COMPANION = new Companion(null);
   private final Bundle metadata;

   public ManifestSessionConfigs(Context context) {
      try {
         // 128 requests the manifest meta-data bundle
         Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
         // A missing meta-data bundle becomes Bundle.EMPTY, so each getter below sees the key as
         // absent and returns null instead of failing.
         this.metadata = metaData == null ? Bundle.EMPTY : metaData;
      } catch (Throwable error) {
         // Lookup failures, such as an unknown package name, are rethrown unchanged rather than
         // wrapped in a RuntimeException.
         throw sneakyThrow(error);
      }
   }

   @Override
   public Boolean sessionEnabled() {
      // The containsKey check keeps an unset key as null, distinct from getBoolean's false
      // default, so an absent setting is not mistaken for "disabled".
      return this.metadata.containsKey("firebase_sessions_enabled") ? Boolean.valueOf(this.metadata.getBoolean("firebase_sessions_enabled")) : null;
   }

   @Override
   public bc.a_2 sessionRestartTimeout() {
      // The manifest value is read as a whole number of seconds, e.g. 1800 means 1800 seconds.
      return this.metadata.containsKey("firebase_sessions_sessions_restart_timeout") ? bc.a_2.i(bc.c_2.h(this.metadata.getInt("firebase_sessions_sessions_restart_timeout"), bc.d_2.SECONDS)) : null;
   }

   @Override
   public Double sessionSamplingRate() {
      return this.metadata.containsKey("firebase_sessions_sampling_rate") ? Double.valueOf(this.metadata.getDouble("firebase_sessions_sampling_rate")) : null;
   }

   /**
    * This falls back to the no-op default; values come only from the bundle read once in the
    * constructor.
    */
   @Override
   public Object refresh(Continuation continuation) {
      return SessionConfigSource.DefaultImpls.refresh(this, continuation);
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
