/*
 * Paints a playing card with Java2D in one of three looks: a translucent empty slot when no card
 * is set, the rank and suit face, or a hatched back. Each setter stores one value and calls
 * repaint, and paintComponent reads these values on the next paint. It layers an optional accent
 * halo beneath the card and a dark veil on top. Corner radius, hatch spacing and font sizes are
 * derived from the current size.
 */
package com.melsaro.ui.components;

import com.melsaro.model.Card;
import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;

/**
 * Carte dessinée entièrement en Java2D. Supporte face visible (rang + enseigne),
 * dos stylisé (hachures diagonales) et emplacement vide.
 */
public final class CardView extends JComponent {

    private static final Color RED = new Color(0xC4, 0x2B, 0x2B);
    private static final Color BLACK = new Color(0x20, 0x20, 0x20);

    private Card card;
    private boolean faceUp = true;
    private boolean highlighted = false;
    private boolean dimmed = false;

    /**
     * The getPreferredSize override reports these values even if setPreferredSize is called later.
     */
    private final int cardWidth;
    private final int cardHeight;

    public CardView(int width, int height) {
        this.cardWidth = width;
        this.cardHeight = height;
        setOpaque(false);
        setPreferredSize(new Dimension(width, height));
    }

    public void setCard(Card card) {
        this.card = card;
        repaint();
    }

    public Card getCard() {
        return card;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
        repaint();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(cardWidth, cardHeight);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Drawing on a copy keeps antialiasing, color and stroke changes off the Graphics that
        // Swing passes on to other components; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);
        Theme theme = ThemeManager.getInstance().getCurrent();

        int w = getWidth();
        int h = getHeight();
        // For a 40 px wide card w / 6 gives 6, the same as the floor; a 72 px card gets 12.
        int arc = Math.max(6, w / 6);

        // The outline is inset by 1 px and shrunk by 3, so the stroked border stays inside the
        // bounds and the halo, which fills the full bounds, shows around it.
        Shape outline = GraphicsUtils.roundRect(1, 1, w - 3, h - 3, arc);

        // Halo de mise en évidence derrière la carte
        if (highlighted) {
            g2.setColor(GraphicsUtils.withAlpha(theme.accent(), 140));
            g2.fillRoundRect(0, 0, w, h, arc + 4, arc + 4);
        }

        if (card == null) {
            paintEmptySlot(g2, outline);
        } else if (faceUp) {
            paintFace(g2, theme, outline, w, h);
        } else {
            paintBack(g2, theme, outline, w, h, arc);
        }

        if (dimmed) {
            g2.setColor(new Color(0, 0, 0, 120));
            g2.fill(outline);
        }
        g2.dispose();
    }

    private void paintEmptySlot(Graphics2D g2, Shape outline) {
        g2.setColor(new Color(255, 255, 255, 25));
        g2.fill(outline);
        g2.setColor(new Color(255, 255, 255, 60));
        g2.draw(outline);
    }

    private void paintBack(Graphics2D g2, Theme theme, Shape outline, int w, int h, int arc) {
        // Fond du dos
        g2.setColor(theme.cardBackBase());
        g2.fill(outline);
        // Hachures diagonales
        g2.setColor(GraphicsUtils.withAlpha(theme.cardBackPattern(), 200));
        g2.setStroke(new BasicStroke(1.4f));
        int step = Math.max(6, w / 6);
        // Starting at -h lets 45 degree lines whose top lies left of the component still cross its
        // lower-left area; each line runs from (x,0) to (x+h,h).
        for (int x = -h; x < w + h; x += step) {
            g2.drawLine(x, 0, x + h, h);
        }
        // Bordure
        g2.setColor(theme.cardBorder());
        g2.draw(outline);
        // Filet interne
        int margin = Math.max(4, w / 8);
        Shape inner = GraphicsUtils.roundRect(margin, margin,
                w - margin * 2, h - margin * 2, arc / 2);
        g2.setColor(GraphicsUtils.withAlpha(Color.WHITE, 40));
        g2.draw(inner);
    }

    private void paintFace(Graphics2D g2, Theme theme, Shape outline, int w, int h) {
        // Face
        g2.setColor(theme.cardFaceBackground());
        g2.fill(outline);
        g2.setColor(theme.cardBorder());
        g2.draw(outline);

        Color suitColor = card.getSuit().isRed() ? RED : BLACK;
        g2.setColor(suitColor);

        // For a 40 by 58 card: rank 11 and corner suit 10 (the floors apply), center suit 24 (58 *
        // 0.42 truncated).
        int fontSizeRank = Math.max(11, w / 4);
        int fontSizeSuitCorner = Math.max(10, w / 5);
        int fontSizeSuitCenter = Math.max(18, (int) (h * 0.42));

        Font rankFont = new Font("SansSerif", Font.BOLD, fontSizeRank);
        Font suitCornerFont = new Font("SansSerif", Font.PLAIN, fontSizeSuitCorner);
        Font suitCenterFont = new Font("SansSerif", Font.PLAIN, fontSizeSuitCenter);

        String rankTxt = card.getRank().getSymbol();
        String suitTxt = card.getSuit().getSymbol();

        // Coin supérieur
        g2.setFont(rankFont);
        // At 40 by 58 the corner text sits at x 4, with baselines at 16 for the rank and 27 for
        // the suit.
        g2.drawString(rankTxt, Math.round(w * 0.10f), Math.round(h * 0.28f));
        g2.setFont(suitCornerFont);
        g2.drawString(suitTxt, Math.round(w * 0.10f), Math.round(h * 0.46f));

        // Centre
        g2.setFont(suitCenterFont);
        FontMetrics fm = g2.getFontMetrics();
        // Centers the glyph horizontally by its measured width; the baseline puts the ascent band
        // in the vertical middle, raised by 2 px.
        int cx = (w - fm.stringWidth(suitTxt)) / 2;
        int cy = (h + fm.getAscent()) / 2 - 2;
        g2.drawString(suitTxt, cx, cy);

        // Coin inférieur (lecture inversée à 180°)
        Graphics2D g2r = (Graphics2D) g2.create();
        // Rotating 180 degrees about the center maps (x,y) to (w-x,h-y), so the same corner
        // coordinates land upside down in the bottom-right corner; a separate copy keeps the
        // rotation off g2.
        g2r.rotate(Math.PI, w / 2.0 , h / 2.0);
        g2r.setFont(rankFont);
        g2r.drawString(rankTxt, Math.round(w * 0.10f), Math.round(h * 0.28f));
        g2r.setFont(suitCornerFont);
        g2r.drawString(suitTxt, Math.round(w * 0.10f), Math.round(h * 0.46f));
        g2r.dispose();
    }

    public static Ellipse2D circle(int x, int y, int d) {
        return new Ellipse2D.Float(x, y, d, d);
    }
}
