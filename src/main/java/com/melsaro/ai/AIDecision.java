package com.melsaro.ai;

/**
 * Décision produite par la stratégie. Si {@link #getType()} vaut
 * {@link AIActionType#RELANCER}, {@link #getRaiseTo()} contient la mise cible
 * (montant « to », même convention que le joueur humain).
 */
public final class AIDecision {

    private final AIActionType type;
    private final long raiseTo;

    /**
     * The constructor is private, so only the two factories create instances.
     */
    private AIDecision(AIActionType type, long raiseTo) {
        this.type = type;
        this.raiseTo = raiseTo;
    }

    public static AIDecision of(AIActionType type) {
        // Non-raise actions carry raiseTo 0. The amount is meaningful only for RELANCER.
        return new AIDecision(type, 0L);
    }

    public static AIDecision raiseTo(long amount) {
        return new AIDecision(AIActionType.RELANCER, amount);
    }

    public AIActionType getType() {
        return type;
    }

    public long getRaiseTo() {
        return raiseTo;
    }

    @Override
    public String toString() {
        return type == AIActionType.RELANCER ? (type + "(" + raiseTo + ")") : type.toString();
    }
}
