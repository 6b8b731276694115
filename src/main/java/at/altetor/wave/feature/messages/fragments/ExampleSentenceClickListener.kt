package at.altetor.wave.feature.messages.fragments

import android.view.View
import kotlin.jvm.internal.Ref

class ExampleSentenceClickListener(
  private val index: Int,
  private val fragment: MessagesFragment,
  private val sentences: Ref.ObjectRef<List<*>>
) : View.OnClickListener {
  override fun onClick(view: View) {
    // Reads the current shared list on each click; the index must be in range.
    fragment.onExampleSentenceClick(sentences.element[index] as String)
  }
}
