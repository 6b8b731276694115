package at.altetor.wave.commons

import android.os.Bundle
import android.support.v4.app.Fragment
import rx.subscriptions.CompositeSubscription

open class BaseFragment: Fragment() {

    protected var disposables = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaced in onCreate and unsubscribe() is called on it in onDestroy, so each create and destroy
        // cycle uses its own instance.
        disposables = CompositeSubscription()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
