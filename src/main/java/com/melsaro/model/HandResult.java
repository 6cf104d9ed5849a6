package com.melsaro.model;

import java.util.Arrays;

/**
 * Valeur d'une main de cinq cartes : sa categorie puis les rangs qui departagent deux mains de
 * la meme categorie (ceux de la combinaison d'abord, puis les kickers).
 */
public final class HandResult implements Comparable<HandResult> {

    /** Les neuf categories, de la plus faible a la plus forte. */
    enum Categorie {
        CARTE_HAUTE, PAIRE, DOUBLE_PAIRE, BRELAN, QUINTE, COULEUR, FULL, CARRE, QUINTE_FLUSH
    }

    private static final String[] NAMES = {
            "Deux", "Trois", "Quatre", "Cinq", "Six", "Sept", "Huit", "Neuf", "Dix",
            "Valet", "Dame", "Roi", "As"
    };

    private final Categorie categorie;
    /** Ordinals of the deciding ranks, most significant first. */
    private final int[] ranks;

    HandResult(Categorie categorie, int... ranks) {
        this.categorie = categorie;
        this.ranks = ranks;
    }

    /** Gives 0 for hands of equal value, so that the pot is split. */
    @Override
    public int compareTo(HandResult other) {
        int byCategory = categorie.compareTo(other.categorie);
        return byCategory != 0 ? byCategory : Arrays.compare(ranks, other.ranks);
    }

    /** Texte court pour la place et le journal, par exemple "Paire de Rois". */
    public String describe() {
        return switch (categorie) {
            case CARTE_HAUTE -> "Hauteur " + NAMES[ranks[0]];
            case PAIRE -> "Paire " + of(ranks[0]);
            case DOUBLE_PAIRE -> "Double paire " + plural(ranks[0]) + " et " + plural(ranks[1]);
            case BRELAN -> "Brelan " + of(ranks[0]);
            case QUINTE -> "Quinte hauteur " + NAMES[ranks[0]];
            case COULEUR -> "Couleur hauteur " + NAMES[ranks[0]];
            case FULL -> "Full aux " + plural(ranks[0]) + " par les " + plural(ranks[1]);
            case CARRE -> "Carre " + of(ranks[0]);
            case QUINTE_FLUSH -> "Quinte flush hauteur " + NAMES[ranks[0]];
        };
    }

    /** Only the faces take an s: "Rois", but "Huit" and "As". */
    private static String plural(int rank) {
        return rank >= Rank.VALET.ordinal() && rank <= Rank.ROI.ordinal() ? NAMES[rank] + "s" : NAMES[rank];
    }

    private static String of(int rank) {
        return rank == Rank.AS.ordinal() ? "d'As" : "de " + plural(rank);
    }
}
