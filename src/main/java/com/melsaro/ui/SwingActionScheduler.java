package com.melsaro.ui;

import com.melsaro.engine.ActionScheduler;

import javax.swing.Timer;

/** Runs the engine's next steps on a one-shot Swing {@link Timer} for a delay. */
public final class SwingActionScheduler implements ActionScheduler {
    @Override
    public void schedule(Runnable task, long delayMillis) {
        // The delay is cast to int and raised to at least 1 ms. The task runs once on the Swing
        // event thread.
        Timer timer = new Timer((int) Math.max(1, delayMillis), e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }
}
