/*
 * Null maps to null both ways; otherwise toDate(toTimestamp(d)) equals d, since both keep
 * milliseconds.
 */
package converters

import java.util.Date

/**
 * Converts the dates of the rate table to and from their stored epoch milliseconds.
 */
object DateConverters {
    @JvmStatic
    fun toTimestamp(date: Date?): Long? = date?.time

    @JvmStatic
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
