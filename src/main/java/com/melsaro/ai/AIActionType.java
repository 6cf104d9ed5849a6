package com.melsaro.ai;

/**
 * Actions possibles pour l'IA (mapping 1:1 avec les boutons du joueur).
 */
public enum AIActionType {
    COUCHER,
    CHECK,
    SUIVRE,
    RELANCER,
    /**
     * All-in. The strategy returns it whenever a target reaches the cap.
     */
    TAPIS
}
