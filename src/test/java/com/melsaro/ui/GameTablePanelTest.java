/*
 * Runs the table screen on a real GameEngine and checks what it shows and how its buttons drive
 * the game: the deal and blinds, the human's turn and the raise presets, a bot's thinking state,
 * the showdown, busting, the end of the game and the log. Tests that use QueueScheduler release
 * bot actions with runAll or runNext, so they control when the bots move. Tests that use
 * ActionScheduler.IMMEDIATE seat only humans and fix the hole cards and the board with
 * giveHoleCards and stackBoard, so the winner is known in advance. All UI access goes through
 * onEdt.
 */
package com.melsaro.ui;

import static com.melsaro.TestSupport.button;
import static com.melsaro.TestSupport.faceUp;
import static com.melsaro.TestSupport.find;
import static com.melsaro.TestSupport.giveHoleCards;
import static com.melsaro.TestSupport.humans;
import static com.melsaro.TestSupport.onEdt;
import static com.melsaro.TestSupport.stackBoard;
import static com.melsaro.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsaro.TestSupport.QueueScheduler;
import com.melsaro.engine.ActionScheduler;
import com.melsaro.engine.GameEngine;
import com.melsaro.engine.GameListener;
import com.melsaro.engine.PlayerAction;
import com.melsaro.model.AIDifficulty;
import com.melsaro.model.Player;
import com.melsaro.ui.components.ChipBadge;
import com.melsaro.ui.components.NumberFormatting;
import com.melsaro.ui.components.PlayerSeatView;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** The table screen on a real engine, its first hand started by the table's own timer. */
class GameTablePanelTest {

    /**
     * The engine and the panel are created inside open on the event thread and shared by every
     * helper below.
     */
    private GameEngine engine;
    private GameTablePanel table;
    /**
     * Set by the table's back-to-menu callback, so a test can see that "Retour au menu" invoked
     * it.
     */
    private boolean backToMenu;
    /**
     * Filled by the listener with "name ACTION" entries in the order the engine reports them.
     */
    private final List<String> acted = new ArrayList<>();

    /**
     * Blinds are 10 and 20. The listener is added before the panel is built, so no action is
     * missed. The wait runs outside onEdt and only returns once the table's timer has started hand
     * 1, so every test begins with the blinds already posted.
     */
    private void open(List<Player> players, ActionScheduler scheduler) throws Exception {
        onEdt(() -> {
            engine = new GameEngine(players, 10, 20, scheduler);
            engine.addListener(new GameListener() {
                @Override
                public void onPlayerActed(Player player, PlayerAction action, long amount) {
                    acted.add(player.getName() + " " + action);
                }
            });
            table = new GameTablePanel(engine, () -> backToMenu = true);
        });
        waitFor(() -> engine.getHandNumber() == 1);
    }

    /** The human at seat 0, then two bots, as the home screen seats them. */
    private QueueScheduler openWithBots() throws Exception {
        QueueScheduler scheduler = new QueueScheduler();
        open(List.of(new Player("Joueur", 1000, 0, false, null),
                new Player("Alex", 1000, 1, true, AIDifficulty.MOYEN),
                new Player("Noa", 1000, 2, true, AIDifficulty.MOYEN)), scheduler);
        return scheduler;
    }

    /**
     * The index relies on find returning seats in the order the panel holds them, seat 0 first.
     */
    private PlayerSeatView seat(int index) {
        return find(table, PlayerSeatView.class).get(index);
    }

    /**
     * The third label of a seat is its status line, after the name and the chip count.
     */
    private static String status(PlayerSeatView seat) {
        return find(seat, JLabel.class).get(2).getText();
    }

    private String log() {
        return find(table, JTextPane.class).get(0).getText();
    }

    /**
     * Requires an exact text match, so callers must copy the spacing and separators exactly.
     */
    private boolean labelShows(String text) {
        return find(table, JLabel.class).stream().anyMatch(l -> l.getText().equals(text));
    }

