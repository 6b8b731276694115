package at.altetor.wave;

import at.altetor.passport.AppLifecycleListener;

/**
 * Injects references to {@link WaveApp}
 */
public final class WaveAppInjector {
  /**
   * Writes the field directly, so it must stay visible to this package; a null argument is stored
   * unchanged.
   */
  public static void setAppLifecycleCallbacks(WaveApp waveApp, AppLifecycleListener appLifecycleCallbacks) {
    waveApp.appLifecycleCallbacks = appLifecycleCallbacks;
  }
}
