package com.melsaro.ai;

import com.melsaro.model.Card;
import com.melsaro.model.HandEvaluator;
import com.melsaro.model.HandResult;
import com.melsaro.model.Rank;
import com.melsaro.model.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Estime la probabilité qu'une main de hole cards <em>gagne à l'abattage</em>
 * (showdown, égalités incluses partiellement) face à N adversaires, en
 * simulation Monte Carlo : on complète les cartes communes de manière aléatoire,
 * on tire des hole cards uniques pour chaque adversaire, et on compare les
 * évaluations via {@link HandEvaluator}.
 *
 * <p>Approximation utilisée par {@link AIStrategy} pour décider d'une action en
 * comparant l'équité aux cotes du pot. Volontairement simple (pas d'équité
 * post-flop structurée ni de lecture de texture de board) — l'objectif est de
 * fournir une IA crédible, pas optimale au sens game-theory.
 */
public final class EquityEstimator {

    private static final Random RANDOM = new Random();

    private EquityEstimator() {
    }

    /**
     * Renvoie l'équité estimée (probabilité de gagner à l'abattage, entre 0 et 1).
     * Si {@code opponents} <= 0 → 1.0. Si aucun échantillon n'a pu être tiré
     * (par exemple {@code trials} <= 0) → 0.5 (aucune info).
     *
     * @param holeCards     nos cartes (2 cartes attendues)
     * @param community     cartes communes déjà sorties (0, 3, 4 ou 5 cartes)
     * @param opponents     nombre d'adversaires encore en main (>=1 pour avoir un sens)
     * @param trials        nombre d'échantillons Monte Carlo
     */
    public static double estimateWinProbability(List<Card> holeCards,
                                                List<Card> community,
                                                int opponents,
                                                int trials) {
        // Checked before any card work: no opponents counts as a sure win.
        if (opponents <= 0) {
            return 1.0;
        }

        List<Card> fullDeck = allCardsExcept(holeCards, community);
        // Board cards still to deal: 5 preflop, 2 on the flop, 0 on the river.
        int cardsNeededForBoard = 5 - community.size();

        double scoreSum = 0.0;
        int validTrials = 0;

        for (int t = 0; t < trials; t++) {
            // Each trial shuffles a fresh copy, so fullDeck keeps every remaining card for the
            // next trial.
            List<Card> pool = new ArrayList<>(fullDeck);
            Collections.shuffle(pool, RANDOM);

            int needed = cardsNeededForBoard + opponents * 2;
            // The pool size is the same on every trial, so if it falls short once it always does,
            // and the method then returns 0.5. Example: preflop leaves 50 cards, enough for at
            // most 22 opponents.
            if (pool.size() < needed) {
                break;
            }

            int idx = 0;
            List<Card> board = new ArrayList<>(community);
            for (int i = 0; i < cardsNeededForBoard; i++) {
                board.add(pool.get(idx++));
            }

            List<Card> myCards = new ArrayList<>(holeCards);
            myCards.addAll(board);
            HandResult myResult = HandEvaluator.evaluateBest(myCards);

            boolean iWin = true;
            boolean tie = false;
            for (int o = 0; o < opponents; o++) {
                List<Card> oppHole = new ArrayList<>(2);
                // idx keeps advancing past the board cards, so no card is dealt twice within a
                // trial.
                oppHole.add(pool.get(idx++));
                oppHole.add(pool.get(idx++));
                List<Card> oppCards = new ArrayList<>(oppHole);
                oppCards.addAll(board);
                HandResult oppResult = HandEvaluator.evaluateBest(oppCards);
                int cmp = myResult.compareTo(oppResult);
                // One stronger opponent makes the trial a loss; ties seen earlier no longer count.
                if (cmp < 0) {
                    iWin = false;
                    tie = false;
                    break;
                }
                if (cmp == 0) {
                    tie = true;
                }
            }

            validTrials++;
            if (iWin && !tie) {
                scoreSum += 1.0;
            } else if (iWin) {
                // A tie for best counts 0.5 however many opponents share it. Example: 40 wins and
                // 10 ties in 100 trials give 0.45.
                scoreSum += 0.5;
            }
        }

        if (validTrials == 0) {
            return 0.5;
        }
        return scoreSum / validTrials;
    }

    /** Renvoie toutes les cartes du deck standard hors hole + community. */
    private static List<Card> allCardsExcept(List<Card> holeCards, List<Card> community) {
        List<Card> deck = new ArrayList<>(52);
        for (Suit s : Suit.values()) {
            for (Rank r : Rank.values()) {
                Card c = new Card(r, s);
                // Exclusion goes through List.contains, and therefore through Card.equals.
                if (!holeCards.contains(c) && !community.contains(c)) {
                    deck.add(c);
                }
            }
        }
        return deck;
    }
}
