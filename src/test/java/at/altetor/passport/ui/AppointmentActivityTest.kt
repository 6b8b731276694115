/*
 * Starts the application declared in the manifest and AppointmentActivity under Robolectric. It
 * checks that injection filled the application's lifecycle callbacks, the activity's injector and
 * view-model factory, and the factory of the fragment the activity adds.
 */
package at.altetor.passport.ui

import android.os.Looper
import at.altetor.passport.DefaultAppLifecycleListener
import at.altetor.passport.di.ViewModelFactory
import at.altetor.wave.WaveApp
import at.gv.wien.wienbot.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppointmentActivityTest {

    @Test
    fun bookingScreenIsInjectedThroughTheAppComponent() {
        // WaveApp (from the manifest) built its AppComponent, which injected the app itself
        val app = RuntimeEnvironment.getApplication() as WaveApp
        assertTrue(app.appLifecycleCallbacks is DefaultAppLifecycleListener)

        // Only create() is driven, so the fields checked below must be set by the time onCreate
        // returns.
        val activity = Robolectric.buildActivity(AppointmentActivity::class.java).create().get()
        assertNotNull(activity.androidInjector)
        assertTrue(activity.viewModelFactory is ViewModelFactory)

        // the fragment the activity adds is injected when it is created
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is looked up only after the main looper is idled, because a committed
        // fragment transaction runs later on the main thread.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.appointment_container) as AppointmentFragment
        assertTrue(fragment.viewModelFactory is ViewModelFactory)
    }
}
