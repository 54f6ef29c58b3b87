/*
 * Reordering these entries renumbers the view type of every row.
 */
package container

/**
 * The views of ContainerAdapter's rows; the ordinal is the adapter's view type.
 */
enum class ContainerType {
    COUNTRY,
    COUNTRY_PLACEHOLDER,
    LABEL,
    STICKY_HEADER,
    TABLE_HEAD,
    TABLE_ROW
}
