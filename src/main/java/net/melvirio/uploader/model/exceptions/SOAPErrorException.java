package net.melvirio.uploader.model.exceptions;

import net.melvirio.uploader.model.items.ErrorItem;

/**
 * errorItem stays null when the no-argument constructor is used and setErrorItem is never called.
 */
public class SOAPErrorException extends Exception {

    protected ErrorItem errorItem;

    /** Constructor without parameters */
    public SOAPErrorException() {}

    /** Constructor for custom error item */
    public SOAPErrorException(ErrorItem errorItem) {
        this.errorItem = errorItem;
    }

    /** Returns error item */
    public ErrorItem getErrorItem() { return errorItem; }

    /** Sets error item */
    public void setErrorItem(ErrorItem errorItem) {
        this.errorItem = errorItem;
    }
}
