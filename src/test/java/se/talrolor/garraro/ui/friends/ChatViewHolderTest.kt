/*
 * Checks ChatViewHolder, which is built with either a sender or a receiver binding and null for
 * the other. bindTo fills in the message text and a short formatted date. It installs a click
 * listener that calls the toggle callback only when its boolean argument is true.
 */
package se.talrolor.garraro.ui.friends

import android.view.LayoutInflater
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.model.ChatMessage
import se.talrolor.garraro.databinding.MessageReceiverBinding
import se.talrolor.garraro.databinding.MessageSenderBinding

@RunWith(RobolectricTestRunner::class)
class ChatViewHolderTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun aBubbleShowsItsTextAndDateAndTogglesSeenOnlyWhenAsked() {
        val sent = ChatViewHolder(MessageSenderBinding.inflate(inflater), null)
        var toggled = 0
        // GregorianCalendar months are zero-based, so 2 is March and the date renders as "Mar 4,
        // 9:05". The hour has no leading zero and the minutes are two digits.
        sent.bindTo(ChatMessage("On my way", GregorianCalendar(2024, 2, 4, 9, 5).time), true) { toggled++ }
        assertEquals("On my way", sent.messageText!!.text)
        assertEquals("Mar 4, 9:05", sent.dateText!!.text)
        sent.itemView.performClick()
        assertEquals(1, toggled)

        // Rebinding the same holder with false must remove the listener left by the earlier bind.
        sent.bindTo(ChatMessage("Later", GregorianCalendar(2024, 11, 24, 18, 30).time), false) { toggled++ }
        assertFalse(sent.itemView.hasOnClickListeners())

        val received = ChatViewHolder(null, MessageReceiverBinding.inflate(inflater))
        received.bindTo(ChatMessage("See you", GregorianCalendar(2024, 11, 24, 18, 30).time), false) {}
        assertEquals("See you", received.messageText!!.text)
        // Month 11 is December, so 18:30 on that date renders as "Dec 24, 18:30".
        assertEquals("Dec 24, 18:30", received.dateText!!.text)
    }
}
