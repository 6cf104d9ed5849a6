package com.melsaro.ai;

import com.melsaro.model.AIDifficulty;
import com.melsaro.model.Card;

import java.util.List;
import java.util.Random;

/**
 * Cœur décisionnel de l'IA. Stratégie « équité Monte Carlo + cotes du pot » :
 *
 * <ol>
 *   <li>Estimer la probabilité de gagner « à l'abattage » contre le nombre
 *       d'adversaires encore en main (simulation Monte Carlo, imparfaite car
 *       inconnue des cartes adverses — c'est le cas en vrai poker aussi).</li>
 *   <li>Comparer cette équité aux cotes du pot : si la part d'équité requise
 *       pour couvrir la mise (call / pot total) est atteinte, l'appel a une
 *       espérance positive.</li>
 *   <li>Selon la difficulté, durcir/assouplir ce seuil, ajouter d'occasionnels
 *       bluffs, et dimensionner les relances en fonction de la force de main.</li>
 * </ol>
 *
 * La classe est sans état et ne dépend pas du {@code GameEngine} : tout passe
 * par des paramètres simples, ce qui la rend facilement testable.
 */
public final class AIStrategy {

    private static final Random RANDOM = new Random();

    private AIStrategy() {
    }

    /**
     * Returns one action for the current turn. Raise targets stay within minRaiseTo and
     * maxRaiseTo. A target that reaches maxRaiseTo is returned as TAPIS rather than as a raise.
     */
    public static AIDecision decide(AIDifficulty difficulty,
                                    List<Card> holeCards,
                                    List<Card> community,
                                    int opponentsInHand,
                                    long potSize,
                                    long callAmount,         // montant pour égaler (0 si check)
                                    long currentBet,
                                    long minRaiseTo,
                                    long maxRaiseTo,        // jusqu'au tapis (all-in)
                                    long playerChips,       // tas restant de l'IA
                                    boolean canCheck) {

        int trials = trialsFor(difficulty);
        // Equity is always estimated against at least one opponent; with zero opponents the
        // estimator would return 1.0.
        double equity = EquityEstimator.estimateWinProbability(holeCards, community, Math.max(1, opponentsInHand), trials);

        double bluffChance = bluffChanceFor(difficulty);
        // One draw serves as the bluff roll for whichever branch runs, so a bluff happens with
        // probability bluffChance at most.
        double randRoll = RANDOM.nextDouble();

        // ----- Le joueur peut checker (rien à payer) : opportunité de mise / relance -----
        if (canCheck) {
            double betThreshold = valueBetThreshold(difficulty);
            if (equity >= betThreshold && maxRaiseTo > currentBet) {
                long target = sizePotBet(potSize, currentBet, equity, difficulty, maxRaiseTo, minRaiseTo);
                if (target > currentBet) {
                    // A target capped at maxRaiseTo commits the whole stack, so it is sent as
                    // TAPIS.
                    return target >= maxRaiseTo
                            ? AIDecision.of(AIActionType.TAPIS)
                            : AIDecision.raiseTo(target);
                }
            }
            // Petit bluff aléatoire (rare chez les débutants)
            if (randRoll < bluffChance && maxRaiseTo > currentBet) {
                // Bluffs are sized as if equity were 0.80, whatever the real equity.
                long bluffTarget = sizePotBet(potSize, currentBet, 0.80, difficulty, maxRaiseTo, minRaiseTo);
                return bluffTarget >= maxRaiseTo
                        ? AIDecision.of(AIActionType.TAPIS)
                        : AIDecision.raiseTo(bluffTarget);
            }
            return AIDecision.of(AIActionType.CHECK);
        }

        // ----- Il y a une mise à payer -----
        // Si le call force l'all-in, c'est binaire : payer ou coucher.
        boolean wouldBeAllInIfCall = callAmount >= playerChips;

        // Example: a call of 20 into a pot of 80 gives 20/100 = 0.20. The max(1, …) keeps the
        // divisor positive when pot and call are both 0.
        double potOdds = (double) callAmount / Math.max(1, potSize + callAmount); // equité minimale
        // FACILE's negative margin lets it call below the odds: 0.20 odds need only 0.15.
        double requiredEquity = potOdds + marginFor(difficulty);

        // Relance si notre équité dépasse largement les cotes
        if (equity >= requiredEquity + raiseGap(difficulty) && maxRaiseTo > currentBet) {
            // Main très forte ou call forcé à tapis : on part à tapis.
            if (equity > 0.85 || wouldBeAllInIfCall) {
                return AIDecision.of(AIActionType.TAPIS);
            }
            long target = sizePotBet(potSize, currentBet, equity, difficulty, maxRaiseTo, minRaiseTo);
            return target >= maxRaiseTo
                    ? AIDecision.of(AIActionType.TAPIS)
                    : AIDecision.raiseTo(target);
        }

        // Suivi si les cotes sont avantageuses
        if (equity >= requiredEquity) {
            // Calling here would use the whole stack, so the action is reported as TAPIS rather
            // than SUIVRE.
            if (wouldBeAllInIfCall) {
                return AIDecision.of(AIActionType.TAPIS);
            }
            return AIDecision.of(AIActionType.SUIVRE);
        }

        // Sous les cotes : bluff (rare), puis fold
        if (randRoll < bluffChance && !wouldBeAllInIfCall && maxRaiseTo > currentBet) {
            // A bluff raise is never made when merely calling would put the AI all-in.
            long target = sizePotBet(potSize, currentBet, 0.75, difficulty, maxRaiseTo, minRaiseTo);
            return target >= maxRaiseTo
                    ? AIDecision.of(AIActionType.TAPIS)
                    : AIDecision.raiseTo(target);
        }

        // Pour le débutant, parfois il paie par commodité (peu judicieux),
        // ce qui rend le jeu accessible et moins impitoyable.
        if (difficulty == AIDifficulty.FACILE && callAmount <= playerChips * 0.18 && equity > 0.20) {
            // Example: with 1000 chips, calls of up to 180 qualify when equity exceeds 0.20.
            if (wouldBeAllInIfCall) {
                return AIDecision.of(AIActionType.TAPIS);
            }
            return AIDecision.of(AIActionType.SUIVRE);
        }

        return AIDecision.of(AIActionType.COUCHER);
    }

