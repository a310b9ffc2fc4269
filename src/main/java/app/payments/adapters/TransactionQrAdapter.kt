/*
 * Lists QR transactions, where each row has both a short card and a withdrawal-code panel, and one
 * of them is visible per row. updateList replaces the list and redraws all rows. Binding passes
 * the whole list along with the position, because the holder needs the list size as well as the
 * row's own data. Three callbacks reach the caller: one receives the transaction's idFolio, one
 * fires from the verMenos view, and one fires from the saveImage button.
 */
package app.payments.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.inflate
import java.util.Locale
import topup.TransactionByIdQr

class TransactionQrAdapter(
    private val context: Context,
    private val onClick : (String)->Unit,
    private val onClickVerMenos: () -> Unit,
    private val onClickCaptureScreen:()->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Empty until updateList sets it, so the list shows no rows before the transactions arrive.
     */
    var listTransactionQrs: List<TransactionByIdQr> = listOf()
    var mask = "xxx-xxx-xxx"

    override fun getItemCount() = listTransactionQrs.size

    fun updateList(list: List<TransactionByIdQr>){
        listTransactionQrs=list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TransactionQrViewHolder).bind(
            listTransactionQrs,
            position,
            onClick,
            onClickVerMenos,
            onClickCaptureScreen
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TransactionQrViewHolder(parent.inflate(R.layout.list_transacctions_qrs))
    }

    class TransactionQrViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The full name joins recipientName and paternalSurname with a space. It fills both the
         * short card and the info panel, and so do the amount and the status.
         */
        fun bind(data:List<TransactionByIdQr>, position: Int, onClick : (String)->Unit, onClickVerMenos: () -> Unit, onClickCaptureScreen:()->Unit){
            val fullName = "${data[position].recipientName} ${data[position].paternalSurname}"
            itemView.findViewById<TextView>(ViewIds.txtNameBeneficiaryListShort).text = fullName
            // fechaEnv must be non-null here or the !! throws. The formatted date is upper-cased
            // using the device's default locale.
            itemView.findViewById<TextView>(ViewIds.txtDateTransactionShort).text = data[position].fechaEnv!!.applyDateFormat().uppercase(Locale.getDefault())
            itemView.findViewById<TextView>(ViewIds.txtStatusListShort).text = data[position].status.toString()
            // The amount is placed between "$" and ".00"; for example, a transactionAmount that
            // prints as 150 shows as "$150.00".
            itemView.findViewById<TextView>(ViewIds.txtAmountListShort).text = "$"+data[position].transactionAmount+".00"
            itemView.findViewById<TextView>(ViewIds.txtBeneficiaryInfo).text = fullName
            itemView.findViewById<TextView>(ViewIds.txtNumberTransferInfo).text = data[position].idFolio.toString()
            itemView.findViewById<TextView>(ViewIds.txtAmountInfo).text = "$"+data[position].transactionAmount+".00"
            itemView.findViewById<TextView>(ViewIds.txtStatusInfo).text = data[position].status.toString()

            // idFolio is read only when the text is tapped, and it must be non-null then or the !!
            // throws.
            itemView.findViewById<TextView>(ViewIds.txtVerMas).setOnClickListener { onClick(data[position].idFolio!!) }
            itemView.findViewById<TextView>(ViewIds.verMenos).setOnClickListener { onClickVerMenos() }

            itemView.findViewById<Button>(ViewIds.saveImage).setOnClickListener { onClickCaptureScreen() }

            // An already shown transaction displays its withdrawal code instead of the short card
            if(data[position].showed=="yes"){
                itemView.findViewById<CardView>(ViewIds.cardShort).visibility=View.GONE
                itemView.findViewById<ConstraintLayout>(ViewIds.withdrawalCode).visibility=View.VISIBLE
            }else{
                itemView.findViewById<CardView>(ViewIds.cardShort).visibility=View.VISIBLE
                itemView.findViewById<ConstraintLayout>(ViewIds.withdrawalCode).visibility=View.GONE
            }

            // A one-item list overrides the showed check: the withdrawal code is shown and
            // verMenos is hidden even when showed is not "yes". With two or more items, verMenos
            // is visible and the result of the showed check stays.
            if(data.size==1){
                itemView.findViewById<CardView>(ViewIds.cardShort).visibility=View.GONE
                itemView.findViewById<TextView>(ViewIds.verMenos).visibility=View.INVISIBLE
                itemView.findViewById<ConstraintLayout>(ViewIds.withdrawalCode).visibility=View.VISIBLE
            }else{
                itemView.findViewById<TextView>(ViewIds.verMenos).visibility=View.VISIBLE
            }
        }
    }
}
