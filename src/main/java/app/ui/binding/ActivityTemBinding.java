/*
 * Gives typed access to the views of the activity_tem layout: a ConstraintLayout root plus 43
 * descendants, each held in a final field. Control runs one way: either inflate overload inflates
 * the layout and hands its root to bind, which looks up every child by id and passes them all to
 * the constructor. bind can also be called directly on a view tree inflated elsewhere. A binding
 * is built once and none of its fields is reassigned afterwards, so instances share no mutable
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot; the class is final
 * and has no setters, so each field keeps the view it was given at construction.
 */
public final class ActivityTemBinding implements ViewBinding {
  /**
   * The layout's top view, which bind casts from its rootView argument instead of looking it up by
   * id, unlike rootContainer, which is a separate LinearLayout found beneath it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView btnRegistrarte;

  @NonNull
  public final CardView cardCount;

  @NonNull
  public final CardView cardTvListaGanadores;

  @NonNull
  public final LinearLayout contentText1;

  @NonNull
  public final CardView cvShare;

  @NonNull
  public final TextView headerRvGanadores1;

  @NonNull
  public final TextView headerRvGanadores2;

  @NonNull
  public final TextView headerRvGanadores3;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout layoutDentroCard;

  @NonNull
  public final LinearLayout layoutMecanica;

  @NonNull
  public final LinearLayout layoutMecanica1;

  @NonNull
  public final LinearLayout layoutMecanica2;

  @NonNull
  public final LinearLayout layoutMecanica3;

  @NonNull
  public final LinearLayout layoutMecanica4;

  @NonNull
  public final LinearLayout layoutMecanica5;

  @NonNull
  public final LinearLayout layoutMecanica6;

  @NonNull
  public final LinearLayout llGanadores;

  @NonNull
  public final FrameLayout llbtnRegistrarte;

  @NonNull
  public final ImageView myBackArrowButton;

  @NonNull
  public final ProgressBar progressBarOptIn;

  /**
   * A descendant found by the rootContainer id, distinct from root; code that needs the outermost
   * view should use getRoot instead.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvExclusiveExperiencesDashboard;

  @NonNull
  public final RecyclerView rvProductsPartipating;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView titleProductsParticipating;

  /**
   * Filled from the view whose id is toolbar1, not toolbar, so renaming either this field or that
   * layout id means changing the matching lookup in bind as well.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAcumuladas;

  @NonNull
  public final TextView tvSubtitulo;

  @NonNull
  public final TextView tvTitulo;

  @NonNull
  public final TextView tvTituloExperienciaOK;

  @NonNull
  public final TextView tvTituloTop;

  @NonNull
  public final TextView tvVigencia;

  @NonNull
  public final TextView txt1Mecanica;

  @NonNull
  public final TextView txt2Mecanica;

  @NonNull
  public final TextView txt3Mecanica;

  @NonNull
  public final TextView txt4Mecanica;

  @NonNull
  public final TextView txt5Mecanica;

  @NonNull
  public final TextView txt6Mecanica;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtLlevas;

  @NonNull
  public final TextView txtMecanica;

  @NonNull
  public final TextView txtTextoListaG;

  public ActivityTemBinding(@NonNull ConstraintLayout root, @NonNull TextView btnRegistrarte,
      @NonNull CardView cardCount, @NonNull CardView cardTvListaGanadores,
      @NonNull LinearLayout contentText1, @NonNull CardView cvShare,
      @NonNull TextView headerRvGanadores1, @NonNull TextView headerRvGanadores2,
      @NonNull TextView headerRvGanadores3, @NonNull ImageView ivHeader,
      @NonNull LinearLayout layoutDentroCard, @NonNull LinearLayout layoutMecanica,
      @NonNull LinearLayout layoutMecanica1, @NonNull LinearLayout layoutMecanica2,
      @NonNull LinearLayout layoutMecanica3, @NonNull LinearLayout layoutMecanica4,
      @NonNull LinearLayout layoutMecanica5, @NonNull LinearLayout layoutMecanica6,
      @NonNull LinearLayout llGanadores, @NonNull FrameLayout llbtnRegistrarte,
      @NonNull ImageView myBackArrowButton, @NonNull ProgressBar progressBarOptIn,
      @NonNull LinearLayout rootContainer,
      @NonNull RecyclerView rvExclusiveExperiencesDashboard,
      @NonNull RecyclerView rvProductsPartipating, @NonNull ScrollView scrollView2,
      @NonNull TextView titleProductsParticipating, @NonNull Toolbar toolbar,
      @NonNull TextView tvAcumuladas, @NonNull TextView tvSubtitulo, @NonNull TextView tvTitulo,
      @NonNull TextView tvTituloExperienciaOK, @NonNull TextView tvTituloTop,
      @NonNull TextView tvVigencia, @NonNull TextView txt1Mecanica, @NonNull TextView txt2Mecanica,
      @NonNull TextView txt3Mecanica, @NonNull TextView txt4Mecanica,
      @NonNull TextView txt5Mecanica, @NonNull TextView txt6Mecanica, @NonNull TextView txtCount,
      @NonNull TextView txtLlevas, @NonNull TextView txtMecanica, @NonNull TextView txtTextoListaG) {
    // Only references are copied; the views stay part of their layout tree and the binding neither
    // detaches nor clones them.
    this.root = root;
    this.btnRegistrarte = btnRegistrarte;
    this.cardCount = cardCount;
    this.cardTvListaGanadores = cardTvListaGanadores;
    this.contentText1 = contentText1;
    this.cvShare = cvShare;
    this.headerRvGanadores1 = headerRvGanadores1;
    this.headerRvGanadores2 = headerRvGanadores2;
    this.headerRvGanadores3 = headerRvGanadores3;
    this.ivHeader = ivHeader;
    this.layoutDentroCard = layoutDentroCard;
    this.layoutMecanica = layoutMecanica;
    this.layoutMecanica1 = layoutMecanica1;
    this.layoutMecanica2 = layoutMecanica2;
    this.layoutMecanica3 = layoutMecanica3;
    this.layoutMecanica4 = layoutMecanica4;
    this.layoutMecanica5 = layoutMecanica5;
    this.layoutMecanica6 = layoutMecanica6;
    this.llGanadores = llGanadores;
    this.llbtnRegistrarte = llbtnRegistrarte;
    this.myBackArrowButton = myBackArrowButton;
    this.progressBarOptIn = progressBarOptIn;
    this.rootContainer = rootContainer;
    this.rvExclusiveExperiencesDashboard = rvExclusiveExperiencesDashboard;
    this.rvProductsPartipating = rvProductsPartipating;
    this.scrollView2 = scrollView2;
    this.titleProductsParticipating = titleProductsParticipating;
    this.toolbar = toolbar;
    this.tvAcumuladas = tvAcumuladas;
    this.tvSubtitulo = tvSubtitulo;
    this.tvTitulo = tvTitulo;
    this.tvTituloExperienciaOK = tvTituloExperienciaOK;
    this.tvTituloTop = tvTituloTop;
    this.tvVigencia = tvVigencia;
    this.txt1Mecanica = txt1Mecanica;
    this.txt2Mecanica = txt2Mecanica;
    this.txt3Mecanica = txt3Mecanica;
    this.txt4Mecanica = txt4Mecanica;
    this.txt5Mecanica = txt5Mecanica;
    this.txt6Mecanica = txt6Mecanica;
    this.txtCount = txtCount;
    this.txtLlevas = txtLlevas;
    this.txtMecanica = txtMecanica;
    this.txtTextoListaG = txtTextoListaG;
  }

  /**
   * Returns the same object bind received as rootView; the covariant return type narrows the View
   * that ViewBinding declares to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
   * use the three-argument form when the root will be placed inside a known ViewGroup.
   */
  @NonNull
  public static ActivityTemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called on it;
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityTemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return parent
    // instead of the layout's root and bind would search the wrong view; passing parent still lets
    // the root get LayoutParams generated by that parent.
    View root = inflater.inflate(R.layout.activity_tem, parent, false);
    // Attaching happens after inflation so the returned binding still wraps the layout root; for
    // example, attachToParent true with a FrameLayout parent appends the ConstraintLayout as that
    // FrameLayout's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child surfaces here as the NullPointerException thrown by bind, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all 43 ids and whose own class is ConstraintLayout. The ids
   * are searched beneath rootView, so a match on rootView itself does not count, and a rootView
   * that is not a ViewGroup fails on the first lookup. A wrong root class fails with
   * ClassCastException at the final cast, after every lookup has succeeded.
   */
  @NonNull
  public static ActivityTemBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, skipping the
    // constructor; id is declared outside the block so the throw can read whichever id was tried
    // last.
    missingId: {
      // Each step assigns id before searching, so when a check breaks out, id names exactly the
      // view that was not found; for example, if cardCount is absent, id still equals
      // R.id.cardCount when control reaches the throw.
      id = R.id.btnRegistrarte;
      // findChildViewById is generic, so this assignment casts the match to TextView; a view of
      // another class under this id throws ClassCastException here instead of being reported as
      // missing.
      TextView btnRegistrarte = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrarte == null) {
        break missingId;
      }

