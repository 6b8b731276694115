/*
 * Builds a debug message with the bitmap's width and height, read only when invoked.
 */
package at.altetor.wave.feature.messages.fragments

import android.graphics.Bitmap

class BitmapGrayscaleLog(
  private val bitmap: Bitmap
) : () -> String {
  override fun invoke() =
      "Got bitmap ${bitmap.width}x${bitmap.height} - converting to grayscale"
}
