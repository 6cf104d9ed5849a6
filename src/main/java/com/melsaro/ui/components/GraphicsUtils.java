package com.melsaro.ui.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/** Petits outils de dessin Java2D partages par les composants. */
public final class GraphicsUtils {

    private GraphicsUtils() {
    }

    /** Lisse les formes et le texte. */
    public static void antialias(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public static Color withAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /** Blends from {@code a} (t = 0) to {@code b} (t = 1), alpha included. */
    public static Color mix(Color a, Color b, double t) {
        return new Color(
                blend(a.getRed(), b.getRed(), t),
                blend(a.getGreen(), b.getGreen(), t),
                blend(a.getBlue(), b.getBlue(), t),
                blend(a.getAlpha(), b.getAlpha(), t));
    }

    private static int blend(int from, int to, double t) {
        return (int) Math.round(from + (to - from) * t);
    }

    public static Shape roundRect(int x, int y, int w, int h, int arc) {
        return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
    }
}
