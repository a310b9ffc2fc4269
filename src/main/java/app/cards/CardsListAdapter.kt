/*
 * Binds each row of a cards list to a UserCards item. bindView casts the item and passes it with
 * the row's holder to populateCardViews, which picks one of three displays from the card's
 * mediumCode. For a non-empty code it calls showBarcode to draw a CODE_128 barcode and a masked
 * card number. createView inflates rows from premia_cards_list_item, and the row views are looked
 * up by id through the holder on every bind.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.visible
import com.journeyapps.barcodescanner.BarcodeEncoder
import settingsnavigation.SettingsNavigator

class CardsListAdapter(context: Context,
                       val navigator: SettingsNavigator
) : GenericRecyclerViewAdapter<Any>(context, null) {

    /**
     * Runs on every bind, and the add-card link is disabled and hidden for all three cases before
     * a branch is chosen.
     */
    fun populateCardViews(card: UserCards, viewHolder: ViewHolder) {
        val premiaCardImageView = viewHolder.getView(R.id.imageViewPremiaCardsListItem) as ImageView
        val premiaCardBarcodeImageView = viewHolder.getView(R.id.imageViewPremiaCardsListBarcode) as ImageView
        val premiaCardNumberTextView = viewHolder.getView(R.id.txtVWPremiaCardsListBarcode) as TextView
        val emptyCardTextView = viewHolder.getView(R.id.txtVwEmptyCaptionPremiaCardsListItem) as TextView
        val addCardTextView = viewHolder.getView(R.id.txtVwButtonGoToLinkCard) as TextView
        val cardViewPremia = viewHolder.getView(R.id.cardViewPremia) as CardView
        addCardTextView.setEnabled(false);
        addCardTextView.setVisibility(View.GONE)
        // cards with these prefixes get the replacement note
        if (card.mediumCode.startsWith("925") || card.mediumCode.startsWith("914")){
            emptyCardTextView.visible()
            emptyCardTextView.text = context.getString(R.string.myPremiaCards_noteReplacement)
            showBarcode(card.mediumCode, premiaCardBarcodeImageView, premiaCardNumberTextView)
        }
        else if (card.mediumCode != null && card.mediumCode.isNotEmpty()) {
            premiaCardImageView.setImageResource(R.drawable.spincard)
            emptyCardTextView.setVisibility(View.GONE)
            showBarcode(card.mediumCode, premiaCardBarcodeImageView, premiaCardNumberTextView)
        }
        else {
            premiaCardImageView.setImageResource(R.drawable.premiacard_placeholder)
            emptyCardTextView.visible()
        }

    }

    /**
     * Encodes the code at 1920x1080 pixels into the image view, then writes a label that keeps
     * only the last four characters, so "1234567890" becomes "* ****** **7890". With an empty code
     * the image is left unchanged and the label is cleared.
     */
    fun showBarcode(mediumCode: String, imageView: ImageView, textView: TextView) {
        if (mediumCode.isNotEmpty()) {
            val multiFormatWriter = MultiFormatWriter()
            val bitMatrix = multiFormatWriter.encode(mediumCode, BarcodeFormat.CODE_128, 1920, 1080)
            val barcodeBitmap = BarcodeEncoder().createBitmap(bitMatrix)
            imageView.setImageBitmap(barcodeBitmap)
        }
        var cardToShow = ""
        if (mediumCode.isNotEmpty()) {
            val lastFour = mediumCode.substring(mediumCode.length - 4)
            cardToShow = "* ****** **$lastFour"
        }
        textView.text = cardToShow
    }

    /**
     * Every item in this adapter must be a UserCards; any other type, or null, makes the cast
     * fail.
     */
    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
            populateCardViews(item as UserCards, viewHolder)
    }

    /**
     * Inflates without attaching to the parent, because the RecyclerView attaches the returned row
     * itself.
     */
    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View { val view = LayoutInflater.from(context).inflate(R.layout.premia_cards_list_item, viewGroup, false)
        return view
    }

}
