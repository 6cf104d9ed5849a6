package com.melsaro.engine;

import com.melsaro.model.Player;
import com.melsaro.model.Pot;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Calcule la mise principale et les pots secondaires (side pots) d'une main.
 *
 * <p>Les joueurs couchés contribuent aux montants mais ne peuvent pas remporter un pot ; seuls
 * les joueurs non couchés y sont éligibles.</p>
 */
public final class PotCalculator {

    private PotCalculator() {
    }

    /**
     * Each distinct committed total forms a level, taken in ascending order. Everyone who reached
     * a level pays its slice. Example: commitments of 50, 100 and 100 give pots of 150 (three
     * players) and 100 (two players). Folded players pay into the slices but are never eligible to
     * win.
     */
    public static List<Pot> buildPots(List<Player> players) {
        List<Pot> pots = new ArrayList<>();
        TreeSet<Long> levels = new TreeSet<>();
        for (Player p : players) {
            if (p.getTotalCommittedThisHand() > 0) {
                levels.add(p.getTotalCommittedThisHand());
            }
        }
        long previousLevel = 0;
        for (long level : levels) {
            long slice = level - previousLevel;
            if (slice <= 0) {
                previousLevel = level;
                continue;
            }
            long amount = 0;
            List<Player> eligible = new ArrayList<>();
            for (Player p : players) {
                if (p.getTotalCommittedThisHand() >= level) {
                    amount += slice;
                    if (!p.isFolded()) {
                        eligible.add(p);
                    }
                }
            }
            if (amount > 0) {
                pots.add(new Pot(amount, eligible));
            }
            previousLevel = level;
        }
        return pots;
    }

    public static long totalOf(List<Pot> pots) {
        long total = 0;
        for (Pot p : pots) {
            total += p.getAmount();
        }
        return total;
    }
}
