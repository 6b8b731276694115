/*
 * Carries optional share and feedback data for a bubble across Android parcels. writeToParcel and
 * the creator must stay in step: both handle the share URL, then a presence flag, then the nested
 * Feedback, then the endpoint.
 */
package at.altetor.wave.commons

import android.os.Parcel
import android.os.Parcelable

/**
 * Additional Options for bubbles, e.g. to show further interaction options like "Share" etc
 */
data class AdditionalBubbleOptions(
        val shareURL: String?,
        val feedback: Feedback?,
        val feedbackEndpoint: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shareURL)
        // A 1 or 0 marker comes before the optional Feedback so the reader knows whether to parse
        // it. Dropping the marker would misalign every later read.
        if (feedback != null) {
            dest.writeInt(1)
            feedback.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(feedbackEndpoint)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalBubbleOptions> = AdditionalBubbleOptionsCreator()
    }

    class AdditionalBubbleOptionsCreator : Parcelable.Creator<AdditionalBubbleOptions> {

        override fun createFromParcel(source: Parcel): AdditionalBubbleOptions {
            return AdditionalBubbleOptions(source.readString(), if (source.readInt() != 0)
                Feedback.CREATOR.createFromParcel(source) else null, source.readString())
        }

        override fun newArray(size: Int): Array<AdditionalBubbleOptions?> {
            return arrayOfNulls(size)
        }

    }
}
