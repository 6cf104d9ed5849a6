/*
 * Builds the game screen once, then keeps it in step with the engine through the GameListener
 * callbacks the engine invokes. The constructor wires the action buttons back to
 * engine.submitHumanAction, registers the panel as a listener, and starts the first hand on a
 * timer. For a hand, onNewHandStarted resets the board and seats. The blinds, cards, phase, turn,
 * action, pot and showdown callbacks then update views and append log lines. onHandEnded or
 * onGameOver switches the bottom bar. showdownDescriptions, currentHandNumber and currentPhase are
 * shared between the callbacks and the refreshSeat and updateHeader helpers, which render them.
 */
package com.melsaro.ui;

import com.melsaro.engine.ActionOptions;
import com.melsaro.engine.GameEngine;
import com.melsaro.engine.GameListener;
import com.melsaro.engine.GamePhase;
import com.melsaro.engine.PlayerAction;
import com.melsaro.model.Card;
import com.melsaro.model.HandResult;
import com.melsaro.model.Player;
import com.melsaro.model.Pot;
import com.melsaro.ui.components.ActionLogPanel;
import com.melsaro.ui.components.ActionPanel;
import com.melsaro.ui.components.CardView;
import com.melsaro.ui.components.ChipBadge;
import com.melsaro.ui.components.ModernButton;
import com.melsaro.ui.components.NumberFormatting;
import com.melsaro.ui.components.PlayerSeatView;
import com.melsaro.ui.components.TableFeltPanel;
import com.melsaro.ui.components.ThemeToggle;
import com.melsaro.ui.theme.Theme;
import com.melsaro.ui.theme.ThemeManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The full game screen: header, the felt table with seats and community cards,
 * the action log, and the bottom bar that swaps between the action panel,
 * a "next hand" message, and a "game over" message.
 */
public final class GameTablePanel extends JPanel implements GameListener {

    /**
     * Fixed pixel size of each board card; layoutFelt also uses it to size the centered five-card
     * row and to place the pot badge beneath it.
     */
    private static final int COMMUNITY_CARD_W = 56;
    private static final int COMMUNITY_CARD_H = 78;

    private final GameEngine engine;
    private final Runnable onQuitToMenu;

    private final TableFeltPanel felt = new TableFeltPanel();
    private final List<PlayerSeatView> seatViews = new ArrayList<>();
    /**
     * Always five slots, matching the constant 5 in every loop below; a slot with no dealt card
     * holds a null card.
     */
    private final CardView[] communityViews = new CardView[5];
    private final ChipBadge potBadge = new ChipBadge();

    private final ActionLogPanel logPanel = new ActionLogPanel();
    private final ActionPanel actionPanel = new ActionPanel();
    private final JLabel headerLabel = new JLabel();
    private final JLabel blindsLabel = new JLabel();
    private final JLabel logTitle = new JLabel("Journal de la partie");

    /**
     * CardLayout holding three cards keyed "action", "nextHand" and "gameOver"; showBottomCard
     * selects by these exact keys.
     */
    private final JPanel bottomArea = new JPanel(new CardLayout());
    private final JLabel nextHandMessage = new JLabel("", SwingConstants.CENTER);
    private final JLabel gameOverMessage = new JLabel("", SwingConstants.CENTER);

    /** Live showdown descriptions per player, cleared at hand start. */
    private final Map<Player, String> showdownDescriptions = new HashMap<>();

    /** Kept so the theme manager can drop this panel once it leaves the window. */
    private final Consumer<Theme> themeListener = this::applyTheme;

    private int currentHandNumber = 0;
    /**
     * Read only by updateHeader to pick the phase text; set by onPhaseChanged and reset to ATTENTE
     * at each new hand.
     */
    private GamePhase currentPhase = GamePhase.ATTENTE;

