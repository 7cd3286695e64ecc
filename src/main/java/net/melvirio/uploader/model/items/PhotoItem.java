package net.melvirio.uploader.model.items;

import android.net.Uri;

import java.util.Date;

/**
 * A photo of the device with its date, which the photo list groups by day.
 */
public class PhotoItem {
    private Uri uri;
    private Date date;

    public PhotoItem(Uri uri, Date date) {
        this.uri = uri;
        this.date = date;
    }

    public Uri getUri() {
        return uri;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
