/*
 * Lays out three rows (whose turn it is, raise presets with a slider and its amount, and four
 * action buttons) and forwards clicks to a Handler set through setHandler. configureFor stores the
 * latest ActionOptions and pot size, relabels the check/call button, sets the slider to the
 * raise-to bounds and enables the controls; the preset buttons read those stored values to move
 * the slider. The amount passed to onRaise is the slider's current value. Controls start disabled,
 * and setInteractive(false) turns them off again between turns.
 */
package com.melsaro.ui.components;

import com.melsaro.engine.ActionOptions;
import com.melsaro.ui.theme.Theme;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Bottom control bar that lets the human act: fold, check/call, raise with a
 * slider, quick preset sizes (1/2 pot, pot), and all-in. Buttons enable and
 * disable depending on whether input is expected and what {@link ActionOptions} allow.
 */
public final class ActionPanel extends JPanel {

    /**
     * Receives the human's choice; onRaise gets the total bet taken from the slider, not the
     * increment over the current bet.
     */
    public interface Handler {
        void onFold();
        void onCheckOrCall();
        void onRaise(long totalBet);
        void onAllIn();
    }

    private final ModernButton foldBtn = new ModernButton("Se coucher");
    private final ModernButton checkCallBtn = new ModernButton("Check");
    private final ModernButton raiseBtn = new ModernButton("Relancer");
    private final ModernButton allInBtn = new ModernButton("Tapis");
    private final ModernButton halfPotBtn = new ModernButton("1/2 pot");
    private final ModernButton potBtn = new ModernButton("Pot");

    private final JSlider raiseSlider = new JSlider(JSlider.HORIZONTAL);
    private final JLabel raiseValueLabel = new JLabel("0");
    private final JLabel toActLabel = new JLabel(" ");

    /**
     * Null until setHandler is called; button clicks before that are ignored.
     */
    private Handler handler;
    /**
     * Stored by configureFor and read by the presets and setInteractive; null before the first
     * configureFor, which keeps the raise controls disabled.
     */
    private ActionOptions currentOptions;
    private long currentPot;

    public ActionPanel() {
        setOpaque(false);
        setLayout(new BorderLayout(10, 6));
        setBorder(BorderFactory.createEmptyBorder(8, 14, 12, 14));

        foldBtn.setStyle(ModernButton.Style.DANGER);
        checkCallBtn.setStyle(ModernButton.Style.NEUTRAL);
        raiseBtn.setStyle(ModernButton.Style.PRIMARY);
        allInBtn.setStyle(ModernButton.Style.PRIMARY);
        halfPotBtn.setStyle(ModernButton.Style.GHOST);
        potBtn.setStyle(ModernButton.Style.GHOST);

        // top row: who acts
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        toActLabel.setHorizontalAlignment(SwingConstants.CENTER);
        top.add(toActLabel, BorderLayout.CENTER);

        // middle row: preset sizes + slider + value
        JPanel raiseRow = new JPanel(new BorderLayout(8, 0));
        raiseRow.setOpaque(false);
        JPanel presets = new JPanel(new GridLayout(1, 2, 6, 0));
        presets.setOpaque(false);
        presets.add(halfPotBtn);
        presets.add(potBtn);
        raiseValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        raiseValueLabel.setFont(new Font("Monospaced", Font.BOLD, 14));
        raiseRow.add(presets, BorderLayout.WEST);
        raiseRow.add(raiseSlider, BorderLayout.CENTER);
        raiseRow.add(raiseValueLabel, BorderLayout.EAST);

        // bottom row: action buttons
        JPanel buttonRow = new JPanel(new GridLayout(1, 4, 8, 0));
        buttonRow.setOpaque(false);
        buttonRow.add(foldBtn);
        buttonRow.add(checkCallBtn);
        buttonRow.add(raiseBtn);
        buttonRow.add(allInBtn);

        JPanel center = new JPanel();
        center.setOpaque(false);
        center.setLayout(new GridLayout(2, 1, 0, 6));
        center.add(raiseRow);
        center.add(buttonRow);

        add(top, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);

        // Keeps the amount label in step with every slider move, including moves made by the
        // presets.
        raiseSlider.addChangeListener(e -> raiseValueLabel.setText(NumberFormatting.format(raiseSlider.getValue())));

        foldBtn.addActionListener(e -> { if (handler != null) handler.onFold(); });
        checkCallBtn.addActionListener(e -> { if (handler != null) handler.onCheckOrCall(); });
        raiseBtn.addActionListener(e -> { if (handler != null) handler.onRaise(raiseSlider.getValue()); });
        allInBtn.addActionListener(e -> { if (handler != null) handler.onAllIn(); });
        halfPotBtn.addActionListener(e -> applyPreset(0.5));
        potBtn.addActionListener(e -> applyPreset(1.0));

        // Nothing is clickable until configureFor is called for the human's turn.
        setInteractive(false);
    }

