/*
 * Shows a titled list of FAQ entries passed in through the fragment arguments, with a back-arrow
 * toolbar, and logs a screen view each time it resumes. newInstance puts the title and questions
 * into the arguments bundle, and onActivityCreated reads them back, makes the toolbar the
 * activity's action bar and hands the list to the adapter. The injected fields must be set before
 * onResume runs, because it sends the analytics event through oxxolytics.
 */
package app.claims2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.Oxxolytics
import app.support.FaqAdapter
import tracking.ScreenTrackable
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.more_about.faq.model.Faq
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.faq_fragment.*
import javax.inject.Inject

internal class FaqFragment : Fragment(), ScreenTrackable {

  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject lateinit var oxxolytics: Oxxolytics

  private val faqAdapter = FaqAdapter()

  private lateinit var questions: ArrayList<Faq>
  private lateinit var title: String

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Both keys are required: if the arguments or either value is absent, !! throws, so the
    // fragment should be built through newInstance.
    questions = arguments?.getParcelableArrayList<Faq>("questions")!!
    title = arguments?.getString("title")!!

    // The host must be an AppCompatActivity, or this cast throws.
    val appCompatActivity = activity as AppCompatActivity

    faqToolbar.apply {
      navigationIcon = ContextCompat.getDrawable(
          appCompatActivity,
          R.drawable.icon_back_arrow
      )
      // Inside apply, a bare title would mean the toolbar's own property, so the fragment's field
      // is named explicitly.
      title = this@FaqFragment.title
    }

    appCompatActivity.apply {
      setSupportActionBar(this@FaqFragment.faqToolbar)
    }

    faqToolbar.setNavigationOnClickListener {
      appCompatActivity.onBackPressed()
    }
    faqRecyclerView.layoutManager = LinearLayoutManager(context)
    faqRecyclerView.adapter = faqAdapter

    faqAdapter.setFaqs(questions)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.faq_fragment, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()

    val params = Bundle()
    // The screen name is fixed here, so every FAQ list is reported under the same screen name
    // whatever its title.
    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsFaq")
    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, FaqFragment::class.java.name)
    oxxolytics.event(FirebaseAnalytics.Event.SCREEN_VIEW, params).send()
  }

  companion object {
    fun newInstance(
        title: String,
        questions: ArrayList<Faq>
    ): FaqFragment {
      val faqFragment = FaqFragment()
      val bundle = Bundle()
      // These keys must match the ones read in onActivityCreated.
      bundle.putParcelableArrayList("questions", questions)
      bundle.putString("title", title)
      faqFragment.arguments = bundle
      return faqFragment
    }
  }
}
