/*
 * Immutable value object holding five optional session settings: an enabled flag, a sampling rate,
 * a restart timeout, a cache duration and a cache update time. Every field is boxed so null can
 * mean unset. equals, hashCode and toString all cover all five fields, so two instances match only
 * when each pair is null-safely equal.
 */
package firebase.sessions;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
   private final Boolean sessionEnabled;
   private final Double sessionSamplingRate;
   private final Integer sessionRestartTimeout;
   private final Integer cacheDuration;
   private final Long cacheUpdatedTime;

   public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
      this.sessionEnabled = sessionEnabled;
      this.sessionSamplingRate = sessionSamplingRate;
      this.sessionRestartTimeout = sessionRestartTimeout;
      this.cacheDuration = cacheDuration;
      this.cacheUpdatedTime = cacheUpdatedTime;
   }

   public final Integer getCacheDuration() {
      return this.cacheDuration;
   }

   public final Long getCacheUpdatedTime() {
      return this.cacheUpdatedTime;
   }

   public final Boolean getSessionEnabled() {
      return this.sessionEnabled;
   }

   public final Integer getSessionRestartTimeout() {
      return this.sessionRestartTimeout;
   }

   public final Double getSessionSamplingRate() {
      return this.sessionSamplingRate;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof SessionConfigs)) {
         return false;
      } else {
         SessionConfigs that = (SessionConfigs)other;
         // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the boxed
         // Double follows Double.equals: NaN matches NaN, while 0.0 and -0.0 differ.
         if(!Intrinsics.areEqual(this.sessionEnabled, that.sessionEnabled)) {
            return false;
         } else if(!Intrinsics.areEqual(this.sessionSamplingRate, that.sessionSamplingRate)) {
            return false;
         } else if(!Intrinsics.areEqual(this.sessionRestartTimeout, that.sessionRestartTimeout)) {
            return false;
         } else if(!Intrinsics.areEqual(this.cacheDuration, that.cacheDuration)) {
            return false;
         } else if(!Intrinsics.areEqual(this.cacheUpdatedTime, that.cacheUpdatedTime)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds the fields with multiplier 31, a null counting as 0; e.g. with only cacheUpdatedTime
      // = 5L set, every step before the last stays 0 and the hash is 5.
      int result = (this.sessionEnabled == null ? 0 : this.sessionEnabled.hashCode()) * 31;
      result = (result + (this.sessionSamplingRate == null ? 0 : this.sessionSamplingRate.hashCode())) * 31;
      result = (result + (this.sessionRestartTimeout == null ? 0 : this.sessionRestartTimeout.hashCode())) * 31;
      result = (result + (this.cacheDuration == null ? 0 : this.cacheDuration.hashCode())) * 31;
      return result + (this.cacheUpdatedTime == null ? 0 : this.cacheUpdatedTime.hashCode());
   }

   @Override
   public String toString() {
      return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ")";
   }
}
