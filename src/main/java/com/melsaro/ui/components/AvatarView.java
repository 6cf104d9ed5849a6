package com.melsaro.ui.components;

import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Avatar rond en haut a gauche d'une place : un disque aux couleurs du theme avec l'initiale
 * du joueur. Le nom est celui du composant ({@link #setName}).
 */
public final class AvatarView extends JComponent {

    private final int diameter;

    public AvatarView(int diameter) {
        this.diameter = diameter;
        setOpaque(false);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);
        g2.setColor(theme.accent());
        g2.fill(CardView.circle(0, 0, diameter));

        // No initial until a player is bound to the seat.
        String name = getName();
        if (name != null && !name.isEmpty()) {
            String initial = name.substring(0, 1).toUpperCase(Locale.ROOT);
            g2.setColor(theme.textOnAccent());
            g2.setFont(theme.headingFont());
            FontMetrics fm = g2.getFontMetrics();
            g2.drawString(initial, (diameter - fm.stringWidth(initial)) / 2,
                    (diameter + fm.getAscent()) / 2 - 2);
        }
        g2.dispose();
    }
}
