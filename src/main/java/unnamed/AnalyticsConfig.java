/*
 * Holds process-wide analytics settings in mutable static fields, which the static block fills
 * with fixed default node and tracking configs, a one-minute refresh interval and a last-fetch
 * time of -1. INodeConfig is an immutable value pair whose equals and hashCode both compare its
 * enable flag and timeout.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsConfig {
   public static final AnalyticsConfig instance;
   public static final INodeConfig defaultNodeConfig;
   public static final TrackingConfig defaultTrackingConfig;
   public static final String analyticsConfigUrl;
   @NotNull
   public static INodeConfig nodeConfig;
   @NotNull
   public static TrackingConfig trackingConfig;
   public static long refreshIntervalMillis;
   /**
    * Volatile, so a write from one thread is seen by reads on other threads without locking.
    */
   public static volatile long lastFetchTime;

   static {
      instance = new AnalyticsConfig();
      // Disabled, with a timeout of 200, the same values the mask constructor picks for mask 3.
      defaultNodeConfig = new AnalyticsConfig.INodeConfig(false, 200L);
      defaultTrackingConfig = new TrackingConfig(false, null, null, null, 15);
      analyticsConfigUrl = "https://analytics.oceanengine.com/sdk/app/config";
      nodeConfig = defaultNodeConfig;
      trackingConfig = defaultTrackingConfig;
      // 1 * 60 * 1000 = 60000 milliseconds.
      refreshIntervalMillis = 1L * 60L * 1000L;
      lastFetchTime = -1L;
   }

   public static final class INodeConfig {
      public final boolean enable;
      public final long lifecycleTimeOut;

      public INodeConfig() {
         // Mask 3 sets both bits, so this yields enable = false and lifecycleTimeOut = 200; the 0L
         // passed is discarded.
         this(false, 0L, 3);
      }

      public INodeConfig(boolean enable, long lifecycleTimeOut) {
         this.enable = enable;
         this.lifecycleTimeOut = lifecycleTimeOut;
      }

      // Bits of mask select defaults: 1 -> enable = false, 2 -> lifecycleTimeOut = 200
      public INodeConfig(boolean enable, long lifecycleTimeOut, int mask) {
         // Example: (true, 50L, 2) keeps enable = true and gives lifecycleTimeOut = 200.
         this((mask & 1) != 0 ? false : enable, (mask & 2) != 0 ? 200L : lifecycleTimeOut);
      }

      @Override
      @NotNull
      public String toString() {
         return "INodeConfig(enable=" + this.enable + ", timeout=" + this.lifecycleTimeOut + ')';
      }

      @Override
      public int hashCode() {
         int result = this.enable ? 1 : 0;
         // XORs the high and low 32 bits of the long into an int; for example, enable = true and
         // timeout 200 give 1 * 31 + 200 = 231.
         return result * 31 + (int) (this.lifecycleTimeOut ^ (this.lifecycleTimeOut >>> 32));
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof AnalyticsConfig.INodeConfig)) {
            return false;
         } else {
            AnalyticsConfig.INodeConfig config = (AnalyticsConfig.INodeConfig)other;
            if (this.enable != config.enable) {
               return false;
            } else {
               // Equal only when both fields match, which keeps equals consistent with hashCode.
               return this.lifecycleTimeOut == config.lifecycleTimeOut;
            }
         }
      }
   }
}
