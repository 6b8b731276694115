/*
 * Shows the booking confirmation screen, bound to a ConfirmViewModel that is shared with the
 * hosting activity. The confirm button does two jobs. While the view model is not yet submitted,
 * it runs validateAndConfirm on the io scheduler and handles the outcome on the main thread.
 * Afterwards, it offers the appointment to a calendar app. The icon opens ContactActivity for
 * editing contact data. onCreateView must set the binding before onActivityCreated wires it, and
 * the validation subscription lives in one CompositeDisposable that is cleared with the view.
 */
package at.altetor.passport.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.provider.CalendarContract
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import at.altetor.passport.addTo
import at.altetor.passport.di.Injectable
import at.altetor.passport.ui.viewmodel.ConfirmViewModel
import at.altetor.wave.binding.ConfirmBinding
import at.gv.wien.wienbot.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ConfirmFragment : Fragment(), Injectable {

    /**
     * Takes no arguments, so all screen state comes from the activity-scoped view model.
     */
    companion object ConfirmFragmentFactory {
        fun newInstance(): ConfirmFragment {
            return ConfirmFragment()
        }
    }

    /**
     * Filled by injection for Injectable fragments; onActivityCreated reads it, so injection must
     * happen before then or the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its submitted, date and bureau values.
     */
    private lateinit var viewModel: ConfirmViewModel
    private lateinit var binding: ConfirmBinding

    private val tag = ContactFragment::class.java.simpleName
    private val disposables = CompositeDisposable()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirmation, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is not attached at this point.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ConfirmViewModel::class.java)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.iconImage.setOnClickListener {
            // Started from the activity with request code 100, so the result goes to the
            // activity's onActivityResult, not this fragment's.
            activity?.startActivityForResult(Intent(context, ContactActivity::class.java), 100)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
        }
        binding.confirmButton.setOnClickListener {
            confirmBooking()
        }
    }

    private fun confirmBooking() {
        // Comparing with false means a null submitted value also takes the calendar branch, not
        // only true.
        if (viewModel.submitted.value == false) {
            viewModel
                    .validateAndConfirm()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result ->
                                if (result.first) { //success
                                    // RESULT_OK is stored on the activity so whoever started it
                                    // for a result sees success once it finishes.
                                    viewModel.onSubmitSuccess()
                                    activity?.setResult(Activity.RESULT_OK)
                                } else {
                                    // The confirmation returned failure: the spinner is cleared
                                    // and the user is asked to check the data; submitted is not
                                    // touched, so pressing again retries.
                                    viewModel.loading.postValue(false)
                                    Toast.makeText(context, getString(R.string.error_please_check_data), Toast.LENGTH_SHORT).show()
                                }
                            },
                            { e ->
                                Log.e(tag, e.message.toString())
                                // An error thrown by the stream, as opposed to a failed result,
                                // also clears loading but asks the user to try again.
                                viewModel.loading.postValue(false)
                                Toast.makeText(context, getString(R.string.confirmation_error_please_try_again), Toast.LENGTH_SHORT).show()
                            }
                    )
                    .addTo(disposables)
        } else {
            addToCalendar()
        }
    }

    /**
     * Does nothing when no date is set. The event lasts 10 * 60 * 1000 = 600,000 ms, so a 9:00
     * appointment is inserted as 9:00 to 9:10, located at the bureau name and address on two
     * lines.
     */
    fun addToCalendar() {
        viewModel.date.value?.apply {
            val intent = (Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, getString(R.string.appointment_label))
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, "${viewModel.bureau.value?.name}\n${viewModel.bureau.value?.address}")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, this@apply.time)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, this@apply.time + 10 * 60 * 1000))
            // Launching without a matching calendar app would throw ActivityNotFoundException, so
            // the intent is only started when something resolves it.
            if (intent.resolveActivity(activity?.packageManager) != null)
                startActivity(intent)
        }
    }

    override fun onDestroyView() {
        // Ends a pending validateAndConfirm call so its callbacks do not touch a destroyed view.
        disposables.dispose()
        super.onDestroyView()
    }

}
