package app.list;

/**
 * An item of a screen's list (ScreenState holds them).
 */
public interface ListItem {
}
