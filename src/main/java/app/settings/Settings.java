package app.settings;

/**
 * The settings a screen is shown with (ScreenState holds them).
 */
public class Settings {
}
