package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;

/**
 * Signs a user in through the app's own log-in, as a user does: OnboardingActivity started with
 * "GO_TO_LOGIN" (as LoginDialogFragment and the home's "Iniciar sesión" start it), the phone on
 * LoginFragment2, the SMS code on VerifyPhoneFragment, the password on PasswordLoginFragment.
 * What is left is what the app's log-in leaves: the session LoginUseCase stores in the
 * preferences (tokens, user id, name, e-mail, phone) and the session on the stand-in server. The
 * log-in screen is closed afterwards; a screen that waits for the log-in's result is the caller's.
 * Needs a running {@link StubServerRule}.
 *
 * <pre>  Store.User user = SignIn.demoUser(rule);   // 5512345678 / Oxxo1234, code 1234
 *  SignIn.demoUser(rule, intent);             // on the log-in a screen of the app started</pre>
 */
public final class SignIn {
  /** The SMS code the stand-in server accepts (catalogue "otpCode"). */
  public static final String CODE = "1234";

  private SignIn() {
  }

  /** Signs the catalogue's demo user in (5512345678 / Oxxo1234) and returns the server's account. */
  public static Store.User demoUser(StubServerRule rule) {
    return as(rule, "5512345678", "Oxxo1234");
  }

  /**
   * Signs the demo user in on the log-in screen a screen of the app started (its intent, e.g. from
   * getNextStartedActivityForResult); handing the result back to that screen is the caller's.
   */
  public static Store.User demoUser(StubServerRule rule, Intent started) {
    return through(rule, started, "5512345678", "Oxxo1234");
  }

  /** Signs in the account with this phone (10 digits) and password; fails if the log-in does not finish. */
  public static Store.User as(StubServerRule rule, String phone, String password) {
    Application app = ApplicationProvider.getApplicationContext();
    return through(rule, new Intent(app, OnboardingActivity.class).putExtra("GO_TO_LOGIN", true), phone, password);
  }

  private static Store.User through(StubServerRule rule, Intent intent, String phone, String password) {
    ActivityController<OnboardingActivity> screen = Robolectric.buildActivity(OnboardingActivity.class, intent).setup();
    OnboardingActivity a = screen.get();
    StubServerRule.settle();
    type(a, R.id.loginPhoneEditText, phone);
    tap(a, R.id.loginButton);
    type(a, R.id.inputCodeText, CODE);
    tap(a, R.id.verifyButton);
    type(a, R.id.optPasswordEditText, password);
    tap(a, R.id.optPasswordLoginButton);
    if (!a.isFinishing() || Shadows.shadowOf(a).getResultCode() != Activity.RESULT_OK) {
      throw new AssertionError("the log-in of " + phone + " did not finish: " + Views.texts(top(a).requireView()));
    }
    screen.pause().stop().destroy();
    return rule.server().store().userByUsername(phone);
  }

  private static Fragment top(OnboardingActivity a) {
    return a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
  }

  private static View view(OnboardingActivity a, int id) {
    View v = top(a).requireView().findViewById(id);
    String name = a.getResources().getResourceEntryName(id);
    if (v == null || !v.isShown()) {
      throw new AssertionError(top(a).getClass().getSimpleName() + " shows no " + name + ": " + Views.texts(top(a).requireView()));
    }
    return v;
  }

  private static void type(OnboardingActivity a, int id, String text) {
    EditText field = (EditText) view(a, id);
    field.requestFocus();
    field.setText(text);
  }

  private static void tap(OnboardingActivity a, int id) {
    View v = view(a, id);
    if (!v.isEnabled()) throw new AssertionError(a.getResources().getResourceEntryName(id) + " is disabled");
    v.performClick();
    StubServerRule.settle();
  }
}
