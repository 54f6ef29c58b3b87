/*
 * The first access to this object starts the read in init and returns at once, so early callers
 * see empty strings. The hash is recomputed from the current id on every read, giving 64 lowercase
 * hex characters once the id is known.
 */
package app.core

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import de.pelreza.currencyconverter.CurrencyConverterApplication
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.security.MessageDigest

/**
 * The device's advertising id, read once off the main thread from Google Play services, and its
 * SHA-256 hash in hex; both empty until it is read, or when the device has none.
 */
object AdvertisingIds {
    @Volatile
    var advertisingId: String = ""
        private set

    val advertisingIdHashed: String
        get() = if (advertisingId.isEmpty()) "" else
            MessageDigest.getInstance("SHA-256").digest(advertisingId.toByteArray()).joinToString("") { "%02x".format(it) }

    init {
        Completable.fromAction {
            // onErrorComplete swallows any failure of the Play services call and leaves the id
            // empty; a null id also becomes empty.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(CurrencyConverterApplication.requireInstance()).id ?: ""
        }.subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }
}
