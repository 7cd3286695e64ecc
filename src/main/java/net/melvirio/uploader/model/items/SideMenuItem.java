package net.melvirio.uploader.model.items;

/**
 * An entry of the side drawer menu.
 */
public class SideMenuItem {

    public enum EnumSideItemType {
        Profile
    }

    private String title;
    private EnumSideItemType type;

    /**
     * @param subtitle not shown in the menu
     */
    public SideMenuItem(String title, String subtitle, EnumSideItemType type) {
        this.title = title;
        this.type = type;
    }

    /**
     * The title, or the type's name when no title is given.
     */
    public String getTitle() {
        return title != null ? title : type.name();
    }

    public EnumSideItemType getType() {
        return type;
    }
}
