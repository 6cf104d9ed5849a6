package com.melsaro.ui.components;

import com.melsaro.model.Player;
import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Place de joueur autour de la table: avatar, nom, jetons, status,
 * deux cartes privées et mise courante.
 * Le composant dessine lui-même l'état visuel actif/dealer/plié.
 */
public final class PlayerSeatView extends JComponent {

    /**
     * Child bounds below are computed from these fixed seat dimensions.
     */
    public static final int WIDTH = 176;
    public static final int HEIGHT = 126;

    private final AvatarView avatar = new AvatarView(40);
    private final JLabel nameLabel = new JLabel();
    private final JLabel chipsLabel = new JLabel();
    private final JLabel statusLabel = new JLabel();
    private final CardView card1 = new CardView(40, 58);
    private final CardView card2 = new CardView(40, 58);
    private final ChipBadge betBadge = new ChipBadge();

    private boolean active = false;
    private boolean dealer = false;
    private boolean folded = false;
    private boolean thinking = false;

    public PlayerSeatView() {
        // Absolute layout: every child is placed by setBounds, so changing a size means updating
        // the coordinates here.
        setLayout(null);
        setOpaque(false);
        setPreferredSize(new Dimension(WIDTH, HEIGHT));

        // 8 + 48 is the avatar's left margin (8) plus its 40 px width plus an 8 px gap. The width
        // is WIDTH - 64 = 112.
        nameLabel.setBounds(8 + 48, 10, WIDTH - 64, 18);
        chipsLabel.setBounds(8 + 48, 28, WIDTH - 64, 16);
        statusLabel.setBounds(8, 46, WIDTH - 16, 16);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);

        avatar.setBounds(8, 8, 40, 40);

        // Card x positions 24 and 68 leave a 4 px gap between the two 40 px cards. They end at
        // y 122, 4 px above the bottom edge.
        card1.setBounds(24, 64, 40, 58);
        card2.setBounds(68, 64, 40, 58);

        // The right edge sits at WIDTH - 8, matching the left margin.
        betBadge.setBounds(WIDTH - 64, 62, 56, 24);

        add(avatar);
        add(nameLabel);
        add(chipsLabel);
        add(statusLabel);
        add(card1);
        add(card2);
        // Index 0 paints last, so a badge widened over the second card stays on top of it.
        add(betBadge, 0);

        // Label fonts and colours are fixed when applyTheme runs. Only paintComponent reads the
        // theme live, so a theme change needs another call.
        applyTheme(ThemeManager.getInstance().getCurrent());
    }

    public void applyTheme(Theme theme) {
        nameLabel.setForeground(theme.textPrimary());
        nameLabel.setFont(theme.headingFont().deriveFont(13f));
        chipsLabel.setForeground(theme.textSecondary());
        chipsLabel.setFont(theme.monoFont().deriveFont(12f));
        statusLabel.setFont(theme.bodyFont().deriveFont(Font.BOLD, 11f));
        repaint();
    }

    public void bind(Player player) {
        avatar.setName(player.getName());
        nameLabel.setText(player.getName());
        chipsLabel.setText(NumberFormatting.format(player.getChips()));
        // The badge hides itself when the current bet is 0.
        betBadge.setAmount(player.getCurrentBet());
        // The badge widens to the left to fit its amount, its right edge staying at WIDTH - 8.
        int badgeWidth = Math.max(56, betBadge.getPreferredSize().width);
        betBadge.setBounds(WIDTH - 8 - badgeWidth, 62, badgeWidth, 24);
    }

    public void setActive(boolean active) {
        this.active = active;
        repaint();
    }

    public void setDealer(boolean dealer) {
        this.dealer = dealer;
        repaint();
    }

    public void setThinking(boolean thinking) {
        this.thinking = thinking;
        // Turning thinking off keeps the current text, so "Reflechit..." stays until setStatusText
        // replaces it.
        statusLabel.setText(thinking ? "Reflechit..." : statusLabel.getText());
        repaint();
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        // Folding dims both cards. paintComponent also makes the seat background translucent.
        card1.setDimmed(folded);
        card2.setDimmed(folded);
        repaint();
    }

    public void setStatusText(String text, Color color) {
        statusLabel.setText(text == null ? "" : text);
        Theme theme = ThemeManager.getInstance().getCurrent();
        // Null text becomes empty and a null colour falls back to the theme's secondary text
        // colour.
        statusLabel.setForeground(color != null ? color : theme.textSecondary());
    }

    public CardView getCard1() {
        return card1;
    }

    public CardView getCard2() {
        return card2;
    }

    public ChipBadge getBetBadge() {
        return betBadge;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme theme = ThemeManager.getInstance().getCurrent();
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.antialias(g2);

        int w = getWidth();
        int h = getHeight();
        int arc = 18;

        Color bg = theme.seatBackground();
        if (folded) bg = GraphicsUtils.withAlpha(bg, 140);

        g2.setColor(bg);
        // The fill uses w - 1 and the border w - 2, so the 2.4 px active stroke stays inside the
        // bounds.
        g2.fillRoundRect(0, 0, w - 1, h - 1, arc, arc);

        // Halo actif plus marqué
        if (active) {
            // The seat cannot paint outside its bounds, so the halo is a wide translucent band
            // drawn over the background, its inner 5 px showing inside the border.
            g2.setColor(GraphicsUtils.withAlpha(theme.seatActiveBorder(), 90));
            g2.setStroke(new BasicStroke(10f));
            g2.drawRoundRect(0, 0, w - 2, h - 2, arc, arc);
        }

        g2.setColor(active ? theme.seatActiveBorder() : theme.border());
        g2.setStroke(new BasicStroke(active ? 2.4f : 1.2f));
        g2.drawRoundRect(0, 0, w - 2, h - 2, arc, arc);

        if (dealer) {
            // 22 px dealer disc, inset 4 px from the top-right corner. The "D" offsets roughly
            // centre a 12 pt bold glyph.
            int d = 22;
            int dx = w - d - 4;
            int dy = 4;
            g2.setColor(theme.seatDealerBadge());
            g2.fillOval(dx, dy, d, d);
            g2.setColor(theme.windowBackground());
            g2.setFont(new Font("SansSerif", Font.BOLD, 12));
            g2.drawString("D", dx + d / 2 - 4, dy + d / 2 + 5);
        }

        g2.dispose();
    }
}
