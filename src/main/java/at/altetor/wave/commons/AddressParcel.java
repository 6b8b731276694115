/*
 * Moves an Address across an Android Parcel: writeToParcel writes each of its four strings behind
 * an int marker, and CREATOR reads markers and strings back in the same sequence to build a new
 * Address wrapped in a new AddressParcel. The two sides share no state and agree only through
 * field order, so a field added on one side must go at the same position on the other.
 * WaveMapItemParcel embeds this layout inline inside its own parcel.
 */
package at.altetor.wave.commons;

import android.os.Parcel;
import android.os.Parcelable;

import nz.bradcampbell.paperparcel.TypedParcelable;

/**
 * Parcel form of Address: four nullable strings in the fixed order country, postal code, city,
 * street.
 */
public final class AddressParcel implements TypedParcelable<Address> {
  public static final Parcelable.Creator<AddressParcel> CREATOR = new Parcelable.Creator<AddressParcel>() {

    @Override
    public AddressParcel createFromParcel(Parcel source) {
      // Each readInt consumes one marker, and a null field leaves only its marker, so the next
      // readInt lands on the following field's marker; example: country null and postal code
      // "1010" give 1, 0, "1010", then city's marker.
      String country = source.readInt() == 0 ? source.readString() : null;
      String postalCode = source.readInt() == 0 ? source.readString() : null;
      String city = source.readInt() == 0 ? source.readString() : null;
      String street = source.readInt() == 0 ? source.readString() : null;
      Address address = new Address(country, postalCode, city, street);
      return new AddressParcel(address);
    }

    @Override
    public AddressParcel[] newArray(int size) {
      // Used by Parcel when reading arrays of this type; every slot starts as null.
      return new AddressParcel[size];
    }
  };

  public final Address address;

  public AddressParcel(Address address) {
    this.address = address;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each nullable value is preceded by a marker: 0 when present, 1 when null.
    String country = address.getCountry();
    if (country == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(country);
    }
    String postalCode = address.getPostalCode();
    if (postalCode == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(postalCode);
    }
    String city = address.getCity();
    if (city == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(city);
    }
    String street = address.getStreet();
    if (street == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(street);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the content flags are 0.
    return 0;
  }
}
