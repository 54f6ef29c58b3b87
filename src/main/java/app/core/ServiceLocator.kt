/*
 * Builds one Retrofit client for BuildConfig.HOST, with Moshi for JSON and RxJava 2 return types,
 * and hands out one cached implementation per service interface.
 */
package app.core

import de.pelreza.currencyconverter.BuildConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's services of its server (Retrofit interfaces), each made once.
 */
object ServiceLocator {
    private val retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.HOST)
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    private val services = mutableMapOf<Class<*>, Any>()

    /**
     * Synchronized, so threads asking for the same interface share one instance; the cast holds
     * because each entry was created from its own key class.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getService(service: Class<T>): T = services.getOrPut(service) { retrofit.create(service) } as T
}
