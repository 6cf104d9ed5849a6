package com.melsaro.model;

import java.util.List;

/**
 * Evalue la meilleure main de cinq cartes parmi cinq a sept. Les rangs sont tenus dans des
 * masques de bits, sans enumerer les combinaisons : l'IA l'appelle des milliers de fois par
 * decision.
 */
public final class HandEvaluator {

    private HandEvaluator() {
    }

    public static HandResult evaluateBest(List<Card> cards) {
        int[] counts = new int[13];
        int[] suitMasks = new int[4];
        int rankMask = 0;
        for (Card c : cards) {
            int r = c.getRank().ordinal();
            counts[r]++;
            suitMasks[c.getSuit().ordinal()] |= 1 << r;
            rankMask |= 1 << r;
        }

        int flushMask = 0;
        for (int mask : suitMasks) {
            if (Integer.bitCount(mask) >= 5) {
                flushMask = mask;
            }
        }
        if (flushMask != 0) {
            int high = straightHigh(flushMask);
            if (high >= 0) {
                return new HandResult(HandResult.Categorie.QUINTE_FLUSH, high);
            }
        }

        // Ranks scanned from the ace down, so each list comes out highest first. A second set of
        // three can only serve as the pair of a full house.
        int four = -1;
        int three = -1;
        int[] pairs = new int[3];
        int pairCount = 0;
        for (int r = 12; r >= 0; r--) {
            if (counts[r] == 4) {
                four = r;
            } else if (counts[r] == 3 && three < 0) {
                three = r;
            } else if (counts[r] >= 2) {
                pairs[pairCount++] = r;
            }
        }

        if (four >= 0) {
            return new HandResult(HandResult.Categorie.CARRE, four, highest(rankMask & ~(1 << four), 1)[0]);
        }
        if (three >= 0 && pairCount > 0) {
            return new HandResult(HandResult.Categorie.FULL, three, pairs[0]);
        }
        if (flushMask != 0) {
            return new HandResult(HandResult.Categorie.COULEUR, highest(flushMask, 5));
        }
        int straight = straightHigh(rankMask);
        if (straight >= 0) {
            return new HandResult(HandResult.Categorie.QUINTE, straight);
        }
        if (three >= 0) {
            int[] kickers = highest(rankMask & ~(1 << three), 2);
            return new HandResult(HandResult.Categorie.BRELAN, three, kickers[0], kickers[1]);
        }
        if (pairCount >= 2) {
            int kicker = highest(rankMask & ~(1 << pairs[0]) & ~(1 << pairs[1]), 1)[0];
            return new HandResult(HandResult.Categorie.DOUBLE_PAIRE, pairs[0], pairs[1], kicker);
        }
        if (pairCount == 1) {
            int[] kickers = highest(rankMask & ~(1 << pairs[0]), 3);
            return new HandResult(HandResult.Categorie.PAIRE, pairs[0], kickers[0], kickers[1], kickers[2]);
        }
        return new HandResult(HandResult.Categorie.CARTE_HAUTE, highest(rankMask, 5));
    }

    /** The top rank of the best five-card run in the mask, or -1; the ace also plays low. */
    private static int straightHigh(int mask) {
        // Bit 0 stands for the low ace, bits 1 to 13 for two to ace.
        int shifted = (mask << 1) | ((mask >> 12) & 1);
        for (int top = 13; top >= 4; top--) {
            int run = 0b11111 << (top - 4);
            if ((shifted & run) == run) {
                return top - 1;
            }
        }
        return -1;
    }

    /** The n highest ranks set in the mask, highest first. */
    private static int[] highest(int mask, int n) {
        int[] ranks = new int[n];
        int found = 0;
        for (int r = 12; r >= 0 && found < n; r--) {
            if ((mask & (1 << r)) != 0) {
                ranks[found++] = r;
            }
        }
        return ranks;
    }
}
