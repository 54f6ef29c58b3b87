/*
 * Every subclass gets its content view set to activity_journal in onCreate, so a subclass must
 * call super.onCreate before looking up any view in it.
 */
package base

import AppResources.LayoutIds
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen of the app bar's toolbar above a container (AppIds.toolbar, AppIds.settingsContainer),
 * the layout that the journal's screen has too.
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_journal)
    }
}