      id = R.id.cardCount;
      CardView cardCount = ViewBindings.findChildViewById(rootView, id);
      if (cardCount == null) {
        break missingId;
      }

      id = R.id.cardTvListaGanadores;
      CardView cardTvListaGanadores = ViewBindings.findChildViewById(rootView, id);
      if (cardTvListaGanadores == null) {
        break missingId;
      }

      id = R.id.contentText1;
      LinearLayout contentText1 = ViewBindings.findChildViewById(rootView, id);
      if (contentText1 == null) {
        break missingId;
      }

      id = R.id.cvShare;
      CardView cvShare = ViewBindings.findChildViewById(rootView, id);
      if (cvShare == null) {
        break missingId;
      }

      id = R.id.headerRvGanadores1;
      TextView headerRvGanadores1 = ViewBindings.findChildViewById(rootView, id);
      if (headerRvGanadores1 == null) {
        break missingId;
      }

      id = R.id.headerRvGanadores2;
      TextView headerRvGanadores2 = ViewBindings.findChildViewById(rootView, id);
      if (headerRvGanadores2 == null) {
        break missingId;
      }

      id = R.id.headerRvGanadores3;
      TextView headerRvGanadores3 = ViewBindings.findChildViewById(rootView, id);
      if (headerRvGanadores3 == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.layoutDentroCard;
      LinearLayout layoutDentroCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutDentroCard == null) {
        break missingId;
      }

