/*
 * Function object that returns the current RemoteConfig ads configuration each time it is invoked.
 */
package de.pelreza.currencyconverter.module.common.view.component

import de.pelreza.currencyconverter.model.AdsConfiguration

import app.core.RemoteConfig

object AdsConfigSupplier : () -> AdsConfiguration {
    override fun invoke(): AdsConfiguration = RemoteConfig.adsConfiguration
}
