package com.melsaro.ui.theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Visual theme. Centralises every colour and font used anywhere in the UI so
 * that swapping a theme is a matter of changing one object.
 */
public interface Theme {

    String getName();

    /**
     * ThemeManager.setDark and toggle rely on this to tell the two themes apart.
     */
    boolean isDark();

    /* Surfaces */

    Color windowBackground();

    Color tableFelt();

    Color tableFeltShadow();

    Color tableRail();

    Color panelBackground();

    Color panelBackgroundAlt();

    Color border();

    /* Foreground */

    Color textPrimary();

    Color textSecondary();

    Color textOnAccent();

    /* Brand / signal */

    Color accent();

    /**
     * Shown in place of accent while the pointer is over an accented control.
     */
    Color accentHover();

    Color success();

    Color danger();

    Color warning();

    /* Seats and cards */

    Color seatBackground();

    Color seatActiveBorder();

    Color seatDealerBadge();

    Color cardFaceBackground();

    Color cardBorder();

    Color cardBackPattern();

    /** Base colour the card-back pattern is rendered on top of. */
    Color cardBackBase();

    /* Chips */

    Color chipPrimary();

    /* Fonts */

    Font titleFont();

    Font headingFont();

    Font bodyFont();

    Font monoFont();
}