    /**
     * Facing a bet, the target is the call plus a fraction of the pot after calling: call 40 with
     * pot 100 gives 40 + 140 = 180 for pot and 40 + 70 = 110 for half pot. With nothing to call it
     * is just the pot fraction, so pot 100 gives 50 for half pot.
     */
    private void applyPreset(double potFraction) {
        if (currentOptions == null) {
            return;
        }
        long target = currentOptions.getCallAmount() > 0
                ? (long) (currentOptions.getCallAmount() + (currentPot + currentOptions.getCallAmount()) * potFraction)
                : (long) (currentPot * potFraction);
        // Clamped to the legal raise-to range, so a small pot still yields at least minRaiseTo.
        target = Math.max(currentOptions.getMinRaiseTo(), Math.min(target, currentOptions.getMaxRaiseTo()));
        // JSlider holds int values, so larger amounts are capped at Integer.MAX_VALUE.
        raiseSlider.setValue((int) Math.min(Integer.MAX_VALUE, target));
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setToActText(String text) {
        toActLabel.setText(text);
    }

    /**
     * The options and pot are stored before setInteractive(true) because it reads currentOptions;
     * the raise controls it enables are then narrowed below.
     */
    public void configureFor(ActionOptions options, long potSize) {
        this.currentOptions = options;
        this.currentPot = potSize;
        setInteractive(true);

        // The button shows Check when checking is allowed, otherwise Suivre with the amount to
        // call.
        checkCallBtn.setText(options.isCanCheck()
                ? "Check"
                : "Suivre (" + NumberFormatting.format(options.getCallAmount()) + ")");

        // Raising needs a range whose maximum is at least the minimum and above zero, plus the
        // engine's permission: min 40 and max 40 give 40 > 39, which is allowed; max 30 is not.
        boolean raisePossible = options.getMaxRaiseTo() > Math.max(options.getMinRaiseTo() - 1, 0)
                && options.isCanRaise();
        raiseBtn.setEnabled(raisePossible);
        halfPotBtn.setEnabled(raisePossible);
        potBtn.setEnabled(raisePossible);
        raiseSlider.setEnabled(raisePossible);

        // Negative bounds are lifted to zero and the maximum is never below the minimum; the
        // slider starts at the minimum.
        long min = Math.max(0, options.getMinRaiseTo());
        long max = Math.max(min, options.getMaxRaiseTo());
        raiseSlider.setMinimum((int) Math.min(Integer.MAX_VALUE, min));
        // The slider maximum is kept at least one above its minimum: min and max both 40 give a
        // slider range of 40 to 41.
        raiseSlider.setMaximum((int) Math.min(Integer.MAX_VALUE, Math.max(min + 1, max)));
        raiseSlider.setValue((int) Math.min(Integer.MAX_VALUE, min));
        raiseValueLabel.setText(NumberFormatting.format(min));

        // All-in is only offered when the raise-to ceiling is positive.
        allInBtn.setEnabled(options.getMaxRaiseTo() > 0);
    }

    /**
     * Turning on enables fold, check/call and all-in, and the raise controls only when the stored
     * options allow raising.
     */
    public void setInteractive(boolean interactive) {
        foldBtn.setEnabled(interactive);
        checkCallBtn.setEnabled(interactive);
        boolean raiseOk = interactive && currentOptions != null && currentOptions.isCanRaise();
        raiseBtn.setEnabled(raiseOk);
        halfPotBtn.setEnabled(raiseOk);
        potBtn.setEnabled(raiseOk);
        raiseSlider.setEnabled(raiseOk);
        allInBtn.setEnabled(interactive);
        if (!interactive) {
            // A single space rather than empty text keeps the label's text height, so the rows
            // below do not shift.
            toActLabel.setText(" ");
        }
    }

    public void applyTheme(Theme theme) {
        toActLabel.setForeground(theme.textPrimary());
        toActLabel.setFont(theme.headingFont());
        raiseValueLabel.setForeground(theme.accent());
        repaint();
    }
}
