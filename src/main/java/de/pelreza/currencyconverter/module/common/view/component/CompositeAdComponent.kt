/*
 * Shows a banner ad whose container takes its height from the loaded ad and collapses to zero
 * otherwise. On resume it checks remote flags and the stored startup count. It then either loads
 * the AppNexus banner at once or first requests a snippet in the background, loading the banner
 * when that request succeeds or fails. The listener callbacks set the container height, and the
 * disposable ties the snippet request to resume and detach.
 */
package de.pelreza.currencyconverter.module.common.view.component

import AppResources.AppConfig
import AppResources.Colors
import AppResources.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import snippet.SnippetApi

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdSize
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

import de.pelreza.currencyconverter.model.AdsConfiguration

import retrofit2.Response

import app.core.AppVersionInfo
import app.core.AdvertisingIds
import app.core.Preferences
import app.core.RemoteConfig
import app.core.ServiceLocator

import analytics.AdAnalytics
import consent.ConsentManager
import tracking.TrackingDispatcher

class CompositeAdComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Read once, on first use in loadAppNexusAd, then kept for this view's life.
     */
    private val adsConfigurationLazy: Lazy<AdsConfiguration> =
        lazy(AdsConfigSupplier)

    private val adsConfiguration: AdsConfiguration
        get() = adsConfigurationLazy.value

    /**
     * Subscription of the pending snippet request; disposed on each resume and on detach.
     */
    private var disposable: Disposable? = null

    init {
        // Starts at zero height so the slot takes no space until onAdLoaded sets a measured
        // height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        )
    }

    /**
     * Runs for any successful snippet response; the response body is not read and the banner is
     * loaded.
     */
    private fun showBannerOnNoSnippet(snippetResponse: Response<*>) {
        Log.d("CCV2", "No snippet received, showing banner instead")
        loadAppNexusAd()
    }

    private fun showBannerOnError(throwable: Throwable) {
        Log.e("CCV2", "Error loading snippet, showing banner instead", throwable)
        loadAppNexusAd()
    }

    /**
     * Replaces whatever the container held with a newly configured banner; the direct path and
     * both snippet outcomes end here.
     */
    private fun loadAppNexusAd() {
        removeAllViews()

        // The earlier removeAllViews means a non-Activity context leaves the slot empty and sends
        // no request.
        if (context !is Activity) {
            return
        }
        val banner = BannerAdView(context).apply {
            setInventoryCodeAndMemberID(
                AppConfig.APPNEXUS_MEMBER_ID,
                "YOUR_INVENTORY_CODE"
            )

            val sizes = arrayOf(
                AdSize(320, 50),
                AdSize(320, 75)
            )

            setAdSizes(listOf(*sizes))

            // A zero interval is passed, which in this SDK turns automatic refresh off.
            setAutoRefreshInterval(0)

            addCustomKeywords("pn", "V0000P0000D0000T0000")
            addCustomKeywords("bfrev", "S0506R0120L0100K0000")
            addCustomKeywords("adverid", AdvertisingIds.advertisingId)
            addCustomKeywords("adverid_hashed", AdvertisingIds.advertisingIdHashed)
            addCustomKeywords("vapp", "2.1.36 - 20136")
            addCustomKeywords("vsdk", "[8,9)")

            val xandrKeyword = TrackingDispatcher.getKeyword(TrackingDispatcher.TrackingTarget.XANDR)
            addCustomKeywords(xandrKeyword.key, xandrKeyword.value)

            if (this@CompositeAdComponent.context is Activity) {
                // Sends "1" when ConsentManager reports consent for the given id and "0"
                // otherwise.
                addCustomKeywords(
                    "tcf_cpc",
                    if (ConsentManager.hasConsent(
                            "60813a7d9a96de2747793d4f",
                            this@CompositeAdComponent.context
                        )
                    ) "1" else "0"
                )
            }

            val adsCustomKeys: List<String> = adsConfiguration.adsCustomKeys
            // Example: custom keys [a, b] send kw="a,b" and replace the two default sizes with
            // adsSizes; an empty list sends no kw keyword and keeps the defaults.
            if (adsCustomKeys.isNotEmpty()) {
                addCustomKeywords(
                    "kw",
                    adsCustomKeys.joinToString(",")
                )

                setAdSizes(
                    adsConfiguration.adsSizes
                        .map {
                            AdSize(it.width, it.height)
                        }
                        .let {
                            ArrayList(it)
                        }
                )
            }
        }

        removeAllViews()
        addView(banner)

        setBackgroundResource(Colors.adBackground)

        // A loaded ad sets the container height from measurement, while a failure sets it to zero
        // and drops the banner.
        banner.setAdListener(object : AdListener {
            // Reuses onAdLoaded so both callbacks size the container the same way.
            override fun onLazyAdLoaded(adView: AdView?) {
                onAdLoaded(adView)
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                Log.e("CCV2", "Ad failed to load. Code ${resultCode?.code}")
                layoutParams.height = 0
                removeView(banner)
            }

            override fun onAdLoaded(adView: AdView?) {
                // Exact width with unspecified height lets the ad report its natural height; a
                // 1080 px wide container measures the ad 1080 px wide.
                adView?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                layoutParams.height = adView?.measuredHeight ?: 0
                AdAnalytics.trackAdLoaded()
            }

            override fun onAdExpanded(adView: AdView?) {

            }

            override fun onAdCollapsed(adView: AdView?) {

            }

            override fun onAdClicked(adView: AdView?) {

            }

            override fun onAdClicked(adView: AdView?, clickUrl: String?) {

            }

            override fun onAdImpression(adView: AdView?) {

            }

            // Native responses are only counted; the container height is left unchanged.
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse?) {
                AdAnalytics.trackAdLoaded()
            }
        })

        // A creative can send the closeslot app event to collapse the slot as a failed request
        // does; other event names are ignored.
        banner.setAppEventListener { _, name, _ ->
            when (name) {
                "closeslot" -> {
                    layoutParams.height = 0
                    removeView(banner)
                }
            }
        }

        banner.loadAd()
        // Reported right after loadAd, with the value sent as the bfrev keyword and a count of 1.
        TrackingDispatcher.track(
            TrackingDispatcher.TrackingTarget.XANDR,
            "S0506R0120L0100K0000",
            1
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending snippet request so its callback cannot load a banner into a detached
        // view.
        disposable?.dispose()
    }

    /**
     * Fires only after this view is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Drops the previous resume's request so two snippet callbacks cannot both load a banner.
        disposable?.dispose()

        val adsStartupThreshold: Long = RemoteConfig.adsStartupThreshold.toLong()
        val currentStartupCount: Long = Preferences.getLong(Constants.startupCountKey)

        // Example: a threshold of 3 with a stored count of 2 returns here with no ad; a count of 3
        // proceeds.
        if (!RemoteConfig.isAdsEnabled || currentStartupCount < adsStartupThreshold) {
            return
        }

        if (RemoteConfig.isAdsPreferSnippet) {
            Log.d("CCV2", "Snippet preferred")
            val snippetApi: SnippetApi = ServiceLocator.getService(SnippetApi::class.java)

            // The request runs on the io scheduler, and its result is handled on the main thread,
            // where the view may be changed.
            disposable =
                snippetApi.getSnippet(
                    AppVersionInfo.versionName,
                    null,
                    0,
                    null,
                    "CURRENCY_CONVERTER",
                    null
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { snippetResponse ->
                            showBannerOnNoSnippet(snippetResponse)
                        },
                        { throwable: Throwable ->
                            showBannerOnError(throwable)
                        }
                    )

        } else {
            Log.d("CCV2", "Ad preferred")
            loadAppNexusAd()
        }
    }
}
