/*
 * Checked exception carrying no message, cause or extra data.
 */
package net.melvirio.uploader.model.exceptions;

public class SOAPDeserializationException extends Exception {
    public SOAPDeserializationException() { }
}
