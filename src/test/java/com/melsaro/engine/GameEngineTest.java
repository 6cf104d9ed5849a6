/*
 * Drives the game engine through whole hands in which every seat is a non-AI player, answering
 * each prompt with submitHumanAction as the UI would for the human. A Recorder listener is
 * attached before the first hand starts. It logs each prompt with its options and street, each
 * street's community cards, the bets left standing when a street opens, and each win reported
 * through onHandWon. Tests that need known outcomes fix the hole cards and stack the deck after
 * the deal, then check the prompt order, the raise bounds and the final chip counts.
 */
package com.melsaro.engine;

import static com.melsaro.TestSupport.giveHoleCards;
import static com.melsaro.TestSupport.humans;
import static com.melsaro.TestSupport.stackBoard;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsaro.model.Card;
import com.melsaro.model.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The engine driven seat by seat: every player is prompted as the human is. */
class GameEngineTest {

    /** Records the prompts and the streets as the engine announces them. */
    private static final class Recorder implements GameListener {
        final List<Player> prompted = new ArrayList<>();
        final List<ActionOptions> options = new ArrayList<>();
        final List<GamePhase> promptPhases = new ArrayList<>();
        final List<String> streets = new ArrayList<>();
        final List<String> uncontested = new ArrayList<>();
        /**
         * Filled by start with the engine's own player list before the hand begins, so the sums in
         * onPhaseChanged see the live bets.
         */
        List<Player> seated = List.of();
        /** Bets still standing when a street after the pre-flop is shown. */
        long staleBets;
        private GamePhase phase;

        @Override
        public void onPhaseChanged(GamePhase newPhase, List<Card> communityCards) {
            phase = newPhase;
            streets.add(newPhase + " " + communityCards);
            if (newPhase != GamePhase.PRE_FLOP) {
                // Summed once the new street is announced, so a nonzero total means the previous
                // round's bets were still set when the cards were shown; the pre-flop is skipped
                // because the blinds stand then.
                staleBets += seated.stream().mapToLong(Player::getCurrentBet).sum();
            }
        }

        @Override
        public void onPlayerToAct(Player player, ActionOptions opts) {
            prompted.add(player);
            options.add(opts);
            // Tagged with the phase last announced, which tells on which street the prompt came.
            promptPhases.add(phase);
        }

        @Override
        public void onHandWon(Player winner, long amount, String reason) {
            // Kept as name and amount, such as "P2 30", so the tests compare plain strings.
            uncontested.add(winner.getName() + " " + amount);
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * The listener and the seat list are bound before startNewHand so that the blinds' street and
     * the first prompt are recorded too.
     */
    private GameEngine start(List<Player> players, long smallBlind, long bigBlind) {
        GameEngine engine = new GameEngine(players, smallBlind, bigBlind, ActionScheduler.IMMEDIATE);
        engine.addListener(recorder);
        recorder.seated = engine.getPlayers();
        engine.startNewHand();
        return engine;
    }

    /**
     * Answers every prompt with SUIVRE until the engine no longer waits, so each seat checks or
     * calls and the hand runs to its end.
     */
    private static void checkDown(GameEngine engine) {
        while (engine.isWaitingForHuman()) {
            engine.submitHumanAction(PlayerAction.SUIVRE, 0);
        }
    }

    @Test
    void streetsAreDealtAfterEachBettingRoundEachAfterABurn() throws Exception {
        GameEngine engine = start(humans(1000, 1000, 1000), 10, 20);
        // Called after startNewHand, once the hole cards have come off the deck, so only the burns
        // and the board remain.
        stackBoard(engine, "2♣ 7♦ 9♠ V♥ R♣");

        checkDown(engine);

        assertEquals(List.of("PRE_FLOP []", "FLOP [2♣, 7♦, 9♠]", "TURN [2♣, 7♦, 9♠, V♥]",
                "RIVER [2♣, 7♦, 9♠, V♥, R♣]", "ABATTAGE [2♣, 7♦, 9♠, V♥, R♣]"), recorder.streets);
        // Every round's bets were cleared before the next street appeared.
        assertEquals(0, recorder.staleBets);
        assertEquals(GamePhase.FIN_DE_MAIN, engine.getPhase());
    }

    @Test
    void whenEveryoneElseFoldsTheLastPlayerTakesAllThatWasCommitted() {
        GameEngine engine = start(humans(1000, 1000, 1000), 10, 20);
        List<Player> p = engine.getPlayers();

        // With P0 on the button, P1 posts 10 and P2 posts 20; P0 and then P1 fold, so P2 takes the
        // pot of 30, 10 more than it put in.
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);

        assertEquals(List.of("P2 30"), recorder.uncontested);
        assertEquals(1010, p.get(2).getChips());
        assertEquals(990, p.get(1).getChips());
        assertEquals(GamePhase.FIN_DE_MAIN, engine.getPhase());
    }

