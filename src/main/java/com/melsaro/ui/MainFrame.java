/*
 * Switches the window's content between the home screen and a game table by clearing the
 * CardLayout panel and adding one freshly built screen, so at most one screen exists at a time.
 * The home screen's callback leads to startGame, which builds the seats from the settings, creates
 * a GameEngine with a Swing timer scheduler and shows the table; the table's callback returns to
 * showHome. The frame also follows ThemeManager to recolour its content pane.
 */
package com.melsaro.ui;

import com.melsaro.app.GameSettings;
import com.melsaro.engine.GameEngine;
import com.melsaro.model.AIDifficulty;
import com.melsaro.model.Player;
import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Root window. Holds the {@link CardLayout} switching between the home
 * (configuration) screen and the game table, and applies the current theme to
 * the window background.
 */
public final class MainFrame extends JFrame {

    /**
     * Eight bot names; with at most 6 opponents allowed by the home screen, each bot gets a
     * different name.
     */
    private static final String[] BOT_NAMES = {
            "Alex", "Morgan", "Sacha", "Camille", "Lou", "Robin", "Charlie", "Noa"
    };

    private final JPanel cards;
    /**
     * Shared by the name shuffle and the per-bot draw of mixed difficulties.
     */
    private final Random random = new Random();

    public MainFrame() {
        super("Texas Hold'em");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(1000, 680));
        setSize(1200, 780);
        setLocationRelativeTo(null);

        cards = new JPanel(new CardLayout());
        setContentPane(cards);

        showHome();

        ThemeManager.getInstance().addListener(this::applyTheme);
        applyTheme(ThemeManager.getInstance().getCurrent());
    }

    private void showHome() {
        // Once the window is displayable, removing the previous screen triggers its removeNotify,
        // which is where HomePanel drops its theme listener.
        cards.removeAll();
        HomePanel home = new HomePanel(this::startGame);
        cards.add(home, "home");
        cards.revalidate();
        cards.repaint();
    }

    /**
     * Replaces the home screen with a new table bound to a new engine; the blinds come from the
     * settings, where the home screen derived the small one.
     */
    private void startGame(GameSettings settings) {
        List<Player> players = buildPlayers(settings);
        GameEngine engine = new GameEngine(players, settings.getSmallBlind(), settings.getBigBlind(),
                new SwingActionScheduler());
        GameTablePanel table = new GameTablePanel(engine, this::showHome);
        cards.removeAll();
        cards.add(table, "game");
        cards.revalidate();
        cards.repaint();
    }

    private List<Player> buildPlayers(GameSettings settings) {
        List<Player> players = new ArrayList<>();
        // seat 0 is the human
        players.add(new Player(settings.getPlayerName(), settings.getStartingChips(), 0, false, null));

        List<String> pool = new ArrayList<>();
        Collections.addAll(pool, BOT_NAMES);
        // Shuffling per game gives a random name order each time; bot i takes the i-th shuffled
        // name.
        Collections.shuffle(pool, random);
        AIDifficulty[] mix = {AIDifficulty.FACILE, AIDifficulty.MOYEN, AIDifficulty.DIFFICILE};
        for (int i = 0; i < settings.getOpponentCount(); i++) {
            String name = pool.get(i % pool.size());
            // In mixed mode each bot draws its own level independently, so several bots may share
            // a level; otherwise every bot gets the same fixed level.
            AIDifficulty difficulty = settings.isMixedDifficulty()
                    ? mix[random.nextInt(mix.length)]
                    : settings.getFixedDifficulty();
            // Bots take seats 1 to n after the human and start with the same stack.
            players.add(new Player(name, settings.getStartingChips(), i + 1, true, difficulty));
        }
        return players;
    }

    private void applyTheme(Theme theme) {
        getContentPane().setBackground(theme.windowBackground());
        repaint();
    }
}
