/*
 * Shows the detail screen of one experience and lets the user register for it. The id and token
 * come from the launching intent and are sent to the view model. The result arrives through two
 * LiveData streams, uiState for the detail and optInState for registration, each carrying one-shot
 * success and error events. A detail result fills the header, the rules, the counter or winners,
 * and the product carousel. A successful registration fills the counter from the opt-in response
 * and sets RESULT_OK. Most binding helpers read the shared experienceDetail or optInResponse with
 * !!, so they must run only after those are set.
 */
package com.lannenia.mioxxo.ui.tem

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.experiencias.model.GanadorElemento
import com.eldevex.oxxo_core.experiencias.model.InfoRules
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import com.eldevex.oxxo_core.experiencias.model.products
import com.lannenia.mioxxo.R

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.coroutines2.CoroutineContextProvider
import app.ui.binding.ActivityTemBinding
import tracking.ScreenTrackable
import experiencias.ExperiencesViewModel
import app.experience.WinnersAdapter
import product.participating.ParticipatingProductsAdapter
import app.session.AppPreferences
import skeleton.Skeleton
import skeleton.SkeletonScreen

class TemActivity : AppCompatActivity(), ScreenTrackable ,HasAndroidInjector{

    /* =====================================================
       INJECTION
    ===================================================== */

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Read only by the lazy viewModel, so it must be injected before observeOptIn runs in
     * onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsHelper: CoroutineContextProvider

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var navigationHelper: AppPreferences

    /**
     * Tracker that trackOptIn points at this activity and then uses to build and send opt-in
     * events.
     */
    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * A new adapter is created on every bindParticipatingProducts call, and reading it before the
     * first detail success throws.
     */
    lateinit var adapterProductsParticipating: ParticipatingProductsAdapter
    /**
     * Created in setupBinding over the winners list at that moment; bindWinners later hands it the
     * real list through setWinners.
     */
    private var adapterWinners: WinnersAdapter? = null
    /**
     * Built by setupProgressBar and added to llGanadores in the GONE state.
     */
    private lateinit var progressBar: ProgressBar

    /* =====================================================
       VIEWBINDING
    ===================================================== */

    private lateinit var mBinding: ActivityTemBinding

    /* =====================================================
       STATE
    ===================================================== */

    private var experienceDetail: ResponseExperiencesDetalle? = null
    /**
     * Set only when an opt-in result has status "success"; checkOptInResult and bindOptInSuccess
     * read its data with !!.
     */
    private var optInResponse: ResponseExperienceOptIn? = null

    /* =====================================================
       VIEWMODEL
    ===================================================== */

    private val viewModel: ExperiencesViewModel by lazy {
        // Built on first access, which is observeDetailState during onCreate; the provider returns
        // the same view model for this activity while it is retained.
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(ExperiencesViewModel::class.java)
    }

    /* =====================================================
        CONSTANTS / STRINGS
     ===================================================== */

    private var extras = null as Bundle?
    private lateinit var skeleton: SkeletonScreen
    /**
     * Text of the failure snackbar shown when the opt-in stream emits an error.
     */
    private val errorMessage = "No se pudo realizar la operación.\n" +
            "El servicio no se encuentra disponible."
    /**
     * Appended to the exchange unit in both counter labels, the participating state and the opt-in
     * success.
     */
    private val unitSuffix = ""
    /**
     * Filled from the "idExperiencia" extra in setupBinding before loadExperience sends it; it
     * stays as set here when that extra is absent.
     */
    private var experienceId: String = ""
    /**
     * Filled from the "idTokenSuperApp" extra in the same way and sent with every request.
     */
    private var tokenSuperApp: String = ""

    /* ===================================================
       LISTA GANADORES
    =================================================== */
    private var winners: ArrayList<GanadorElemento> = ArrayList()

    /**
     * Unicode code points that codePointToString turns into text; emojiSad prefixes the subtitle
     * when the user is not among the winners.
     */
    private val emojiCelebrate = 0x1F389
    private val emojiSad = 0x1F629
    private val emojiEyes = 0x1F440

