package com.melsaro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Joueur assis a la table : tapis, cartes fermees, mises de la main en cours et etat.
 * L'humain n'a pas de difficulte ({@code null}).
 */
public final class Player {

    private final String name;
    private final int seatIndex;
    private final boolean ai;
    private final AIDifficulty difficulty;
    private final List<Card> holeCards = new ArrayList<>(2);

    private long chips;
    /** Mise sur le tour d'encheres en cours. */
    private long currentBet;
    /** Tout ce que le joueur a mis au pot depuis le debut de la main. */
    private long totalCommittedThisHand;
    private PlayerStatus status = PlayerStatus.EN_JEU;
    private boolean actedThisRound;

    public Player(String name, long chips, int seatIndex, boolean ai, AIDifficulty difficulty) {
        this.name = name;
        this.chips = chips;
        this.seatIndex = seatIndex;
        this.ai = ai;
        this.difficulty = difficulty;
    }

    public String getName() {
        return name;
    }

    public long getChips() {
        return chips;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public boolean isAi() {
        return ai;
    }

    public AIDifficulty getDifficulty() {
        return difficulty;
    }

    public List<Card> getHoleCards() {
        return holeCards;
    }

    public void dealHoleCard(Card card) {
        holeCards.add(card);
    }

    public long getCurrentBet() {
        return currentBet;
    }

    public long getTotalCommittedThisHand() {
        return totalCommittedThisHand;
    }

    /**
     * Moves at most the player's chips into the bet and returns what was moved. An empty stack
     * makes the player all-in, so a short blind or call is an all-in.
     */
    public long commit(long amount) {
        long moved = Math.min(amount, chips);
        chips -= moved;
        currentBet += moved;
        totalCommittedThisHand += moved;
        if (chips == 0) {
            status = PlayerStatus.TAPIS;
        }
        return moved;
    }

    public void addChips(long amount) {
        chips += amount;
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }

    public boolean isFolded() {
        return status == PlayerStatus.COUCHE;
    }

    public boolean isAllIn() {
        return status == PlayerStatus.TAPIS;
    }

    public boolean isEliminated() {
        return status == PlayerStatus.ELIMINE;
    }

    /** An all-in player is still in the hand. */
    public boolean isInHand() {
        return !isFolded() && !isEliminated();
    }

    public boolean canAct() {
        return isInHand() && !isAllIn() && chips > 0;
    }

    public void markActed() {
        actedThisRound = true;
    }

    public void resetForNewBettingRound() {
        currentBet = 0;
        actedThisRound = false;
    }

    /** Elimination is set here only, so a busted player keeps his last status until then. */
    public void resetForNewHand() {
        holeCards.clear();
        currentBet = 0;
        totalCommittedThisHand = 0;
        actedThisRound = false;
        status = chips > 0 ? PlayerStatus.EN_JEU : PlayerStatus.ELIMINE;
    }
}
