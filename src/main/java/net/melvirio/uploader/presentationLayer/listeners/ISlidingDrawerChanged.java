package net.melvirio.uploader.presentationLayer.listeners;

/**
 * Told when an entry of the side drawer is chosen.
 */
public interface ISlidingDrawerChanged {

    /**
     * @param itemIndex index of the chosen entry
     */
    public void didChangeTo(int itemIndex);

    /**
     * The profile entry was chosen.
     */
    public void openUserProfile();
}
