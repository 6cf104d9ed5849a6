package com.melsaro;

import com.melsaro.engine.ActionScheduler;
import com.melsaro.engine.GameEngine;
import com.melsaro.model.Card;
import com.melsaro.model.Deck;
import com.melsaro.model.Player;
import com.melsaro.model.Rank;
import com.melsaro.model.Suit;
import com.melsaro.ui.components.CardView;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Helpers shared by the tests: cards by name, a stacked deck, the Swing thread, the component tree. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Cards written as the game prints them, separated by spaces: "A♠ 10♥ R♦". */
    public static List<Card> cards(String text) {
        List<Card> cards = new ArrayList<>();
        for (String token : text.trim().split("\\s+")) {
            String rank = token.substring(0, token.length() - 1);
            String suit = token.substring(token.length() - 1);
            cards.add(new Card(
                    Arrays.stream(Rank.values()).filter(r -> r.getSymbol().equals(rank)).findFirst().orElseThrow(),
                    Arrays.stream(Suit.values()).filter(s -> s.getSymbol().equals(suit)).findFirst().orElseThrow()));
        }
        return cards;
    }

    /** Seats {@code chips.length} players who are not driven by the AI, named P0, P1 ... */
    public static List<Player> humans(long... chips) {
        List<Player> players = new ArrayList<>();
        for (int i = 0; i < chips.length; i++) {
            players.add(new Player("P" + i, chips[i], i, false, null));
        }
        return players;
    }

    public static void giveHoleCards(Player player, String text) {
        player.getHoleCards().clear();
        player.getHoleCards().addAll(cards(text));
    }

    /**
     * Stacks the engine's deck once the hole cards are dealt, so that the five cards given make
     * the board; a card that is not on it is burnt before each street.
     */
    @SuppressWarnings("unchecked")
    public static void stackBoard(GameEngine engine, String board) throws ReflectiveOperationException {
        List<Card> next = cards(board);
        Card burn = cards("2♥ 3♥ 4♥ 5♥ 6♥ 7♥").stream().filter(c -> !next.contains(c)).findFirst().orElseThrow();
        Field deckField = GameEngine.class.getDeclaredField("deck");
        deckField.setAccessible(true);
        Field cardsField = Deck.class.getDeclaredField("cards");
        cardsField.setAccessible(true);
        List<Card> deck = (List<Card>) cardsField.get(deckField.get(engine));
        deck.clear();
        deck.addAll(List.of(burn, next.get(0), next.get(1), next.get(2), burn, next.get(3), burn, next.get(4)));
    }

    /** Runs the engine's delayed steps only when the test asks, on the Swing thread. */
    public static final class QueueScheduler implements ActionScheduler {
        private final Deque<Runnable> tasks = new ArrayDeque<>();

        @Override
        public void schedule(Runnable task, long delayMillis) {
            tasks.add(task);
        }

        public void runNext() {
            tasks.poll().run();
        }

        public void runAll() {
            while (!tasks.isEmpty()) {
                runNext();
            }
        }
    }

    public static <T> T onEdt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void onEdt(ThrowingRunnable action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Waits, checking on the Swing thread, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Every component of the given type below the root, in the order they were added. */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container container) {
                found.addAll(find(container, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class).stream()
                .filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    /** Paints the card and tells whether its face shows, as a player sees it. */
    public static boolean faceUp(CardView view) {
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
        view.paint(image.createGraphics());
        int face = ThemeManager.getInstance().getCurrent().cardFaceBackground().getRGB();
        return image.getRGB(view.getWidth() / 2, 4) == face;
    }
}
