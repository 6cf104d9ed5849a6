package com.melsaro.engine;

/**
 * Stratégie utilisée par le moteur pour planifier les actions différées.
 *
 * <p>Cette abstraction rend le moteur testable de manière synchrone : passer
 * {@link #IMMEDIATE} exécute la tâche tout de suite.
 */
public interface ActionScheduler {

    /**
     * Planifie {@code task} pour qu'elle s'exécute après {@code delayMillis}
     * millisecondes.
     */
    void schedule(Runnable task, long delayMillis);

    /**
     * Implémentation immédiate : {@code delayMillis} est ignoré et la tâche est
     * exécutée sur le thread courant.
     */
    ActionScheduler IMMEDIATE = (task, delayMillis) -> task.run();

}
