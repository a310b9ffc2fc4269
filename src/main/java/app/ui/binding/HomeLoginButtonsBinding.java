/*
 * Gives typed access to seven views inside a layout rooted at a ConstraintLayout: login and
 * register buttons, their containers, two message texts and a points header. bind resolves each
 * view by id in declaration order and constructs the instance only when every lookup succeeds. The
 * first absent id is turned into a resource name and thrown. All fields are final and set once by
 * the constructor, and getRoot returns the root view given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class HomeLoginButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final ConstraintLayout loginButtonsLayout;

    @NonNull
    public final ConstraintLayout regButtonsLayout;

    @NonNull
    public final AppCompatButton registerButton;

    @NonNull
    public final TextView loginMessageText;

    @NonNull
    public final TextView welcomeText;

    @NonNull
    public final LinearLayout pointsHeaderLayout;

    /**
     * Assigns the given views without checking them; only bind verifies that each one exists.
     */
    public HomeLoginButtonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton loginButton, @NonNull ConstraintLayout loginButtonsLayout,
            @NonNull ConstraintLayout regButtonsLayout, @NonNull AppCompatButton registerButton,
            @NonNull TextView loginMessageText, @NonNull TextView welcomeText,
            @NonNull LinearLayout pointsHeaderLayout) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.loginButtonsLayout = loginButtonsLayout;
        this.regButtonsLayout = regButtonsLayout;
        this.registerButton = registerButton;
        this.loginMessageText = loginMessageText;
        this.welcomeText = welcomeText;
        this.pointsHeaderLayout = pointsHeaderLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout, because the cast at the end is applied after the
     * lookups. With any other root type the call fails with ClassCastException instead of the
     * missing-view message.
     */
    @NonNull
    public static HomeLoginButtonsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is updated before every lookup so the failure branch after the block knows which
            // view was not found. For example, if only pointsHeaderLayout is absent, the six
            // earlier lookups pass and the message names pointsHeaderLayout.
            id = R.id.homeLoginButton;
            AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.homeLoginButtonsLayout;
            ConstraintLayout loginButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonsLayout == null) {
                break missingId;
            }

            id = R.id.homeRegButtonsLayout;
            ConstraintLayout regButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (regButtonsLayout == null) {
                break missingId;
            }

            id = R.id.homeRegisterButton;
            AppCompatButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.personal_login_message;
            TextView loginMessageText = ViewBindings.findChildViewById(rootView, id);
            if (loginMessageText == null) {
                break missingId;
            }

            id = R.id.personal_welcome_message;
            TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
            if (welcomeText == null) {
                break missingId;
            }

            id = R.id.pointsHeaderLayout;
            LinearLayout pointsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (pointsHeaderLayout == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views.
            return new HomeLoginButtonsBinding((ConstraintLayout) rootView, loginButton,
                    loginButtonsLayout, regButtonsLayout, registerButton, loginMessageText,
                    welcomeText, pointsHeaderLayout);
        }
        // getResourceName yields the id's full resource name, which tells more in the crash
        // message than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
