package app.core

import java.math.BigDecimal

/**
 * The calculator's tokens and the amount they evaluate to.
 */
data class Holding(val tokens: List<String>, val amount: BigDecimal)
