/*
 * Shows banner pages, loading each page's image by url and exposing a show-more control only when
 * the page's target url passes a pattern check. Tapping the url button hands the whole BannerPage
 * to the goBanners callback, leaving navigation to the caller. urlList is public and reassignable,
 * and both counting and binding read it directly, so replacing it needs a notify call before the
 * rows update.
 */
package app.adapters3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.loadImage
import app.resources.ViewIds
import com.eldevex.oxxo_core.stamps.model.BannerPage
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import java.util.regex.Pattern

class BannerAdapter(
    var urlList : List<BannerPage>,
    private val goBanners : (BannerPage) -> Unit
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(parent.inflate(R.layout.banner_list_item))
    }

    override fun getItemCount(): Int {
        return urlList.size
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bindBanner(urlList[position].url, position)
    }

    /**
     * Inner so that bindBanner can read urlList and goBanners from the adapter.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindBanner(urlImage: String, position: Int) {
            itemView.findViewById<ImageView>(ViewIds.bannerImageView).apply {
                loadImage(urlImage)
            }
        urlList[position].also {
            val urlTarget = it.urlTarget
            // A null target hides the control and attaches no listener; a present but invalid one
            // hides it yet still wires the button.
            if(urlTarget!=null){
                if(urlTarget.isNotEmpty() && isValidUrl(urlTarget)){
                    itemView.findViewById<ConstraintLayout>(ViewIds.btn_show_more).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<ConstraintLayout>(ViewIds.btn_show_more).visibility = View.GONE
                }
                itemView.findViewById<AppCompatButton>(ViewIds.btn_show_url).setOnClickListener { _ ->
                    goBanners.invoke(it)
                }
            }else{
                itemView.findViewById<ConstraintLayout>(ViewIds.btn_show_more).visibility = View.GONE
            }
        }
    }
        private fun isValidUrl(linkToCheck : String) : Boolean{
            // Requires an http, https or www prefix, then two dots each followed by two to four
            // characters, with at least one character before, between and after them.
            val urlPattern = Pattern.compile("^((https?:\\/\\/(www)?)|(www)).+(\\..{2,4})(\\/)?.+(\\..{2,4})(\\/)?.+\$")
            return urlPattern.matcher(linkToCheck).matches()
        }
    }
}
