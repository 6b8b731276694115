package at.altetor.wave.commons

import android.os.Bundle
import android.support.v4.app.Fragment
import d.i.b_2

open class BaseFragment: Fragment() {

    protected var disposables = b_2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaced in onCreate and c() is called on it in onDestroy, so each create and destroy
        // cycle uses its own instance.
        disposables = b_2()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.c()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
