/*
 * Lists bureaus in a RecyclerView and publishes the tapped one through an RxJava subject. Callers
 * fill the bureaus list, and each row binds its bureau into a data-binding layout. The click
 * listener set during binding emits that bureau to subscribers of getSelectionObservable. Only
 * taps made after subscribing are delivered.
 */
package at.altetor.passport.ui.adapters

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import at.altetor.passport.model.Bureau
import at.altetor.wave.binding.DetailLayoutBinding
import at.gv.wien.wienbot.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.onClick

class BureauAdapter : RecyclerView.Adapter<BureauAdapter.BureauViewHolder>() {

    private val selectionSubject = PublishSubject.create<Bureau>()

    val bureaus = ArrayList<Bureau>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BureauViewHolder, position: Int) = bindBureau(holder, position)

    override fun getItemCount() = bureaus.size

    fun getSelectionObservable():Observable<Bureau> = selectionSubject

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): BureauViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<DetailLayoutBinding>(LayoutInflater.from(parent.context),R.layout.view_bureau_item,parent,false)
        return BureauViewHolder(binding)
    }

    private fun bindBureau(holder: BureauViewHolder, position: Int) {
        // The binding variable is named person but receives a Bureau, whose fields the row layout
        // reads.
        holder.binding.person = bureaus[position]
        // The listener is replaced on every bind, so a recycled row reports the bureau it now
        // shows.
        holder.itemView.onClick {
            selectionSubject.onNext(bureaus[position])
        }
    }

    inner class BureauViewHolder(val binding: DetailLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
