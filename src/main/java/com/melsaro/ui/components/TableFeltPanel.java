/*
 * Paints a card-table background in layers: a flat window color over the whole panel, an offset
 * dark ellipse as a shadow, the rail ellipse, a radially shaded felt ellipse inset from it and a
 * faint ring inside the felt. All sizes are fractions of the current width and height.
 */
package com.melsaro.ui.components;

import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

/**
 * Fond de table: rail elliptique avec ombre portée, feutre en dégradé radial
 * et filet intérieur. Les marges sont proportionnelles à la taille du panneau.
 */
public final class TableFeltPanel extends JPanel {

    public TableFeltPanel() {
        setLayout(null);
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);

        int w = getWidth();
        int h = getHeight();

        // The panel is opaque, so every pixel is covered before the ellipses are drawn.
        g2.setColor(theme.windowBackground());
        g2.fillRect(0, 0, w, h);

        // At 1000 by 600 both margins are 30 px.
        int marginX = (int) (w * 0.03);
        int marginY = (int) (h * 0.05);

        Shape rail = new Ellipse2D.Float(marginX, marginY, w - 2 * marginX, h - 2 * marginY);
        // Ombre sous la table
        g2.setColor(new Color(0, 0, 0, 90));
        g2.fill(new Ellipse2D.Float(marginX + 4, marginY + 10, w - 2 * marginX, h - 2 * marginY));
        g2.setColor(theme.tableRail());
        g2.fill(rail);

        // Dégradé du feutre
        int feltInset = Math.max(14, (int) (Math.min(w, h) * 0.035));
        Shape felt = new Ellipse2D.Float(marginX + feltInset, marginY + feltInset,
                w - 2 * marginX - 2 * feltInset, h - 2 * marginY - 2 * feltInset);

        // The gradient is centered horizontally and a little above the middle, and fades from felt
        // to shadow color over 0.65 times the larger side.
        RadialGradientPaint gradient = new RadialGradientPaint(
                new Point2D.Float(w / 2f, h * 0.42f),
                Math.max(w, h) * 0.65f,
                new float[]{0f, 1f},
                new Color[]{theme.tableFelt(), theme.tableFeltShadow()});
        g2.setPaint(gradient);
        g2.fill(felt);

        // Filet de bord
        g2.setColor(new Color(255, 255, 255, theme.isDark() ? 18 : 40));
        g2.setStroke(new BasicStroke(2f));
        int ringInset = feltInset + 10;
        g2.draw(new Ellipse2D.Float(marginX + ringInset, marginY + ringInset,
                w - 2 * marginX - 2 * ringInset, h - 2 * marginY - 2 * ringInset));

        g2.dispose();
    }
}