    private void click(String text) {
        button(table, text).doClick();
    }

    @Test
    void aHandIsDealtWithTheBlindsPostedAndOnlyTheHumansCardsFaceUp() throws Exception {
        // With the dealer at seat 0, seat 1 posts the small blind of 10 and seat 2 the big blind
        // of 20.
        openWithBots();
        onEdt(() -> {
            assertTrue(labelShows("Main #1  ·  Pre-flop"));
            assertEquals(0, engine.getDealerIndex());
            assertEquals(10, engine.getPlayers().get(1).getCurrentBet());
            assertEquals(20, engine.getPlayers().get(2).getCurrentBet());
            for (int i = 0; i < 3; i++) {
                assertEquals(2, engine.getPlayers().get(i).getHoleCards().size());
                assertEquals(i == 0, faceUp(seat(i).getCard1()));
                assertEquals(i == 0, faceUp(seat(i).getCard2()));
            }
            assertTrue(log().contains("Alex mise la petite blinde (10)"));
            assertTrue(log().contains("Noa mise la grosse blinde (20)"));
        });
    }

    @Test
    void theHumanActsOnlyOnHisTurnAndRaisesWithAPreset() throws Exception {
        QueueScheduler scheduler = openWithBots();
        onEdt(() -> {
            Player human = engine.getPlayers().get(0);
            // While the queued scheduler work has not run, it is not yet the human's turn, so the
            // fold click changes nothing.
            click("Se coucher");
            assertFalse(human.isFolded());

            scheduler.runAll();
            assertTrue(labelShows("A vous de jouer, Joueur"));
            click("Pot");
            // 20 to call, then the pot of 30 plus that call.
            assertEquals(70, find(table, JSlider.class).get(0).getValue());
            // The slider holds the total bet, so raising leaves the human's current bet at exactly
            // 70.
            click("Relancer");
            assertEquals(70, human.getCurrentBet());

            // The raise passed the turn on, so a second fold click is ignored as well.
            click("Se coucher");
            assertFalse(human.isFolded());
        });
    }

    @Test
    void aBotShowsItIsThinkingThenActs() throws Exception {
        QueueScheduler scheduler = openWithBots();
        onEdt(() -> {
            scheduler.runAll();
            click("Suivre (20)");
            // Alex's action is still queued, so his seat shows the thinking status and only the
            // human's call is recorded so far.
            assertEquals("Reflechit...", status(seat(1)));
            assertEquals(List.of("Joueur SUIVRE"), acted);

            // Releasing one queued task lets exactly one bot act, Alex, who follows the human in
            // seat order.
            scheduler.runNext();
            assertEquals(2, acted.size());
            assertTrue(acted.get(1).startsWith("Alex "));
        });
    }

    @Test
    void theShowdownShowsEachHandAndPaysTheBest() throws Exception {
        open(humans(1000, 1000, 1000), ActionScheduler.IMMEDIATE);
        onEdt(() -> {
            List<Player> p = engine.getPlayers();
            giveHoleCards(p.get(0), "R♠ R♥");
            giveHoleCards(p.get(1), "9♥ 2♦");
            giveHoleCards(p.get(2), "A♠ 3♦");
            stackBoard(engine, "2♣ 7♦ 9♠ V♥ R♣");
            // Every seat is human, so this keeps clicking Check or Suivre for whoever the engine
            // waits on until the hand ends; orElseThrow fails the test if neither button is shown.
            while (engine.isWaitingForHuman()) {
                find(table, AbstractButton.class).stream()
                        .filter(b -> b.getText().equals("Check") || b.getText().startsWith("Suivre"))
                        .findFirst().orElseThrow().doClick();
            }

            // On the board 2 7 9 V R, kings in the hole make three kings, 9 2 makes two pair nines
            // and twos, and A 3 makes nothing better than ace high.
            assertEquals("Brelan de Rois", status(seat(0)));
            assertEquals("Double paire Neuf et Deux", status(seat(1)));
            assertEquals("Hauteur As", status(seat(2)));
            assertTrue(faceUp(seat(2).getCard1()));
            assertTrue(log().contains("P1 devoile : 9♥ 2♦  -> Double paire Neuf et Deux"));
            // Everyone called 20 and then checked, so the pot is 60, and P0 ends with 1000 - 20 +
            // 60 = 1040.
            assertTrue(log().contains("P0 remporte 60 jetons avec Brelan de Rois"));
            assertEquals(1040, p.get(0).getChips());
        });
    }

