package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads and writes the app's Kotlin classes that have no generated adapter (e.g. AdsConfiguration),
 * with their default values for missing fields.
 */
class MoshiAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
