/*
 * Lists the user's cards in a RecyclerView. newInstance stores the list in the fragment arguments
 * under cardsListTag, and onCreate reads it back into cards. onViewCreated then builds a
 * CardsListAdapter with the injected navigator and feeds it the list, or a single placeholder card
 * when the list is empty.
 */
package app.ixnorio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.R

import app.cards.CardsListAdapter
import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject
import settingsnavigation.SettingsNavigator

class PremiaCardsFragment : Fragment(), ScreenTrackable {

    companion object Factory {
        @JvmStatic
        fun newInstance(premiaCards: List<UserCards>): PremiaCardsFragment {
            return PremiaCardsFragment().apply {
                arguments = Bundle().apply {
                    // The cast requires premiaCards to be an ArrayList at runtime; any other List
                    // implementation makes it throw ClassCastException.
                    putParcelableArrayList(PremiaCardsFragment.cardsListTag, premiaCards as ArrayList<UserCards>)
                }
            }
        }

        /**
         * Bundle key used by newInstance when writing the list and by onCreate when reading it.
         */
        val cardsListTag ="cardsList"
    }

    /**
     * Stays null when the fragment has no arguments, and then onViewCreated leaves the adapter
     * with no content.
     */
    private var cards: List<UserCards>? = null

    lateinit var adapter : CardsListAdapter

    @Inject lateinit var navigator: SettingsNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cards = it.getParcelableArrayList(cardsListTag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_premia_cards_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CardsListAdapter(requireContext(), navigator)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewPremiaCardsList).run {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside run, a bare adapter names the RecyclerView's own property, so the qualified
            // this is needed to assign the fragment's adapter to it.
            adapter = this@PremiaCardsFragment.adapter
        }


        cards?.let { cardsList: List<UserCards> ->
            if (cardsList.isEmpty()) {
                // Placeholder card shown when the user has no cards
                val fakeCardList: List<UserCards> = listOf(UserCards("","",false,false,"Active",""))
                adapter.setNewContent(fakeCardList)
            } else {
                adapter.setNewContent(cardsList)
            }
        }

    }
}
