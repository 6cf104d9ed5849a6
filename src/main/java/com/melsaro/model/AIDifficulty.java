package com.melsaro.model;

/** Niveau de jeu d'un adversaire controle par l'IA. */
public enum AIDifficulty {
    FACILE,
    MOYEN,
    DIFFICILE
}
