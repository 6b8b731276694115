/*
 * Extension functions that give a message bubble its share button and the actions behind it.
 * bindShareButton shows the button only when the message carries bubbleOptions and hides it
 * otherwise. A click opens showOptionsDialog, whose two entries lead either to shareText with the
 * options' shareURL or to showFeedbackDialog. The feedback entry needs the listener's host
 * activity for its fragment manager, so a null listener or host makes that entry do nothing.
 */
package at.altetor.wave.feature.messages.actions

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import at.altetor.wave.commons.AdditionalBubbleOptions
import at.altetor.wave.commons.DisplayMessage
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e

/**
 * A layout without a shareButton view skips binding entirely; visibility is set again on every
 * bind, so a recycled holder never keeps the previous message's button state.
 */
fun RecyclerView.ViewHolder.bindShareButton(displayMessage: DisplayMessage, listener: MessageActionListener?) {
    val button = itemView.findViewById<ImageButton>(R.id.shareButton)

    if (button != null) {

        if (displayMessage.bubbleOptions != null) {
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                try {
                    // An exception thrown while building or showing the dialog is caught here, so
                    // a failing click does not escape the click handler.
                    displayMessage.bubbleOptions?.let { options ->
                        showOptionsDialog(options, listener)
                    }
                } catch (exception: Exception) {
                    e(exception) { "Error opening options dialog ${displayMessage.bubbleOptions}" }
                }
            }
        } else {
            button.visibility = View.GONE
        }
    }

}

fun RecyclerView.ViewHolder.showOptionsDialog(additionalBubbleOptions: AdditionalBubbleOptions, listener: MessageActionListener?) {
    val context = itemView.context
    if (context != null) {
        val builder = AlertDialog.Builder(context)

        // The listener below matches entries by index: entry 0 is sharing and entry 1 is feedback,
        // so reordering the array requires reordering the when branches.
        builder.setTitle(R.string.further_options)
                .setItems(arrayOf(
                        context.getString(R.string.share_answer_with_others),
                        context.getString(R.string.send_feedback)
                ), { dialog, which ->
                    when (which) {
                        0 -> {
                            shareText(additionalBubbleOptions.shareURL)
                        }
                        1 -> {
                            showFeedbackDialog(additionalBubbleOptions, listener)
                        }
                    }
                })
                .setCancelable(true)
        builder.create().show()
    }
}

fun RecyclerView.ViewHolder.shareText(text: String?) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, text)
    sendIntent.type = "text/plain"

    val sendIntentChooser = Intent.createChooser(sendIntent, itemView.context.getString(R.string.share_chooser_title))
    // The chooser starts only when some activity can handle the plain-text send intent; otherwise
    // the tap does nothing.
    if (sendIntent.resolveActivity(itemView.context.packageManager) != null) {
        itemView.context.startActivity(sendIntentChooser)
    }
}

fun showFeedbackDialog(additionalBubbleOptions: AdditionalBubbleOptions, listener: MessageActionListener?) {
    d { "showFeedbackDialog $additionalBubbleOptions" }
    val manager = listener?.getHostActivity()?.supportFragmentManager
    if (manager != null) {
        val fragmentContainer = FeedbackDialogFragment()
        val bundle = Bundle()
        // The options reach the fragment as a Parcelable in its arguments Bundle under the key
        // additionalBubbleOptions.
        bundle.putParcelable("additionalBubbleOptions", additionalBubbleOptions)
        fragmentContainer.arguments = bundle

        fragmentContainer.show(manager, "feedback dialog")
    }
}
