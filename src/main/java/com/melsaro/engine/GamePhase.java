package com.melsaro.engine;

/** Phase courante d'une main de Texas Hold'em. */
public enum GamePhase {
    /**
     * The phase stays ATTENTE only until the first hand starts.
     */
    ATTENTE,
    PRE_FLOP,
    FLOP,
    TURN,
    RIVER,
    ABATTAGE,
    FIN_DE_MAIN
}
