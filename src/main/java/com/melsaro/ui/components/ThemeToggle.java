/*
 * Light/dark switch: a click flips the theme manager's theme, and a Swing timer then slides
 * knobPosition toward 0 (light) or 1 (dark) to match the theme it now reads, repainting on each
 * tick. The track color, knob color, knob position and the sun or moon glyph all derive from that
 * one value. A listener registered with the theme manager starts the same timer when the theme
 * changes by any route, and removeNotify unregisters it.
 */
package com.melsaro.ui.components;

import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Interrupteur animé clair/sombre: piste dont la couleur suit la position
 * d'un bouton glissant. Bascule le {@link ThemeManager} au clic et anime
 * le bouton à chaque changement de thème.
 */
public final class ThemeToggle extends JComponent {

    private static final int W = 64;
    private static final int H = 30;
    private double knobPosition = 0;
    private final Timer animator;
    /** Kept so the theme manager can drop this toggle once its screen leaves the window. */
    private final Consumer<Theme> themeListener;

    public ThemeToggle() {
        setPreferredSize(new Dimension(W, H));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.knobPosition = ThemeManager.getInstance().isDark() ? 1.0 : 0.0;
        // Each tick re-reads the target, so a toggle in the middle of a slide turns the knob
        // around. The knob moves 35% of the remaining gap and snaps once the gap is under 0.02.
        // From 0 to 1 the gap shrinks to 0.65^n and reaches 0.0135 after 10 moves, so the 11th
        // tick snaps and stops the timer.
        this.animator = new Timer(12, e -> {
            double target = ThemeManager.getInstance().isDark() ? 1.0 : 0.0;
            double delta = target - knobPosition;
            if (Math.abs(delta) < 0.02) {
                knobPosition = target;
                ((Timer) e.getSource()).stop();
            } else {
                knobPosition += delta * 0.35;
            }
            repaint();
        });

        addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                ThemeManager.getInstance().toggle();
                animator.start();
            }
        });
        themeListener = t -> animator.start();
        ThemeManager.getInstance().addListener(themeListener);
    }

    /** MainFrame never shows a removed screen again, so the theme manager lets go of its toggle. */
    @Override
    public void removeNotify() {
        super.removeNotify();
        ThemeManager.getInstance().removeListener(themeListener);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(W, H);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);

        int w = getWidth();
        int h = getHeight();

        Color trackLight = new Color(0xBE, 0xD6, 0xF5);
        Color trackDark = new Color(0x2A, 0x2E, 0x35);
        Color track = GraphicsUtils.mix(trackLight, trackDark, knobPosition);
        g2.setColor(track);
        g2.fillRoundRect(0, 0, w, h, h, h);
        g2.setColor(theme.border());
        g2.drawRoundRect(0, 0, w - 1, h - 1, h, h);

        int knobD = h - 6;
        // At 64 by 30 the knob is 24 px wide and travels 34 px, so knobX runs from 3 to 37,
        // leaving 3 px at either end.
        int travel = w - knobD - 6;
        int knobX = 3 + (int) Math.round(travel * knobPosition);
        int knobY = 3;

        Color knobColor = GraphicsUtils.mix(new Color(0xFF, 0xD5, 0x4F),
                new Color(0xE3, 0xE6, 0xEB), knobPosition);
        g2.setColor(knobColor);
        g2.fillOval(knobX, knobY, knobD, knobD);

        // Petit glyphe soleil/lune
        g2.setFont(new Font("SansSerif", Font.PLAIN, (int) (knobD * 0.62)));
        g2.setColor(new Color(0x33, 0x33, 0x33));
        // The glyph swaps halfway through the slide.
        String icon = knobPosition > 0.5 ? "☽" : "☀";
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString(icon, knobX + (knobD - fm.stringWidth(icon)) / 2,
                knobY + (knobD + fm.getAscent()) / 2 - 2);
        g2.dispose();
    }
}
