package app.core

import java.math.BigDecimal

/**
 * The calculator's tokens and the amount they evaluate to.
 */
data class Calculation(val tokens: List<String>, val amount: BigDecimal)
