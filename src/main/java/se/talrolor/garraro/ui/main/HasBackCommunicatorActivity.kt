package se.talrolor.garraro.ui.main

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the main screen.
 */
abstract class HasBackCommunicatorActivity : AppCompatActivity()
