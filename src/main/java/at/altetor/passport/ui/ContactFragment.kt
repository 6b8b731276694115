/*
 * Edits the user's contact details, bound to a ContactViewModel shared with the hosting activity.
 * A contact chosen in the system email picker arrives in onActivityResult, goes through uriSubject
 * to the io scheduler and is handed with the content resolver to the view model's contact
 * observer. Each time the stored contact is emitted, the fields are filled and each field's value
 * stream gets two subscriptions: an immediate reset and a validation debounced by 500 ms. Saving
 * either returns to a calling ConfirmActivity or opens it.
 */
package at.altetor.passport.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.altetor.passport.addTo
import at.altetor.passport.di.Injectable
import at.altetor.passport.observe
import at.altetor.passport.toObservable
import at.altetor.passport.ui.viewmodel.ContactViewModel
import at.altetor.wave.binding.ContactBinding
import at.gv.wien.wienbot.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ContactFragment : Fragment(), Injectable {

    companion object ContactFragmentFactory {
        fun newInstance(): ContactFragment {
            return ContactFragment()
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ContactViewModel
    private lateinit var binding: ContactBinding

    private val tag = ContactFragment::class.java.simpleName
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject delivers only URIs pushed after the subscription made in onActivityCreated;
     * none are replayed.
     */
    private val uriSubject = PublishSubject.create<Uri>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ContactViewModel::class.java)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // With no context there is no subscriber, and picked URIs are not passed on.
        context?.contentResolver?.let { contentResolver ->
            uriSubject
                    .observeOn(Schedulers.io())
                    .subscribe(viewModel.createContactObserver(contentResolver))
        }

        binding.cancelButton.setOnClickListener {
            // Restricting the type to email rows makes the picker return a URI to a single email
            // entry; request code 1 is matched in onActivityResult.
            Intent(Intent.ACTION_PICK).apply {
                type = ContactsContract.CommonDataKinds.Email.CONTENT_TYPE
                if (this.resolveActivity(activity?.getPackageManager()) != null)
                    startActivityForResult(this, 1)
            }
        }

        binding.saveButton.setOnClickListener {
            viewModel.saveContact()
            //if we got here from the confirm activity, finish, otherwise switch activities
            if (activity?.callingActivity?.className == ConfirmActivity::class.java.name) {
                activity?.finish()
                activity?.overridePendingTransition(R.anim.no_change, R.anim.slide_out_right)
            } else {
                // Request code 100 matches the one ConfirmFragment uses when opening
                // ContactActivity.
                activity?.startActivityForResult(Intent(context, ConfirmActivity::class.java), 100)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.no_change)
            }
        }

        viewModel.getContact().observe(this) { inputData ->
            //every change is validated; the prefilled values only when the stored contact is valid
            var skipPrefilled = 1L
            inputData?.contact?.let { contact ->
                viewModel.populateFields(contact)
                if (contact.isValid()) skipPrefilled = 0L
            }

            // Two streams per field: the undebounced one resets the field's state on every
            // keystroke, and the debounced one validates only the settled value.
            ContactViewModel.ContactField.values().forEach { field ->
                //retrigger validation
                viewModel.getFieldValues()[field]
                        ?.toObservable(this)
                        ?.skip(skipPrefilled)
                        ?.subscribe(viewModel.createFieldResetObserver(field))
                        ?.addTo(disposables)
                // Only a value followed by 500 ms without changes is validated.
                viewModel.getFieldValues()[field]
                        ?.toObservable(this)
                        ?.skip(skipPrefilled)
                        ?.debounce(500, TimeUnit.MILLISECONDS)
                        ?.subscribe(viewModel.createFieldObserver(field))
                        ?.addTo(disposables)
            }
        }
    }

    override fun onDestroyView() {
        // Ends the field subscriptions, which hold observers created by the view model.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only a successful pick from request code 1 with a non-null URI is forwarded; a
            // cancelled pick is ignored.
            data?.data?.apply { uriSubject.onNext(this) }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