    public GameTablePanel(GameEngine engine, Runnable onQuitToMenu) {
        super(new BorderLayout());
        this.engine = engine;
        this.onQuitToMenu = onQuitToMenu;
        setOpaque(true);

        add(buildHeader(), BorderLayout.NORTH);
        add(buildCenter(), BorderLayout.CENTER);
        add(buildBottom(), BorderLayout.SOUTH);

        buildSeats();
        buildCommunityCards();

        // Positions on the felt depend only on its current size, so every resize recomputes all
        // seat, card and badge bounds.
        felt.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                layoutFelt();
            }
        });

        // Fold, call and all-in pass 0 as the amount; only raise forwards the amount the action
        // panel supplies.
        actionPanel.setHandler(new ActionPanel.Handler() {
            @Override public void onFold() { engine.submitHumanAction(PlayerAction.SE_COUCHER, 0); }
            @Override public void onCheckOrCall() { engine.submitHumanAction(PlayerAction.SUIVRE, 0); }
            @Override public void onRaise(long amountTotal) { engine.submitHumanAction(PlayerAction.RELANCER, amountTotal); }
            @Override public void onAllIn() { engine.submitHumanAction(PlayerAction.TAPIS, 0); }
        });

        // Registered before the kickoff timer fires, so the panel already receives
        // onNewHandStarted for the very first hand.
        engine.addListener(this);
        // Paints the current theme now; the listener added next only reacts to later theme
        // changes.
        applyTheme(ThemeManager.getInstance().getCurrent());
        ThemeManager.getInstance().addListener(themeListener);

        // Start the first hand after a short one-shot delay.
        Timer kickoff = new Timer(400, e -> engine.startNewHand());
        // Without setRepeats(false) the Timer would call startNewHand again every 400 ms.
        kickoff.setRepeats(false);
        kickoff.start();
    }

    private JPanel buildHeader() {
        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(10, 16, 10, 16));

        JPanel left = new JPanel(new GridBagLayout());
        left.setOpaque(false);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0; gc.anchor = GridBagConstraints.WEST;
        headerLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
        left.add(headerLabel, gc);
        gc.gridy = 1;
        blindsLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        left.add(blindsLabel, gc);

        JPanel right = new JPanel();
        right.setOpaque(false);
        ModernButton quitBtn = new ModernButton("Quitter");
        quitBtn.setStyle(ModernButton.Style.GHOST);
        quitBtn.addActionListener(e -> onQuitToMenu.run());
        right.add(new ThemeToggle());
        right.add(quitBtn);

        header.add(left, BorderLayout.WEST);
        header.add(right, BorderLayout.EAST);
        return header;
    }

    private JPanel buildCenter() {
        JPanel center = new JPanel(new BorderLayout());
        center.add(felt, BorderLayout.CENTER);

        JPanel side = new JPanel(new BorderLayout());
        side.setOpaque(false);
        // BorderLayout gives an EAST component its preferred width (240) and stretches its height,
        // so the 10 here has no effect on the final size.
        side.setPreferredSize(new Dimension(240, 10));
        side.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 8));
        logTitle.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 0));
        logTitle.setFont(new Font("SansSerif", Font.BOLD, 13));
        side.add(logTitle, BorderLayout.NORTH);
        side.add(logPanel, BorderLayout.CENTER);
        center.add(side, BorderLayout.EAST);
        return center;
    }

    private JPanel buildBottom() {
        bottomArea.add(actionPanel, "action");

        JPanel nextHandCard = new JPanel(new BorderLayout(0, 10));
        nextHandCard.setOpaque(false);
        nextHandCard.setBorder(BorderFactory.createEmptyBorder(14, 14, 14, 14));
        nextHandMessage.setFont(new Font("SansSerif", Font.PLAIN, 14));
        ModernButton nextHandBtn = new ModernButton("Main suivante ->");
        nextHandBtn.setPreferredSize(new Dimension(200, 42));
        nextHandBtn.addActionListener(e -> engine.startNewHand());
        JPanel nextHandBtnWrap = new JPanel();
        nextHandBtnWrap.setOpaque(false);
        nextHandBtnWrap.add(nextHandBtn);
        nextHandCard.add(nextHandMessage, BorderLayout.NORTH);
        nextHandCard.add(nextHandBtnWrap, BorderLayout.CENTER);
        bottomArea.add(nextHandCard, "nextHand");

        JPanel gameOverCard = new JPanel(new BorderLayout(0, 10));
        gameOverCard.setOpaque(false);
        gameOverCard.setBorder(BorderFactory.createEmptyBorder(14, 14, 14, 14));
        gameOverMessage.setFont(new Font("SansSerif", Font.BOLD, 16));
        ModernButton menuBtn = new ModernButton("Retour au menu");
        menuBtn.setPreferredSize(new Dimension(200, 42));
        menuBtn.addActionListener(e -> onQuitToMenu.run());
        JPanel menuBtnWrap = new JPanel();
        menuBtnWrap.setOpaque(false);
        menuBtnWrap.add(menuBtn);
        gameOverCard.add(gameOverMessage, BorderLayout.NORTH);
        gameOverCard.add(menuBtnWrap, BorderLayout.CENTER);
        bottomArea.add(gameOverCard, "gameOver");

        // As a SOUTH component the bar keeps its preferred height of 150 and is stretched to the
        // full width; the 10 is ignored.
        bottomArea.setPreferredSize(new Dimension(10, 150));
        return bottomArea;
    }

    /**
     * The cast holds because bottomArea was created with a CardLayout; CardLayout does nothing
     * when the name matches no card.
     */
    private void showBottomCard(String name) {
        ((CardLayout) bottomArea.getLayout()).show(bottomArea, name);
    }

    private void buildSeats() {
        // One view per player, in list order, with the player itself otherwise unused; later
        // lookups use getSeatIndex, so each seat index must be a valid position in seatViews.
        for (Player p : engine.getPlayers()) {
            PlayerSeatView sv = new PlayerSeatView();
            seatViews.add(sv);
            felt.add(sv);
        }
    }

    private void buildCommunityCards() {
        for (int i = 0; i < 5; i++) {
            communityViews[i] = new CardView(COMMUNITY_CARD_W, COMMUNITY_CARD_H);
            felt.add(communityViews[i]);
        }
        felt.add(potBadge);
    }

    private void layoutFelt() {
        int w = felt.getWidth();
        int h = felt.getHeight();
        // Before the felt is first laid out its size is zero, and any positions computed from it
        // would be meaningless.
        if (w <= 0 || h <= 0) return;

        int n = seatViews.size();
        int cx = w / 2;
        int cy = h / 2;
        // Seats sit on an ellipse with horizontal radius 36% of the width and vertical radius 33%
        // of the height, centered on the felt.
        int rx = (int) (w * 0.36);
        int ry = (int) (h * 0.33);

        int seatW = PlayerSeatView.WIDTH, seatH = PlayerSeatView.HEIGHT;
        for (int i = 0; i < n; i++) {
            // Seat 0 anchored at the bottom of the ellipse, the others
            // spread evenly around it.
            double angle = Math.PI / 2 + i * (2 * Math.PI / n);
            // Example with a 1000x600 felt: cx = 500, cy = 300, rx = 360, ry = 198. Seat 0 lands
            // at x = 500 + 0 - 88 = 412 and y = 300 + 198 - 63 = 435.
            int x = cx + (int) (rx * Math.cos(angle)) - seatW / 2;
            int y = cy + (int) (ry * Math.sin(angle)) - seatH / 2;
            // Clamps each seat 4 px inside the felt. If the felt is narrower than seatW + 8, the
            // min goes below 4 and the max forces x to 4, so the seat overflows on the right.
            x = Math.max(4, Math.min(w - seatW - 4, x));
            y = Math.max(4, Math.min(h - seatH - 4, y));
            seatViews.get(i).setBounds(x, y, seatW, seatH);
        }

        // Community cards centered just above the felt's middle
        int gap = 8;
        // Row width is 5 * 56 + 4 * 8 = 312. On the 1000x600 felt this gives startX = 500 - 156 =
        // 344 and cardY = 300 - 39 - 16 = 245.
        int totalW = 5 * COMMUNITY_CARD_W + 4 * gap;
        int startX = cx - totalW / 2;
        int cardY = cy - COMMUNITY_CARD_H / 2 - 16;
        for (int i = 0; i < 5; i++) {
            communityViews[i].setBounds(startX + i * (COMMUNITY_CARD_W + gap),
                    cardY, COMMUNITY_CARD_W, COMMUNITY_CARD_H);
        }
        // Badge is 120 px wide and centered on cx, 14 px under the cards. In the example above it
        // sits at y = 245 + 78 + 14 = 337.
        potBadge.setBounds(cx - 60, cardY + COMMUNITY_CARD_H + 14, 120, 26);
    }

    // ----------------------------------------------------------------- helpers

    private void refreshSeat(Player p) {
        // Looks the view up by seat index, then re-binds the player and recomputes the folded and
        // dealer flags from the player's and engine's current state.
        PlayerSeatView sv = seatViews.get(p.getSeatIndex());
        sv.bind(p);
        sv.setFolded(p.isFolded());
        sv.setDealer(p.getSeatIndex() == engine.getDealerIndex());
        Theme theme = ThemeManager.getInstance().getCurrent();
        String status;
        Color color;
        // The first matching case wins, so a folded player shows "Couche" even if also all-in. A
        // showdown description also outranks the eliminated and all-in labels.
        if (p.isFolded()) {
            status = "Couche";
            color = theme.danger();
        } else if (showdownDescriptions.containsKey(p)) {
            status = showdownDescriptions.get(p);
            color = theme.accent();
        } else if (p.isEliminated()) {
            status = "Elimine";
            color = theme.textSecondary();
        } else if (p.isAllIn()) {
            status = "Tapis";
            color = theme.warning();
        } else {
            status = "";
            color = theme.textSecondary();
        }
        sv.setStatusText(status, color);
    }

    private void refreshAllSeats() {
        for (Player p : engine.getPlayers()) refreshSeat(p);
    }

    private void updateHeader() {
        String phaseText;
        // ATTENTE and any phase not listed fall to the default "En attente".
        switch (currentPhase) {
            case PRE_FLOP: phaseText = "Pre-flop"; break;
            case FLOP: phaseText = "Flop"; break;
            case TURN: phaseText = "Turn"; break;
            case RIVER: phaseText = "River"; break;
            case ABATTAGE: phaseText = "Abattage"; break;
            case FIN_DE_MAIN: phaseText = "Main terminee"; break;
            default: phaseText = "En attente"; break;
        }
        // With hand 3 during the flop this reads "Main #3  ·  Flop".
        headerLabel.setText("Main #" + currentHandNumber + "  ·  " + phaseText);
        blindsLabel.setText("Blindes : " + NumberFormatting.format(engine.getSmallBlindAmount())
                + " / " + NumberFormatting.format(engine.getBigBlindAmount()));
    }

    /**
     * Joins the cards' toString values with single spaces; an empty list gives an empty string.
     */
    private String cardsToString(List<Card> cards) {
        StringBuilder sb = new StringBuilder();
        for (Card c : cards) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(c.toString());
        }
        return sb.toString();
    }

    // ----------------------------------------------------- GameListener impl

    @Override
    public void onLog(String message) {
        logPanel.append(message);
    }

    @Override
    public void onNewHandStarted(List<Player> players, int dealerIndex, int handNumber) {
        currentHandNumber = handNumber;
        currentPhase = GamePhase.ATTENTE;
        // Cleared before refreshAllSeats below, so no showdown text from the previous hand
        // survives into the new statuses.
        showdownDescriptions.clear();
        for (int i = 0; i < 5; i++) communityViews[i].setCard(null);
        potBadge.setAmount(0);
        // Only seats of players in the passed list are reset here; refreshAllSeats then recomputes
        // status for every player the engine holds.
        for (Player p : players) {
            PlayerSeatView sv = seatViews.get(p.getSeatIndex());
            sv.setActive(false);
            sv.setThinking(false);
            sv.getCard1().setCard(null);
            sv.getCard2().setCard(null);
            sv.setFolded(false);
        }
        refreshAllSeats();
        updateHeader();
        showBottomCard("action");
        // The bar shows the action card but stays inert until a later callback configures it for
        // the human's turn.
        actionPanel.setInteractive(false);
        logPanel.append("=== Nouvelle main (#" + handNumber + ") ===");
    }

    @Override
    public void onBlindsPosted(Player smallBlind, long sbAmount, Player bigBlind, long bbAmount) {
        refreshSeat(smallBlind);
        refreshSeat(bigBlind);
        logPanel.append(smallBlind.getName() + " mise la petite blinde ("
                + NumberFormatting.format(sbAmount) + ")");
        logPanel.append(bigBlind.getName() + " mise la grosse blinde ("
                + NumberFormatting.format(bbAmount) + ")");
        // Reads the total from the engine after both blinds are posted, so the badge shows their
        // sum.
        potBadge.setAmount(engine.currentPotTotal());
    }

    @Override
    public void onHoleCardsDealt(List<Player> players) {
        for (Player p : players) {
            // Eliminated players get no cards, so their views keep the null cards set at hand
            // start.
            if (p.isEliminated()) continue;
            PlayerSeatView sv = seatViews.get(p.getSeatIndex());
            // Only the human's cards face up; AI cards stay hidden until onShowdown turns them
            // over.
            boolean faceUp = !p.isAi(); // human's cards visible; AI's hidden
            List<Card> cards = p.getHoleCards();
            // A player with fewer than two hole cards is left showing the cleared views from hand
            // start.
            if (cards.size() >= 2) {
                sv.getCard1().setCard(cards.get(0));
                sv.getCard1().setFaceUp(faceUp);
                sv.getCard2().setCard(cards.get(1));
                sv.getCard2().setFaceUp(faceUp);
            }
        }
    }

    @Override
    public void onPhaseChanged(GamePhase phase, List<Card> communityCards) {
        // Stored before updateHeader so the header reflects the new phase.
        currentPhase = phase;
        updateHeader();
        // Fills slots from the board and clears the rest; a three-card flop leaves slots 3 and 4
        // empty.
        for (int i = 0; i < 5; i++) {
            if (i < communityCards.size()) {
                communityViews[i].setCard(communityCards.get(i));
                communityViews[i].setFaceUp(true);
            } else {
                communityViews[i].setCard(null);
            }
        }
        // ATTENTE is never logged. An empty board adds no card suffix, so pre-flop logs "---
        // Pre-flop ---".
        if (phase != GamePhase.ATTENTE) {
            logPanel.append("--- " + phaseLabelFr(phase) + (communityCards.isEmpty()
                    ? "" : " : " + cardsToString(communityCards)) + " ---");
        }
    }

    private String phaseLabelFr(GamePhase phase) {
        switch (phase) {
            case PRE_FLOP: return "Pre-flop";
            case FLOP: return "Flop";
            case TURN: return "Turn";
            case RIVER: return "River";
            case ABATTAGE: return "Abattage";
            // Unlike updateHeader, phases without a case here, FIN_DE_MAIN included, fall back to
            // the enum's own toString.
            default: return phase.toString();
        }
    }

    @Override
    public void onPlayerToAct(Player player, ActionOptions options) {
        setActiveSeat(player);
        actionPanel.setToActText("A vous de jouer, " + player.getName());
        // Hands the options for this turn, together with the current pot total, to the action
        // panel.
        actionPanel.configureFor(options, engine.currentPotTotal());
    }

    @Override
    public void onAiThinking(Player player) {
        setActiveSeat(player);
        seatViews.get(player.getSeatIndex()).setThinking(true);
        // Keeps the human from acting while an AI seat is deciding.
        actionPanel.setInteractive(false);
        actionPanel.setToActText(player.getName() + " reflechit...");
    }

    private void setActiveSeat(Player active) {
        for (Player p : engine.getPlayers()) {
            // Compares by reference, so exactly the seat whose Player object is passed in is
            // marked active and all others are cleared.
            seatViews.get(p.getSeatIndex()).setActive(p == active);
        }
    }

    @Override
    public void onPlayerActed(Player player, PlayerAction action, long amount) {
        // Clears the thinking flag that onAiThinking set; a human seat never had it set, so
        // clearing is harmless.
        seatViews.get(player.getSeatIndex()).setThinking(false);
        refreshSeat(player);
        String verb;
        switch (action) {
            case SE_COUCHER: verb = "se couche"; break;
            case CHECK: verb = "checke"; break;
            // A call of 0 is logged as a check. A call of 50 logs "suit (50)", with the number
            // formatted by NumberFormatting.
            case SUIVRE: verb = amount > 0 ? "suit (" + NumberFormatting.format(amount) + ")" : "checke"; break;
            // Raise and all-in log the player's current bet after the action, not the amount
            // argument, so the line shows the total reached this round.
            case RELANCER: verb = "relance a " + NumberFormatting.format(player.getCurrentBet()); break;
            case TAPIS: verb = "fait tapis (" + NumberFormatting.format(player.getCurrentBet()) + ")"; break;
            default: verb = action.toString(); break;
        }
        logPanel.append(player.getName() + " " + verb);
    }

    @Override
    public void onPotsUpdated(List<Pot> pots, long totalPot) {
        // Besides the pot total, refreshes every seat's bet badge, since one action can change
        // several displayed bets.
        potBadge.setAmount(totalPot);
        for (Player p : engine.getPlayers()) {
            seatViews.get(p.getSeatIndex()).getBetBadge().setAmount(p.getCurrentBet());
        }
    }

    @Override
    public void onShowdown(Map<Player, HandResult> hands, List<Player> revealOrder) {
        for (Map.Entry<Player, HandResult> entry : hands.entrySet()) {
            Player p = entry.getKey();
            HandResult result = entry.getValue();
            // Stored so that refreshSeat shows the hand description as the seat's status; it stays
            // until the next hand clears the map.
            showdownDescriptions.put(p, result.describe());
            PlayerSeatView sv = seatViews.get(p.getSeatIndex());
            sv.getCard1().setFaceUp(true);
            sv.getCard2().setFaceUp(true);
            // Runs after the map update, so the description takes priority over the all-in or
            // eliminated labels.
            refreshSeat(p);
            logPanel.append(p.getName() + " devoile : " + cardsToString(p.getHoleCards())
                    + "  -> " + result.describe());
        }
    }

    @Override
    public void onPotWon(Pot pot, List<Player> winners, long amountEach, HandResult winningHand) {
        StringBuilder names = new StringBuilder();
        for (Player w : winners) {
            if (names.length() > 0) names.append(", ");
            names.append(w.getName());
        }
        // With no winning hand the line ends after the chip count, without an " avec ..." suffix.
        String desc = winningHand != null ? " avec " + winningHand.describe() : "";
        // Adds the plural "nt" when several players share the pot. The logged number is the whole
        // pot amount, not amountEach.
        logPanel.append(names + " remporte" + (winners.size() > 1 ? "nt" : "") + " "
                + NumberFormatting.format(pot.getAmount()) + " jetons" + desc);
    }

    @Override
    public void onHandWon(Player winner, long amount, String reason) {
        logPanel.append(winner.getName() + " remporte " + NumberFormatting.format(amount)
                + " jetons (" + reason + ")");
    }

    @Override
    public void onHandEnded() {
        // Recomputes every status, so showdown descriptions and folds remain visible while the
        // hand-over card is shown.
        refreshAllSeats();
        for (Player p : engine.getPlayers()) {
            seatViews.get(p.getSeatIndex()).setActive(false);
            seatViews.get(p.getSeatIndex()).setThinking(false);
        }
        nextHandMessage.setText("Main terminee. Pret pour la suivante ?");
        // The "nextHand" card's button calls engine.startNewHand, so the next hand only begins
        // when the user asks.
        showBottomCard("nextHand");
    }

    @Override
    public void onGameOver(Player champion) {
        // A null champion gets a generic message and no log line.
        if (champion != null) {
            gameOverMessage.setText(champion.getName() + " remporte la partie avec "
                    + NumberFormatting.format(champion.getChips()) + " jetons !");
            logPanel.append("*** " + champion.getName() + " remporte la partie ! ***");
        } else {
            gameOverMessage.setText("Partie terminee.");
        }
        showBottomCard("gameOver");
    }

    /**
     * Runs once from the constructor and again through themeListener on each theme change.
     */
    private void applyTheme(Theme theme) {
        setBackground(theme.windowBackground());
        headerLabel.setForeground(theme.textPrimary());
        blindsLabel.setForeground(theme.textSecondary());
        logTitle.setForeground(theme.textPrimary());
        nextHandMessage.setForeground(theme.textPrimary());
        gameOverMessage.setForeground(theme.accent());
        actionPanel.applyTheme(theme);
        logPanel.applyTheme(theme);
        // Affects only this panel's direct children (header, center and bottom area); deeper
        // components rely on their own applyTheme or are non-opaque.
        for (Component c : getComponents()) c.setBackground(theme.windowBackground());
        // Seat views repaint their own parts from the theme.
        for (PlayerSeatView sv : seatViews) sv.applyTheme(theme);
        repaint();
    }

    /** MainFrame never shows a removed screen again, so the theme manager lets go of it. */
    @Override
    public void removeNotify() {
        super.removeNotify();
        ThemeManager.getInstance().removeListener(themeListener);
    }
}
