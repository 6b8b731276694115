/*
 * Backs a contact form with first name, last name and email: each field has a LiveData value and a
 * LiveData error, and the Rx consumers built here validate input, clear errors, or fill the fields
 * from a picked phone contact. Validation posts either the field's error resource or -1, and it
 * sets formValid to true once every stored value passes. saveContact copies the stored values into
 * the repository's InputData.
 */
package at.altetor.passport.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import at.altetor.passport.model.Contact
import at.altetor.passport.repository.BureauRepository
import at.altetor.passport.data.InputData
import at.altetor.passport.isValidEmail
import at.gv.wien.wienbot.R
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ContactViewModel @Inject constructor(private val bureauRepo: BureauRepository) : ViewModel() {
    private val tag: String = ContactViewModel::class.java.simpleName
    /**
     * Taken from the repository once, at construction; saveContact writes into whatever InputData
     * this holds at call time.
     */
    private val contactData: LiveData<InputData> = bureauRepo.getInputData()

    /**
     * Each constant carries its own rule and error string, and fieldValues and fieldErrors are
     * built from values(), so a new constant gets both maps' entries automatically.
     */
    enum class ContactField {
        FIRST_NAME {
            override fun isValid(input: String) = input.isNotEmpty()
            override fun getErrorResId(): Int = R.string.contact_error_required
        },
        LAST_NAME {
            override fun isValid(input: String) = input.isNotEmpty()
            override fun getErrorResId(): Int = R.string.contact_error_required
        },
        EMAIL {
            override fun isValid(input: String) = input.isNotEmpty() && isValidEmail(input)
            override fun getErrorResId(): Int = R.string.contact_error_email
        };

        abstract fun isValid(input: String): Boolean
        abstract fun getErrorResId(): Int
    }

    private val formValid = MutableLiveData<Boolean>()
    /**
     * Every field starts as an empty string, which fails isValid, so the form is not valid until
     * all three are filled.
     */
    private val fieldValues = ContactField.values().associate { field ->
        field to MutableLiveData<String>().apply { value = "" }
    }
    // error message resource per field, -1 while the field has no error
    private val fieldErrors: Map<ContactField, MutableLiveData<Int>> = ContactField.values().associate { field ->
        field to MediatorLiveData<Int>().apply { value = -1 }
    }

    fun getContact() = contactData
    fun getFieldValues() = fieldValues
    fun getFieldErrors() = fieldErrors
    fun getFormValid() = formValid

    /**
     * Valid input clears the error, and formValid becomes true only if allFieldsValid passes on
     * the values stored in fieldValues rather than on this input. Invalid input posts the error
     * resource but never sets formValid to false; only the reset observer does that.
     */
    fun createFieldObserver(key: ContactField) = Consumer<String> { input ->
        if (key.isValid(input)) {
            fieldErrors[key]?.postValue(-1)
            if (allFieldsValid()) {
                formValid.postValue(true)
            }
        } else {
            fieldErrors[key]?.postValue(key.getErrorResId())
        }
    }

    fun createFieldResetObserver(key: ContactField) = Consumer<String> {
        formValid.postValue(false)
        fieldErrors[key]?.postValue(-1)
    }

    fun createContactObserver(contentResolver: ContentResolver): Consumer<Uri> = Consumer { contactUri ->
        val cursor = contentResolver.query(
                contactUri,
                arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA1),
                null,
                null,
                null
        )
        cursor?.run {
            // Only the first row is read; a null cursor or an empty result leaves every field as
            // it was.
            if (moveToNext()) {
                val name = getString(getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val email = getString(getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))

                // the first part of the name becomes the first name, the last part (if there are more) the last name
                val splitName = name?.split(" ")
                // The name is split on single spaces: "Anna Maria Berger" gives first name Anna
                // and last name Berger, and the middle part is dropped. A one-word name sets only
                // the first name and keeps the old last name.
                splitName?.let { parts ->
                    splitName.firstOrNull()?.let { first ->
                        fieldValues[ContactField.FIRST_NAME]?.postValue(first)
                    }
                    if (parts.size > 1) {
                        splitName.lastOrNull()?.let { last ->
                            fieldValues[ContactField.LAST_NAME]?.postValue(last)
                        }
                    }
                }
                email?.let { fieldValues[ContactField.EMAIL]?.postValue(it) }

            }
        }
        cursor?.close()
    }

    /**
     * Nothing is saved while contactData has no value; a null field is saved as an empty string,
     * and the InputData is changed in place before it is passed on.
     */
    fun saveContact() {
        contactData.value?.let { data ->
            val firstName = fieldValues[ContactField.FIRST_NAME]?.value ?: ""
            val lastName = fieldValues[ContactField.LAST_NAME]?.value ?: ""
            val email = fieldValues[ContactField.EMAIL]?.value ?: ""

            data.contact = Contact(firstName, lastName, email)
            bureauRepo.saveInputData(data)
        }
    }

    /**
     * Uses setValue rather than postValue, so it must run on the main thread, and its values show
     * at once, unlike the posts from the observers.
     */
    fun populateFields(contact: Contact) {
        fieldValues[ContactField.FIRST_NAME]?.value = contact.firstName
        fieldValues[ContactField.LAST_NAME]?.value = contact.lastName
        fieldValues[ContactField.EMAIL]?.value = contact.email
    }

    private fun allFieldsValid(): Boolean = ContactField.values().map {
        it to (fieldValues[it]?.value ?: "")
    }.all { (field, value) ->
        field.isValid(value)
    }
}
