/*
 * Holds one shared dark theme and one shared light theme, tracks which is active, and pushes each
 * change to registered listeners; setDark() and toggle() both route through setTheme().
 */
package com.melsaro.ui.theme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Singleton holder for the active {@link Theme}. Listeners are notified when
 * the theme changes.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final Theme dark  = new DarkTheme();
    private final Theme light = new LightTheme();

    private final List<Consumer<Theme>> listeners = new ArrayList<>();
    private Theme current = dark;

    private ThemeManager() {}

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getCurrent() {
        return current;
    }

    public boolean isDark() {
        return current.isDark();
    }

    public void setDark(boolean dark) {
        setTheme(dark ? this.dark : light);
    }

    public void toggle() {
        setDark(!isDark());
    }

    public void setTheme(Theme theme) {
        // Identity check: reselecting the active instance notifies no one.
        if (theme == current) {
            return;
        }
        current = theme;
        // Iterates over a copy so a listener can add or remove listeners during dispatch without a
        // ConcurrentModificationException.
        for (Consumer<Theme> listener : new ArrayList<>(listeners)) {
            listener.accept(theme);
        }
    }

    public void addListener(Consumer<Theme> listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    public void removeListener(Consumer<Theme> listener) {
        listeners.remove(listener);
    }
}
