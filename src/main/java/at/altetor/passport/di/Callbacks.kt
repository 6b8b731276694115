/*
 * Hooks Dagger injection into the activity and fragment lifecycle. One activity callback,
 * registered on the Application, attaches a fragment callback to the support fragment manager of
 * each matching activity.
 */
package at.altetor.passport.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import at.altetor.passport.ui.AppointmentActivity
import at.altetor.passport.ui.ConfirmActivity
import at.altetor.passport.ui.ContactActivity
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection

/**
 * Injects the passport activities as they are created, and then their Injectable fragments. Other
 * activities are left alone: the app's activity injector knows only these three.
 */
fun registerCallbacks(app: Application) {
    // Only activities created after this registration are reported, so it has to run before the
    // first passport activity starts.
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity !is AppointmentActivity && activity !is ContactActivity && activity !is ConfirmActivity) return
            // onActivityCreated is dispatched from inside the activity's super.onCreate, so
            // injected fields can be used only after that call returns.
            AndroidInjection.inject(activity)
            (activity as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(
                    object : FragmentManager.FragmentLifecycleCallbacks() {
                        // The true flag passed with this callback also reports nested child
                        // fragments. The callback fires after the fragment's own onCreate has
                        // returned, so injected fields are not yet set during onCreate.
                        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                            if (f is Injectable) AndroidSupportInjection.inject(f)
                        }
                    }, true)
        }

        // The remaining lifecycle events need no work.
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
