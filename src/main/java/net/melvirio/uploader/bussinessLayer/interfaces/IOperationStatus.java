package net.melvirio.uploader.bussinessLayer.interfaces;

/**
 * ### !!! Deprecated !!!
 */
@Deprecated
public interface IOperationStatus {

    /**
     * Callback when operation succeeded.
     */
    public void didSucceeded();

    /**
     * Callback when operation didn't succeeded.
     */
    public void didFail();


}
