/*
 * Holds one album that DeserializeAlbums builds from an album element: its ID, name, url, and the
 * creation and update dates parsed with DATE_FORMAT. Nothing changes after construction.
 * AlbumAdapter shows the name as the row text and uses the ID as the item id.
 */
package net.melvirio.uploader.model.items;

import java.util.Date;

/**
 * One album of the album list answer.
 */
public class AlbumItem extends CustomSOAPObject {
    private static final long serialVersionUID = 1L;

    private long albumID;
    private String albumName;
    private String url;
    private Date createDate;
    private Date updateDate;

    public AlbumItem(long albumID, String albumName, String url, Date createDate, Date updateDate) {
        this.albumID = albumID;
        this.albumName = albumName;
        this.url = url;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }

    public long getAlbumID() {
        return albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getUrl() {
        return url;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }
}
