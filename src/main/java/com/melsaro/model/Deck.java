package com.melsaro.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Paquet de 52 cartes ; la carte du dessus est la premiere de la liste. */
public final class Deck {

    private final List<Card> cards = new ArrayList<>(52);
    private final Random random = new Random();

    /** Remet les 52 cartes dans le paquet et les melange. */
    public void reset() {
        cards.clear();
        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                cards.add(new Card(rank, suit));
            }
        }
        Collections.shuffle(cards, random);
    }

    /** Retire et renvoie la carte du dessus. */
    public Card draw() {
        return cards.remove(0);
    }

    /** Defausse la carte du dessus, face cachee. */
    public void burn() {
        draw();
    }
}
