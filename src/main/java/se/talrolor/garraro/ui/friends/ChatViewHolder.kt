/*
 * Holds the views of one chat message row, built from either the sender or the receiver layout
 * binding. Each view field takes the sender binding's view when that binding is given, and
 * otherwise the receiver's. bindTo fills only the message text and date and sets the row's click
 * listener. The image, route, ride session, seen and disclaimer views are only exposed here and
 * are not set by bindTo.
 */
package se.talrolor.garraro.ui.friends

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import se.talrolor.garraro.data.model.ChatMessage
import se.talrolor.garraro.data.utils.dateToFormat
import se.talrolor.garraro.databinding.MessageReceiverBinding
import se.talrolor.garraro.databinding.MessageSenderBinding

/**
 * The sender binding's root wins when both are given; if both are null, the !! throws a
 * NullPointerException.
 */
class ChatViewHolder (messageSenderBinding: MessageSenderBinding?, messageReceiverBinding: MessageReceiverBinding?) : RecyclerView.ViewHolder(
    messageSenderBinding?.root ?: messageReceiverBinding?.root!!
) {
    val messageText:TextView? = messageSenderBinding?.textView ?: messageReceiverBinding?.textView
    val dateText:TextView? = messageSenderBinding?.dateText ?: messageReceiverBinding?.dateText
    val seenText:TextView? = messageSenderBinding?.seenText ?: messageReceiverBinding?.seenText
    val disclaimer:TextView? = messageSenderBinding?.disclaimer ?: messageReceiverBinding?.disclaimer
    val imageContainer: CardView? = messageSenderBinding?.imageContainer ?: messageReceiverBinding?.imageContainer
    val imageView: ImageView? = messageSenderBinding?.imageView ?: messageReceiverBinding?.imageView
    val routeContainer: CardView? = messageSenderBinding?.routeContainer ?: messageReceiverBinding?.routeContainer
    val routeName:TextView? = messageSenderBinding?.routeName ?: messageReceiverBinding?.routeName
    val routeMapImage: ImageView? = messageSenderBinding?.routeMapImage ?: messageReceiverBinding?.routeMapImage
    val routeTypeName:TextView? = messageSenderBinding?.routeTypeName ?: messageReceiverBinding?.routeTypeName

    val rideSessionContainer: CardView? = messageSenderBinding?.rideSessionContainer ?: messageReceiverBinding?.rideSessionContainer

    fun bindTo(message: ChatMessage, hasSeenToggle : Boolean, onClickListener: View.OnClickListener){
        messageText?.text = message.text
        // The pattern asks for an abbreviated month, day of month and 24-hour time.
        dateText?.text = dateToFormat("MMM d, H:mm", message.created)

        // The listener is cleared explicitly because RecyclerView reuses holders, so a row without
        // the toggle would otherwise keep an earlier row's listener.
        if(hasSeenToggle){
            itemView.setOnClickListener(onClickListener)
        }
        else
            itemView.setOnClickListener(null)
    }
}
