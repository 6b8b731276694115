package at.altetor.passport

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import android.util.Patterns
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date

/*
 * Helpers of the passport code: LiveData transformations and observers, Rx glue, day bounds and the
 * e-mail check.
 */

fun <X, Y> switchMap(source: LiveData<X>, f: (X) -> LiveData<Y>): LiveData<Y> = Transformations.switchMap(source) { f(it) }

@JvmName("switchMapOf")
fun <X, Y> LiveData<X>.switchMap(f: (X) -> LiveData<Y>): LiveData<Y> = switchMap(this, f)

fun <X, Y> LiveData<X>.map(f: (X) -> Y): LiveData<Y> = Transformations.map(this) { f(it) }

/**
 * Subscribes to the Flowable while the LiveData is active and posts each item; an error is not
 * handled here, so callers end their stream with onErrorResumeNext.
 */
fun <T> Flowable<T>.toLiveData(): LiveData<T> = object : LiveData<T>() {
    private var subscription: Disposable? = null
    override fun onActive() { subscription = this@toLiveData.subscribe { postValue(it) } }
    override fun onInactive() { subscription?.dispose() }
}

fun <T> LiveData<T>.observe(owner: LifecycleOwner, f: (T?) -> Unit) = observe(owner, Observer<T> { f(it) })

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, f: (T?) -> Unit) = observe(owner, f)

/**
 * Like observe, but a value equal to the one delivered before is skipped.
 */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, f: (T?) -> Unit) {
    var last: Any? = Any()
    observe(owner, Observer<T> { if (it != last) { last = it; f(it) } })
}

/**
 * Emits the non-null values while the owner is started; disposing stops observing.
 */
fun <T> LiveData<T>.toObservable(owner: LifecycleOwner): Observable<T> = Observable.create { emitter ->
    val observer = Observer<T> { if (it != null) emitter.onNext(it) }
    observe(owner, observer)
    emitter.setCancellable { removeObserver(observer) }
}

fun Disposable.addTo(disposables: CompositeDisposable): Disposable = apply { disposables.add(this) }

fun Calendar.isSameDay(date: Date): Boolean {
    val other = Calendar.getInstance().apply { time = date }
    return get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
}

@JvmName("startOfDayOf")
fun startOfDay(date: Date): Date = date.startOfDay()

fun Date.startOfDay(): Date = Calendar.getInstance().apply {
    time = this@startOfDay
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.time

/**
 * The last millisecond of the day, e.g. 23:59:59.999.
 */
fun Date.endOfDay(): Date = Calendar.getInstance().apply {
    time = startOfDay()
    add(Calendar.DAY_OF_MONTH, 1); add(Calendar.MILLISECOND, -1)
}.time

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
