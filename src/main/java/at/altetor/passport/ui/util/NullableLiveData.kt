package at.altetor.passport.ui.util

import android.arch.lifecycle.p

/**
 * Useful util to create a live data which can be nullable
 */
class NullableLiveData<T> private constructor() : p<T>() {

    /**
     * The private constructor makes create() the only way to obtain an instance.
     */
    companion object Factory {

        fun <T> create(): p<T> = NullableLiveData()
    }


    init {
        postValue(null)
    }
}
