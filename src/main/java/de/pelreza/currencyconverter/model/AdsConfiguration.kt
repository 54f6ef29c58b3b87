/*
 * Moshi-mapped ad configuration that lists allowed ad sizes and a maximum height, with separate
 * values for small devices. Every field has a Kotlin default of an empty list or 0.
 */
package de.pelreza.currencyconverter.model

import com.squareup.moshi.Json

data class AdsConfiguration(
    @Json(name = "ads_custom_keys") val adsCustomKeys: List<String> = emptyList(),
    @Json(name = "ads_sizes") val adsSizes: List<AdsSize> = emptyList(),
    @Json(name = "max_ads_height") val maxAdsHeight: Int = 0,
    @Json(name = "small_devices_ads_sizes") val smallDevicesAdsSizes: List<SmallDevicesAdsSize> = emptyList(),
    @Json(name = "small_devices_max_ads_height") val smallDevicesMaxAdsHeight: Int = 0
) {
    data class AdsSize(
        @Json(name = "height") val height: Int = 0,
        @Json(name = "width") val width: Int = 0
    )

    /**
     * Has the same fields as AdsSize but is a separate type, so the two lists cannot be swapped.
     */
    data class SmallDevicesAdsSize(
        @Json(name = "height") val height: Int = 0,
        @Json(name = "width") val width: Int = 0
    )
}
