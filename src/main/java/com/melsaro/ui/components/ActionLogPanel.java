/*
 * Appends each message as one timestamped line to a read-only text pane inside a vertical-only
 * scroll pane, and counts the lines so the oldest one can be cut once the count passes 400.
 * lineCount counts the lines appended since the last clear. Each append moves the caret to the end
 * so the view follows the newest line. applyTheme sets the pane's colours and font, while a
 * per-line colour overrides the foreground for that line only.
 */
package com.melsaro.ui.components;

import com.melsaro.ui.theme.Theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Scrolling, timestamped log of game actions. Lines may carry their own colour,
 * the oldest line is dropped beyond {@link #MAX_LINES}, and the panel
 * auto-scrolls to the newest entry.
 */
public final class ActionLogPanel extends JPanel {

    private final JTextPane textPane = new JTextPane();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final int MAX_LINES = 400;
    /**
     * Lines currently in the pane, kept in step by append and reset by clear.
     */
    private int lineCount = 0;

    public ActionLogPanel() {
        super(new BorderLayout());
        setOpaque(false);
        textPane.setEditable(false);
        textPane.setOpaque(true);
        textPane.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        JScrollPane scroll = new JScrollPane(textPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);
        setPreferredSize(new Dimension(240, 200));
    }

    public void append(String message) {
        append(message, null);
    }

    /**
     * A null colour leaves the attribute set empty, so the line uses the pane's themed foreground.
     */
    public void append(String message, Color color) {
        StyledDocument doc = textPane.getStyledDocument();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        if (color != null) {
            StyleConstants.setForeground(attrs, color);
        }
        try {
            String prefix = "[" + timeFormat.format(new Date()) + "] ";
            // Each message is inserted at the end with a trailing newline, so it forms its own
            // paragraph element in the document.
            doc.insertString(doc.getLength(), prefix + message + "\n", attrs);
            lineCount++;
            if (lineCount > MAX_LINES) {
                Element root = doc.getDefaultRootElement();
                Element firstLine = root.getElement(0);
                doc.remove(0, firstLine.getEndOffset());
                lineCount--;
            }
        } catch (BadLocationException e) {
            // ignored
        }
        // Moving the caret to the document end makes the scroll pane reveal the newest line.
        textPane.setCaretPosition(doc.getLength());
    }

    public void clear() {
        textPane.setText("");
        lineCount = 0;
    }

    public void applyTheme(Theme theme) {
        textPane.setBackground(theme.panelBackground());
        textPane.setForeground(theme.textPrimary());
        // Keeps the theme's body font family but forces a plain 12 pt size for the log.
        textPane.setFont(theme.bodyFont().deriveFont(Font.PLAIN, 12f));
        setBackground(theme.panelBackground());
    }
}