    /* =====================================================
       LIFECYCLE
    ===================================================== */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: it inflates mBinding and reads the extras that the later steps use.
        setupBinding()
        setupProgressBar()
        // Registers the detail and opt-in observers; loadExperience then sends the request using
        // the id and token set in setupBinding.
        observeOptIn()
        loadExperience()
        // The register button stays GONE until a detail result selects the not-participating
        // state.
        setupListeners()
    }

    /* =====================================================
       DI CONFIG
    ===================================================== */

    override fun androidInjector(): AndroidInjector<Any> = androidInjector


    /* =====================================================
       BINDING
    ===================================================== */

    private fun setupBinding() {
        // Runs before inflation so the clamped scaledDensity applies to the views about to be
        // created.
        limitFontScale(baseContext.resources.configuration)
        mBinding = ActivityTemBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Placeholder layout drawn over the root until handleDetailState sees showProgress false.
        skeleton =
            Skeleton.bind(mBinding.root)
                .load(R.layout.activity_tem_skeleton)
                .build()
                .show()

        // When the intent has no extras this is null, and the apply block below is skipped.
        extras = getIntent().getExtras()
        // The adapter starts with the empty winners list, and the ganador click goes to
        // listenerGanador.
        adapterWinners = WinnersAdapter(winners, ::listenerGanador)
        with(mBinding)
        {
            rvExclusiveExperiencesDashboard.layoutManager =
                LinearLayoutManager(this@TemActivity, LinearLayoutManager.VERTICAL, false)
            rvExclusiveExperiencesDashboard.adapter = adapterWinners

            extras?.apply {
                // A missing key yields "" through the elvis operator.
                experienceId = getString("idExperiencia") ?: ""
                tokenSuperApp = getString("idTokenSuperApp") ?: ""
            }


            // UI inicial limpia
            llbtnRegistrarte.visibility = View.GONE
            // Hidden until bindNotParticipatingState shows it for a user who is not registered in
            // an open experience.
            btnRegistrarte.visibility = View.GONE
        }
    }

    /* =====================================================
       OBSERVERS
    ===================================================== */

    private fun observeDetailState() {
        // Tied to this activity's lifecycle; each state goes to handleDetailState, which drops
        // nulls.
        viewModel.uiState.observe(this) {
            handleDetailState(it)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun observeOptIn() {
        // Also starts the detail observer, so the single call in onCreate registers both streams.
        observeDetailState()
        viewModel.optInState.observe(this) {
            handleOptInState(it)
        }
    }

    private fun handleOptInState(optInUiState: ExperiencesViewModel.ExperienciasModelResponseOptIn?) {

        if (optInUiState == null) return

        // Every emission drives setLoading, so the button's enabled state and spinner follow the
        // view model's progress flag.
        if (optInUiState.showProgress) {
            setLoading(true)
        } else {
            setLoading(false)
        }

        // Success and error are one-shot events: consume() marks them, so a state delivered again
        // skips this branch. The error is checked only when there is no unconsumed success.
        if (optInUiState.showSuccess != null && !optInUiState.showSuccess.consumed) {

            val optInUiModel = optInUiState.showSuccess.consume()

            // Only status "success" stores the response. Any other status consumes the event and
            // changes nothing on screen.
            if (optInUiModel?.response?.status == "success") {
                this.optInResponse = optInUiModel?.response
                trackOptIn(hasError = false)
                // Shows the counter only when data.opt_in is true.
                checkOptInResult()

                // Tells the calling screen that registration went through when this activity
                // finishes.
                setResult(Activity.RESULT_OK)
            }
        } else {
            if (optInUiState.showError != null && !optInUiState.showError.consumed) {
                // Needs experienceDetail loaded, because trackOptIn reads its titulo with !!.
                trackOptIn(
                    hasError = true,
                    mensaje = optInUiState.showError.consume()?.localizedMessage
                )
                showSnackbar(errorMessage, false)
            }
        }
    }

    private fun handleDetailState(detailUiState: ExperiencesViewModel.ExperienciasModelResponseDetalle?) {

        if (detailUiState == null) return

        // The skeleton is hidden on any state without progress, including errors; the guard covers
        // states delivered before skeleton was assigned.
        if (!detailUiState.showProgress) {
            if (::skeleton.isInitialized) {
                skeleton.hide()
            }
        }

        if (detailUiState.showSuccess != null && !detailUiState.showSuccess.consumed) {
            // A consumed event with a null response binds nothing.
            detailUiState.showSuccess.consume()?.response?.let {
                this.experienceDetail = it
                bindExperienceDetail()
                // Products bind after the detail, reading the same response.
                bindParticipatingProducts(it.participating_products)
            }
        } else {
            if (detailUiState.showError != null) {
                showNetworkError()
            }
        }
    }

    /* =====================================================
       CALLS
    ===================================================== */

    private fun loadExperience() {
        // Fire-and-forget request; the result comes back only through uiState.
        viewModel.requestExperienceDetail(tokenSuperApp, experienceId)
    }

    /* =====================================================
       UI BINDING
    ===================================================== */

    @RequiresApi(Build.VERSION_CODES.N)
    private fun bindExperienceDetail() {
        experienceDetail?.let { experience ->

            Glide.with(this)
                .load(experience.urlImagenDetalleHeader)
                .into(mBinding.ivHeader)

            mBinding.tvTitulo.text = experience.titulo
            mBinding.tvSubtitulo.text = experience.subTitulo
            // Html.fromHtml with FROM_HTML_MODE_COMPACT needs API 24, which is why these binders
            // carry @RequiresApi N.
            val txtDetail1 = Html.fromHtml(experienceDetail!!.detalleDinamico1, Html.FROM_HTML_MODE_COMPACT)
            val txtDetail2 = Html.fromHtml(experienceDetail!!.detalleDinamico2, Html.FROM_HTML_MODE_COMPACT)
            mBinding.txtMecanica.text = txtDetail1
            // Links in this HTML respond to taps through the LinkMovementMethod set in
            // setupListeners.
            mBinding.tvTituloTop.text = txtDetail2
            mBinding.layoutDentroCard.visibility = View.VISIBLE

            // Rules are bound before the button state because the finished and participating
            // states then hide layoutMecanica again.
            bindRules(experience.listRules)
            bindOptInButton(experience.optIn, experience.textoBotonUnirse)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun bindOptInButton(estoyInscrito: Boolean, tituloBoton: String) {
        // Registered users get the participating state whether or not the experience ended.
        // Unregistered users see the finished state if it ended, otherwise the join button
        // labelled tituloBoton.
        if (experienceDetail!!.estaFinalizada) {
            if (estoyInscrito) {
                bindParticipatingState()
            } else {
                bindFinishedState()
            }
        } else {
            if (estoyInscrito) {
                bindParticipatingState()
            } else {
                bindNotParticipatingState(tituloBoton)
            }
        }
    }

    /**
     * Every one of the six rule blocks is first reset to GONE with zero height, then only the
     * positions present are shown. For example, rules at positions 2 and 5 show only blocks 2 and
     * 5. A position outside 1 to 6 is ignored, and for a repeated position the last rule's text
     * wins.
     */
    private fun bindRules(listRules: List<InfoRules>) {

        mBinding.layoutMecanica.visibility = View.VISIBLE
        mBinding.layoutMecanica1.visibility = View.GONE
        mBinding.layoutMecanica2.visibility = View.GONE
        mBinding.layoutMecanica3.visibility = View.GONE
        mBinding.layoutMecanica4.visibility = View.GONE
        mBinding.layoutMecanica5.visibility = View.GONE
        mBinding.layoutMecanica6.visibility = View.GONE

        // One LayoutParams instance is shared by all collapsed blocks and another by all shown
        // ones.
        val layoutParamsCero = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, // Width
            0
        )
        val layoutParamsDenteroCard = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, // Width
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        mBinding.layoutMecanica1.layoutParams = layoutParamsCero
        mBinding.layoutMecanica2.layoutParams = layoutParamsCero
        mBinding.layoutMecanica3.layoutParams = layoutParamsCero
        mBinding.layoutMecanica4.layoutParams = layoutParamsCero
        mBinding.layoutMecanica5.layoutParams = layoutParamsCero
        mBinding.layoutMecanica6.layoutParams = layoutParamsCero

        listRules.map { rules ->
            when (rules.position) {
                1 -> {
                    mBinding.layoutMecanica1.visibility = View.VISIBLE
                    mBinding.layoutMecanica1.layoutParams = layoutParamsDenteroCard
                    mBinding.txt1Mecanica.text = rules.description
                }
                2 -> {
                    mBinding.layoutMecanica2.visibility = View.VISIBLE
                    mBinding.layoutMecanica2.layoutParams = layoutParamsDenteroCard
                    mBinding.txt2Mecanica.text = rules.description
                }
                3 -> {
                    mBinding.layoutMecanica3.visibility = View.VISIBLE
                    mBinding.layoutMecanica3.layoutParams = layoutParamsDenteroCard
                    mBinding.txt3Mecanica.text = rules.description
                }
                4 -> {
                    mBinding.layoutMecanica4.visibility = View.VISIBLE
                    mBinding.layoutMecanica4.layoutParams = layoutParamsDenteroCard
                    mBinding.txt4Mecanica.text = rules.description
                }
                5 -> {
                    mBinding.layoutMecanica5.visibility = View.VISIBLE
                    mBinding.layoutMecanica5.layoutParams = layoutParamsDenteroCard
                    mBinding.txt5Mecanica.text = rules.description
                }
                6 -> {
                    mBinding.layoutMecanica6.visibility = View.VISIBLE
                    mBinding.layoutMecanica6.layoutParams = layoutParamsDenteroCard
                    mBinding.txt6Mecanica.text = rules.description
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun bindParticipatingState() {
        mBinding.cardCount.visibility = View.VISIBLE
        // Verificar si la experiencia finalizó
        if (experienceDetail!!.estaFinalizada) {
            mBinding.tvAcumuladas.text = experienceDetail!!.tituloAcumulado.uppercase()
            mBinding.txtCount.text = experienceDetail!!.balanceUsuario
            mBinding.txtLlevas.text = experienceDetail!!.unidadIntercambio.uppercase()
            mBinding.tvSubtitulo.text = experienceDetail!!.tituloCuandoFinalizo
            mBinding.layoutDentroCard.visibility = View.GONE
            mBinding.layoutMecanica.visibility = View.GONE
            if (experienceDetail!!.mostrarGanadores) {
                bindWinnersSection()
            }
        } else {
            mBinding.tvAcumuladas.text = experienceDetail!!.tituloAcumulado.uppercase()
            mBinding.txtCount.text = experienceDetail!!.balanceUsuario
            // For an open experience the label is the upper-cased unit, a space, unitSuffix and a
            // trailing space.
            val textLlevas = experienceDetail!!.unidadIntercambio.uppercase() + " " + unitSuffix + " "
            mBinding.txtLlevas.text = textLlevas
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun bindFinishedState() {
        // Starts from the normal subtitle, then switches to tituloCuandoFinalizo when the
        // experience ended.
        mBinding.tvSubtitulo.text = experienceDetail!!.subTitulo
        if (experienceDetail!!.estaFinalizada) {
            mBinding.tvSubtitulo.text = experienceDetail!!.tituloCuandoFinalizo
        }

        mBinding.layoutDentroCard.visibility = View.GONE
        mBinding.layoutMecanica.visibility = View.GONE

        if (experienceDetail!!.mostrarGanadores) {
            bindWinnersSection()
        }
    }

    private fun bindNotParticipatingState(tituloBoton: String) {
        // Shows the join row and button with the server-provided label.
        mBinding.llbtnRegistrarte.visibility = View.VISIBLE
        mBinding.btnRegistrarte.visibility = View.VISIBLE
        mBinding.btnRegistrarte.text = tituloBoton
    }

    /**
     * Fills the counter from the opt-in response rather than experienceDetail, hides the join
     * button and shows the server's snack_bar_message as a success snackbar.
     */
    private fun bindOptInSuccess() {
        mBinding.cardCount.visibility = View.VISIBLE
        mBinding.tvAcumuladas.text = optInResponse?.data!!.accumulation_title.uppercase()
        mBinding.txtCount.text = optInResponse?.data!!.user_balance
        val txtLlevas = optInResponse?.data!!.exchange_unit.uppercase() + unitSuffix
        mBinding.txtLlevas.text = txtLlevas
        mBinding.llbtnRegistrarte.visibility = View.GONE
        mBinding.btnRegistrarte.visibility = View.GONE
        showSnackbar(optInResponse?.data!!.snack_bar_message, true)
    }

    private fun checkOptInResult() {
        if (optInResponse?.data!!.opt_in) {
            bindOptInSuccess()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun bindWinnersSection() {
        // Must run before isCurrentUserWinner, because it loads the winners list that the check
        // scans.
        bindWinners()
        if (isCurrentUserWinner()) {
            mBinding.tvSubtitulo.text = experienceDetail!!.tituloCuandoFinalizo
        } else {
            // For a user who did not win, txtMecanica is reset to the first dynamic detail and the
            // subtitle gets the emojiSad prefix.
            val txtDetail1 =
                Html.fromHtml((experienceDetail!!.detalleDinamico1), Html.FROM_HTML_MODE_COMPACT)
            mBinding.txtMecanica.text = txtDetail1
            mBinding.tvSubtitulo.text =
                codePointToString(emojiSad) + " " + experienceDetail!!.subTitulo
        }
    }

    private fun isCurrentUserWinner(): Boolean {
        // Linear scan that returns at the first entry with soyYo; an empty list gives false.
        for (elemento in winners) {
            if (elemento.soyYo) {
                return true
            }
        }
        return false // No se encontró soy_yo en true
    }

    private fun bindWinners() {
        // The counter card gives way to the winners card.
        mBinding.cardCount.visibility = View.GONE
        mBinding.cardTvListaGanadores.visibility = View.VISIBLE

        // Replaces the winners field with the detail's list, which must be non-null because of the
        // !!.
        winners = experienceDetail?.listaGanadores!!
        adapterWinners?.setWinners(winners)
    }

    private fun bindParticipatingProducts(listParticipatingProducts: List<products>) {
        // Horizontal list; an empty product list leaves the title and list at their layout
        // visibility.
        adapterProductsParticipating = ParticipatingProductsAdapter()
        mBinding.rvProductsPartipating.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        if (listParticipatingProducts.isNotEmpty()) {
            adapterProductsParticipating.setProducts(listParticipatingProducts)
            mBinding.rvProductsPartipating.adapter = adapterProductsParticipating
            findViewById<TextView>(R.id.titleProductsParticipating).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvProductsPartipating).visibility = View.VISIBLE
        }
    }

    /* =====================================================
       UI HELPERS
    ===================================================== */

    private fun setLoading(bandera: Boolean) {
        // Loading disables the button and clears its label so only the progress indicator shows.
        // Restoring the label reads textoBotonUnirse, and is skipped while experienceDetail is unset.
        if (bandera == true) {
            mBinding.btnRegistrarte.isEnabled = false
            mBinding.progressBarOptIn.visibility = View.VISIBLE
            mBinding.btnRegistrarte.text = ""
        } else {
            mBinding.btnRegistrarte.isEnabled = true
            mBinding.progressBarOptIn.visibility = View.GONE
            experienceDetail?.let { mBinding.btnRegistrarte.text = it.textoBotonUnirse }
        }
    }

    /* =====================================================
       LISTENERS
    ===================================================== */

    private fun setupListeners() {
        // Loading is set before the request, so the disabled button blocks repeat taps until the
        // opt-in state turns progress off.
        mBinding.btnRegistrarte.setOnClickListener {
            setLoading(true)
            viewModel.requestOptInExperience(
                tokenSuperApp,
                experienceId
            )
        }

        mBinding.myBackArrowButton.setOnClickListener {
            // Closes the screen without setting a result.
            finish()
        }

        // Lets the links inside the HTML in tvTituloTop respond to taps.
        mBinding.tvTituloTop.movementMethod = LinkMovementMethod.getInstance()
        // Link colour for the tappable HTML links in tvTituloTop.
        mBinding.tvTituloTop.setLinkTextColor(
            ContextCompat.getColor(
                this,
                R.color.other_dark_blue
            )
        )
    }

    /* =====================================================
        SNACKBARS
     ===================================================== */

    private fun showSnackbar(mensaje: String, exito: Boolean) {
        // Snackbar.make finds a parent container by walking up from the join button.
        val snackbar =
            mBinding.btnRegistrarte.let { Snackbar.make(it, mensaje, Snackbar.LENGTH_SHORT) }
        // A close icon for failure and a checkmark for success; the !! asserts both drawables
        // exist.
        val drawable = if (!exito) {
            getDrawable(R.drawable.ic_close_icon)!!
        } else {
            getDrawable(R.drawable.success_checkmark)!!
        }

        // The icon is tinted white, and the background is colorPrimary on failure and
        // circular_progress_green on success.
        configureSnackbarAction(
            snackbar,
            drawable,
            ContextCompat.getColor(this, R.color.white)
        ).setBackgroundTint(
            ContextCompat.getColor(
                this,
                if (!exito) {
                    R.color.colorPrimary
                } else {
                    R.color.circular_progress_green
                }
            )
        ).show()
    }

    private fun showNetworkError() {
        // Fixed text used for any detail load error.
        val mensaje = "Error red"
        showSnackbar(mensaje, false)
    }

    private fun setupProgressBar() {
        // Create a ProgressBar
        progressBar = ProgressBar(this)
        // Wrap-content params for a LinearLayout parent.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        progressBar.layoutParams = layoutParams
        progressBar.isIndeterminate = true

        // Add the ProgressBar to the layout
        mBinding.llGanadores.addView(progressBar)
        progressBar.visibility = View.GONE // Initially hidden
    }

    /* =====================================================
       FONT SCALE
    ===================================================== */

    private fun limitFontScale(newConfig: Configuration?) {
        newConfig?.apply {
            // Only scales above 1.15 are clamped, to 1.1. For example, 1.3 becomes 1.1, while 1.15
            // is kept as is.
            if (fontScale > 1.15f) {
                // Ajusta la escala de fuente según tus necesidades
                fontScale = 1.1f

                // Actualiza las métricas con la nueva configuración para afectar a los dp
                val dm = resources.displayMetrics
                (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                    dm
                )
                // sp sizes scale by scaledDensity, so with density 2.0 the clamped value gives
                // 2.2.
                dm.scaledDensity = fontScale * dm.density

                baseContext.createConfigurationContext(newConfig)

                // Aplica la nueva configuración
                val metrics = baseContext.resources.displayMetrics
                // Copies the adjusted metrics into the base context's resources, which views
                // inflated afterwards read.
                metrics.setTo(dm)
            }
        }
    }

    private fun listenerGanador(elementoGanador: GanadorElemento) {
    }

    private fun codePointToString(unicode: Int): String {
        // Character.toChars returns two chars, a surrogate pair, for code points above 0xFFFF, so
        // the string may hold two chars for one symbol.
        return String(Character.toChars(unicode))
    }

    private fun configureSnackbarAction(
        snackbar: Snackbar,
        drawable: Drawable,
        @ColorInt color: Int
    ): Snackbar {

        // A blank action label makes Snackbar create its action view; its text is then cleared and
        // replaced by the icon.
        snackbar.setAction(" ") {
        }

        val snackbarActionTextView =
            snackbar.view.findViewById<TextView>(R.id.snackbar_action)

        snackbarActionTextView.text = ""
        drawable.setTint(color)

        // SRC_ATOP keeps the icon's shape and paints it in the tint colour.
        drawable.setTintMode(PorterDuff.Mode.SRC_ATOP)
        snackbarActionTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        return snackbar
    }

    /* =====================================================
        TRACKING
    ===================================================== */

    private fun trackOptIn(hasError: Boolean = false, mensaje: String? = null) {

        // The tracker is pointed at this activity before any event is built.
        oxxolytics.setContext(this)

        // Both events carry the experience id and the title, which must already be loaded because
        // of the !!.
        val paramsTracking = Bundle().apply {

            putString(
                AnalyticsKeys.experienceIdKey,
                experienceId
            )

            putString(
                AnalyticsKeys.experienceTitleKey,
                experienceDetail!!.titulo
            )

        }

        // The error path adds the message, which may be null, and sends the error event to both
        // providers.
        if (hasError) {

            paramsTracking.putString(
                AnalyticsKeys.errorKey,
                mensaje
            )

            val eventO = AnalyticsKeys.errorEventKey

            oxxolytics.buildEvent(
                name = eventO,
                params = paramsTracking,
                pageTitle = "Exclusive Experiences – Participate error"
            ).sendToProviders(
                analyticsClient = true,
                eventLog = true
            )

        } else {

            // The success path sends the opt-in event and then a screen-tracking event.
            oxxolytics.buildEvent(
                name = AnalyticsKeys.optInEventKey,
                params = paramsTracking,
                pageTitle = "Exclusive Experiences – Opt In"
            ).sendToProviders(
                analyticsClient = true,
                eventLog = true
            )

            // Pipe-separated string: with screen S, title T and id 7 it reads "S|" +
            // optInEventName + ":T|" + experienceIdKey + ":7".
            val params = "${AnalyticsScreens.getCurrentScreenName()}|" +
                "${AnalyticsKeys.optInEventName}:${experienceDetail!!.titulo}|" +
                "${AnalyticsKeys.experienceIdKey}:$experienceId"

            oxxolytics
                .setEvent(params)
                .trackAppEvent(
                    this,
                    AnalyticsScreens.EventType.TRACKSCREENNAME
                )
        }
    }

}
