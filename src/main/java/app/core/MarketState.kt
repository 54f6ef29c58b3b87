/*
 * The two values of Market.state, which counts overlapping updates as one WORKING span.
 */
package app.core

/**
 * WORKING while rates are being downloaded and stored, IDLE otherwise.
 */
enum class MarketState {
    IDLE,
    WORKING
}
