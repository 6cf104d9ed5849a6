/*
 * Runs Texas Hold'em hands as a callback-driven state machine over a fixed list of seats.
 * startNewHand resets the deck and players, moves the dealer button, deals, posts blinds and opens
 * the preflop betting round. promptOrAdvance then either closes the street or hands the turn to
 * the next seat: AI players act through the scheduler, and humans are announced to listeners and
 * answer through submitHumanAction. Each apply method updates the shared currentBet,
 * lastRaiseIncrement and playersToAct and calls promptOrAdvance again, until
 * advancePhaseAfterBetting deals the next street or schedules runShowdown, which pays the pots
 * built by PotCalculator. finishHand does not start another hand, so the caller must call
 * startNewHand again.
 */
package com.melsaro.engine;

import com.melsaro.ai.AIDecision;
import com.melsaro.ai.AIStrategy;
import com.melsaro.model.Card;
import com.melsaro.model.Deck;
import com.melsaro.model.HandEvaluator;
import com.melsaro.model.HandResult;
import com.melsaro.model.Player;
import com.melsaro.model.PlayerStatus;
import com.melsaro.model.Pot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Moteur du jeu de Texas Hold'em : machine à états qui fait tourner une partie complète —
 * blindes, distribution, tours d'enchères, side pots, abattage et distribution des gains,
 * rotation du croupier. Indépendant de toute interface graphique : il s'appuie sur des
 * {@link GameListener} pour notifier les vues, et sur un {@link ActionScheduler} pour les
 * temporisations (réflexion de l'IA, enchaînement des étapes d'abattage).
 */
public final class GameEngine {

    /**
     * Seat order of the table; dealerIndex, actingIndex and bbIndexForPreflopStart are all indices
     * into this list.
     */
    private final List<Player> players;
    private final long smallBlindAmount;
    private final long bigBlindAmount;
    private final ActionScheduler scheduler;
    /**
     * A copy-on-write list lets a listener register while fire is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<GameListener> listeners = new CopyOnWriteArrayList<>();

    private final Deck deck = new Deck();
    private final List<Card> communityCards = new ArrayList<>();
    private final Random random = new Random();

    /**
     * -1 means no hand has been played yet; the first advanceDealer call then picks the first seat
     * with chips.
     */
    private int dealerIndex = -1;
    private GamePhase phase = GamePhase.ATTENTE;
    /**
     * Highest total any player has put in on the current street; every call or raise target is
     * measured against it.
     */
    private long currentBet;
    /**
     * Size of the largest raise on this street; computeActionOptions adds it to currentBet to get
     * the minimum raise.
     */
    private long lastRaiseIncrement;
    private int actingIndex = -1;
    /**
     * Number of actions still owed this street; a raise or an all-in above currentBet resets it to
     * every other player who can act.
     */
    private int playersToAct;
    private int handNumber = 0;
    /**
     * Gate for submitHumanAction, so that input arriving while no human is prompted is dropped.
     */
    private boolean waitingForHuman = false;
    /**
     * Big blind seat from postBlinds, used only to find the first preflop actor.
     */
    private int bbIndexForPreflopStart = -1;

    public GameEngine(List<Player> players, long smallBlindAmount, long bigBlindAmount,
                      ActionScheduler scheduler) {
        if (players.size() < 2) {
            throw new IllegalArgumentException("Il faut au moins 2 joueurs.");
        }
        // Copied so that later changes to the caller's list cannot shift seat indices.
        this.players = new ArrayList<>(players);
        this.smallBlindAmount = smallBlindAmount;
        this.bigBlindAmount = bigBlindAmount;
        this.scheduler = scheduler;
    }

