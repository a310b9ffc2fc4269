/*
 * Runs a brandroom screen inside SpecialBrandroomActivity and leans on that activity for its view
 * model, adapter, layout manager and skeleton. When the view is created it reads the banner id and
 * push flag from the activity's intent, then sets up a red header tint that deepens as the app bar
 * collapses, and asks the activity to prepare observers and the product list. The view model's
 * product LiveData feeds onProductsChanged, which stores the list on the activity and refreshes
 * the bottom navigation. Products are reloaded on every resume.
 */
package app.ui.brandroom

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import com.bumptech.glide.Glide
import mixandmatch.MixAndMatchProvider
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject

class DynamicContentFragment : Fragment(), ScreenTrackable {
    //cache de vista
    private val cachedViews = mutableMapOf<Int, View>()
    //shared pref para guardar la preferencias
    private lateinit var prefs: SharedPreferences
    //variables para obtener el parametro del bundle de la pantalla
    private var bannerId: String = ""
    //array para guardara  lista de productos a mostrar
    private var products : List<FavoriteProducts> = emptyList()
    private val spanCount = 2
    private var lastValue = ""
    private var firstLoad = true

    //indicador para saber si la app se abrió por una notificación push
    private var cameFromPush = false

    //para consultar el flag "mix_match"
    @Inject lateinit var configCatManager: ConfigCatManager

    //busca la vista por id y la guarda en cache; null si no hay vista
    fun findCachedViewById(id: Int): View? {
        // A cached view is returned without searching again; before the view exists or after it is
        // destroyed, the lookup returns null and caches nothing.
        cachedViews[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = found
        return found
    }

    fun clearFindViewByIdCache() {
        cachedViews.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dynamic_content_fragment, container, false)
    }

    override fun onDestroyView() {
        // Clearing the cache keeps views from the destroyed hierarchy from being handed out after
        // the fragment's view is recreated.
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onResume() {
        // The cast throws if the fragment is hosted by any other activity; reloading here
        // refreshes the list each time the screen comes back.
        super.onResume()
        (activity as SpecialBrandroomActivity).brandroomViewModel.loadProducts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //obtiene la instancia de las shared pref
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        // If BANNER_ID is missing the activity is finished, but the rest of this method still
        // runs.
        val intent = requireActivity().intent
        cameFromPush = intent.getBooleanExtra("came_from_push_notification", false)

        (requireActivity().intent.getStringExtra("BANNER_ID")?.let { bannerId = it} ?: run {
            requireActivity().finish()
        })

        //---------------PARA EL PARALAX EN EL APPBARLAYOUT----------------------//
        setupParallax()
        (activity as SpecialBrandroomActivity).showSkeleton()
        (activity as SpecialBrandroomActivity).observeViewModels()
        (activity as SpecialBrandroomActivity).setupRecyclerView()

        (activity as SpecialBrandroomActivity).brandroomViewModel.products.observe(viewLifecycleOwner){
            // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
            onProductsChanged(it)
        }
        (findCachedViewById(ViewIds.rvProductsDynamicContent) as RecyclerView).layoutManager = (activity as SpecialBrandroomActivity).manager
        (findCachedViewById(ViewIds.rvProductsDynamicContent) as RecyclerView).adapter = (activity as SpecialBrandroomActivity).productByCategoriesAdapter

    }

    //utilidad para cargar la imagen principal
    fun loadImage(imageUrl: String) {
        // The image goes into the same header view that setupParallax tints.
        Glide.with(requireContext())
            .load(imageUrl)
            .into(findCachedViewById(ViewIds.imParallaxContent) as ImageView)
    }

    fun setupParallax(){
        // Captured by the offset listener; starting at 0 makes the red filter fully transparent.
        var intColor = 0
        //colocar filtro
        (findCachedViewById(ViewIds.imParallaxContent) as ImageView).setColorFilter(Color.argb(intColor,255,0,0) )

        (findCachedViewById(ViewIds.alDynamicContent) as AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //lógica para quitar el difuminado con -20
            if ( verticalOffset >= -20 )
                intColor = 0
            else{
                // totalScrollRange is negated so the ratio is positive: with a range of 400 and an
                // offset of -200, calc is 0.5 and alpha becomes 127; fully collapsed at -400 gives
                // 255, while offsets from 0 to -20 keep alpha at 0.
                val myfloat: Float = (-appBarLayout.totalScrollRange).toFloat()
                val calc = (verticalOffset /myfloat)
                intColor = (calc * 255).toInt()
            }
            (findCachedViewById(ViewIds.imParallaxContent) as ImageView).setColorFilter(Color.argb(intColor,255,0,0) )
        })

    }

    private fun onProductsChanged(productFavoriteData: List<Product>) {
        (activity as SpecialBrandroomActivity).localProducts = productFavoriteData
        (findCachedViewById(ViewIds.bottomNavigationDynamicContent) as DeliveryBottomNavigation?)?.apply {
            // With the flag on, products not marked mixAndMatch pass through unchanged and
            // MixAndMatchProvider's grouping of the full list is appended after them; otherwise
            // the list is passed as is.
            updateNavigationBottom(if (configCatManager.getFlagValue("mix_match")) {
                productFavoriteData.filter { !it.mixAndMatch } +
                    MixAndMatchProvider.groupProducts(productFavoriteData)
            } else {
                productFavoriteData
            }
            )
        }
    }

}
