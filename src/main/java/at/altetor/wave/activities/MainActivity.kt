package at.altetor.wave.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import at.altetor.wave.feature.messages.fragments.MessagesFragment
import at.gv.wien.wienbot.R
import com.airbnb.deeplinkdispatch.DeepLink

/**
 * The launcher: the toolbar and the chat screen. A deep link (WaveDeepLinkParser) starts it with
 * the extras DeepLink.IS_DEEP_LINK and "question", which it keeps on hand.
 */
class MainActivity : AppCompatActivity() {

    var deepLinkQuestion: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        keepDeepLink(intent)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment, MessagesFragment())
                    .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        keepDeepLink(intent)
    }

    /** The chat screen's permissionBroadcastReceiver gets the result of the permission it asked for. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        sendBroadcast(Intent(PERMISSION_RESULT).setPackage(packageName).putExtra(PERMISSION_RESULT, grantResults.firstOrNull() ?: PackageManager.PERMISSION_DENIED))
    }

    private fun keepDeepLink(intent: Intent) {
        deepLinkQuestion = if (intent.getBooleanExtra(DeepLink.IS_DEEP_LINK, false)) intent.getStringExtra(QUESTION) else null
    }

    companion object {
        const val QUESTION = "question"
        const val PERMISSION_RESULT = "at.altetor.wave.permission_result"
    }
}
