package com.melsaro.engine;

/** Action possible d'un joueur pendant son tour. */
public enum PlayerAction {
    SE_COUCHER,
    /**
     * The engine resolves CHECK and SUIVRE into a check or call from the amount owed.
     */
    CHECK,
    SUIVRE,
    RELANCER,
    TAPIS
}
