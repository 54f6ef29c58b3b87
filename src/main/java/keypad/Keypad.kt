/*
 * Inflates the keypad page with its ad and passes every key press, with its command and character,
 * on to the parent fragment.
 */
package keypad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.KeypadAdBinding

/**
 * The keypad page: the keypad above an ad. Each key press goes to the fragment that holds the
 * page, which implements Listener.
 */
class Keypad : Fragment() {
    interface Listener {
        fun onCommand(command: KeypadCommand, input: Char?)
    }

    private lateinit var binding: KeypadAdBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KeypadAdBinding.inflate(inflater, container, false)
        // The cast happens at each press, so a parent that is null or no Listener fails then, not
        // when the page is created.
        binding.keypad.setInputListener { command, input -> (parentFragment as Listener).onCommand(command, input) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ad component follows the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(binding.adComponent)
    }
}
