/*
 * Carries the values DeserializeLogin reads from a login answer: a session token, the nick, and
 * the maximum width, height and quality. Only the token can be changed after construction.
 * DataHolder writes the whole object into its parcel as a Serializable.
 */
package net.melvirio.uploader.bussinessLayer;

import net.melvirio.uploader.model.items.CustomSOAPObject;

/**
 * The logged user as the login answer describes it: session token, nick and upload limits.
 */
public class Authorization extends CustomSOAPObject {
    /**
     * Fixed so that an object read back from DataHolder's parcel still matches this class.
     */
    private static final long serialVersionUID = 1L;

    private String sessionToken;
    private String nick;
    /**
     * The three limits come from Integer.parseInt in DeserializeLogin, so a login answer with a
     * missing or non-numeric limit never produces an Authorization.
     */
    private int maxWidth;
    private int maxHeight;
    private int maxQuality;

    public Authorization(String sessionToken, String nick, int maxWidth, int maxHeight, int maxQuality) {
        this.sessionToken = sessionToken;
        this.nick = nick;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxQuality = maxQuality;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getNick() {
        return nick;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxQuality() {
        return maxQuality;
    }
}
