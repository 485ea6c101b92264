/*
 * Parcelable creator that rebuilds CropImageView.SavedState from a Parcel through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package app.crop;

import android.os.Parcel;
import android.os.Parcelable;

import com.miroza.insta9square.cropimgview.CropImageView;

public final class CropStateCreator implements Parcelable.Creator<CropImageView.SavedState> {

    @Override
    public CropImageView.SavedState createFromParcel(Parcel in) {
        return new CropImageView.SavedState(in);
    }

    @Override
    public CropImageView.SavedState[] newArray(int size) {
        return new CropImageView.SavedState[size];
    }
}
