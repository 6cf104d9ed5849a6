package com.melsaro.app;

import com.melsaro.ui.MainFrame;

import javax.swing.SwingUtilities;

/** Point d'entree : ouvre la fenetre principale sur le thread Swing. */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
