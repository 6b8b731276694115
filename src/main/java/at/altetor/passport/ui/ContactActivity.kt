/*
 * Hosts the contact fragment and closes on the up button with a slide-out animation. When a screen
 * it started with request code 100 returns RESULT_OK, it passes RESULT_OK to its own caller and
 * closes too, so that success travels back through each screen.
 */
package at.altetor.passport.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import at.gv.wien.wienbot.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class ContactActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        val fm = supportFragmentManager
        // Adds the fragment only when the container is empty, because a recreated activity gets it
        // restored and adding it again would duplicate it.
        if (fm?.findFragmentById(R.id.contact_container) == null) {
            val fragment = ContactFragment.newInstance()
            fm?.beginTransaction()
                    ?.add(R.id.contact_container, fragment)
                    ?.commit()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The transition override follows finish() directly so that the slide-out exit
                // animation is applied.
                finish()
                overridePendingTransition(R.anim.no_change, R.anim.slide_out_right)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a result other than OK, goes to the default handling and this
        // screen stays open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
