package com.melsaro.model;

import java.util.List;

/** Pot principal ou pot secondaire, avec les joueurs qui peuvent le remporter. */
public final class Pot {

    private final long amount;
    private final List<Player> eligiblePlayers;

    public Pot(long amount, List<Player> eligiblePlayers) {
        this.amount = amount;
        this.eligiblePlayers = eligiblePlayers;
    }

    public long getAmount() {
        return amount;
    }

    public List<Player> getEligiblePlayers() {
        return eligiblePlayers;
    }
}