    // --- Paramètres par difficulté --------------------------------------------

    private static int trialsFor(AIDifficulty d) {
        // More trials mean less sampling noise but cost more hand evaluations per decision.
        switch (d) {
            case FACILE:    return 60;   // estimation grossière => jeu plus lâche
            case DIFFICILE: return 240;  // estimation fine => jeu plus précis
            default:        return 130;
        }
    }

    private static double bluffChanceFor(AIDifficulty d) {
        switch (d) {
            case FACILE:    return 0.03;
            case DIFFICILE: return 0.16;
            default:        return 0.08;
        }
    }

    /** Marge au-dessus des cotes du pot requise avant de signer un call. */
    private static double marginFor(AIDifficulty d) {
        switch (d) {
            case FACILE:    return -0.05;   // paie un peu en dessous des cotes
            case DIFFICILE: return 0.03;
            default:        return 0.00;
        }
    }

    /** Écart d'équité requis au-dessus des cotes avant de relancer. */
    private static double raiseGap(AIDifficulty d) {
        switch (d) {
            case FACILE:    return 0.30;
            case DIFFICILE: return 0.12;
            default:        return 0.18;
        }
    }

    /** Équité requise pour tenter une mise quand personne n'a parié. */
    private static double valueBetThreshold(AIDifficulty d) {
        switch (d) {
            case FACILE:    return 0.68;
            case DIFFICILE: return 0.55;
            default:        return 0.60;
        }
    }

    /**
     * Dimensionne une mise/relance en fraction du pot, modulée par l'équité et
     * la difficulté. Plus l'équité est forte, plus on investit gros.
     */
    private static long sizePotBet(long potSize, long currentBet, double equity,
                                   AIDifficulty d, long maxRaiseTo, long minRaiseTo) {
        // Fraction du pot entre 0.5 et 1.0 selon l'équité, bornée ensuite entre 0.33 et 1.25
        double fraction = 0.5 + equity * 0.5;
        if (d == AIDifficulty.DIFFICILE) {
            fraction += 0.15;   // pression accrue
        } else if (d == AIDifficulty.FACILE) {
            fraction -= 0.15;   // mises plus timides
        }
        // With equity in [0,1], the fraction before clamping ranges from 0.35 to 1.15 across
        // difficulties.
        fraction = Math.max(0.33, Math.min(1.25, fraction));

        // Example: NORMAL with equity 0.6 gives 0.8, so a pot of 100 gives an increment of 80 and
        // currentBet 20 becomes 100 before the clamps. The minimum of 1 keeps a zero pot from
        // returning currentBet itself.
        long raiseIncrement = Math.max(1, Math.round(potSize * fraction));
        long target = currentBet + raiseIncrement;
        // Doit respecter le min-raise
        target = Math.max(target, minRaiseTo);
        // Plafonné à l'all-in
        target = Math.min(target, maxRaiseTo);
        // maxRaiseTo is applied last, so it wins over minRaiseTo when the stack is smaller than a
        // minimum raise.
        return target;
    }
}
