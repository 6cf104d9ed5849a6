/*
 * Draws a text pill, either a formatted amount or a free label, with a shadow, a ring near the
 * left end and the text after it. The fill uses the theme's accent when emphasis is on, otherwise
 * its chip color.
 */
package com.melsaro.ui.components;

import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Jeton textuel "1 234" en police monospace, dessiné comme une pilule
 * arrondie (couleur d'accent en mode emphase, couleur de jeton sinon).
 */
public final class ChipBadge extends JComponent {

    private String text = "";
    private boolean emphasis = false;

    public ChipBadge() {
        setOpaque(false);
    }

    public void setAmount(long amount) {
        this.text = NumberFormatting.format(amount);
        // Zero or negative amounts hide the badge; revalidate lets the container re-read the
        // preferred width, which depends on the new text.
        setVisible(amount > 0);
        revalidate();
        repaint();
    }

    public void setLabel(String label) {
        this.text = label;
        repaint();
    }

    public void setEmphasis(boolean emphasis) {
        this.emphasis = emphasis;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(chipFont());
        // The 34 px covers the text start at h - 2 (24 at the 26 px height) plus 10 px on the
        // right; 30 px of text gives 64.
        int w = fm.stringWidth(text) + 34;
        return new Dimension(Math.max(w, 46), 26);
    }

    private Font chipFont() {
        return ThemeManager.getInstance().getCurrent().monoFont().deriveFont(12f);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (text == null || text.isEmpty()) return;
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);

        int w = getWidth();
        int h = getHeight();
        Color chipColor = emphasis ? theme.accent() : GraphicsUtils.withAlpha(theme.chipPrimary(), 220);

        // Ombre, pilule puis anneau du jeton
        g2.setColor(new Color(0, 0, 0, 90));
        g2.fillRoundRect(1, 2, w - 2, h - 2, h, h);
        g2.setColor(chipColor);
        g2.fillRoundRect(0, 0, w, h - 1, h, h);
        g2.setColor(GraphicsUtils.withAlpha(Color.WHITE, 90));
        // The ring, of diameter h - 8 (18 at 26 px), ends at x 22, just left of where the text
        // starts.
        g2.drawOval(4, 3, h - 8, h - 8);

        // Texte
        g2.setFont(chipFont());
        g2.setColor(theme.textOnAccent());
        FontMetrics fm = g2.getFontMetrics();
        int tx = h - 2;
        int ty = (h - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(text, tx, ty);
        g2.dispose();
    }
}
