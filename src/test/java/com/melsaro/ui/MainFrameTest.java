/*
 * Drives the main window through its home screen, its theme toggle, starting a game from the home
 * form, and quitting back to the home screen. screen() reads whichever panel is currently the
 * first child of the content pane, so each test can follow the swaps between HomePanel and
 * GameTablePanel. The theme lives in the ThemeManager singleton, so its state is shared across
 * tests. Every frame is disposed after each test.
 */
package com.melsaro.ui;

import static com.melsaro.TestSupport.button;
import static com.melsaro.TestSupport.find;
import static com.melsaro.TestSupport.onEdt;
import static com.melsaro.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsaro.app.Main;
import com.melsaro.ui.components.NumberFormatting;
import com.melsaro.ui.components.PlayerSeatView;
import com.melsaro.ui.components.ThemeToggle;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The window as the start class opens it: home screen, theme, new game and quit. */
class MainFrameTest {

    private MainFrame frame;

    /**
     * Disposes every frame, including the one opened by Main.main, so no window is left showing
     * for the next test's Frame.getFrames() lookup.
     */
    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            for (Frame open : Frame.getFrames()) {
                open.dispose();
            }
        });
    }

    /**
     * The frame shows one screen at a time as the first component of its content pane.
     */
    private Container screen() {
        return (Container) frame.getContentPane().getComponent(0);
    }

    /**
     * The toggle is clicked by dispatching a MOUSE_CLICKED event at (5, 5) with a click count of 1
     * straight to it.
     */
    private static void click(ThemeToggle toggle) {
        toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    }

    @Test
    void theStartClassOpensTheWindowOnTheHomeScreen() throws Exception {
        // main returns before the window is shown, so the test polls until a frame is showing and
        // then fetches it on the event thread.
        Main.main(new String[0]);
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(Frame::isShowing));
        frame = onEdt(() -> (MainFrame) Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).findFirst().orElseThrow());

        assertEquals("Texas Hold'em", frame.getTitle());
        assertTrue(screen() instanceof HomePanel);
    }

    @Test
    void theToggleSwitchesTheThemeAndEveryScreenRecolours() throws Exception {
        onEdt(() -> {
            frame = new MainFrame();
            // The starting theme is recorded because the singleton keeps it between tests. The
            // test toggles twice, so it ends on the theme it started with.
            boolean dark = ThemeManager.getInstance().isDark();
            click(find(screen(), ThemeToggle.class).get(0));
            assertEquals(!dark, ThemeManager.getInstance().isDark());
            assertEquals(ThemeManager.getInstance().getCurrent().windowBackground(), screen().getBackground());

            button(screen(), "Jouer").doClick();
            assertTrue(screen() instanceof GameTablePanel);
            // Toggling again from the table screen checks that this screen, and the content pane
            // behind it, also follow the theme.
            click(find(screen(), ThemeToggle.class).get(0));
            assertEquals(dark, ThemeManager.getInstance().isDark());
            assertEquals(ThemeManager.getInstance().getCurrent().windowBackground(), screen().getBackground());
            assertEquals(ThemeManager.getInstance().getCurrent().windowBackground(), frame.getContentPane().getBackground());
        });
    }

    @Test
    void playOpensTheTableWithTheHumanFirstAndOneSeatPerBot() throws Exception {
        onEdt(() -> {
            frame = new MainFrame();
            // A blank name is entered, and the seat later shows "Joueur", so blank input falls
            // back to that name.
            find(screen(), JTextField.class).get(0).setText("   ");
            List<JSpinner> spinners = find(screen(), JSpinner.class);
            // 3 bots plus the human give the 4 seats checked below. The second spinner sets 1500
            // starting chips and the third a big blind of 40, hence "Blindes : 20 / 40".
            spinners.get(0).setValue(3);
            find(screen(), JComboBox.class).get(0).setSelectedIndex(2);
            spinners.get(1).setValue(1500);
            spinners.get(2).setValue(40);
            button(screen(), "Jouer").doClick();
        });
        // The first hand starts on a timer: the dealer at seat 0, the blinds on seats 1 and 2.
        waitFor(() -> !labels(seat(0)).get(0).isEmpty());

        onEdt(() -> {
            assertEquals(4, find(screen(), PlayerSeatView.class).size());
            assertEquals(List.of("Joueur", NumberFormatting.format(1500)), labels(seat(0)).subList(0, 2));
            // The blinds come out of the starting stacks: 1500 - 20 = 1480 and 1500 - 40 = 1460.
            assertEquals(NumberFormatting.format(1480), labels(seat(1)).get(1));
            assertEquals(NumberFormatting.format(1460), labels(seat(2)).get(1));
            List<String> names = find(screen(), PlayerSeatView.class).stream()
                    .map(s -> labels(s).get(0)).distinct().collect(Collectors.toList());
            // Four distinct names show that each bot gets a name of its own, different from the
            // human's.
            assertEquals(4, names.size());
            assertTrue(find(screen(), JLabel.class).stream().anyMatch(l -> l.getText().equals("Blindes : 20 / 40")));
        });
    }

    @Test
    void quitReturnsToTheHomeScreen() throws Exception {
        onEdt(() -> {
            frame = new MainFrame();
            frame.pack();
            button(screen(), "Jouer").doClick();
            // A reference to the table is kept so it can still be checked after the frame has
            // swapped it out.
            Container table = screen();
            button(screen(), "Quitter").doClick();
            assertTrue(screen() instanceof HomePanel);

            // The table left behind no longer follows the theme, so nothing keeps it alive.
            Color background = table.getBackground();
            // The toggle changes the shared theme, so only panels still registered with the
            // manager would pick up the new colours.
            ThemeManager.getInstance().toggle();
            assertEquals(background, table.getBackground());
        });
    }

    private PlayerSeatView seat(int index) {
        return find(screen(), PlayerSeatView.class).get(index);
    }

    /** Name, chips and status, as the seat shows them. */
    private static List<String> labels(PlayerSeatView seat) {
        // The labels come back in the seat's order, so index 0 is the name and index 1 the chip
        // count.
        return find(seat, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
    }
}
