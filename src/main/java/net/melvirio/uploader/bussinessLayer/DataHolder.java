/*
 * Keeps the session's Authorization and album list and carries them through a Parcel.
 * writeToParcel writes both as Serializable objects, authorization first, and the Parcel
 * constructor reached through CREATOR reads them back in that same order. Each field stays null
 * until its setter is called.
 */
package net.melvirio.uploader.bussinessLayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.melvirio.uploader.model.items.CustomSOAPObject;

/**
 * Holds the logged user's authorization and the album list. Both travel in the parcel of
 * BusinessManager, so a recreated screen keeps them.
 */
public class DataHolder implements Parcelable {
    private Authorization authorization;
    private ArrayList<CustomSOAPObject> albumList;

    public DataHolder() {
    }

    /**
     * Reads must follow the order in writeToParcel: authorization, album list.
     */
    @SuppressWarnings("unchecked")
    protected DataHolder(Parcel in) {
        authorization = (Authorization) in.readSerializable();
        // Serialization keeps no generic type, so the list comes back raw and needs this unchecked
        // cast.
        albumList = (ArrayList<CustomSOAPObject>) in.readSerializable();
    }

    /**
     * Android calls this to rebuild a DataHolder from a Parcel; newArray only allocates the array.
     */
    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel in) {
            return new DataHolder(in);
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public ArrayList<CustomSOAPObject> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<CustomSOAPObject> albumList) {
        this.albumList = albumList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(authorization);
        parcel.writeSerializable(albumList);
    }
}
