/*
 * Card roles for styling; CardLayout.applyCardType handles every value except WITH_TITLE.
 */
package de.pelreza.currencyconverter.module.main.view.cards;

public enum MultiCardType {
    TOP,
    MIDDLE,
    BOTTOM,

    SINGLE,

    WITH_TITLE,

}
