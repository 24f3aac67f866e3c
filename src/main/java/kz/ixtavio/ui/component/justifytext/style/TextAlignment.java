/*
 * Read by DocumentLayout.measure, which widens the gaps only for JUSTIFIED.
 */
package kz.ixtavio.ui.component.justifytext.style;

/**
 * How a DocumentView places the words of a line: LEFT leaves the rest of the line empty,
 * JUSTIFIED stretches every line but a paragraph's last to the full width.
 */
public enum TextAlignment {
    LEFT, JUSTIFIED
}
