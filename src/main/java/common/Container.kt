/*
 * Each row supplies its ContainerType, binds itself into a holder and compares itself with another
 * row; content comparison defaults to equals, and the section text defaults to an empty string.
 */
package common

import container.ContainerAdapter
import container.ContainerType

/**
 * One row of a ContainerAdapter list: the kind of view that shows it, how it fills that view, and
 * how the list tells rows apart when it changes.
 */
interface Container {
    fun containerType(): ContainerType

    fun bind(holder: ContainerAdapter.ViewHolder)

    fun areItemsTheSame(other: Container): Boolean

    fun areContentsTheSame(other: Container): Boolean = this == other

    /** The text whose first character the fast scroller shows for this row. */
    fun sectionText(): String = ""
}
