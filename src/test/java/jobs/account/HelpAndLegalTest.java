/*
 * Opens MoreAboutActivity on a chosen fragment with no user signed in and reads what it shows. The
 * FAQ tests check three things: tapping a category narrows the question list to it, a guest sees
 * neither the ticket entry nor the delete-account entry, and a 500 on the questions route brings
 * up the error view. The terms test looks for a phrase of the server's text anywhere in the
 * window.
 */
package jobs.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;
import testsupport.Views;

/** Help and legal through MoreAboutActivity (the FAQ topics, their questions, the terms). */
@RunWith(RobolectricTestRunner.class)
public class HelpAndLegalTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * No sign-in happens here, which the guest test relies on.
   */
  private MoreAboutActivity open(String fragment) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MoreAboutActivity.class)
        .putExtra(MoreAboutActivity.FRAGMENT_TO_SHOW, fragment);
    MoreAboutActivity activity = Robolectric.buildActivity(MoreAboutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void faqTopicOpensItsQuestions() {
    MoreAboutActivity activity = open(MoreAboutActivity.FAQ_FRAGMENT);
    View root = activity.getWindow().getDecorView();
    List<String> topics = Views.texts(activity.findViewById(R.id.rvFaqCategories));
    // Both category titles must be present before the tap, so an empty or failed list fails here
    // rather than at the tap.
    assertTrue(topics.toString(), topics.contains("Pedidos") && topics.contains("Premia"));

    Views.tap(activity.findViewById(R.id.rvFaqCategories), "Premia");
    StubServerRule.settle();

    List<String> shown = Views.texts(activity.findViewById(R.id.faqRecyclerView));
    assertTrue(shown.toString(), shown.contains("¿Cómo vinculo mi tarjeta Premia?"));
    // A question from another category must be absent, which proves the list was filtered, not
    // merely extended.
    assertTrue(shown.toString(), !shown.contains("¿Puedo cancelar un pedido?"));
  }

  @Test
  public void guestSeesNoTicketOrDeleteAccount() {
    MoreAboutActivity activity = open(MoreAboutActivity.FAQ_FRAGMENT);
    assertTrue(activity.findViewById(R.id.helpSendTicket).getVisibility() == View.GONE);
    assertTrue(activity.findViewById(R.id.viewDeleteAccountButtonContainer).getVisibility() == View.GONE);
  }

  @Test
  public void faqServerErrorShowsTheErrorView() {
    // The questions route is replaced before open, so the very first load already fails.
    rule.server().router().get("/api/v1/statics/questions", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    MoreAboutActivity activity = open(MoreAboutActivity.FAQ_FRAGMENT);
    assertTrue(activity.findViewById(R.id.faqCategoriesErrorView).getVisibility() == View.VISIBLE);
    // Either the list is hidden or its adapter holds zero items; both mean no categories are
    // shown.
    assertTrue(activity.findViewById(R.id.rvFaqCategories).getVisibility() != View.VISIBLE
        || ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rvFaqCategories)).getAdapter().getItemCount() == 0);
  }

  @Test
  public void termsShowTheServersText() {
    MoreAboutActivity activity = open(MoreAboutActivity.TERMS_AND_CONDITIONS_FRAGMENT);
    List<String> shown = Views.texts(activity.getWindow().getDecorView());
    // A substring match is used because the phrase sits inside a longer shown text.
    assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("implica la aceptación de estos términos")));
  }
}
