/*
 * Shows one coupon in a borderless dialog that spans the screen width and is centred over a dimmed
 * background. newInstance stores the coupon as a Serializable argument, and onViewCreated reads it
 * back and hands it to the pager as a one-item list. When the image page reports a zoom change,
 * the flag is passed to the pager's setLocked. The close icon dismisses the dialog, the share icon
 * is hidden and the page number is removed. Any listener set through setDismissListener is
 * notified after every dismissal.
 */
package app.coupon.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.adapters.CouponPagerAdapter
import app.session.AppPreferences
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.in_store.promotions.helpers.BetterViewPager
import app.coupon.ui.CouponImageFragment
import tracking.ScreenTrackable
import javax.inject.Inject

class CouponDialogFragment : DialogFragment(), ScreenTrackable {

	@Inject lateinit var presenter: AppPreferences
	private var dismissListener: DismissListener? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(R.layout.coupon_see_and_share_dialog_fragment, container, false)
		// Window features must be requested before the dialog's content is set, and DialogFragment
		// sets that content only after this method returns the view.
		dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		return rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// The listener runs after the base class has handled the dismissal; with no listener set,
		// nothing more happens.
		dismissListener?.onDismissed()
	}

	override fun onResume() {
		val window = dialog?.window
		val size = Point()
		// Store dimensions of the screen in `size`

		window?.windowManager?.defaultDisplay?.getSize(size)
		window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// The width is the screen width just read into size, and the height follows the content.
		window?.setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT)
		window?.setGravity(Gravity.CENTER)
		val wlp = window?.attributes
		if (wlp != null) {
			wlp.dimAmount = 0.8f
			// Assigning the attributes back to the window is what applies the 0.8 dim to the area
			// behind the dialog.
			window?.attributes = wlp
		}
		super.onResume()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The stored value must be a non-null StoreCoupon or the cast throws; without the key, the
		// pager gets no adapter.
		if (arguments != null && arguments?.containsKey(COUPON_PARAM) == true) {
			val coupon = arguments?.getSerializable(COUPON_PARAM) as StoreCoupon
			setupCouponPager(arrayListOf(coupon))
		}

		setupViews()
	}

	fun setupCouponPager(data: ArrayList<StoreCoupon>) {
		// childFragmentManager makes the page fragments children of this dialog.
		val adapter = CouponPagerAdapter(childFragmentManager, data, object : CouponImageFragment.ZoomListener {
			override fun onZoomChanged(isZoomed: Boolean) {
				// Uses view? rather than requireView, so a zoom callback that arrives after the
				// view is destroyed does nothing.
				view?.findViewById<BetterViewPager>(app.resources.ViewIds.vp_coupons)?.setLocked(isZoomed)
			}
		})
		// requireView throws outside the view's lifetime, so this must run between onViewCreated
		// and onDestroyView.
		requireView().findViewById<BetterViewPager>(app.resources.ViewIds.vp_coupons)!!.adapter = adapter
	}

	fun setupViews() {
		requireView().findViewById<AppCompatImageView>(app.resources.ViewIds.ic_dialog_close)!!.setOnClickListener {
			// Dismisses only while the dialog is showing.
			dialog?.let { if (it.isShowing) it.dismiss() }
		}
		requireView().findViewById<AppCompatImageView>(app.resources.ViewIds.ic_dialog_share)!!.visibility = View.INVISIBLE
		requireView().findViewById<TextView>(app.resources.ViewIds.page_number)!!.visibility = View.GONE
	}

	fun setDismissListener(listener: DismissListener?) {
		this.dismissListener = listener
	}

	interface DismissListener {
		fun onDismissed()
	}

	companion object {
		private const val COUPON_PARAM = "COUPON_PARAM"

		fun newInstance(coupon: StoreCoupon): CouponDialogFragment {
			val f = CouponDialogFragment()

			val args = Bundle()
			args.putSerializable(COUPON_PARAM, coupon)
			f.arguments = args

			return f
		}
	}
}
