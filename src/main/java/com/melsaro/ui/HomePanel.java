/*
 * Builds the configuration screen: a rounded card, centred in the panel, holding a title, five
 * labelled inputs, a theme switch and a play button. Pressing play reads the inputs, fills in a
 * default name and a derived small blind, and passes one GameSettings to the callback given to the
 * constructor. On construction the panel registers a listener with ThemeManager, so every theme
 * change recolours its labels, inputs and spinner editors; it unregisters when it is removed from
 * its parent. The field initialisers written after the constructor still run before the
 * constructor body, so toggleLabel, the listener and the row lists already exist when the
 * constructor uses them.
 */
package com.melsaro.ui;

import com.melsaro.app.GameSettings;
import com.melsaro.model.AIDifficulty;
import com.melsaro.ui.components.GraphicsUtils;
import com.melsaro.ui.components.ModernButton;
import com.melsaro.ui.components.ThemeToggle;
import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Home (title) screen. Lets the player choose how many AI opponents to face, the
 * shared AI difficulty (Easy / Medium / Hard, or a varied mix), the starting
 * stack, the blind size, their display name - and switch the theme with the
 * toggle below the inputs.
 */
public final class HomePanel extends JPanel {

    private final JTextField nameField = new JTextField("Joueur");
    /**
     * Starts at 4 and allows 1 to 6 opponents; the model holds Integer values, which is why the
     * play handler can cast the value straight to Integer.
     */
    private final JSpinner opponentSpinner = new JSpinner(new SpinnerNumberModel(4, 1, 6, 1));
    /**
     * The play handler maps each entry by its index, so reordering these strings changes which
     * difficulty is chosen; the fourth entry maps to no fixed difficulty.
     */
    private final JComboBox<String> difficultyBox =
            new JComboBox<>(new String[] {"Facile", "Moyen", "Difficile", "Mixte (variee)"});
    /**
     * Starting stack defaults to 2000, ranges from 200 to 100000 and steps by 100.
     */
    private final JSpinner chipsSpinner = new JSpinner(new SpinnerNumberModel(2000, 200, 100000, 100));
    /**
     * Big blind defaults to 20 and ranges from 2 to 5000; the small blind is not asked for and is
     * derived from this value.
     */
    private final JSpinner bigBlindSpinner = new JSpinner(new SpinnerNumberModel(20, 2, 5000, 2));
    private final JPanel card;
    private final JLabel title = new JLabel("Texas Hold'em", JLabel.CENTER);
    private final JLabel subtitle =
            new JLabel("Affrontez la table contre des adversaires controles par l'IA", JLabel.CENTER);

