/*
 * Debug message stating whether the calling thread is main, checked when invoked.
 */
package at.altetor.wave.feature.messages.fragments

import at.altetor.wave.commons.utils.isMainThread

object MainThreadLog : () -> String {
  override fun invoke() = "Is main thread ${isMainThread()}"
}
