/*
 * Checks the new-feature slide screen. Jumping the picture pager to its last page must move the
 * text pager too and swap Skip for OK. The slide texts must still be present after the activity is
 * recreated.
 */
package jobs.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import java.util.List;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.slide_onboarding.PunchcardNewFeatureOnboardingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.Views;

/** The new-feature slides; the text pager follows the pictures, OK shows on the last one and closes. */
@RunWith(RobolectricTestRunner.class)
public class NewFeatureSlidesTest {

  @Test
  public void lastSlideOffersOkWhichCloses() {
    PunchcardNewFeatureOnboardingActivity a =
        Robolectric.buildActivity(PunchcardNewFeatureOnboardingActivity.class).setup().get();
    assertEquals(View.VISIBLE, a.findViewById(R.id.btnSkip).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.btnOK).getVisibility());

    ViewPager pager = a.findViewById(R.id.viewPager);
    // false skips the scroll animation, and the looper is then idled so the page-change callbacks
    // run before the buttons are read.
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    shadowOf(Looper.getMainLooper()).idle();

    // The text pager must land on the same index as the picture pager.
    assertEquals(pager.getCurrentItem(), ((ViewPager) a.findViewById(R.id.viewPagerText)).getCurrentItem());
    assertEquals(View.GONE, a.findViewById(R.id.btnSkip).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.btnOK).getVisibility());
    a.findViewById(R.id.btnOK).performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void theSlideTextsOutliveARotation() {
    ActivityController<PunchcardNewFeatureOnboardingActivity> controller =
        Robolectric.buildActivity(PunchcardNewFeatureOnboardingActivity.class).setup();
    // recreate() runs the same destroy and rebuild that a rotation does, and the text pager's
    // pages must be rebuilt with it.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();

    PunchcardNewFeatureOnboardingActivity a = controller.get();
    List<String> texts = Views.texts(a.findViewById(R.id.viewPagerText));
    // Only the first slide's text is checked, since the pager has not been moved from its starting
    // page.
    assertTrue(texts.toString(), texts.contains(a.getString(R.string.onboarding_newFeature_textSlide01)));
  }
}