    // ---------------------------------------------------------------------
    // Écouteurs
    // ---------------------------------------------------------------------

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }

    private void fire(Consumer<GameListener> action) {
        for (GameListener l : listeners) {
            action.accept(l);
        }
    }

    // ---------------------------------------------------------------------
    // Pilotage des mains
    // ---------------------------------------------------------------------

    /** Démarre une nouvelle main, ou annonce la fin de partie si un seul joueur a encore des jetons. */
    public void startNewHand() {
        List<Player> contenders = playersWithChips();
        // Checked before any reset, so a finished game fires onGameOver again instead of dealing;
        // champion is null when nobody has chips.
        if (contenders.size() <= 1) {
            Player champion = contenders.isEmpty() ? null : contenders.get(0);
            fire(l -> l.onGameOver(champion));
            return;
        }

        handNumber++;
        communityCards.clear();
        deck.reset();
        for (Player p : players) {
            p.resetForNewHand();
        }

        advanceDealer();

        // Listeners receive an unmodifiable copy, so they cannot reorder or remove seats.
        List<Player> snapshot = Collections.unmodifiableList(new ArrayList<>(players));
        final int dealerSnapshot = dealerIndex;
        final int handSnapshot = handNumber;
        fire(l -> l.onNewHandStarted(snapshot, dealerSnapshot, handSnapshot));

        dealHoleCards();
        fire(l -> l.onHoleCardsDealt(new ArrayList<>(players)));

        postBlinds();

        phase = GamePhase.PRE_FLOP;
        fire(l -> l.onPhaseChanged(phase, new ArrayList<>(communityCards)));

        // Preflop : le premier à parler est le joueur qui suit la grosse blinde.
        int startSeat = nextEligibleSeat(bbIndexForPreflopStart, Player::isInHand);
        beginBettingRound(startSeat);
    }

    /** Déplace le bouton du croupier au prochain joueur encore en jeu. */
    private void advanceDealer() {
        // On the first hand, seat 0 is used if no seat has chips.
        if (dealerIndex == -1) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getChips() > 0) {
                    dealerIndex = i;
                    return;
                }
            }
            dealerIndex = 0;
            return;
        }
        // If nobody has chips, the button stays where it was.
        int next = nextEligibleSeat(dealerIndex, p -> p.getChips() > 0);
        if (next != -1) {
            dealerIndex = next;
        }
    }

    /** Donne deux cartes fermées à chaque joueur encore en jeu. */
    private void dealHoleCards() {
        // Two passes of one card per player, skipping eliminated players.
        for (int round = 0; round < 2; round++) {
            for (Player p : players) {
                if (!p.isEliminated()) {
                    p.dealHoleCard(deck.draw());
                }
            }
        }
    }

    /** Petite blinde au joueur qui suit le croupier, grosse blinde au suivant. */
    private void postBlinds() {
        // The blinds go to the first two in-hand seats after the dealer.
        int sbIndex = nextEligibleSeat(dealerIndex, Player::isInHand);
        int bbIndex = nextEligibleSeat(sbIndex, Player::isInHand);

        Player sb = players.get(sbIndex);
        Player bb = players.get(bbIndex);

        sb.commit(smallBlindAmount);
        bb.commit(bigBlindAmount);

        // Reads the big blind's bet after commit rather than bigBlindAmount, so the current bet
        // matches what was actually posted.
        currentBet = bb.getCurrentBet();
        // A preflop raise must add at least one big blind.
        lastRaiseIncrement = bigBlindAmount;
        bbIndexForPreflopStart = bbIndex;

        fire(l -> l.onBlindsPosted(sb, sb.getCurrentBet(), bb, bb.getCurrentBet()));
    }

    // ---------------------------------------------------------------------
    // Tours d'enchères
    // ---------------------------------------------------------------------

    private void beginBettingRound(int firstActorSeat) {
        int n = players.size();
        // Set one seat before the first actor, because promptOrAdvance searches starting after
        // actingIndex; for example, firstActorSeat 0 with 4 seats gives actingIndex 3, and seat 0
        // is tested first.
        actingIndex = (firstActorSeat - 1 + n) % n;
        playersToAct = (int) players.stream().filter(Player::canAct).count();
        // The first prompt always runs through the scheduler, 200 ms later, rather than inline.
        scheduler.schedule(this::promptOrAdvance, 200);
    }

    /** Désigne le prochain joueur à l'action, ou clôt le tour si les enchères sont terminées. */
    private void promptOrAdvance() {
        List<Player> inHand = playersInHand();
        // A lone remaining player wins without a showdown, whatever the street.
        if (inHand.size() <= 1) {
            awardUncontested(inHand.isEmpty() ? null : inHand.get(0));
            return;
        }
        long ableToAct = players.stream().filter(Player::canAct).count();
        boolean callOwed = players.stream().anyMatch(pl -> pl.canAct() && pl.getCurrentBet() < currentBet);
        // The round closes when no actions are owed, or when at most one player can still act and
        // owes nothing (a player facing an all-in still calls or folds). Remaining streets are
        // then dealt with no betting.
        if (playersToAct <= 0 || (ableToAct <= 1 && !callOwed)) {
            advancePhaseAfterBetting();
            return;
        }
        // -1 means no seat can act, so the street closes.
        int idx = nextSeatThatCanAct(actingIndex);
        if (idx == -1) {
            advancePhaseAfterBetting();
            return;
        }
        actingIndex = idx;
        Player p = players.get(idx);

        if (p.isAi()) {
            fire(l -> l.onAiThinking(p));
            // The AI decides later on the scheduler; a human turn instead stops here until
            // submitHumanAction.
            scheduler.schedule(() -> performAiAction(p), thinkDelay());
        } else {
            waitingForHuman = true;
            ActionOptions opts = computeActionOptions(p);
            fire(l -> l.onPlayerToAct(p, opts));
        }
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------

    private void performAiAction(Player p) {
        // Rechecked because the player's state may have changed between scheduling and execution.
        if (!p.canAct()) {
            promptOrAdvance();
            return;
        }
        ActionOptions opts = computeActionOptions(p);
        int opponentsInHand = (int) players.stream().filter(pl -> pl != p && pl.isInHand()).count();
        AIDecision decision = AIStrategy.decide(
                p.getDifficulty(), p.getHoleCards(), communityCards, opponentsInHand,
                currentPotTotal(), opts.getCallAmount(), currentBet,
                opts.getMinRaiseTo(), opts.getMaxRaiseTo(), p.getChips(), opts.isCanCheck());
        applyAiDecision(p, decision, opts);
    }

    private void applyAiDecision(Player p, AIDecision decision, ActionOptions opts) {
        switch (decision.getType()) {
            case COUCHER -> applyFold(p);
            case CHECK -> applyCheck(p);
            case SUIVRE -> applyCall(p);
            case RELANCER -> {
                // The AI target is clamped into the legal range, and reaching the maximum means
                // the whole stack is going in, so it becomes an all-in; for example, min 400, max
                // 1000 and a request of 1500 gives 1000, which is an all-in.
                long target = Math.max(opts.getMinRaiseTo(),
                        Math.min(decision.getRaiseTo(), opts.getMaxRaiseTo()));
                if (target >= opts.getMaxRaiseTo()) {
                    applyAllIn(p);
                } else {
                    applyRaise(p, target);
                }
            }
            case TAPIS -> applyAllIn(p);
            // Any other decision type folds.
            default -> applyFold(p);
        }
    }

    /** Applique la décision saisie par le joueur humain. {@code raiseTo} ignoré pour les autres actions. */
    public void submitHumanAction(PlayerAction action, long raiseTo) {
        if (!waitingForHuman) {
            return;
        }
        // actingIndex is the seat promptOrAdvance last prompted.
        Player p = players.get(actingIndex);
        ActionOptions opts = computeActionOptions(p);
        // Cleared before applying, because the apply chain may prompt the next human and set the
        // flag again.
        waitingForHuman = false;
        switch (action) {
            case SE_COUCHER -> applyFold(p);
            // CHECK and SUIVRE are treated the same: a check when nothing is owed, otherwise a
            // call.
            case CHECK -> {
                if (opts.isCanCheck()) {
                    applyCheck(p);
                } else {
                    applyCall(p);
                }
            }
            case SUIVRE -> {
                if (opts.isCanCheck()) {
                    applyCheck(p);
                } else {
                    applyCall(p);
                }
            }
            case RELANCER -> {
                // Same clamp and all-in rule as for the AI, so an out-of-range raiseTo never
                // reaches applyRaise.
                long clamped = Math.max(opts.getMinRaiseTo(),
                        Math.min(raiseTo, opts.getMaxRaiseTo()));
                if (clamped >= opts.getMaxRaiseTo()) {
                    applyAllIn(p);
                } else {
                    applyRaise(p, clamped);
                }
            }
            case TAPIS -> applyAllIn(p);
        }
    }

    public boolean isWaitingForHuman() {
        return waitingForHuman;
    }

    private void applyFold(Player p) {
        p.setStatus(PlayerStatus.COUCHE);
        p.markActed();
        // Floored at zero so that extra actions can never make the counter negative.
        playersToAct = Math.max(0, playersToAct - 1);
        fire(l -> l.onPlayerActed(p, PlayerAction.SE_COUCHER, 0));
        promptOrAdvance();
    }

    private void applyCheck(Player p) {
        p.markActed();
        playersToAct = Math.max(0, playersToAct - 1);
        fire(l -> l.onPlayerActed(p, PlayerAction.CHECK, 0));
        promptOrAdvance();
    }

    private void applyCall(Player p) {
        // Only the missing difference is committed; actual is what commit reports, which listeners
        // receive.
        long amount = Math.max(0, currentBet - p.getCurrentBet());
        long actual = p.commit(amount);
        p.markActed();
        playersToAct = Math.max(0, playersToAct - 1);
        fire(l -> l.onPlayerActed(p, PlayerAction.SUIVRE, actual));
        fire(l -> l.onPotsUpdated(currentPots(), currentPotTotal()));
        promptOrAdvance();
    }

    private void applyAllIn(Player p) {
        long allInAmount = p.getChips();
        long newTotal = p.getCurrentBet() + allInAmount;
        long actual = p.commit(allInAmount);
        p.markActed();
        // An all-in above the current bet counts as a raise even when short, and reopens action
        // for everyone else who can act; for example, bet 200, 50 already in and 300 chips gives a
        // total of 350 and an increment of 150, and lastRaiseIncrement keeps its larger value.
        if (newTotal > currentBet) {
            long increment = newTotal - currentBet;
            currentBet = newTotal;
            if (increment > lastRaiseIncrement) {
                lastRaiseIncrement = increment;
            }
            playersToAct = (int) players.stream().filter(pl -> pl != p && pl.canAct()).count();
        } else {
            // An all-in that does not exceed the bet only counts as a call.
            playersToAct = Math.max(0, playersToAct - 1);
        }
        fire(l -> l.onPlayerActed(p, PlayerAction.TAPIS, actual));
        fire(l -> l.onPotsUpdated(currentPots(), currentPotTotal()));
        promptOrAdvance();
    }

    private void applyRaise(Player p, long targetTotal) {
        // Chips needed to bring this player's bet up to targetTotal.
        long increment = Math.max(0, targetTotal - p.getCurrentBet());
        long actual = p.commit(increment);
        long newTotal = p.getCurrentBet();
        // Measured from the previous bet; for example, a bet of 200 raised to 600 gives a raise
        // size of 400, so the next minimum raise is to 1000.
        long raiseSize = newTotal - currentBet;
        currentBet = newTotal;
        if (raiseSize > lastRaiseIncrement) {
            lastRaiseIncrement = raiseSize;
        }
        p.markActed();
        // Every other player who can act must respond again, including players who had already
        // acted.
        playersToAct = (int) players.stream().filter(pl -> pl != p && pl.canAct()).count();
        fire(l -> l.onPlayerActed(p, PlayerAction.RELANCER, actual));
        fire(l -> l.onPotsUpdated(currentPots(), currentPotTotal()));
        promptOrAdvance();
    }

    // ---------------------------------------------------------------------
    // Clôture du tour et abattage
    // ---------------------------------------------------------------------

    private void advancePhaseAfterBetting() {
        switch (phase) {
            case PRE_FLOP -> {
                dealCommunity(3);
                phase = GamePhase.FLOP;
            }
            case FLOP -> {
                dealCommunity(1);
                phase = GamePhase.TURN;
            }
            case TURN -> {
                dealCommunity(1);
                phase = GamePhase.RIVER;
            }
            // The river opens no new street, so the hand moves on to the showdown.
            case RIVER -> phase = GamePhase.ABATTAGE;
            default -> {
            }
        }
        // On a new street, bets reset before the listeners redraw them, and the minimum raise
        // returns to one big blind.
        currentBet = 0;
        lastRaiseIncrement = bigBlindAmount;
        for (Player p : players) {
            p.resetForNewBettingRound();
        }
        fire(l -> l.onPhaseChanged(phase, new ArrayList<>(communityCards)));
        fire(l -> l.onPotsUpdated(currentPots(), currentPotTotal()));

        if (phase == GamePhase.ABATTAGE) {
            // Delayed so that listeners can show the final board before hands are revealed.
            scheduler.schedule(this::runShowdown, thinkDelay());
            return;
        }

        List<Player> inHand = playersInHand();
        if (inHand.size() <= 1) {
            awardUncontested(inHand.isEmpty() ? null : inHand.get(0));
            return;
        }

        // After the flop, the first in-hand seat after the dealer speaks first.
        int startSeat = nextEligibleSeat(dealerIndex, Player::isInHand);
        beginBettingRound(startSeat);
    }

    private void dealCommunity(int count) {
        // One card is burned before each street.
        deck.burn();
        for (int i = 0; i < count; i++) {
            communityCards.add(deck.draw());
        }
    }

    private void runShowdown() {
        List<Player> inHand = playersInHand();
        // Insertion order keeps seat order, which listeners receive along with inHand.
        Map<Player, HandResult> results = new LinkedHashMap<>();
        for (Player p : inHand) {
            List<Card> all = new ArrayList<>(p.getHoleCards());
            all.addAll(communityCards);
            results.put(p, HandEvaluator.evaluateBest(all));
        }

        fire(l -> l.onShowdown(results, inHand));

        // Pots are built from every seat, so folded chips still fund the pots, but folded players
        // are not eligible.
        List<Pot> pots = PotCalculator.buildPots(players);
        for (Pot pot : pots) {
            List<Player> eligible = pot.getEligiblePlayers();
            if (eligible.isEmpty()) {
                continue;
            }
            HandResult best = null;
            List<Player> winners = new ArrayList<>();
            for (Player p : eligible) {
                HandResult r = results.get(p);
                // Eligible players with no evaluated hand are skipped.
                if (r == null) {
                    continue;
                }
                // A strictly better hand replaces the winners, and an equal hand is added as a
                // co-winner.
                if (best == null || r.compareTo(best) > 0) {
                    best = r;
                    winners.clear();
                    winners.add(p);
                } else if (r.compareTo(best) == 0) {
                    winners.add(p);
                }
            }
            if (winners.isEmpty()) {
                continue;
            }
            // Example: a pot of 101 split between 2 winners gives a share of 50, and the first
            // winner in seat order also gets the remainder of 1 (51); onPotWon reports 50.
            long share = pot.getAmount() / winners.size();
            long remainder = pot.getAmount() % winners.size();
            for (int i = 0; i < winners.size(); i++) {
                Player w = winners.get(i);
                w.addChips(share + (i == 0 ? remainder : 0));
            }
            HandResult finalBest = best;
            fire(l -> l.onPotWon(pot, winners, share, finalBest));
        }

        finishHand();
    }

    private void awardUncontested(Player winner) {
        long total = 0;
        // Sums every seat's contribution across all streets of the hand, so the survivor collects
        // the whole amount.
        for (Player p : players) {
            total += p.getTotalCommittedThisHand();
        }
        // With no survivor, no chips are paid out.
        if (winner != null) {
            winner.addChips(total);
            long finalTotal = total;
            fire(l -> l.onHandWon(winner, finalTotal, "Tous les autres joueurs se sont couches"));
        }
        finishHand();
    }

    private void finishHand() {
        phase = GamePhase.FIN_DE_MAIN;
        fire(GameListener::onHandEnded);
        List<Player> withChips = playersWithChips();
        // A game-over check after every hand; the next hand is left to the caller.
        if (withChips.size() <= 1) {
            Player champion = withChips.isEmpty() ? null : withChips.get(0);
            fire(l -> l.onGameOver(champion));
        }
    }

    // ---------------------------------------------------------------------
    // Utilitaires
    // ---------------------------------------------------------------------

    private ActionOptions computeActionOptions(Player p) {
        // Example: bet 600, last raise 400 and big blind 100 give a minimum raise to 1000; a
        // player with 50 in and 700 chips has a maximum of 750, so the minimum is lowered to 750.
        long toCall = Math.max(0, currentBet - p.getCurrentBet());
        boolean canCheck = toCall == 0;
        long minRaiseTo = currentBet + Math.max(lastRaiseIncrement, bigBlindAmount);
        long maxRaiseTo = p.getCurrentBet() + p.getChips();
        // A raise is possible only if the stack exceeds the amount to call.
        boolean canRaise = p.getChips() > toCall;
        return new ActionOptions(canCheck, toCall, canRaise,
                Math.min(minRaiseTo, maxRaiseTo), maxRaiseTo);
    }

    private int nextEligibleSeat(int from, Predicate<Player> predicate) {
        int n = players.size();
        // Scans the seats after from, wrapping around and testing from itself last; returns -1 if
        // no seat matches.
        for (int i = 1; i <= n; i++) {
            int idx = (from + i) % n;
            if (predicate.test(players.get(idx))) {
                return idx;
            }
        }
        return -1;
    }

    private int nextSeatThatCanAct(int from) {
        return nextEligibleSeat(from, Player::canAct);
    }

    private List<Player> playersInHand() {
        // Returned in seat order, so index 0 is the lowest seat.
        List<Player> list = new ArrayList<>();
        for (Player p : players) {
            if (p.isInHand()) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Player> playersWithChips() {
        List<Player> list = new ArrayList<>();
        for (Player p : players) {
            if (p.getChips() > 0) {
                list.add(p);
            }
        }
        return list;
    }

    private long thinkDelay() {
        // A delay of 550 to 1299 ms, used for both AI thinking and the showdown pause.
        return 550 + random.nextInt(750);
    }

    public List<Pot> currentPots() {
        // Recomputed from player contributions on every call, never cached.
        return PotCalculator.buildPots(players);
    }

    public long currentPotTotal() {
        return PotCalculator.totalOf(currentPots());
    }

    // ---------------------------------------------------------------------
    // Accesseurs
    // ---------------------------------------------------------------------

    public List<Player> getPlayers() {
        // A read-only view, but the Player objects themselves can still be changed.
        return Collections.unmodifiableList(players);
    }

    public List<Card> getCommunityCards() {
        return Collections.unmodifiableList(communityCards);
    }

    public GamePhase getPhase() {
        return phase;
    }

    public int getDealerIndex() {
        return dealerIndex;
    }

    public long getCurrentBet() {
        return currentBet;
    }

    public long getSmallBlindAmount() {
        return smallBlindAmount;
    }

    public long getBigBlindAmount() {
        return bigBlindAmount;
    }

    public int getHandNumber() {
        return handNumber;
    }

    public Player getActingPlayer() {
        // Null while actingIndex is still -1, before any turn has been assigned.
        return (actingIndex >= 0 && actingIndex < players.size()) ? players.get(actingIndex) : null;
    }
}
