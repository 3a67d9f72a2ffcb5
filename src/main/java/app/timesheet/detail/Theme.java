/*
 * Holds the resource ids for each selectable skin of the header and footer, looked up by a
 * lowercase name string through fromName. Each constant passes fourteen positional values: the
 * name, then the header background, icon, overlay, text colour, button background and button text
 * colour, then the same six slots for the footer, plus the selected-button background and text
 * colour. ViewTab.show reads the footer button and selected-button values when it switches tabs.
 */
package app.timesheet.detail;

import org.obdelix.elsarel.R;

public enum Theme {
    /**
     * DEFAULT is also what fromName returns for any name that matches no constant.
     */
    DEFAULT(
            "default",
            R.drawable.kisekae_hbg_default,
            0,
            0,
            R.color.mainOpposite,
            R.drawable.header_button,
            R.color.headerButtonText,
            R.drawable.kisekae_fbg_default,
            0,
            0,
            R.drawable.footer_button,
            R.color.mainOpposite,
            R.drawable.footer_button_selected,
            R.color.sapphireBlue
    ),
    WHITE(
            "white",
            R.drawable.kisekae_hbg_white,
            0,
            0,
            R.color.sapphireBlue,
            R.drawable.kisekae_hbtn_white,
            R.color.headerButtonText,
            R.drawable.kisekae_fbg_white,
            0,
            0,
            R.drawable.footer_button,
            R.color.mainLight,
            R.drawable.footer_button_selected_trans,
            R.color.sapphireBlue
    ),
    /**
     * In every constant, each of the header and footer sets either its background or its icon and
     * leaves the other at 0, and both overlays are 0; HEART leaves both backgrounds at 0 and sets
     * heart1 and heart2 as the icons.
     */
    HEART(
            "heart",
            0,
            R.drawable.heart1,
            0,
            R.color.black,
            R.drawable.kisekae_hbtn_transparent,
            R.color.black,
            0,
            R.drawable.heart2,
            0,
            R.drawable.footer_button_pressed_black,
            R.color.black,
            R.drawable.footer_button_selected_half_trans_white,
            R.color.white
    ),
    SAVANNA(
            "savanna",
            R.drawable.kisekae_hbg_savanna,
            0,
            0,
            R.color.gold,
            R.drawable.kisekae_hbtn_transparent,
            R.color.gold,
            0,
            R.drawable.savanna_footer,
            0,
            R.drawable.footer_button,
            R.color.gold,
            R.drawable.footer_button_selected_half_trans_black,
            R.color.white
    ),
    /**
     * ALOHA and FLOWER_BIRD each pass one drawable as both the header and the footer background.
     */
    ALOHA(
            "aloha",
            R.drawable.kisekae_aloha,
            0,
            0,
            R.color.black,
            R.drawable.kisekae_hbtn_transparent,
            R.color.black,
            R.drawable.kisekae_aloha,
            0,
            0,
            R.drawable.footer_button_pressed_black,
            R.color.black,
            R.drawable.footer_button_selected_half_trans_white,
            R.color.white
    ),
    FLOWER_BIRD(
            "flower_bird",
            R.drawable.kisekae_hbg_flower_bird,
            0,
            0,
            R.color.black,
            R.drawable.kisekae_hbtn_transparent,
            R.color.black,
            R.drawable.kisekae_hbg_flower_bird,
            0,
            0,
            R.drawable.footer_button,
            R.color.black,
            R.drawable.footer_button_selected_half_trans_black,
            R.color.white
    );

    /**
     * Compares against the name field, which is lowercase, not Enum.name(), so "heart" finds HEART
     * but "HEART" falls through to DEFAULT; a null name also gives DEFAULT because equals(null) is
     * false.
     */
    public static Theme fromName(final String name) {
        for (final Theme theme : Theme.values()) {
            if (theme.name.equals(name)) {
                return theme;
            }
        }
        return DEFAULT;
    }

    /**
     * This and getFooterButtonTextColor style every unselected footer button; the two selected
     * getters style the active one.
     */
    public final int getFooterButtonBackground() {
        return this.footerButtonBackground;
    }

    public final int getFooterSelectedBackground() {
        return this.footerSelectedBackground;
    }

    public final int getFooterSelectedTextColor() {
        return this.footerSelectedTextColor;
    }
    public final int getFooterButtonTextColor() {
        return this.footerButtonTextColor;
    }

    public final int getFooterBackground() {
        return this.footerBackground;
    }

    public final int getFooterIcon() {
        return this.footerIcon;
    }

    public final int getHeaderBackground() {
        return this.headerBackground;
    }

    public final int getHeaderIcon() {
        return this.headerIcon;
    }

    public final int getHeaderOverlay() {
        return this.headerOverlay;
    }

    public final int getHeaderTextColor() {
        return this.headerTextColor;
    }

    /**
     * Returns the lowercase key, e.g. "flower_bird", which is what fromName accepts; name() would
     * return "FLOWER_BIRD" instead.
     */
    public final String getName() {
        return this.name;
    }

    private final String name;
    private final int headerBackground;
    private final int headerIcon;
    private final int headerOverlay;

    private final int headerTextColor;
    private final int headerButtonBackground;
    private final int headerButtonTextColor;
    private final int footerBackground;
    private final int footerIcon;
    private final int footerOverlay;
    private final int footerButtonBackground;
    private final int footerButtonTextColor;
    private final int footerSelectedBackground;
    private final int footerSelectedTextColor;
    /**
     * Every slot after the name is an int, so swapping two arguments compiles but shows the wrong
     * image or colour; keep the order of the field list.
     */
    Theme(
            final String inName,
            final int inHeaderBackground,
            final int inHeaderIcon,
            final int inHeaderOverlay,
            final int inHeaderTextColor,
            final int inHeaderButtonBackground,
            final int inHeaderButtonTextColor,
            final int inFooterBackground,
            final int inFooterIcon,
            final int inFooterOverlay,
            final int inFooterButtonBackground,
            final int inFooterButtonTextColor,
            final int inFooterSelectedBackground,
            final int inFooterSelectedTextColor
    ) {
        this.name = inName;
        this.headerBackground = inHeaderBackground;
        this.headerIcon = inHeaderIcon;
        this.headerOverlay = inHeaderOverlay;
        this.headerTextColor = inHeaderTextColor;
        this.headerButtonBackground = inHeaderButtonBackground;
        this.headerButtonTextColor = inHeaderButtonTextColor;
        this.footerBackground = inFooterBackground;
        this.footerIcon = inFooterIcon;
        this.footerOverlay = inFooterOverlay;
        this.footerButtonBackground = inFooterButtonBackground;
        this.footerButtonTextColor = inFooterButtonTextColor;
        this.footerSelectedBackground = inFooterSelectedBackground;
        this.footerSelectedTextColor = inFooterSelectedTextColor;
    }
}
