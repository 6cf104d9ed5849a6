package com.melsaro.engine;

import com.melsaro.model.Card;
import com.melsaro.model.HandResult;
import com.melsaro.model.Player;
import com.melsaro.model.Pot;

import java.util.List;
import java.util.Map;

/**
 * Souscription aux événements du moteur ({@link GameEngine}).
 *
 * <p>Toutes les méthodes ont une implémentation par défaut vide : on n'écoute que ce qui
 * intéresse.</p>
 */
public interface GameListener {

    /** Message lisible pour le journal de partie. */
    default void onLog(String message) {
    }

    /** Une nouvelle main commence. */
    default void onNewHandStarted(List<Player> players, int dealerIndex, int handNumber) {
    }

    /** Les blindes viennent d'être postées. */
    default void onBlindsPosted(Player smallBlind, long sbAmount, Player bigBlind, long bbAmount) {
    }

    /** Les cartes fermées ont été distribuées. L'humain voit les siennes via {@code player.getHoleCards()}. */
    default void onHoleCardsDealt(List<Player> players) {
    }

    /** Changement de phase : board visible à consommer. */
    default void onPhaseChanged(GamePhase phase, List<Card> communityCards) {
    }

    /** C'est au tour du joueur humain d'agir. */
    default void onPlayerToAct(Player player, ActionOptions options) {
    }

    /** Un joueur IA réfléchit. */
    default void onAiThinking(Player player) {
    }

    /** Une action vient d'être exécutée. */
    default void onPlayerActed(Player player, PlayerAction action, long amount) {
    }

    /** Recalcul des pots (mise principale + side pots) après une action. */
    default void onPotsUpdated(List<Pot> pots, long totalPot) {
    }

    /** Abattage : chaque joueur en jeu ainsi que son meilleur 5 cartes, avant versement. */
    default void onShowdown(Map<Player, HandResult> hands, List<Player> revealOrder) {
    }

    /** Fin de main par fold : un seul survivant remporte toutes les mises. */
    default void onHandWon(Player winner, long amount, String reason) {
    }

    /** Un pot est distribué aux gagnants (montant par part + main gagnante). */
    default void onPotWon(Pot pot, List<Player> winners, long amountEach, HandResult winningHand) {
    }

    /** La main est terminée. */
    default void onHandEnded() {
    }

    /** Au plus un joueur a encore des jetons : c'est la fin de la partie. */
    default void onGameOver(Player champion) {
    }
}
