package com.melsaro.ui.components;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatage des montants avec le séparateur de milliers français ("1 234").
 */
public final class NumberFormatting {
    /**
     * One shared formatter. NumberFormat isn't synchronized, so calls must stay on one thread.
     */
    private static final NumberFormat FORMAT = NumberFormat.getIntegerInstance(Locale.FRANCE);

    private NumberFormatting() {
    }

    public static String format(long amount) {
        return FORMAT.format(amount);
    }
}
