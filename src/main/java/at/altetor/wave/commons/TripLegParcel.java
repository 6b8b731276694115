/*
 * Flattens a TripLeg into an Android Parcel and rebuilds it. writeToParcel emits twelve fields,
 * each as an int marker followed by the value only when the value is non-null, and CREATOR reads
 * them back in exactly that order before calling the twelve-argument TripLeg constructor.
 * TripParcel calls both sides directly for every leg, so this layout also sits nested inside trip
 * parcels. Write and read order is the only contract between the two sides; reordering one without
 * the other shifts every later value.
 */
package at.altetor.wave.commons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.GregorianCalendar;

import nz.bradcampbell.paperparcel.TypedParcelable;

public final class TripLegParcel implements TypedParcelable<TripLeg> {
	public static final Parcelable.Creator<TripLegParcel> CREATOR = new Parcelable.Creator<TripLegParcel>() {

		@Override
        public TripLegParcel createFromParcel(Parcel source) {
			// Reads exactly the bytes writeToParcel produced and nothing more, leaving the parcel
			// just after lineDestination; TripParcel relies on that position to read the next
			// leg's marker.
			String parentTripID = source.readInt() == 0 ? source.readString() : null;
			// Numbers are boxed so that marker 1 can restore a null; example: an end latitude of
			// 48.2 reads marker 0 and then the double 48.2, while a missing one reads marker 1 and
			// no double.
			Double endLatitude = source.readInt() == 0 ? Double.valueOf(source.readDouble()) : null;
			Double endLongitude = source.readInt() == 0 ? Double.valueOf(source.readDouble()) : null;
			String endName = source.readInt() == 0 ? source.readString() : null;
			// The calendar comes back through Java serialization as a new object, so the cast
			// holds for whatever writeToParcel stored with writeSerializable.
			GregorianCalendar endTime = source.readInt() == 0 ? (GregorianCalendar) source.readSerializable() : null;
			String lineName = source.readInt() == 0 ? source.readString() : null;
			// The part number is itself an int, so its marker and its value are two consecutive
			// ints in the stream.
			Integer partNumber = source.readInt() == 0 ? Integer.valueOf(source.readInt()) : null;
			Double startLatitude = source.readInt() == 0 ? Double.valueOf(source.readDouble()) : null;
			Double startLongitude = source.readInt() == 0 ? Double.valueOf(source.readDouble()) : null;
			String startName = source.readInt() == 0 ? source.readString() : null;
			GregorianCalendar startTime = source.readInt() == 0 ? (GregorianCalendar) source.readSerializable() : null;
			String lineDestination = source.readInt() == 0 ? source.readString() : null;
			TripLeg leg = new TripLeg(parentTripID, endLatitude, endLongitude, endName, endTime, lineName,
					partNumber, startLatitude, startLongitude, startName, startTime, lineDestination);
			return new TripLegParcel(leg);
		}

		@Override
        public TripLegParcel[] newArray(int size) {
			// Used by Parcel when reading arrays of this type; every slot starts as null.
			return new TripLegParcel[size];
		}
	};

	public final TripLeg leg;

	public TripLegParcel(TripLeg leg) {
		this.leg = leg;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each nullable value is preceded by a marker: 0 when present, 1 when null.
		String parentTripID = leg.getParentTripID();
		if (parentTripID == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(parentTripID);
		}
		// The boxed value is checked before writing because writeDouble takes a primitive, and
		// unboxing a null would throw.
		Double endLatitude = leg.getEndLatitude();
		if (endLatitude == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeDouble(endLatitude);
		}
		Double endLongitude = leg.getEndLongitude();
		if (endLongitude == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeDouble(endLongitude);
		}
		String endName = leg.getEndName();
		if (endName == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(endName);
		}
		GregorianCalendar endTime = leg.getEndTime();
		if (endTime == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(endTime);
		}
		String lineName = leg.getLineName();
		if (lineName == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(lineName);
		}
		Integer partNumber = leg.getPartNumber();
		if (partNumber == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			// Unboxes the part number into the same int stream as the markers; the reader treats
			// the following int as the value only after seeing marker 0.
			dest.writeInt(partNumber);
		}
		Double startLatitude = leg.getStartLatitude();
		if (startLatitude == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeDouble(startLatitude);
		}
		Double startLongitude = leg.getStartLongitude();
		if (startLongitude == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeDouble(startLongitude);
		}
		String startName = leg.getStartName();
		if (startName == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(startName);
		}
		GregorianCalendar startTime = leg.getStartTime();
		if (startTime == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(startTime);
		}
		String lineDestination = leg.getLineDestination();
		if (lineDestination == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(lineDestination);
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}
}
