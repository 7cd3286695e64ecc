package net.melvirio.uploader.bussinessLayer.interfaces;

import net.melvirio.uploader.bussinessLayer.BusinessManager;

/**
 * Receives communication status changes; UploadForegroundService registers itself as one when
 * created.
 */
public interface IVisitable {
    /**
     * This method should implement status change logic without taking care what visitor is this
     * @param status current communication status
     * @see BusinessManager.CommunicationStatus
     */
    public void accept(BusinessManager.CommunicationStatus status);
}
