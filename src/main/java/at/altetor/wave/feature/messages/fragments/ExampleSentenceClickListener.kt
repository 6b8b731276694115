/*
 * Forwards a click on one example sentence view to the fragment, passing that sentence's text.
 */
package at.altetor.wave.feature.messages.fragments

import android.view.View

class ExampleSentenceClickListener(
  private val index: Int,
  private val fragment: MessagesFragment,
  private val sentences: List<String>
) : View.OnClickListener {
  override fun onClick(view: View) {
    // The index must lie within sentences, or the click throws.
    fragment.onExampleSentenceClick(sentences[index])
  }
}
