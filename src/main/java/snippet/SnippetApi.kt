/*
 * Retrofit description of a GET for the snippet JSON, returned as an RxJava Single of the raw
 * response.
 */
package snippet

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The ad snippet that the server may hand out in place of a banner, for the app's version and
 * product; a response without one leaves the banner.
 */
interface SnippetApi {
    /**
     * Retrofit leaves a null query parameter out of the URL. The Response wrapper keeps error
     * status codes as values.
     */
    @GET("fragments/snippet.json")
    fun getSnippet(
        @Query("version") version: String,
        @Query("position") position: String?,
        @Query("index") index: Int,
        @Query("category") category: String?,
        @Query("product") product: String,
        @Query("keywords") keywords: String?
    ): Single<Response<ResponseBody>>
}
