/*
 * Hosts the confirmation fragment in its container and offers an up button that closes the screen
 * with a slide-out animation.
 */
package at.altetor.passport.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import at.gv.wien.wienbot.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ConfirmActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Fragment>
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)

        val fm = supportFragmentManager
        // Adds the fragment only on first creation, because a recreated activity already has it
        // restored and a second copy would be stacked.
        if (fm?.findFragmentById(R.id.confirmation_container) == null) {
            val fragment = ConfirmFragment.newInstance()
            fm?.beginTransaction()
                    ?.add(R.id.confirmation_container, fragment)
                    ?.commit()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes this screen instead of navigating to a parent, and the transition call
                // follows finish() so the exit animation takes effect.
                finish()
                overridePendingTransition(R.anim.no_change, R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
