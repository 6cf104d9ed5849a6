package com.melsaro.engine;

/**
 * Options d'action proposées au joueur humain pour son tour de parole.
 * Immuable.
 */
public final class ActionOptions {

    private final boolean canCheck;
    /**
     * callAmount is an amount to add. minRaiseTo and maxRaiseTo are total bet targets, the same
     * "to" convention as AIDecision.getRaiseTo.
     */
    private final long callAmount;      // montant à miser pour égaler (0 si check)
    private final boolean canRaise;
    private final long minRaiseTo;      // mise cible minimale
    private final long maxRaiseTo;      // mise cible maximale (= all-in)

    /**
     * Stored as given; canRaise is not derived from the raise bounds.
     */
    public ActionOptions(boolean canCheck,
                         long callAmount,
                         boolean canRaise,
                         long minRaiseTo,
                         long maxRaiseTo) {
        this.canCheck = canCheck;
        this.callAmount = callAmount;
        this.canRaise = canRaise;
        this.minRaiseTo = minRaiseTo;
        this.maxRaiseTo = maxRaiseTo;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public long getCallAmount() {
        return callAmount;
    }

    public boolean isCanRaise() {
        return canRaise;
    }

    public long getMinRaiseTo() {
        return minRaiseTo;
    }

    public long getMaxRaiseTo() {
        return maxRaiseTo;
    }
}
