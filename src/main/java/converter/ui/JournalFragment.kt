/*
 * Shows the sender's journal entries as a list of cards, narrowed by a search query. Entries
 * arrive from the observed journal and the query from the search field's submit. Both store their
 * value and call refreshEntries, which rebuilds the adapter items from the two. The clear menu
 * item empties the journal through the sender.
 */
package converter.ui

import AppResources.AppIds
import AppResources.Menus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.TealiumSender
import app.databinding.RecyclerBinding
import cards.CardModels
import de.pelreza.currencyconverter.model.geek.TrackingJournalEntry
import de.pelreza.currencyconverter.module.main.adapter.RecyclerViewCardAdapter
import de.pelreza.currencyconverter.module.main.view.cards.CardLayout

class JournalFragment : Fragment() {
    private lateinit var binding: RecyclerBinding
    private val adapter = RecyclerViewCardAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emission replaces the stored entries and rebuilds the list. The fragment is the
        // lifecycle owner, so emissions arrive only while it is started.
        TealiumSender.journal.observe(this) {
            this@JournalFragment.entries = it
            refreshEntries()
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(Menus.journal, menu)
        val menuItem = menu.findItem(AppIds.menu_search)
        val searchView = menuItem.actionView as SearchView
        // Int.MAX_VALUE lets the expanded search field use the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchQuery = query
                refreshEntries()
                return true
            }

            // Returning false leaves typing to the default handling, so the list is filtered only
            // on submit.
            override fun onQueryTextChange(query: String?): Boolean {
                return false
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding.inflate(inflater, container, false)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        return binding.root
    }

    /**
     * Holds the latest journal from the observer. It stays null until the first emission, and
     * refreshEntries returns early until then.
     */
    private var entries: List<TrackingJournalEntry>? = null
    private var filteredEntries: List<TrackingJournalEntry>? = null
    private var searchQuery: String? = null

    private fun refreshEntries() {
        val entries = entries ?: return
        // With no submitted query every entry is kept. Otherwise an entry stays only if its
        // descriptor contains the query, matching case exactly.
        filteredEntries = entries.filter { it.descriptor.contains(searchQuery ?: "") }
        adapter.items = (
            filteredEntries!!.mapIndexed { index, entry ->
                CardModels.Card(
                    index,
                    entry,
                    when {
                        // The lone-entry check comes first, so a single card is SINGLE rather than
                        // FIRST. With three entries the cards get FIRST, MIDDLE and LAST.
                        filteredEntries!!.size == 1 -> CardLayout.CardPosition.SINGLE
                        index == 0 -> CardLayout.CardPosition.FIRST
                        index == filteredEntries!!.size - 1 -> CardLayout.CardPosition.LAST
                        else -> CardLayout.CardPosition.MIDDLE
                    }
                )
            }
        )
        // Refreshes the whole list because every item has been replaced.
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == AppIds.menu_clear) {
            // The list itself is rebuilt only when the observed journal emits the change.
            TealiumSender.clearJournal()
            true
        } else super.onOptionsItemSelected(item)
    }
}
