/*
 * Carries a Trip through an Android Parcel as the trip id, two calendars, a nullable list of legs
 * and a nullable suggestion number, written and read in that fixed order. Legs have no separate
 * encoding: each non-null leg is written and read inline through TripLegParcel's writer and
 * CREATOR. A trip parcel therefore contains the full TripLeg layout once per non-null leg.
 */
package at.altetor.wave.commons;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import nz.bradcampbell.paperparcel.TypedParcelable;

public final class TripParcel implements TypedParcelable<Trip> {
	public static final Parcelable.Creator<TripParcel> CREATOR = new Parcelable.Creator<TripParcel>() {

		@Override
        public TripParcel createFromParcel(Parcel source) {
			// The id is read with no marker because writeToParcel writes it with none; it has to
			// stay the first item on both sides.
			String tripID = source.readString();
			GregorianCalendar endTime = source.readInt() == 0 ? (GregorianCalendar) source.readSerializable() : null;
			GregorianCalendar startTime = source.readInt() == 0 ? (GregorianCalendar) source.readSerializable() : null;
			List<TripLeg> legs;
			// Marker 1 restores a null list, which stays distinct from an empty list written as 0
			// then size 0; example: two legs with the second null give 0, 2, 0, the first leg's
			// fields, 1.
			if (source.readInt() == 0) {
				int size = source.readInt();
				// Capacity comes from the stored size, and null elements keep their positions in
				// the list.
				legs = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					// The leg creator consumes exactly one leg's fields, leaving the parcel at the
					// next element's marker; only the unwrapped TripLeg is kept.
					legs.add(source.readInt() == 0 ? TripLegParcel.CREATOR.createFromParcel(source).leg : null);
				}
			} else {
				legs = null;
			}
			Integer suggestionNumber = source.readInt() == 0 ? Integer.valueOf(source.readInt()) : null;
			Trip trip = new Trip(tripID, endTime, startTime, legs, suggestionNumber);
			return new TripParcel(trip);
		}

		@Override
        public TripParcel[] newArray(int size) {
			return new TripParcel[size];
		}
	};

	public final Trip trip;

	public TripParcel(Trip trip) {
		this.trip = trip;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The trip id is written as is; other nullable values are preceded by a marker: 0 when present, 1 when null.
		dest.writeString(trip.getTripID());
		GregorianCalendar endTime = trip.getEndTime();
		if (endTime == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(endTime);
		}
		GregorianCalendar startTime = trip.getStartTime();
		if (startTime == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(startTime);
		}
		List<TripLeg> legs = trip.getLegs();
		if (legs == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			int size = legs.size();
			// The size goes before the elements so the reader knows how many element markers
			// follow.
			dest.writeInt(size);
			for (int index = 0; index < size; index++) {
				TripLeg leg = legs.get(index);
				if (leg == null) {
					dest.writeInt(1);
				} else {
					dest.writeInt(0);
					// Writes the leg's fields inline with the same flags; the wrapper only lends
					// its writer.
					new TripLegParcel(leg).writeToParcel(dest, flags);
				}
			}
		}
		Integer suggestionNumber = trip.getSuggestionNumber();
		if (suggestionNumber == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeInt(suggestionNumber);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
