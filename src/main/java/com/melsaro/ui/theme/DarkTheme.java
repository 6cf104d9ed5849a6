/*
 * Dark palette: each method builds and returns a new Color from fixed RGB values on every call,
 * and the fonts are inherited from AbstractTheme.
 */
package com.melsaro.ui.theme;

import java.awt.Color;

/** Default dark theme — felt green table, deep neutral chrome, gold accent. */
public final class DarkTheme extends AbstractTheme {

    @Override
    public String getName() {
        return "Sombre";
    }

    @Override
    public boolean isDark() {
        // ThemeManager.isDark() and toggle() read this flag to choose the next theme.
        return true;
    }

    @Override
    public Color windowBackground() {
        return new Color(0x15, 0x18, 0x1C);
    }

    @Override
    public Color tableFelt() {
        return new Color(0x0E, 0x4A, 0x3A);
    }

    @Override
    public Color tableFeltShadow() {
        return new Color(0x08, 0x30, 0x26);
    }

    @Override
    public Color tableRail() {
        return new Color(0x3B, 0x24, 0x14);
    }

    @Override
    public Color panelBackground() {
        return new Color(0x1E, 0x22, 0x27);
    }

    @Override
    public Color panelBackgroundAlt() {
        return new Color(0x26, 0x2B, 0x31);
    }

    @Override
    public Color border() {
        return new Color(0x3A, 0x40, 0x47);
    }

    @Override
    public Color textPrimary() {
        return new Color(0xF1, 0xF3, 0xF5);
    }

    @Override
    public Color textSecondary() {
        return new Color(0xA9, 0xB3, 0xBC);
    }

    @Override
    public Color textOnAccent() {
        // Near-black, so text stays readable on the gold accent().
        return new Color(0x1A, 0x14, 0x02);
    }

    @Override
    public Color accent() {
        // The same gold is repeated in warning(), seatActiveBorder(), cardBackPattern() and
        // chipPrimary(), so changing it here does not change those.
        return new Color(0xE3, 0xB3, 0x41);
    }

    @Override
    public Color accentHover() {
        return new Color(0xF0, 0xC5, 0x5C);
    }

    @Override
    public Color success() {
        return new Color(0x4C, 0xAF, 0x6D);
    }

    @Override
    public Color danger() {
        return new Color(0xE0, 0x5A, 0x5A);
    }

    @Override
    public Color warning() {
        return new Color(0xE3, 0xB3, 0x41);
    }

    @Override
    public Color seatBackground() {
        // Alpha 230 of 255 (about 90% opaque) lets whatever is behind the seat show faintly
        // through.
        return new Color(0x22, 0x27, 0x2D, 230);
    }

    @Override
    public Color seatActiveBorder() {
        return new Color(0xE3, 0xB3, 0x41);
    }

    @Override
    public Color seatDealerBadge() {
        // Same value as textPrimary().
        return new Color(0xF1, 0xF3, 0xF5);
    }

    @Override
    public Color cardFaceBackground() {
        return new Color(0xFB, 0xFB, 0xF8);
    }

    @Override
    public Color cardBorder() {
        // Black at alpha 90 (about 35% opaque), heavier than the light theme's 60.
        return new Color(0, 0, 0, 90);
    }

    @Override
    public Color cardBackPattern() {
        return new Color(0xE3, 0xB3, 0x41);
    }

    @Override
    public Color cardBackBase() {
        // Identical in both themes, so card backs keep the same base blue whichever theme is
        // active.
        return new Color(0x1C, 0x3F, 0x66);
    }

    @Override
    public Color chipPrimary() {
        return new Color(0xE3, 0xB3, 0x41);
    }
}
