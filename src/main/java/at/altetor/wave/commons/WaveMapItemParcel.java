/*
 * Parcels a WaveMapItem as nine values in a fixed order: location, title, subtitle, pin icon name,
 * address, formatted address, current-location flag, GeoJSON data and color. Each nullable value
 * carries a 0/1 presence marker. The address is embedded by calling AddressParcel's writer and
 * CREATOR directly, so its four marker-and-string pairs sit inline between the pin icon name and
 * the formatted address. CREATOR must read in the writer's order, since nothing else marks where a
 * value begins.
 */
package at.altetor.wave.commons;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import nz.bradcampbell.paperparcel.TypedParcelable;

public final class WaveMapItemParcel implements TypedParcelable<WaveMapItem> {
	public static final Parcelable.Creator<WaveMapItemParcel> CREATOR = new Parcelable.Creator<WaveMapItemParcel>() {

		@Override
        public WaveMapItemParcel createFromParcel(Parcel source) {
			// Location is itself Parcelable; its class loader is passed so that readParcelable can
			// instantiate it.
			Location location = source.readInt() == 0
					? (Location) source.readParcelable(Location.class.getClassLoader()) : null;
			String title = source.readInt() == 0 ? source.readString() : null;
			String subTitle = source.readInt() == 0 ? source.readString() : null;
			String pinIconName = source.readInt() == 0 ? source.readString() : null;
			// After marker 0 the address creator reads its four fields from this same parcel,
			// leaving the position at the formatted-address marker.
			Address address = source.readInt() == 0 ? AddressParcel.CREATOR.createFromParcel(source).address : null;
			String formattedAddress = source.readInt() == 0 ? source.readString() : null;
			// Unlike the markers, this int is the value itself: exactly 1 reads as true and any
			// other value as false.
			boolean isCurrentLocation = source.readInt() == 1;
			String geoJsonData = source.readInt() == 0 ? source.readString() : null;
			String color = source.readInt() == 0 ? source.readString() : null;
			WaveMapItem mapItem = new WaveMapItem(location, title, subTitle, pinIconName, address,
					formattedAddress, isCurrentLocation, geoJsonData, color);
			return new WaveMapItemParcel(mapItem);
		}

		@Override
        public WaveMapItemParcel[] newArray(int size) {
			return new WaveMapItemParcel[size];
		}
	};

	public final WaveMapItem mapItem;

	public WaveMapItemParcel(WaveMapItem mapItem) {
		this.mapItem = mapItem;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each nullable value is preceded by a marker: 0 when present, 1 when null.
		Location location = mapItem.getLocation();
		if (location == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			// writeParcelable records the Location's class before its fields, which is why the
			// reader has to supply a class loader.
			dest.writeParcelable(location, flags);
		}
		String title = mapItem.getTitle();
		if (title == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(title);
		}
		String subTitle = mapItem.getSubTitle();
		if (subTitle == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(subTitle);
		}
		String pinIconName = mapItem.getPinIconName();
		if (pinIconName == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(pinIconName);
		}
		Address address = mapItem.getAddress();
		if (address == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			// The address has its own null marker and each of its four strings carries another, so
			// a non-null Address whose fields are all null costs five ints in total.
			new AddressParcel(address).writeToParcel(dest, flags);
		}
		String formattedAddress = mapItem.getFormattedAddress();
		if (formattedAddress == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(formattedAddress);
		}
		// Written without a presence marker because the flag is a primitive boolean; a
		// current-location item writes 1 and any other item writes 0.
		dest.writeInt(mapItem.isCurrentLocation() ? 1 : 0);
		String geoJsonData = mapItem.getGeoJsonData();
		if (geoJsonData == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(geoJsonData);
		}
		String color = mapItem.getColor();
		if (color == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(color);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
