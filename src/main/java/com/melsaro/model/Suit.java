/*
 * Lists the four suits, each with the glyph that Card's text puts after the rank and a flag
 * telling whether the suit is drawn red.
 */
package com.melsaro.model;

/** Enseigne d'une carte. */
public enum Suit {
    PIQUE("♠", false),
    COEUR("♥", true),
    CARREAU("♦", true),
    TREFLE("♣", false);

    private final String symbol;
    private final boolean red;

    Suit(String symbol, boolean red) {
        this.symbol = symbol;
        this.red = red;
    }

    /** Glyphe de l'enseigne. */
    public String getSymbol() {
        return symbol;
    }

    public boolean isRed() {
        return red;
    }
}
