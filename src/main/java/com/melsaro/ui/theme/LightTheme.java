/*
 * Light palette with the same shape as DarkTheme: each method returns a freshly built Color from
 * fixed RGB values, and the fonts come from AbstractTheme.
 */
package com.melsaro.ui.theme;

import java.awt.Color;

/** Clean light theme — warm cream chrome, green felt, red accent. */
public final class LightTheme extends AbstractTheme {

    @Override
    public String getName() {
        return "Clair";
    }

    @Override
    public boolean isDark() {
        // ThemeManager.toggle() reads this false flag to switch back to the dark theme.
        return false;
    }

    @Override
    public Color windowBackground() {
        return new Color(0xF3, 0xF1, 0xEA);
    }

    @Override
    public Color tableFelt() {
        return new Color(0x1E, 0x7A, 0x5C);
    }

    @Override
    public Color tableFeltShadow() {
        return new Color(0x15, 0x5C, 0x45);
    }

    @Override
    public Color tableRail() {
        return new Color(0x6B, 0x43, 0x27);
    }

    @Override
    public Color panelBackground() {
        return new Color(0xFF, 0xFF, 0xFF);
    }

    @Override
    public Color panelBackgroundAlt() {
        return new Color(0xEC, 0xE9, 0xE1);
    }

    @Override
    public Color border() {
        return new Color(0xD4, 0xCF, 0xC2);
    }

    @Override
    public Color textPrimary() {
        return new Color(0x22, 0x24, 0x22);
    }

    @Override
    public Color textSecondary() {
        return new Color(0x5B, 0x60, 0x5B);
    }

    @Override
    public Color textOnAccent() {
        // White text on the dark red accent().
        return new Color(0xFF, 0xFF, 0xFF);
    }

    @Override
    public Color accent() {
        // This red is repeated in seatActiveBorder(), cardBackPattern() and chipPrimary(), and
        // each copy must be edited separately.
        return new Color(0xA8, 0x3A, 0x3A);
    }

    @Override
    public Color accentHover() {
        return new Color(0xC1, 0x48, 0x48);
    }

    @Override
    public Color success() {
        return new Color(0x2E, 0x8B, 0x4F);
    }

    @Override
    public Color danger() {
        return new Color(0xC0, 0x3D, 0x3D);
    }

    @Override
    public Color warning() {
        // Unlike the dark theme, warning here is a separate amber rather than the accent colour.
        return new Color(0xB8, 0x86, 0x0B);
    }

    @Override
    public Color seatBackground() {
        // Alpha 235 of 255, about 92% opaque.
        return new Color(0xFF, 0xFF, 0xFF, 235);
    }

    @Override
    public Color seatActiveBorder() {
        return new Color(0xA8, 0x3A, 0x3A);
    }

    @Override
    public Color seatDealerBadge() {
        // Same value as textPrimary().
        return new Color(0x22, 0x24, 0x22);
    }

    @Override
    public Color cardFaceBackground() {
        // Pure white, the same as panelBackground().
        return new Color(0xFF, 0xFF, 0xFF);
    }

    @Override
    public Color cardBorder() {
        // Black at alpha 60 (about 24% opaque), lighter than the dark theme's 90.
        return new Color(0, 0, 0, 60);
    }

    @Override
    public Color cardBackPattern() {
        return new Color(0xA8, 0x3A, 0x3A);
    }

    @Override
    public Color cardBackBase() {
        // Same blue as the dark theme's card back.
        return new Color(0x1C, 0x3F, 0x66);
    }

    @Override
    public Color chipPrimary() {
        return new Color(0xA8, 0x3A, 0x3A);
    }
}