    @Test
    void theMinimumRaiseAddsTheLastRaiseAndAHumanRaiseIsClampedToIt() {
        GameEngine engine = start(humans(1000, 1000, 1000), 10, 20);
        List<Player> p = engine.getPlayers();
        // Pre-flop the first raise must reach the big blind plus one big blind.
        assertEquals(40, recorder.options.get(0).getMinRaiseTo());
        assertEquals(1000, recorder.options.get(0).getMaxRaiseTo());

        // P0 raises by 40 over the big blind, so the next minimum is 60 + 40 = 100.
        engine.submitHumanAction(PlayerAction.RELANCER, 60);
        assertEquals(100, recorder.options.get(1).getMinRaiseTo());
        // A request of 70 is below that minimum and is lifted to 100.
        engine.submitHumanAction(PlayerAction.RELANCER, 70);
        assertEquals(100, p.get(1).getCurrentBet());

        // A request above the stack is capped at P2's 1000 chips, blind included, which puts it
        // all-in.
        engine.submitHumanAction(PlayerAction.RELANCER, 5000);
        assertEquals(1000, p.get(2).getCurrentBet());
        assertTrue(p.get(2).isAllIn());
    }

    @Test
    void aShortAllInCountsAsACallAndDoesNotReopenTheBetting() {
        GameEngine engine = start(humans(1000, 1000, 50), 10, 20);
        List<Player> p = engine.getPlayers();

        engine.submitHumanAction(PlayerAction.RELANCER, 100);
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);
        // P2's 50 chips, big blind included, fall short of the 100 to call, so the all-in only
        // calls; P0 is not asked again and the next prompt goes to P1 on the flop.
        engine.submitHumanAction(PlayerAction.TAPIS, 0);

        assertEquals(List.of(p.get(0), p.get(1), p.get(2), p.get(1)), recorder.prompted);
        assertEquals(GamePhase.FLOP, recorder.promptPhases.get(3));
        // On a new street the minimum raise is back to one big blind.
        assertEquals(20, recorder.options.get(3).getMinRaiseTo());
    }

