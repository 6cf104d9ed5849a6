package com.melsaro.ai;

import static com.melsaro.TestSupport.cards;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsaro.model.AIDifficulty;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** Boards where the equity cannot be misjudged by chance. */
class AIStrategyTest {

    @Test
    void itBetsAnUnbeatableHand() {
        // A royal flush: the equity is exactly 1 whatever the samples.
        AIDecision decision = AIStrategy.decide(AIDifficulty.FACILE, cards("A♠ R♠"),
                cards("D♠ V♠ 10♠ 2♣ 7♦"), 3, 200, 0, 0, 20, 1000, 1000, true);

        assertTrue(EnumSet.of(AIActionType.RELANCER, AIActionType.TAPIS).contains(decision.getType()),
                decision.toString());
    }

    @Test
    void itFoldsAHandThatCanAtBestSplitWhenCallingPutsItAllIn() {
        // The board plays for us, so the equity is at most one half, far under pot odds of 1000 in 1100.
        AIDecision decision = AIStrategy.decide(AIDifficulty.FACILE, cards("2♣ 3♦"),
                cards("A♠ A♥ R♦ R♣ D♠"), 1, 100, 1000, 1000, 1000, 1000, 1000, false);

        assertEquals(AIActionType.COUCHER, decision.getType());
    }
}
