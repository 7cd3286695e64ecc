/*
 * Builds and starts the album SOAP requests. Each static method creates the task type for its
 * command, using a loading text read from the context. It fills a parameter map that always
 * carries the session token under "token", hands the caller's IDataHandler to the task, builds a
 * POST to the service URL from AppSettings and runs it. Results come back through the handler. Any
 * exception thrown while preparing or starting the task becomes a single handler.didFail() call
 * instead of propagating to the caller.
 */
package net.melvirio.uploader.bussinessLayer.facadeLayer;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

import net.melvirio.uploader.R;
import net.melvirio.uploader.model.interfaces.IDataHandler;
import net.melvirio.uploader.model.tasks.AlbumListTask;
import net.melvirio.uploader.model.tasks.AlbumSearchTask;
import net.melvirio.uploader.model.tasks.CloseAlbumTask;
import net.melvirio.uploader.model.tasks.CreateAlbumTask;
import net.melvirio.uploader.model.tasks.GetAlbumUrlTask;
import net.melvirio.uploader.model.tasks.OpenAlbumTask;
import net.melvirio.uploader.utils.AppSettings;
import net.melvirio.uploader.utils.CustomXMLSerializer;

/**
 * This is AlbumManager class.
 */
public class AlbumManager {

    /**
     * Paging bounds are optional: a negative skip or limit leaves its key out of the map, while
     * zero is still sent. For example, skip 0 and limit -1 put "skip" as "0" and no "limit" entry
     * at all.
     */
    public static void doGetAlbumList(String heldToken, int heldSkip, int heldLimit, IDataHandler handler, Context contextToHandle){
        try{
            // The loading text is read from the context before anything else, so a null context
            // throws here and ends in handler.didFail().
            AlbumListTask task = new AlbumListTask(contextToHandle.getString(R.string.loading_albums), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            if (heldSkip > -1) params.put("skip", String.valueOf(heldSkip));
            if (heldLimit > -1) params.put("limit", String.valueOf(heldLimit));
            // Each column goes as its own <column> element.
            HashMap<String, Object> albumDetails = new HashMap<String, Object>();
            // Extra album columns asked of the list command; doSearchAlbums sends its own, longer
            // set under the same key.
            albumDetails.put("column", Arrays.asList("viewCount", "isFavourite", "descriptionHtml", "coverPhotoID"));
            params.put("columns", albumDetails);

            // The handler is attached before the request is built and executed, so the running
            // task has a receiver for its outcome.
            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_GET_ALBUM_LIST);
            task.execute("");
        } catch(Exception ex){
            // Only failures while preparing or starting the task land here; a null handler would
            // throw again from this catch.
            handler.didFail();
        }
    }

    public static void doCreateAlbum(String heldToken, String albumName, String description, boolean publicAlbum, boolean secured, String albumUser, String albumPass, IDataHandler handler, Context contextToHandle){
        try{
            CreateAlbumTask task = new CreateAlbumTask(contextToHandle.getString(R.string.creating_album), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            params.put("albumName", albumName);
            params.put("albumDescription", description);
            // Both flags go into the map as Integer 1 or 0, not as strings, unlike skip, limit and
            // albumID elsewhere in this class.
            params.put("albumVisible", publicAlbum ? 1 : 0);
            params.put("secure", secured ? 1 : 0);
            // The credentials are put whatever secured is, and null values are kept as-is in the
            // HashMap.
            params.put("secureName", albumUser);
            params.put("securePass", albumPass);

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_CREATE_ALBUM);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

    public static void doOpenAlbum(String heldToken, long albumID, final IDataHandler handler, Context contextToHandle){
        try{
            OpenAlbumTask task = new OpenAlbumTask(contextToHandle.getString(R.string.opening_album), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            // The long ID is sent as its decimal string, so 12345L becomes "12345".
            params.put("albumID", String.valueOf(albumID));

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_OPEN_ALBUM);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

    public static void doCloseAlbum(String heldToken, String albumToken, final IDataHandler handler, Context contextToHandle){
        try{
            CloseAlbumTask task = new CloseAlbumTask(contextToHandle.getString(R.string.closing_album), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            // albumToken is the token the caller kept from an earlier open or create reply, which
            // BusinessManager stores as its held token.
            params.put("albumToken", albumToken);

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_CLOSE_ALBUM);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

    public static void doSearchAlbums(String heldToken, String query, int heldSkip, int heldLimit, IDataHandler handler, Context contextToHandle){
        try{
            AlbumSearchTask task = new AlbumSearchTask(contextToHandle.getString(R.string.loading_albums), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            params.put("query", query);
            if (heldSkip > -1) params.put("skip", String.valueOf(heldSkip));
            if (heldLimit > -1) params.put("limit", String.valueOf(heldLimit));
            HashMap<String, Object> albumDetails = new HashMap<String, Object>();
            // Search reuses the list command and differs from doGetAlbumList by the "query" entry
            // and this column list. The list names isMyFavourite and adds the thumbnail and
            // creation-date columns.
            albumDetails.put("column", Arrays.asList("viewCount", "isMyFavourite", "descriptionHtml", "coverPhotoID",
                    "thumbUrl", "thumbUrlBest", "createDate"));
            params.put("columns", albumDetails);

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_GET_ALBUM_LIST);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

    public static void doGetAlbumUrl(String heldToken, String albumToken, IDataHandler handler, Context contextToHandle){
        try{
            // Uses the generic loading text rather than an album-specific one.
            GetAlbumUrlTask task = new GetAlbumUrlTask(contextToHandle.getString(R.string.loading), contextToHandle);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", heldToken);
            params.put("albumToken", albumToken);

            task.setDataHandler(handler);
            task.buildSOAPPostRequestWithParams(AppSettings.getServiceUrl(contextToHandle), params, CustomXMLSerializer.CMD_GET_ALBUM_URL);
            task.execute("");
        } catch(Exception ex){
            handler.didFail();
        }
    }

}
