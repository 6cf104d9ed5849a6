/*
 * Checks HandEvaluator.evaluateBest on hands written as card strings and parsed by cards(...). It
 * compares each result's describe() text or the sign of compareTo. The checks cover the order of
 * the categories, kickers breaking ties, the ace-low straight, and the choice of the best five
 * cards from seven, so that hands playing the same five cards compare as equal.
 */
package com.melsaro.model;

import static com.melsaro.TestSupport.cards;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class HandEvaluatorTest {

    /**
     * Used with both five-card and seven-card strings, so evaluateBest has to pick the best five
     * cards itself.
     */
    private static HandResult best(String hand) {
        return HandEvaluator.evaluateBest(cards(hand));
    }

    @Test
    void eachCategoryBeatsTheOneBelowAndDescribesItself() {
        // The hands run from the lowest category up, each at the same index as its expected text,
        // and the loop checks each hand only against the one before it, so reordering either list
        // breaks the test.
        List<String> hands = List.of(
                "A♠ R♦ 9♣ 7♥ 3♠", "R♠ R♦ 9♣ 7♥ 3♠", "R♠ R♦ 9♣ 9♥ 3♠", "R♠ R♦ R♣ 9♥ 3♠",
                "5♠ 6♦ 7♣ 8♥ 9♠", "2♥ 6♥ 9♥ V♥ R♥", "R♠ R♦ R♣ 9♥ 9♠", "A♠ A♦ A♣ A♥ 3♠",
                "5♣ 6♣ 7♣ 8♣ 9♣");
        List<String> descriptions = List.of(
                "Hauteur As", "Paire de Rois", "Double paire Rois et Neuf", "Brelan de Rois",
                "Quinte hauteur Neuf", "Couleur hauteur Roi", "Full aux Rois par les Neuf", "Carre d'As",
                "Quinte flush hauteur Neuf");
        for (int i = 0; i < hands.size(); i++) {
            assertEquals(descriptions.get(i), best(hands.get(i)).describe());
            if (i > 0) {
                // The hand string is the assertion message, so a failure names the hand that did
                // not outrank its predecessor.
                assertTrue(best(hands.get(i)).compareTo(best(hands.get(i - 1))) > 0, hands.get(i));
            }
        }
    }

    @Test
    void kickersBreakTiesWithinACategory() {
        // Both hands hold a pair of kings, so the kickers decide: the ace beats the other hand's
        // best kicker.
        assertTrue(best("R♠ R♦ A♣ 4♥ 3♠").compareTo(best("R♣ R♥ D♣ V♥ 9♠")) > 0);
        assertTrue(best("R♠ R♦ 9♣ 9♥ 8♠").compareTo(best("R♣ R♥ 9♦ 9♠ 7♠")) > 0);
        // Both hands match on the first four cards, so the comparison has to reach the fifth card,
        // 4 against 3.
        assertTrue(best("A♠ R♦ 9♣ 7♥ 4♠").compareTo(best("A♣ R♥ 9♦ 7♠ 3♠")) > 0);
        assertTrue(best("A♥ 10♥ 8♥ 4♥ 3♥").compareTo(best("A♣ 10♣ 8♣ 4♣ 2♣")) > 0);
        // The rank of the three of a kind is compared before the pair, so kings over nines wins
        // even though the other full house is paired with aces.
        assertTrue(best("R♠ R♦ R♣ 9♥ 9♠").compareTo(best("D♠ D♦ D♣ A♥ A♠")) > 0);
    }

    @Test
    void theWheelIsTheLowestStraight() {
        // The ace counts low here, so the straight is described by its five and sits below the
        // six-high straight yet still above three aces.
        HandResult wheel = best("A♠ 2♦ 3♣ 4♥ 5♠");
        assertEquals("Quinte hauteur Cinq", wheel.describe());
        assertTrue(best("2♠ 3♦ 4♣ 5♥ 6♠").compareTo(wheel) > 0);
        assertTrue(wheel.compareTo(best("A♠ A♦ A♣ 4♥ 5♠")) > 0);
        // Six diamonds are present, so a plain ace-high flush is available, but the ace-low
        // straight flush outranks it and is the hand chosen.
        assertEquals("Quinte flush hauteur Cinq", best("A♦ 2♦ 3♦ 4♦ 5♦ R♦ D♠").describe());
    }

    @Test
    void handsThatPlayTheSameFiveCardsAreEqual() {
        // Both hands play A R D V 9; the leftover low cards are not among the best five, so the
        // two results are equal.
        assertEquals(0, best("A♠ R♦ D♣ V♥ 9♠ 2♣ 3♦").compareTo(best("A♥ R♣ D♦ V♠ 9♥ 4♣ 2♦")));
        // Both players use the same five board cards, so their differing low cards play no part
        // and the hands tie.
        assertEquals(0, best("2♣ 3♦ 10♠ V♠ D♠ R♠ A♠").compareTo(best("4♣ 5♦ 10♠ V♠ D♠ R♠ A♠")));
    }

    @Test
    void theBestFiveOfSevenAreFound() {
        // The seven cards hold a pair of kings and five hearts, and the flush is chosen because it
        // outranks the pair.
        assertEquals(0, best("R♠ 7♥ 9♥ R♦ V♥ R♥ 2♥").compareTo(best("2♥ 7♥ 9♥ V♥ R♥")));
        assertEquals(0, best("3♠ R♦ 5♣ 6♥ 7♠ 4♦ 8♣").compareTo(best("4♦ 5♣ 6♥ 7♠ 8♣")));
        // With two sets of three, the kings make the three of a kind and the nines serve as the
        // pair.
        assertEquals("Full aux Rois par les Neuf", best("9♠ R♦ R♣ 9♥ R♠ 9♣ 2♦").describe());
        assertEquals("Double paire Rois et Neuf", best("9♠ R♦ R♣ 9♥ 4♠ 4♣ 2♦").describe());
        // The 4♠ 4♣ pair cannot play, so that hand is kings and nines with a 4 kicker, which loses
        // to the same two pairs with a 5 kicker.
        assertTrue(best("9♠ R♦ R♣ 9♥ 4♠ 4♣ 2♦").compareTo(best("9♠ R♦ R♣ 9♥ 3♠ 2♣ 5♦")) < 0);
        // Four twos outrank the full house that the three kings could form.
        assertEquals("Carre de Deux", best("2♠ 2♦ 2♣ 2♥ R♠ R♣ R♦").describe());
    }
}
