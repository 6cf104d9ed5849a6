/*
 * Rounded button that paints its own fill and centered text in place of the look-and-feel's, with
 * a base color picked by style and a fill adjusted for disabled, pressed and hover states. A mouse
 * listener keeps two flags, hover and pressedVisual, and repaints on each event so paintComponent
 * can read them. The font comes from the theme that is current at construction.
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

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Bouton pilule avec remplissage arrondi, éclairci au survol et assombri
 * à l'appui. La couleur s'adapte au style (primary/danger/neutral/ghost).
 */
public final class ModernButton extends JButton {

    public enum Style { PRIMARY, DANGER, NEUTRAL, GHOST }

    private Style style = Style.PRIMARY;
    private boolean hover = false;
    private boolean pressedVisual = false;

    public ModernButton(String text) {
        super(text);
        // Turning off the focus ring, border and content fill leaves all painting to
        // paintComponent, which does not call super.
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setHorizontalAlignment(SwingConstants.CENTER);
        setFont(ThemeManager.getInstance().getCurrent().headingFont().deriveFont(Font.BOLD, 14f));
        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) {
                // Hover only starts while the button is enabled, though pressedVisual is set
                // either way; the disabled branch in paintComponent outranks both.
                hover = isEnabled();
                repaint();
            }
            @Override public void mouseExited(MouseEvent e) {
                hover = false;
                // Leaving also clears the pressed look, so dragging out of a held button shows it
                // unpressed.
                pressedVisual = false;
                repaint();
            }
            @Override public void mousePressed(MouseEvent e) {
                pressedVisual = true;
                repaint();
            }
            @Override public void mouseReleased(MouseEvent e) {
                pressedVisual = false;
                repaint();
            }
        });
    }

    public void setStyle(Style style) {
        this.style = style;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Adds 24 px of horizontal padding with floors of 96 by 38: a 50 px super width gives 74,
        // which is raised to 96.
        return new Dimension(Math.max(d.width + 24, 96), Math.max(d.height, 38));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);

        int w = getWidth();
        int h = getHeight();
        int arc = h;

        Color base = baseColor(theme);
        Color fill;
        // Precedence is disabled, then pressed, then hover, then the plain style color.
        if (!isEnabled()) {
            fill = GraphicsUtils.withAlpha(theme.textSecondary(), 60);
        } else if (pressedVisual) {
            fill = GraphicsUtils.mix(base, Color.BLACK, 0.18);
        } else if (hover) {
            fill = GraphicsUtils.mix(base, Color.WHITE, 0.12);
        } else {
            fill = base;
        }

        if (style == Style.GHOST) {
            // A ghost button shows no fill except a faint tint on hover; its border, drawn at w-1
            // by h-1, stays inside the bounds.
            g2.setColor(GraphicsUtils.withAlpha(fill, hover ? 40 : 0));
            g2.fillRoundRect(0, 0, w, h, arc, arc);
            g2.setColor(theme.border());
            g2.drawRoundRect(0, 0, w - 1, h - 1, arc, arc);
        } else {
            g2.setColor(fill);
            g2.fillRoundRect(0, 0, w, h, arc, arc);
        }

        g2.setFont(getFont());
        Color textColor;
        if (!isEnabled()) textColor = theme.textSecondary();
        else if (style == Style.GHOST || style == Style.NEUTRAL) textColor = theme.textPrimary();
        else textColor = theme.textOnAccent();
        g2.setColor(textColor);

        FontMetrics fm = g2.getFontMetrics();
        String text = getText();
        // Centers the text horizontally by its width, and vertically by placing the line height in
        // the middle and offsetting to the baseline by the ascent.
        int tx = (w - fm.stringWidth(text)) / 2;
        int ty = (h - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(text, tx, ty);
        g2.dispose();
    }

    private Color baseColor(Theme theme) {
        return switch (style) {
            case DANGER -> theme.danger();
            case NEUTRAL -> theme.panelBackgroundAlt();
            case GHOST -> theme.textPrimary();
            // Covers PRIMARY, the initial style.
            default -> theme.accent();
        };
    }
}
