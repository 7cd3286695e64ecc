package net.melvirio.uploader.model.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

import net.melvirio.uploader.model.items.CustomSOAPObject;

/**
 * Callbacks for SOAP requests
 */
public interface IDataHandler {

    /**
     * Callback when operation succeeded. Object has been serialized
     * @param customSOAPObject Object containing serialized data
     */
    public void didSucceededWithSingleObject(CustomSOAPObject customSOAPObject);

    /**
     * Callback when operation succeeded. Array of objects has been serialized
     * @param customSOAPObjects Array of objects containing serialized data
     */
    public void didSucceededWithList(ArrayList<CustomSOAPObject> customSOAPObjects);

    /**
     * Callback when operation succeeded. Hash map containing serialized data.
     * @param hashMap Hash map containing serialized data
     */
    public void didSucceededWithHashMap(HashMap<String, Object> hashMap);

    /**
     * Callback when operation didn't succeeded.
     */
    public void didFail();

    /**
     * Callback when operation didn't succeeded.
     * @param errorMessage Error message
     */
    public void didFailWithMessage(String errorMessage);

    /**
     * GetStatus -> there are no new pictures for downloading
     */
    public void statusDone();

    /**
     * GetStatus -> there are new pictures for downloading
     * @param images Array of id's for download
     */
    public void statusDoneWithPushArray(ArrayList<String> images);

    /**
     * GetStatus -> There is an error, can't download new pictures
     */
    public void statusError();

    /**
     * If there is some error during operation and we have to change token during operation
     */
    public void forceRefreshToken();

    /**
     * Sends error message to manager if available
     * @param errorMessage Error message
     */
    public void assignErrorMessageToManager(String errorMessage);

}
