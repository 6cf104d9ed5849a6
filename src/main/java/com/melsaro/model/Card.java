package com.melsaro.model;

import java.util.Objects;

/** Carte a jouer, immuable ; deux cartes de meme rang et de meme enseigne sont egales. */
public final class Card {

    private final Rank rank;
    private final Suit suit;

    public Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    public Rank getRank() {
        return rank;
    }

    public Suit getSuit() {
        return suit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Card other && rank == other.rank && suit == other.suit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rank, suit);
    }

    /** Rang puis enseigne, par exemple "10♥". */
    @Override
    public String toString() {
        return rank.getSymbol() + suit.getSymbol();
    }
}
