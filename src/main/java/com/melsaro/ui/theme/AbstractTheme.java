/*
 * Supplies the font half of Theme for the concrete palettes: one sans-serif family is chosen once
 * when the class loads, and every text font is built from it, while monospace text uses the
 * logical Monospaced family instead.
 */
package com.melsaro.ui.theme;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Shared defaults for themes. Each theme overrides the palette; typography is
 * shared (with cross-platform fallbacks for the chosen families).
 */
abstract class AbstractTheme implements Theme {

    /**
     * Computed once per class load, so every theme subclass shares the same family.
     */
    private static final String FAMILY = pickFamily();

    private static String pickFamily() {
        // Array order is preference order, and the first family found installed wins.
        String[] candidates = {"Segoe UI", "Helvetica Neue", "Arial", "SansSerif"};
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Set<String> available =
                new HashSet<>(Arrays.asList(ge.getAvailableFontFamilyNames()));
        for (String candidate : candidates) {
            if (available.contains(candidate)) {
                return candidate;
            }
        }
        return "SansSerif";
    }

    @Override
    public Font titleFont() {
        return new Font(FAMILY, Font.BOLD, 28);
    }

    @Override
    public Font headingFont() {
        return new Font(FAMILY, Font.BOLD, 16);
    }

    @Override
    public Font bodyFont() {
        return new Font(FAMILY, Font.PLAIN, 13);
    }

    @Override
    public Font monoFont() {
        return new Font(Font.MONOSPACED, Font.BOLD, 13);
    }
}
