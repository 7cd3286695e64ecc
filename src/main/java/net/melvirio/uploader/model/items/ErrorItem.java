package net.melvirio.uploader.model.items;

/**
 * An error answer of the service; result is its readable message.
 */
public class ErrorItem extends CustomSOAPObject {
    private static final long serialVersionUID = 1L;

    private String result;

    public ErrorItem(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
