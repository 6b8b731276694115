// Stand-in for PaperParcel 1.x (nz.bradcampbell.paperparcel, not served): the Parcelable that the
// generated *Parcel wrappers implement for their type T.
package nz.bradcampbell.paperparcel;

import android.os.Parcelable;

public interface TypedParcelable<T> extends Parcelable {
}