    @Test
    void theNextHandButtonDealsAgainWithoutTheBustedPlayer() throws Exception {
        // Seat 2 has only 20 chips, so posting the big blind puts it all in.
        open(humans(1000, 1000, 20), ActionScheduler.IMMEDIATE);
        onEdt(() -> {
            List<Player> p = engine.getPlayers();
            giveHoleCards(p.get(1), "R♠ R♥");
            giveHoleCards(p.get(2), "3♣ 4♦");
            stackBoard(engine, "2♣ 7♦ 9♠ V♥ R♣");
            click("Se coucher");
            // The human at seat 0 folds, then seat 1 calls the 10 it still owes. Its kings beat 3
            // 4 on this board, so seat 2 is left with 0.
            click("Suivre (10)");
            assertEquals(0, p.get(2).getChips());

            click("Main suivante ->");
            assertTrue(labelShows("Main #2  ·  Pre-flop"));
            // The dealer button moves from seat 0 to seat 1, and the busted seat shows "Elimine"
            // with no card dealt.
            assertEquals(1, engine.getDealerIndex());
            assertEquals("Elimine", status(seat(2)));
            assertNull(seat(2).getCard1().getCard());
        });
    }

    @Test
    void whenOnePlayerHoldsEveryChipTheChampionIsNamedAndTheMenuIsBack() throws Exception {
        open(humans(1000, 1000), ActionScheduler.IMMEDIATE);
        onEdt(() -> {
            List<Player> p = engine.getPlayers();
            giveHoleCards(p.get(0), "A♠ A♥");
            giveHoleCards(p.get(1), "3♣ 4♦");
            stackBoard(engine, "2♣ 7♦ 9♠ V♥ R♣");
            click("Tapis");
            // A four-digit bet widens its badge to fit the amount.
            ChipBadge badge = seat(1).getBetBadge();
            assertEquals(badge.getPreferredSize().width, badge.getWidth());
            // The call of 980 shows that seat 1 already had 20 in, so after it both players are
            // all in for 1000. Aces beat 3 4, so P0 ends with all 2000 chips.
            click("Suivre (980)");

            assertTrue(labelShows("P0 remporte la partie avec " + NumberFormatting.format(2000) + " jetons !"));
            click("Retour au menu");
            assertTrue(backToMenu);
        });
    }

    @Test
    void theLogTimestampsEachLineKeepsTheNewest400AndScrollsToTheEnd() throws Exception {
        openWithBots();
        onEdt(() -> {
            // 450 lines are written but only the newest 400 are kept, so the first line left is
            // "ligne 50". Each line gets an [hh:mm:ss] prefix, and the caret sitting at the end of
            // the document shows the pane scrolled to the newest line.
            for (int i = 0; i < 450; i++) {
                table.onLog("ligne " + i);
            }
            String[] lines = log().split("\n");
            assertEquals(400, lines.length);
            assertTrue(lines[0].matches("\\[\\d\\d:\\d\\d:\\d\\d] ligne 50"), lines[0]);
            assertTrue(lines[399].endsWith("] ligne 449"));
            JTextPane pane = find(table, JTextPane.class).get(0);
            assertEquals(pane.getDocument().getLength(), pane.getCaretPosition());
        });
    }
}
