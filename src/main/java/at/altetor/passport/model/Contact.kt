package at.altetor.passport.model

import at.altetor.passport.isValidEmail

/**
 * Fields are mutable, so changing one after adding the Contact to a hash-based set changes its
 * hashCode.
 */
class Contact(var firstName: String, var lastName: String, var email: String) {
    // True only when no field is blank.
    fun isComplete() = firstName.isNotBlank() && lastName.isNotBlank() && email.isNotBlank()

    // True when every field passes the contact form's check: both names given, a valid e-mail.
    fun isValid() = firstName.isNotEmpty() && lastName.isNotEmpty() && isValidEmail(email)

    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is Contact && firstName == other.firstName && lastName == other.lastName && email == other.email)
    }

    override fun hashCode(): Int {
        return 31 * (31 * firstName.hashCode() + lastName.hashCode()) + email.hashCode()
    }

    override fun toString(): String {
        return "Contact(firstName='$firstName', lastName='$lastName', email='$email')"
    }
}
