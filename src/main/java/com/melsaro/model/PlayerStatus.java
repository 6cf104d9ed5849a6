package com.melsaro.model;

/** Etat d'une place pendant une main. */
public enum PlayerStatus {
    EN_JEU,
    COUCHE,
    TAPIS,
    ELIMINE
}