    public HomePanel(Consumer<GameSettings> onStart) {
        setLayout(new GridBagLayout());
        setOpaque(true);

        // The card paints its own rounded background and outline and reads the current theme at
        // paint time, so a repaint alone is enough to show a new theme.
        card = new JPanel(new GridBagLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                Theme theme = ThemeManager.getInstance().getCurrent();
                Graphics2D g2 = (Graphics2D) g.create();
                GraphicsUtils.antialias(g2);
                g2.setColor(theme.panelBackground());
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), 24, 24);
                g2.setColor(theme.border());
                // The outline uses width and height minus one so its right and bottom edges stay
                // inside the component bounds.
                g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 24, 24);
                g2.dispose();
            }
        };
        card.setOpaque(false);
        card.setBorder(new EmptyBorder(32, 40, 32, 40));
        card.setPreferredSize(new Dimension(460, 490));

        // One constraints object is reused for the whole card: each step changes only the fields
        // it needs and increments gridy to move down a row, so addRow depends on gridy still
        // pointing at the previous row.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.insets = new Insets(0, 0, 6, 0);
        gc.anchor = GridBagConstraints.CENTER;

        title.setFont(new Font("SansSerif", Font.BOLD, 30));
        card.add(title, gc);
        gc.gridy++;

        gc.insets = new Insets(0, 0, 22, 0);
        subtitle.setFont(new Font("SansSerif", Font.PLAIN, 13));
        card.add(subtitle, gc);
        // The title and subtitle span both columns; the input rows that follow use one column
        // each, left-aligned, with a 12 px gap before the field.
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(8, 0, 8, 12);

        addRow(card, gc, "Votre nom", nameField);
        addRow(card, gc, "Nombre d'adversaires", opponentSpinner);
        addRow(card, gc, "Difficulte des IA", difficultyBox);
        addRow(card, gc, "Jetons de depart", chipsSpinner);
        addRow(card, gc, "Grosse blinde", bigBlindSpinner);

        // theme toggle row
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 2;
        gc.insets = new Insets(18, 0, 4, 0);
        gc.anchor = GridBagConstraints.CENTER;
        ThemeToggle toggle = new ThemeToggle();
        JPanel togglePanel = new JPanel();
        togglePanel.setOpaque(false);
        togglePanel.add(toggleLabel);
        togglePanel.add(toggle);
        card.add(togglePanel, gc);
        gc.gridy++;
        gc.insets = new Insets(20, 0, 0, 0);

        ModernButton playButton = new ModernButton("Jouer");
        playButton.setStyle(ModernButton.Style.PRIMARY);
        playButton.setPreferredSize(new Dimension(220, 46));
        // Reads every input at click time, so the values are whatever the controls hold when the
        // player presses play.
        playButton.addActionListener(e -> {
            String name = nameField.getText().trim();
            // A blank or whitespace-only name falls back to the same default the field starts
            // with.
            if (name.isEmpty()) {
                name = "Joueur";
            }
            int opponents = (Integer) opponentSpinner.getValue();
            long chips = ((Number) chipsSpinner.getValue()).longValue();
            long bb = ((Number) bigBlindSpinner.getValue()).longValue();
            // Small blind is half the big blind rounded down, never below 1: a big blind of 20
            // gives 10, a big blind of 3 gives 1.
            long sb = Math.max(1, bb / 2);
            AIDifficulty fixed;
            // Indexes 0 to 2 select a fixed level; the mixed entry (index 3) and no selection (-1)
            // both fall to the default case and leave the difficulty null.
            switch (difficultyBox.getSelectedIndex()) {
                case 0: fixed = AIDifficulty.FACILE; break;
                case 1: fixed = AIDifficulty.MOYEN; break;
                case 2: fixed = AIDifficulty.DIFFICILE; break;
                default: fixed = null; break;
            }
            onStart.accept(new GameSettings(name, opponents, fixed, chips, sb, bb));
        });
        card.add(playButton, gc);

        // place the card in the centre (GridBagLayout keeps it at its preferred size)
        GridBagConstraints outer = new GridBagConstraints();
        add(card, outer);

        // Colours are applied once here because the listener registered next only fires on later
        // theme changes.
        applyTheme(ThemeManager.getInstance().getCurrent());
        ThemeManager.getInstance().addListener(themeListener);
    }

    private final JLabel toggleLabel = new JLabel("Theme  ");
    /** Kept so the theme manager can drop this panel once it leaves the window. */
    private final Consumer<Theme> themeListener = this::applyTheme;
    private final java.util.List<JLabel> rowLabels = new java.util.ArrayList<>();
    private final java.util.List<JComponent> fields = new java.util.ArrayList<>();

    /**
     * Adds one label and one field on a new grid row, with the label in column 0 and the field in
     * column 1, and records both so applyTheme can recolour them.
     */
    private void addRow(JPanel card, GridBagConstraints gc, String label, JComponent field) {
        gc.gridx = 0;
        gc.gridy++;
        JLabel l = new JLabel(label);
        rowLabels.add(l);
        card.add(l, gc);
        gc.gridx = 1;
        // Widens narrow fields to 160 px while keeping their preferred height, so the inputs line
        // up; wider fields keep their own width.
        if (field.getPreferredSize().width < 160) {
            field.setPreferredSize(new Dimension(160, field.getPreferredSize().height));
        }
        fields.add(field);
        card.add(field, gc);
    }

    /**
     * Recolours the panel background, header labels, row labels and every field.
     */
    private void applyTheme(Theme theme) {
        setBackground(theme.windowBackground());
        title.setForeground(theme.textPrimary());
        subtitle.setForeground(theme.textSecondary());
        toggleLabel.setForeground(theme.textSecondary());
        for (JLabel l : rowLabels) {
            l.setForeground(theme.textPrimary());
        }
        for (JComponent f : fields) {
            f.setBackground(theme.panelBackgroundAlt());
            f.setForeground(theme.textPrimary());
            // spinners paint through their editor and its text field
            if (f instanceof JSpinner) {
                Component editor = ((JSpinner) f).getEditor();
                editor.setBackground(theme.panelBackgroundAlt());
                editor.setForeground(theme.textPrimary());
                if (editor instanceof JSpinner.DefaultEditor) {
                    JTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
                    tf.setBackground(theme.panelBackgroundAlt());
                    tf.setForeground(theme.textPrimary());
                }
            }
        }
        // The card is repainted so its paintComponent picks up the new theme's panel and border
        // colours.
        card.repaint();
        repaint();
    }

    /** MainFrame never shows a removed screen again, so the theme manager lets go of it. */
    @Override
    public void removeNotify() {
        super.removeNotify();
        ThemeManager.getInstance().removeListener(themeListener);
    }
}
