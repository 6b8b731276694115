/*
 * Carries a feedback report across Android parcels, writing six strings in constructor order that
 * the creator reads back in the same order.
 */
package at.altetor.wave.commons

import android.os.Parcel
import android.os.Parcelable

data class Feedback(val query: String, val answer: String, val locale: String?, val clientType: String, val versionNumber: String, var feedbackMessage: String? = null) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(query)
        dest.writeString(answer)
        dest.writeString(locale)
        dest.writeString(clientType)
        dest.writeString(versionNumber)
        dest.writeString(feedbackMessage)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Feedback> = FeedbackCreator()
    }

    class FeedbackCreator : Parcelable.Creator<Feedback> {

        override fun createFromParcel(source: Parcel): Feedback {
            // Reads must follow the write order. The four non-null fields are asserted with !!,
            // while locale and feedbackMessage may come back null.
            return Feedback(source.readString()!!, source.readString()!!, source.readString(), source.readString()!!, source.readString()!!, source.readString())
        }

        override fun newArray(size: Int): Array<Feedback?> {
            return arrayOfNulls(size)
        }
    }
}