      id = R.id.layoutMecanica;
      LinearLayout layoutMecanica = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica == null) {
        break missingId;
      }

      id = R.id.layoutMecanica1;
      LinearLayout layoutMecanica1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica1 == null) {
        break missingId;
      }

      id = R.id.layoutMecanica2;
      LinearLayout layoutMecanica2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica2 == null) {
        break missingId;
      }

      id = R.id.layoutMecanica3;
      LinearLayout layoutMecanica3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica3 == null) {
        break missingId;
      }

      id = R.id.layoutMecanica4;
      LinearLayout layoutMecanica4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica4 == null) {
        break missingId;
      }

      id = R.id.layoutMecanica5;
      LinearLayout layoutMecanica5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica5 == null) {
        break missingId;
      }

      id = R.id.layoutMecanica6;
      LinearLayout layoutMecanica6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMecanica6 == null) {
        break missingId;
      }

      id = R.id.llGanadores;
      LinearLayout llGanadores = ViewBindings.findChildViewById(rootView, id);
      if (llGanadores == null) {
        break missingId;
      }

      id = R.id.llbtnRegistrarte;
      FrameLayout llbtnRegistrarte = ViewBindings.findChildViewById(rootView, id);
      if (llbtnRegistrarte == null) {
        break missingId;
      }

      id = R.id.myBackArrowButton;
      ImageView myBackArrowButton = ViewBindings.findChildViewById(rootView, id);
      if (myBackArrowButton == null) {
        break missingId;
      }

      id = R.id.progressBarOptIn;
      ProgressBar progressBarOptIn = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOptIn == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.rvExclusiveExperiencesDashboard;
      RecyclerView rvExclusiveExperiencesDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvExclusiveExperiencesDashboard == null) {
        break missingId;
      }

      id = R.id.rvProductsPartipating;
      RecyclerView rvProductsPartipating = ViewBindings.findChildViewById(rootView, id);
      if (rvProductsPartipating == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.titleProductsParticipating;
      TextView titleProductsParticipating = ViewBindings.findChildViewById(rootView, id);
      if (titleProductsParticipating == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAcumuladas;
      TextView tvAcumuladas = ViewBindings.findChildViewById(rootView, id);
      if (tvAcumuladas == null) {
        break missingId;
      }

      id = R.id.tvSubtitulo;
      TextView tvSubtitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitulo == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      id = R.id.tvTituloExperienciaOK;
      TextView tvTituloExperienciaOK = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloExperienciaOK == null) {
        break missingId;
      }

      id = R.id.tvTituloTop;
      TextView tvTituloTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloTop == null) {
        break missingId;
      }

      id = R.id.tvVigencia;
      TextView tvVigencia = ViewBindings.findChildViewById(rootView, id);
      if (tvVigencia == null) {
        break missingId;
      }

      id = R.id.txt1Mecanica;
      TextView txt1Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt1Mecanica == null) {
        break missingId;
      }

      id = R.id.txt2Mecanica;
      TextView txt2Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt2Mecanica == null) {
        break missingId;
      }

      id = R.id.txt3Mecanica;
      TextView txt3Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt3Mecanica == null) {
        break missingId;
      }

      id = R.id.txt4Mecanica;
      TextView txt4Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt4Mecanica == null) {
        break missingId;
      }

      id = R.id.txt5Mecanica;
      TextView txt5Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt5Mecanica == null) {
        break missingId;
      }

      id = R.id.txt6Mecanica;
      TextView txt6Mecanica = ViewBindings.findChildViewById(rootView, id);
      if (txt6Mecanica == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtLlevas;
      TextView txtLlevas = ViewBindings.findChildViewById(rootView, id);
      if (txtLlevas == null) {
        break missingId;
      }

      id = R.id.txtMecanica;
      TextView txtMecanica = ViewBindings.findChildViewById(rootView, id);
      if (txtMecanica == null) {
        break missingId;
      }

      id = R.id.txtTextoListaG;
      TextView txtTextoListaG = ViewBindings.findChildViewById(rootView, id);
      if (txtTextoListaG == null) {
        break missingId;
      }

      // Reached only when all 43 lookups found a view, so every constructor argument is non-null;
      // the cast of rootView is the one step left that can still fail.
      return new ActivityTemBinding((ConstraintLayout) rootView, btnRegistrarte, cardCount,
          cardTvListaGanadores, contentText1, cvShare, headerRvGanadores1, headerRvGanadores2,
          headerRvGanadores3, ivHeader, layoutDentroCard, layoutMecanica, layoutMecanica1,
          layoutMecanica2, layoutMecanica3, layoutMecanica4, layoutMecanica5, layoutMecanica6,
          llGanadores, llbtnRegistrarte, myBackArrowButton, progressBarOptIn, rootContainer,
          rvExclusiveExperiencesDashboard, rvProductsPartipating, scrollView2,
          titleProductsParticipating, toolbar, tvAcumuladas, tvSubtitulo, tvTitulo,
          tvTituloExperienciaOK, tvTituloTop, tvVigencia, txt1Mecanica, txt2Mecanica, txt3Mecanica,
          txt4Mecanica, txt5Mecanica, txt6Mecanica, txtCount, txtLlevas, txtMecanica,
          txtTextoListaG);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/cardCount instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so a caller catching only other exception types will not
    // intercept it; both inflate overloads pass it on unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
