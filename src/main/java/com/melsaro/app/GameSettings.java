/*
 * Holds the settings chosen on the setup screen as an immutable value: each field is final, set
 * once by the constructor and only read back through getters.
 */
package com.melsaro.app;

import com.melsaro.model.AIDifficulty;

/**
 * Paramètres choisis par l'utilisateur dans l'écran de configuration, transmis au
 * {@code MainFrame} au moment de la création.
 */
public final class GameSettings {

    private final String playerName;
    private final int opponentCount;
    /** Si {@code null}, l'utilisateur a choisi le mode « Mixte ». */
    private final AIDifficulty fixedDifficulty;
    private final long startingChips;
    private final long smallBlind;
    private final long bigBlind;

    /**
     * Stores every argument as given, with no range or consistency checks, so small blind, big
     * blind and chip counts are not compared here; a null difficulty is accepted.
     */
    public GameSettings(String playerName,
                        int opponentCount,
                        AIDifficulty fixedDifficulty,
                        long startingChips,
                        long smallBlind,
                        long bigBlind) {
        this.playerName = playerName;
        this.opponentCount = opponentCount;
        this.fixedDifficulty = fixedDifficulty;
        this.startingChips = startingChips;
        this.smallBlind = smallBlind;
        this.bigBlind = bigBlind;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getOpponentCount() {
        return opponentCount;
    }

    public AIDifficulty getFixedDifficulty() {
        return fixedDifficulty;
    }

    /**
     * Derived from the stored difficulty rather than kept as its own flag, so it can never
     * disagree with getFixedDifficulty, which returns null whenever this is true.
     */
    public boolean isMixedDifficulty() {
        return fixedDifficulty == null;
    }

    public long getStartingChips() {
        return startingChips;
    }

    public long getSmallBlind() {
        return smallBlind;
    }

    public long getBigBlind() {
        return bigBlind;
    }
}
