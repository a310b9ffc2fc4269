/*
 * Lists survey answer options as radio buttons. An option of type "input" also shows a text field,
 * and the typed text becomes its answer. setAnswers loads the options, each bind checks and
 * enables only the row at selectedPosition, and checking a row stores its position and redraws all
 * rows so the others uncheck. The binding flag silences checked-change callbacks that fire while a
 * row is rebound. onAnswerSelected gets whether the choice is complete: true for a plain option,
 * and for an input option only when text is present.
 */
package app.survey3

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.coming_soon.model.Option
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.item_survey_radiobutton.view.*

class SurveyOptionsAdapter(val onAnswerSelected: (userAction: Boolean)-> Unit) : RecyclerView.Adapter<SurveyOptionsAdapter.AnswerViewHolder>() {

    private var answers = listOf<Option>()
    private var selectedPosition = RecyclerView.NO_POSITION // no selection by default
    // There is one text buffer for the whole adapter. AnswerTextWatcher fills it, and it is
    // written back into any input row when that row is bound.
    private var inputText: String = ""
    // True only during onBindViewHolder. A recycled row still has the listener from its last bind,
    // so setting isChecked there would otherwise be reported as a user selection.
    private var binding = false

    // Call only after a row has been checked. A "selectionable" option is returned as stored; any
    // other type returns a new Option with the same id and type and with the typed inputText as
    // its second argument.
    fun getSelectedOption(): Option {
        return if (answers[selectedPosition].type == "selectionable") {
            answers[selectedPosition]
        } else {
            Option(answers[selectedPosition].id, inputText, answers[selectedPosition].type)
        }
    }

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(viewHolder: AnswerViewHolder, adapterPosition: Int) {
        binding = true
        viewHolder.bind(answers[adapterPosition])
        binding = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val context: Context = parent.context!!
        val view = LayoutInflater.from(context).inflate(R.layout.item_survey_radiobutton, parent, false)
        return AnswerViewHolder(view)
    }

    fun setAnswers(answers: List<Option>) {
        this.answers = answers
        notifyDataSetChanged()
    }

    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textWatcher = AnswerTextWatcher(this@SurveyOptionsAdapter)

        fun bind(answer: Option) {
            with(itemView) {
                // The watcher is detached before setText so restoring saved text does not count as
                // typing. Non-input rows stay detached.
                etSurvey.removeTextChangedListener(textWatcher)
                if(answer.type == "input") {
                    rbSurvey.text = ""
                    etSurvey.setText(if(inputText.isNotEmpty()) inputText else "")
                    etSurvey.visibility = View.VISIBLE
                    etSurvey.hint = answer.name
                    etSurvey.addTextChangedListener(textWatcher)
                } else {
                    rbSurvey.text = answer.name
                    etSurvey.visibility = View.GONE
                }

                rbSurvey.isChecked = selectedPosition == adapterPosition
                etSurvey.isEnabled = selectedPosition == adapterPosition
                rbSurvey.setOnCheckedChangeListener { _, isChecked ->
                    if (!binding && isChecked) {
                        if(answer.type != "input") {
                            onAnswerSelected(true)
                        } else {
                            onAnswerSelected(etSurvey.text.toString().isNotEmpty())
                        }
                        selectedPosition = adapterPosition
                        // The redraw is posted to run later, not called inside the checked-change
                        // callback, which can fire while the RecyclerView is still handling
                        // layout.
                        Handler().post { notifyDataSetChanged() }
                    }
                }
            }
        }

        inner class AnswerTextWatcher (private val adapter: SurveyOptionsAdapter) : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The callback fires only when the length changes, so replacing "ab" with "ac"
                // stores the text without notifying. Going from "a" to "" reports false.
                if (adapter.inputText.length != editable.toString().length) {
                    adapter.onAnswerSelected(editable.toString().isNotEmpty())
                }
                adapter.inputText = editable.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //do nothing
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                //do nothing
            }
        }
    }

}
