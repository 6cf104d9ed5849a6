package com.melsaro.model;

/** Rang d'une carte, du deux a l'as dans l'ordre croissant. */
public enum Rank {
    DEUX("2"),
    TROIS("3"),
    QUATRE("4"),
    CINQ("5"),
    SIX("6"),
    SEPT("7"),
    HUIT("8"),
    NEUF("9"),
    DIX("10"),
    VALET("V"),
    DAME("D"),
    ROI("R"),
    AS("A");

    private final String symbol;

    Rank(String symbol) {
        this.symbol = symbol;
    }

    /** Texte imprime dans le coin de la carte. */
    public String getSymbol() {
        return symbol;
    }
}
