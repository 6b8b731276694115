package at.altetor.passport.ui.util

import android.arch.lifecycle.MutableLiveData

/**
 * Useful util to create a live data which can be nullable
 */
class NullableLiveData<T> private constructor() : MutableLiveData<T>() {

    /**
     * The private constructor makes create() the only way to obtain an instance.
     */
    companion object Factory {

        fun <T> create(): MutableLiveData<T> = NullableLiveData()
    }


    init {
        postValue(null)
    }
}
