package at.altetor.wave.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import at.altetor.wave.commons.WaveDeepLinkParser
import com.airbnb.deeplinkdispatch.DeepLink

/**
 * Dispatches a link (https://chat.example/frage/{question}) as DeepLinkDispatch does: the entry that
 * WaveDeepLinkParser finds names the activity, started with the link's parameters (decoded) as extras plus
 * DeepLink.IS_DEEP_LINK and DeepLink.URI. An unknown link just closes.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.dataString
        val entry = uri?.let { WaveDeepLinkParser().parseUri(it) }
        if (entry != null) {
            val target = Intent(this, entry.activityClass).setData(intent.data)
            entry.getParameters(uri).forEach { (key, value) -> target.putExtra(key, Uri.decode(value)) }
            startActivity(target.putExtra(DeepLink.IS_DEEP_LINK, true).putExtra(DeepLink.URI, uri))
        }
        finish()
    }
}
