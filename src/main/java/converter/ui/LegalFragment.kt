/*
 * Shows a legal page in a WebView, with a progress bar and spacer while it loads. newInstance
 * stores the page URL in the arguments. onCreateView loads that URL and shows a consent button
 * only for one specific page; the button calls the host MainActivity. onResume reports a
 * non-interactive page view whose subcategory comes from pageForUrl.
 */
package converter.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.databinding.WebViewBinding
import de.pelreza.currencyconverter.module.main.activity.MainActivity
import tracking.InteractionMode
import tracking.PageCategory
import page.PageSubcategory
import tracking.PageTracker

class LegalFragment : Fragment() {
    private lateinit var binding: WebViewBinding
    /**
     * Lets the load indicators switch on once per load instead of at every progress step.
     */
    private var loading = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebViewBinding.inflate(inflater, container, false)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Reaching 100 hides both views; a lower value while not loading shows them. For
                // example, progress 10 shows them, 60 changes nothing and 100 hides them.
                if (newProgress == 100) {
                    loading = false
                    binding.spacer.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                } else if (!loading) {
                    loading = true
                    binding.progressBar.visibility = View.VISIBLE
                    binding.spacer.visibility = View.VISIBLE
                }
            }
        }
        // Without a URL argument nothing is loaded and the button keeps its layout visibility.
        arguments?.getString(ARG_KEY_URL)?.let { url ->
            binding.webView.loadUrl(url)

            /**
             * Only show the "OK" button if we are in the context of the data protection page.
             */
            binding.retryButton.visibility =
                if (url == "https://www.publisher.example/datenschutz_waehrungsrechner.html") {
                    binding.retryButton.setOnClickListener {
                        (context as MainActivity).updatePurposesConsent(true)
                    }
                    View.VISIBLE
                } else {
                    // For every other URL the button is hidden and gets no click listener.
                    View.GONE
                }
        }

        return binding.root
    }

    companion object {
        private const val ARG_KEY_URL = "ARG_KEY_URL"

        /**
         * Puts the URL into the arguments, which both onCreateView and onResume read.
         */
        fun newInstance(url: String)
                : LegalFragment {
            return LegalFragment().also {
                it.arguments = Bundle()
                .also { bundle ->
                    bundle.putString(ARG_KEY_URL, url)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a URL argument no page view is tracked.
        val url = arguments?.getString(ARG_KEY_URL) ?: return
        PageTracker.create(InteractionMode.NON_INTERACTIVE).also { tracker ->
            tracker.withCategory(PageCategory.HOME)
            // An unknown URL gives null, which is passed to withSubcategory unchanged.
            tracker.withSubcategory(pageForUrl(url))
        }.track()
    }

    private fun pageForUrl(url: String): PageSubcategory? {
        // Matches the exact full string, so a URL with a different query part maps to null.
        return when (url) {
            "https://www.publisher.example/nutzungsbedingungen.html?_view=webview" -> PageSubcategory.TERMS_OF_USE
            "https://www.publisher.example/datenschutz_waehrungsrechner.html" -> PageSubcategory.PRIVACY
            "https://www.publisher.example/impressum.html?_view=webview" -> PageSubcategory.ABOUT
            else -> null
        }
    }
}
