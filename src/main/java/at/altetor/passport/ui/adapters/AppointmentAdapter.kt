/*
 * Shows a list of appointment time slots, each a date paired with an optional calendar event that
 * overlaps it, and reports the user's choice through an RxJava subject. Callers fill the public
 * appointments list, and the RecyclerView pulls rows through getItemCount and onBindViewHolder.
 * bindAppointment tints each row's time view and sets its click handler. A free slot is emitted as
 * soon as it is clicked. A slot that clashes with an event first shows a conflict dialog and is
 * emitted only if the dialog answers true.
 */
package at.altetor.passport.ui.adapters

import android.databinding.DataBindingUtil
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import at.altetor.passport.model.CalendarEvent
import at.altetor.passport.ui.util.DialogHelper
import at.altetor.wave.Resources2
import at.altetor.wave.binding.DateTextBinding
import at.gv.wien.wienbot.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.onClick
import java.util.Date

class AppointmentAdapter() : RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder>() {

    /**
     * A PublishSubject delivers only the selections made after a subscriber attaches. Earlier
     * clicks are not replayed.
     */
    private val selectionSubject = PublishSubject.create<Pair<Date, CalendarEvent?>>()
    /**
     * Row i shows element i of this list. A null second value means the slot overlaps no event.
     */
    val appointments = ArrayList<Pair<Date, CalendarEvent?>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) = bindAppointment(holder, position)

    override fun getItemCount(): Int = appointments.size

    /**
     * Returned as an Observable, so subscribers cannot push values into the subject themselves.
     */
    fun getSelectionObservable():Observable<Pair<Date, CalendarEvent?>> = selectionSubject

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        val binding = DataBindingUtil.inflate<DateTextBinding>(LayoutInflater.from(parent.context), R.layout.view_appointment_item, parent, false)
        return AppointmentViewHolder(binding)
    }

    private fun bindAppointment(holder: AppointmentViewHolder, position: Int) {
        holder.binding.date = appointments[position].first
        // A non-null event means the slot overlaps a calendar entry, so the row gets the highlight
        // colour and a confirmation step before it is emitted.
        if(appointments[position].second != null) {
            val timeTextView = holder.itemView.findViewById<TextView>(Resources2.Id.time_item)
            // mutate() gives this row its own drawable state, so the colour filter does not spread
            // to other views that share the same background drawable.
            val mutatedBackground = timeTextView.background.mutate()
            mutatedBackground.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.appointment_highlight), PorterDuff.Mode.SRC_ATOP)
            holder.itemView.onClick { view ->
                view?.context?.let {ctx ->
                    DialogHelper.showTimeslotConflictDialog(ctx,appointments[position].second?.title ?: ctx.getString(R.string.event_without_title))
                            .subscribe { selected ->
                                if(selected) {
                                    // Emits only when the dialog answers true. A false answer
                                    // emits nothing.
                                    selectionSubject.onNext(appointments[position])
                                }
                            }
                }
            }
        } else {
            // Both branches set a colour filter because rows are recycled. A holder reused from a
            // conflicting slot would otherwise keep the highlight colour.
            val timeTextView = holder.itemView.findViewById<TextView>(Resources2.Id.time_item)
            val mutatedBackground = timeTextView.background.mutate()
            mutatedBackground.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
            // Setting the listener on every bind replaces the handler left from the holder's
            // previous row.
            holder.itemView.onClick {
                selectionSubject.onNext(appointments[position])
            }
        }
    }

    inner class AppointmentViewHolder(val binding: DateTextBinding) : RecyclerView.ViewHolder(binding.root)
}