    @Test
    void anAllInAboveTheBetReopensTheBettingEvenForTheLastPlayerWhoCanAct() {
        GameEngine engine = start(humans(1000, 1000, 300), 10, 20);
        List<Player> p = engine.getPlayers();

        // P0 raises to 100, a raise of 80; P2's all-in to 300 adds 200, enough to count as a full
        // raise.
        engine.submitHumanAction(PlayerAction.RELANCER, 100);
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);
        engine.submitHumanAction(PlayerAction.TAPIS, 0);
        assertEquals(p.get(0), recorder.prompted.get(3));
        assertEquals(200, recorder.options.get(3).getCallAmount());

        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);
        // Alone able to act, the caller still owes 200 and must answer before the board runs out.
        assertEquals(p.get(1), recorder.prompted.get(4));
        assertEquals(GamePhase.PRE_FLOP, recorder.promptPhases.get(4));
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);

        // Then the board runs out with no more betting.
        assertEquals(5, recorder.prompted.size());
        // Pre-flop, flop, turn, river and showdown are each announced once, with no prompt on any
        // later street.
        assertEquals(5, recorder.streets.size());
        assertEquals(GamePhase.FIN_DE_MAIN, engine.getPhase());
    }

    @Test
    void sidePotsGoToTheBestEligibleHandAndNeverToAFoldedPlayer() throws Exception {
        // P0 holds the button, P1 posts the small blind and P2 the big blind, so P3 acts first.
        GameEngine engine = start(humans(1000, 100, 300, 1000), 10, 20);
        List<Player> p = engine.getPlayers();
        giveHoleCards(p.get(0), "R♠ R♥");
        giveHoleCards(p.get(1), "V♠ V♦");
        giveHoleCards(p.get(2), "9♥ 9♦");
        giveHoleCards(p.get(3), "3♦ 4♠");
        stackBoard(engine, "2♣ 7♦ 9♠ V♥ R♣");

        engine.submitHumanAction(PlayerAction.SUIVRE, 0);   // P3
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);   // P0
        engine.submitHumanAction(PlayerAction.TAPIS, 0);    // P1, 100
        engine.submitHumanAction(PlayerAction.TAPIS, 0);    // P2, 300
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);   // P3
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0); // P0, with the best cards

        // P0's 20 sits in the main pot: 80 + 240 go to P1, the side pot of 400 to P2.
        assertEquals(980, p.get(0).getChips());
        // The seats commit 20, 100, 300 and 300, so the main pot is 20 + 3 × 100 = 320 for P1, P2
        // and P3, and the side pot is 2 × 200 = 400 for P2 and P3; P1's three jacks take the main
        // pot and P2's three nines beat P3 for the side pot.
        assertEquals(320, p.get(1).getChips());
        assertEquals(400, p.get(2).getChips());
        assertEquals(700, p.get(3).getChips());
    }

    @Test
    void aTieSplitsThePotWithTheOddChipToTheFirstWinnerInSeatOrder() throws Exception {
        GameEngine engine = start(humans(1000, 1000, 1000), 5, 10);
        List<Player> p = engine.getPlayers();
        giveHoleCards(p.get(0), "2♣ 3♦");
        giveHoleCards(p.get(2), "4♣ 5♦");
        // A royal flush on the board is the best hand for every player still in, so the remaining
        // hands tie.
        stackBoard(engine, "10♠ V♠ D♠ R♠ A♠");

        // P0 calls 10 and P1 folds, leaving its small blind of 5 in the pot.
        engine.submitHumanAction(PlayerAction.SUIVRE, 0);
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);
        checkDown(engine);

        // A pot of 25: P2 acts first after the flop, but P0 sits first.
        assertEquals(1003, p.get(0).getChips());
        assertEquals(995, p.get(1).getChips());
        // The 25 splits as 13 for P0 and 12 for P2: 1000 - 10 + 13 = 1003 and 1000 - 10 + 12 =
        // 1002.
        assertEquals(1002, p.get(2).getChips());
    }

    @Test
    void theButtonAndTheBlindsSkipAPlayerWithNoChips() {
        GameEngine engine = start(humans(1000, 0, 1000, 1000), 10, 20);
        List<Player> p = engine.getPlayers();
        // P1 starts with no chips and is expected to sit out as eliminated, with no cards dealt.
        assertTrue(p.get(1).isEliminated());
        assertTrue(p.get(1).getHoleCards().isEmpty());
        assertEquals(0, engine.getDealerIndex());
        assertEquals(10, p.get(2).getCurrentBet());
        assertEquals(20, p.get(3).getCurrentBet());

        // P0, first to act after the big blind, and then P2 fold, ending the hand.
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);
        engine.submitHumanAction(PlayerAction.SE_COUCHER, 0);
        engine.startNewHand();

        // The button moves from seat 0 past the empty seat 1 to seat 2, so P3 posts the small
        // blind and P0, wrapping round, the big blind.
        assertEquals(2, engine.getDealerIndex());
        assertEquals(10, p.get(3).getCurrentBet());
        assertEquals(20, p.get(0).getCurrentBet());
        assertFalse(p.get(1).isInHand());
    }
}
