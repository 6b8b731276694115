/*
 * Wraps Android dialogs and runtime permission requests as RxJava streams, so callers react to the
 * user's choice instead of to listeners. The bureau list emits each bureau the adapter reports as
 * selected and completes when its dialog closes, while the conflict dialog and both permission
 * requests resolve to one Boolean. Each dialog is built and shown inside subscribe, so nothing
 * appears until a caller subscribes.
 */
package at.altetor.passport.ui.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import at.altetor.passport.model.Bureau
import at.altetor.passport.ui.adapters.BureauAdapter
import at.altetor.wave.Resources2
import at.gv.wien.wienbot.R
import com.gun0912.tedpermission.TedPermissionBase
import com.gun0912.tedpermission.rx2.TedRx2Permission
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object DialogHelper {
    fun showBureauList(context: Context, adapter: BureauAdapter, inflater: LayoutInflater): Observable<Bureau> {
        return Observable.create(object : ObservableOnSubscribe<Bureau> {
            override fun subscribe(emitter: ObservableEmitter<Bureau>) {
                val view = inflater.inflate(R.layout.view_dialog_bureau_list, null)
                // Declared ahead so the selection lambda can dismiss the dialog once it is
                // created; before creation the reference is null and a selection would not close
                // it.
                var dialog: AlertDialog? = null

                view.findViewById<RecyclerView>(Resources2.Id.recycler).adapter = adapter
                val linearLayoutManager = LinearLayoutManager(context)
                view.findViewById<RecyclerView>(Resources2.Id.recycler).layoutManager = linearLayoutManager
                view.findViewById<RecyclerView>(Resources2.Id.recycler).addItemDecoration(
                        DividerItemDecoration(context, linearLayoutManager.orientation)
                )

                // A selection emits the bureau first and then dismisses the dialog, whose dismiss
                // listener completes the stream, so each pick yields one item followed by
                // completion.
                val subscription = adapter.getSelectionObservable().subscribe { emitter.onNext(it) ; dialog?.dismiss() }
                val builder = AlertDialog.Builder(context)
                builder.setView(view)
                builder.setNegativeButton(android.R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                dialog = builder.create()
                // Fires on every close, whether by selection, the cancel button or the back key,
                // releasing the adapter subscription and completing; cancelling completes without
                // any item.
                dialog?.setOnDismissListener {
                    subscription.dispose()
                    emitter.onComplete()
                }
                dialog?.show()
            }
        })
    }

    fun requestCalendarPermission(activity: Activity): Single<Boolean> {
        val context: Context = activity
        if (TedPermissionBase.isGranted(context, Manifest.permission.READ_CALENDAR)) {
            return Single.just(true)
        }
        // Otherwise, if the library reports the permission can still be requested, its prompt runs
        // with the rationale below and the result is reduced to granted or not; in every other
        // case the result is false.
        if (TedPermissionBase.canRequestPermission(activity, Manifest.permission.READ_CALENDAR)) {
            return TedRx2Permission.with(context)
                    .setRationaleMessage(R.string.calendar_permission_rationale)
                    .setRationaleConfirmText(R.string.location_permission_rationale_confirm)
                    .setPermissions(Manifest.permission.READ_CALENDAR)
                    .request()
                    .map { it.isGranted }
        }
        return Single.just(false)
    }

    fun requestLocationPermission(activity: Activity): Single<Boolean> {
        val context: Context = activity
        if (TedPermissionBase.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return Single.just(true)
        }
        // Same three-way decision as the calendar request: granted gives true, a requestable
        // permission goes through the library prompt with a titled rationale, and anything else
        // gives false.
        if (TedPermissionBase.canRequestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return TedRx2Permission.with(context)
                    .setRationaleMessage(R.string.location_permission_rationale_message)
                    .setRationaleTitle(R.string.location_permission_rationale_title)
                    .setRationaleConfirmText(R.string.location_permission_rationale_confirm)
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request()
                    .map { it.isGranted }
        }
        return Single.just(false)
    }

    fun showTimeslotConflictDialog(context: Context, collisionName: String): Single<Boolean> {
        return Single.create(object : SingleOnSubscribe<Boolean> {
            override fun subscribe(emitter: SingleEmitter<Boolean>) {
                var dialog: AlertDialog? = null
                // Disposing the subscription closes the dialog; the dismiss listener then calls
                // onSuccess, which RxJava ignores once the Single is disposed.
                emitter.setCancellable { dialog?.dismiss() }

                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.timeslot_conflict_header)
                builder.setMessage(context.getString(R.string.timeslot_conflict_message, collisionName))

                builder.setPositiveButton(R.string.timeslot_conflict_positive, object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        // Success is emitted before dismissing because the dismiss listener also
                        // fires and reports false; RxJava keeps only the first onSuccess, so the
                        // button's true wins.
                        emitter.onSuccess(true)
                        dialogInterface?.dismiss()

                    }
                })

                builder.setNegativeButton(R.string.timeslot_conflict_negative, object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                        emitter.onSuccess(false)
                        dialogInterface?.dismiss()
                    }
                })

                // Closing by back key or outside touch gives no button answer and counts as
                // declined; after a button click this call has no effect.
                builder.setOnDismissListener({ emitter.onSuccess(false) })

                dialog = builder.create()
                dialog?.show()
            }
        })
    }
}
