/*
 * Collects and checks the phone number for a mobile top-up and then passes the purchase on to the
 * payment-method step. newInstance stores a TopUpPayment in the arguments, and onActivityCreated
 * reads it back. onActivityCreated then sends two analytics events, draws package details from the
 * activity-scoped PurchaseViewModel's data map, and wires up the toolbar, phone field and next
 * button. While the user types, a TextWatcher reformats the number through PhoneFormatViewModel
 * and enables the next button only while isValidPhone accepts the text. A number picked through
 * pickContact arrives in onActivityResult and is trimmed and formatted the same way. onNextClick
 * writes the country code and number into the TopUpPayment and hands it to TopUpNavigator.
 */
package app.checkout5

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.PhoneFormatViewModel
import app.carrier.PurchaseViewModel
import app.navigation.TopUpNavigator
import app.resources.ViewIds
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showKeyboard
import com.bumptech.glide.Glide
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * viewModelFactory, topUpFlowNavigator and analytics are lateinit and are all read from
 * onActivityCreated onward. They must be injected before that point, or the first access throws
 * UninitializedPropertyAccessException.
 */
class TopUpPhoneFragment : Fragment(), ScreenTrackable {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the activity, so every fragment of the same activity gets
        // this same instance and its data map. It must be assigned before renderContent, because
        // the lateinit field is read there.
        mainTaeViewModel = ViewModelProvider(requireActivity()).get(PurchaseViewModel::class.java)
        val appCompatActivity = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.topUpPhoneToolbar).navigationIcon =
            ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.topUpPhoneToolbar)
            .setNavigationOnClickListener {
                onBackClick(appCompatActivity, this, it)
            }
        // The !! throws if the fragment was created without newInstance, because no payment would
        // be stored under TOP_UP_PAYMENT_EXTRA. The title, both analytics events and renderContent
        // all depend on this value.
        topUpPayment = arguments?.getParcelable<TopUpPayment>(TOP_UP_PAYMENT_EXTRA)!!
        requireView().findViewById<Toolbar>(ViewIds.topUpPhoneToolbar).title = topUpPayment.carrierName

        // Both "_id" and "sku_id" carry itemId, and quantity is fixed at 1 because one top-up is
        // bought per flow.
        val appsFlyerKeyClick = Bundle()
        // The result joins section and amount with a pipe. For example, section "Plans" and amount
        // 100 give "Plans|100".
        val categoriesValue = topUpPayment.sectionName + '|' + topUpPayment.topUpAmount
        appsFlyerKeyClick.putString("_id", topUpPayment.itemId)
        appsFlyerKeyClick.putString("sku_id", topUpPayment.itemId)
        appsFlyerKeyClick.putString("product_name", topUpPayment.carrierName)
        // The !! throws NullPointerException if the payment carries no amount, because putInt
        // needs a non-null Int.
        appsFlyerKeyClick.putInt("price", topUpPayment.topUpAmount!!)
        appsFlyerKeyClick.putString("categories", categoriesValue)
        appsFlyerKeyClick.putString("channel", "Mobile App")
        appsFlyerKeyClick.putString("product_type", AnalyticsScreens.ProductType.Mobile.value())
        appsFlyerKeyClick.putInt("quantity", 1)

        // The event goes out only to the providers whose flags are passed as true in
        // sendToProviders.
        analytics.setEventDetails(ServicesEvents.viewCarrierDetails,
                appsFlyerKeyClick
                ).sendToProviders(appsFlyer = true, facebook = true)

        val activity = requireActivity()
        // The string is built as
        // screen|carrierKey:carrier|sectionKey:section|skuKey:sku|itemKey:item, with each key text
        // coming from AnalyticsKeys.
        val categories = AnalyticsScreens.AnalyticsScreenNames.topUpPhoneScreen() + '|' + AnalyticsKeys.carrierKey() + ':' +
                topUpPayment.carrierName + '|' + AnalyticsKeys.sectionKey() + ':' +
                topUpPayment.sectionName + '|' + AnalyticsKeys.skuKey() + ':' + topUpPayment.sku + '|' + AnalyticsKeys.itemKey() + ':' +
                topUpPayment.itemName

        analytics.setEvent(categories).trackAppEvent(activity
                ,AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

        // This must run after topUpPayment and mainTaeViewModel are set, because renderContent
        // reads both of them.
        renderContent()

        // Reformats the number on every edit and keeps the cursor in place when deleting
        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
            .addTextChangedListener(object : TextWatcher {
                // onTextChanged sets this flag and afterTextChanged reads it. TextWatcher always
                // calls onTextChanged first for the same edit, so the flag describes the edit
                // being handled.
                private var deleting = false

                override fun afterTextChanged(s: Editable?) {
                    // Reformatting happens only while the field has focus. A setText made while it
                    // is unfocused keeps its text as given, but the button state below is still
                    // updated.
                    if (requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).hasFocus()) {
                        val position =
                            requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).selectionEnd
                        // The listener is detached before setText because setText fires
                        // afterTextChanged again. Without detaching, each format would start
                        // another format, with no end.
                        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
                            .removeTextChangedListener(this)
                        val formattedNumber = viewModel.formatLocalPhone(s.toString())
                        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
                            .setText(formattedNumber)

                        // When deleting, the cursor stays where it was, clamped to the new length.
                        // For example, selectionEnd 7 and a formatted length of 5 put the cursor
                        // at 5. When typing, the cursor jumps to the end so it moves past any
                        // separators that formatting inserted.
                        if (deleting) {
                            requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
                                .setSelection(
                                    Math.min(position, formattedNumber.length)
                                )
                        } else {
                            requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
                                .setSelection(formattedNumber.length)
                        }
                        // The listener is attached again only after setText and setSelection, so
                        // those two calls do not trigger it.
                        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText)
                            .addTextChangedListener(this)
                    }
                    // This runs on every edit, focused or not, so the next button always reflects
                    // the current text.
                    requireView().findViewById<AppCompatButton>(ViewIds.topUpPhoneNextButton).isEnabled =
                        viewModel.isValidPhone(requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).text.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A count of 0 means no characters were inserted, so the edit was a deletion.
                    // A replacement that inserts characters counts as typing.
                    deleting = count == 0
                }
            })

        // A tap on the trailing drawable of the phone field opens the contact picker
        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                // The hit area is the strip as wide as the end (index 2) compound drawable at the
                // field's right edge. For example, with width 300 and a 48-wide drawable, any x of
                // 252 or more counts. The field must have an end drawable, because otherwise the
                // array holds null at index 2.
                if (event.x >= (requireView().findViewById<TextInputEditText>(
                        ViewIds.phoneEditText
                    )
                        .width - requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).compoundDrawables[2].bounds.width())
                ) {
                    // Returning true consumes the tap, so the field does not also treat it as a
                    // cursor placement.
                    goBack()
                    return@setOnTouchListener true
                }

            }
            // Returning false lets the EditText handle every other touch normally.
            false
        }

        // Focus matters here as well as the keyboard, because the TextWatcher reformats only while
        // the field has focus.
        appCompatActivity.showKeyboard(requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText))
        requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).requestFocus()

        requireView().findViewById<AppCompatButton>(ViewIds.topUpPhoneNextButton)
            .setOnClickListener {
                onNextClick(appCompatActivity, this, it)
            }

    }

    /**
     * Receives the result of the contact picker started by pickContact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 15 matches the one passed in pickContact. A cancelled pick or any other
        // request does nothing.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without an intent or without a data URI throws on these !! operators.
            val contactData = data!!.data

            // Only the phone-number column is requested from the picked contact row.
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
            // The query is null if the fragment has no context, and then use is skipped. use
            // closes the cursor after the block, including when the block throws.
            val cursor = context?.contentResolver?.query(
                    contactData!!, projection, null, null, null)
            cursor?.use {
            // An empty result makes moveToFirst false, so the field is left unchanged.
            if (cursor.moveToFirst()) {
                val phone: String = cursor!!.getString(cursor!!.getColumnIndex(projection[0]))
                // Numbers longer than ten characters keep only their last ten digits. For example,
                // "+1 (234) 567-8901" gives the digits "12345678901", of which "2345678901" is
                // kept. Numbers of ten characters or fewer go to formatLocalPhone as they are,
                // without stripping.
                if (phone.length > 10) {
                    // Keeps only the last ten digits of the number
                    val phoneSb = StringBuilder()
                    for (char in phone) {
                        if (char.isDigit()) {
                            phoneSb.append(char)
                        }
                    }
                    // maxOf guards against fewer than ten digits remaining. For example, eleven
                    // characters holding only five digits keep all five digits.
                    val tenDigitNumber =
                            phoneSb.substring(startIndex = maxOf(0, phoneSb.length - 10), endIndex = phoneSb.length)
                    // setText also fires the TextWatcher, which formats again if the field has
                    // focus and updates the next button.
                    requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).setText(viewModel.formatLocalPhone(tenDigitNumber))
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).setText(viewModel.formatLocalPhone(phone))
                }
            }
            }
        }
    }

    /**
     * The layout is inflated without attaching it to the container. All of its views are looked up
     * later, in onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.top_up_phone_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This view model is scoped to the fragment, unlike mainTaeViewModel. The lazy delegate defers
     * the factory lookup to first use, after viewModelFactory has been injected.
     */
    val viewModel: PhoneFormatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PhoneFormatViewModel::class.java)
    }
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The two-argument call has a different parameter list, so it resolves to another function
     * rather than to this override. It receives the request code and grant results.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    /**
     * ACTION_PICK with the phone content type lets the user choose one phone entry. The result
     * comes back to onActivityResult under request code 15.
     */
    fun pickContact() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, 15)
    }

    @Inject lateinit var topUpFlowNavigator: TopUpNavigator

    @Inject lateinit var analytics: EventTracker

    /**
     * This is set once in onActivityCreated. onNextClick writes phoneNumber into it before passing
     * it to the navigator.
     */
    lateinit var topUpPayment: TopUpPayment

    @SuppressLint("SetTextI18n")
    fun renderContent() {

        // Any missing map value becomes the string "null" through toString. That is why several
        // checks below compare against "null" as well as blank.
        val infoTitle = mainTaeViewModel.data["title_info"].toString()
         // The full card shows only when packages exist and title_info is present. Otherwise the
         // no-package card shows with the package price.
         if (mainTaeViewModel.hasPackages && infoTitle != "null") {
            requireView().findViewById<MaterialCardView>(ViewIds.cardViewWithIconFull).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(ViewIds.cardViewWithoutPackage).visibility = View.GONE
        } else {
            requireView().findViewById<MaterialCardView>(ViewIds.cardViewWithIconFull).visibility = View.GONE
            requireView().findViewById<MaterialCardView>(ViewIds.cardViewWithoutPackage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.rechargeCostWithoutPackage).text = topUpPayment.pricePackage.toString()
        }
        // The package price is set in both cases, whichever card is visible.
        requireView().findViewById<TextView>(ViewIds.tvPricePack).text = topUpPayment.pricePackage.toString()
        val isRecommended = mainTaeViewModel.data["recommended"].toString()

        val show = mainTaeViewModel.data["orderTwo"].toString()

        // A missing orderTwo gives "null", which is not blank. toIntOrNull then returns null, so
        // only the exact value 2 shows the second title and view2.
        if (!show.isBlank()) {
            if (show.toIntOrNull() == 2) {
                requireView().findViewById<TextView>(ViewIds.tvEstraData).text =
                        mainTaeViewModel.data["titleTwo"].toString()
                requireView().findViewById<View>(ViewIds.view2).visibility = View.VISIBLE
            }
        }

        val titleOneSub = mainTaeViewModel.data["titleOne"].toString()
        val titleDisplay = mainTaeViewModel.data["tile"].toString()


        // Each entry has a name key and a link key. The name only decides whether the entry shows,
        // and the link is the image URL passed to Glide.
        val socialOneName = mainTaeViewModel.data["FacebookOneName"].toString()
        val socialeTwoName = mainTaeViewModel.data["WhatsappOneName"].toString()
        val socialeThreeName = mainTaeViewModel.data["InstragramOneName"].toString()
        val socialeFourName = mainTaeViewModel.data["SnapchatOneName"].toString()
        val socialFTwoFiveName = mainTaeViewModel.data["TwitterOneName"].toString()
        val socialSixName = mainTaeViewModel.data["YoutubeOneName"].toString()
        val socialSevenName = mainTaeViewModel.data["NetflixOneName"].toString()
        val socialEightName = mainTaeViewModel.data["MessengerOneName"].toString()
        val socialNineName = mainTaeViewModel.data["TiktokOneName"].toString()
        val socialTenName = mainTaeViewModel.data["FreeFireOneName"].toString()

        val socialOneLink = mainTaeViewModel.data["FacebookOne"].toString()
        val socialeTwoLink = mainTaeViewModel.data["WhatsappOne"].toString()
        val socialeThreeLink = mainTaeViewModel.data["InstragramOne"].toString()
        val socialeFourLink = mainTaeViewModel.data["SnapchatOne"].toString()
        val socialFTwoFiveLink = mainTaeViewModel.data["TwitterOne"].toString()
        val socialSixOneLink = mainTaeViewModel.data["YoutubeOne"].toString()
        val socialSevenLink = mainTaeViewModel.data["NetflixOne"].toString()
        val socialEightLink = mainTaeViewModel.data["MessengerOne"].toString()
        val socialNineLink = mainTaeViewModel.data["TiktokOne"].toString()
        val socialTenLink = mainTaeViewModel.data["FreeFireOne"].toString()

        val socialOneNameSpTwo = mainTaeViewModel.data["FacebookTwoName"].toString()
        val socialeTwoNameSpTwo = mainTaeViewModel.data["WhatsappTwoName"].toString()
        val socialeThreeNameSpTwo = mainTaeViewModel.data["InstragramTwoName"].toString()
        val socialeFourNameSpTwo = mainTaeViewModel.data["SnapchatTwoName"].toString()
        val socialFTwoFiveNameSpTwo = mainTaeViewModel.data["TwitterTwoName"].toString()
        val socialSixNameSpTwo = mainTaeViewModel.data["YoutubeTwoName"].toString()
        val socialSevenNameSpTwo = mainTaeViewModel.data["NetflixTwoName"].toString()
        val socialEightNameSpTwo = mainTaeViewModel.data["MessengerTwoName"].toString()
        val socialNineNameSpTwo = mainTaeViewModel.data["TiktokTwoName"].toString()
        val socialTenNameSpTwo = mainTaeViewModel.data["FreeFireTwoName"].toString()

        val socialOneLinkSpTwo = mainTaeViewModel.data["FacebookTwo"].toString()
        val socialeTwoLinkSpTwo= mainTaeViewModel.data["WhatsappTwo"].toString()
        val socialeThreeLinkSpTwo = mainTaeViewModel.data["InstragramTwo"].toString()
        val socialeFourLinkSpTwo = mainTaeViewModel.data["SnapchatTwo"].toString()
        val socialFTwoFiveLinkSpTwo = mainTaeViewModel.data["TwitterTwo"].toString()
        val socialSixOneLinkSpTwo = mainTaeViewModel.data["YoutubeTwo"].toString()
        val socialSevenLinkSpTwo= mainTaeViewModel.data["NetflixTwo"].toString()
        val socialEightLinkSpTwo= mainTaeViewModel.data["MessengerTwo"].toString()
        val socialNineLinkSpTwo = mainTaeViewModel.data["TiktokTwo"].toString()
        val socialTenLinkSpTwo= mainTaeViewModel.data["FreeFireTwo"].toString()

        // The second row is filled before the first. Each entry with a name takes the next hidden
        // slot in key order. For example, if only the third and seventh names exist, their images
        // land in the first and second slots.
        if (!socialOneNameSpTwo.isBlank() && socialOneNameSpTwo != "null") {
            showSpareTwoImage(socialOneLinkSpTwo)
        }

        if (!socialeTwoNameSpTwo.isBlank() && socialeTwoNameSpTwo != "null") {
            showSpareTwoImage(socialeTwoLinkSpTwo)
        }

        if (!socialeThreeNameSpTwo.isBlank() && socialeThreeNameSpTwo != "null") {
            showSpareTwoImage(socialeThreeLinkSpTwo)
        }

        if (!socialeFourNameSpTwo.isBlank() && socialeFourNameSpTwo != "null") {
           showSpareTwoImage(socialeFourLinkSpTwo)
        }

        if (!socialFTwoFiveNameSpTwo.isBlank() && socialFTwoFiveNameSpTwo != "null") {
            showSpareTwoImage(socialFTwoFiveLinkSpTwo)
        }

        if (!socialSixNameSpTwo.isBlank() && socialSixNameSpTwo != "null") {
           showSpareTwoImage(socialSixOneLinkSpTwo)
        }

        if (!socialSevenNameSpTwo.isBlank() && socialSevenNameSpTwo != "null") {
            showSpareTwoImage(socialSevenLinkSpTwo)
        }

        if (!socialEightNameSpTwo.isBlank() && socialEightNameSpTwo != "null") {
            showSpareTwoImage(socialEightLinkSpTwo)
        }

        if (!socialNineNameSpTwo.isBlank() && socialNineNameSpTwo != "null") {
            showSpareTwoImage(socialNineLinkSpTwo)
        }

        if (!socialTenNameSpTwo.isBlank() && socialTenNameSpTwo != "null") {
            showSpareTwoImage(socialTenLinkSpTwo)
        }




        // The first row works the same way: present names fill the slots from first to tenth, in
        // the same key order as the second row.
        if (!socialOneName.isBlank() && socialOneName != "null") showSpareOneImage(
            socialOneLink
        )

        if (!socialeTwoName.isBlank() && socialeTwoName != "null") showSpareOneImage(
            socialeTwoLink
        )

        if (!socialeThreeName.isBlank() && socialeThreeName != "null") showSpareOneImage(
            socialeThreeLink
        )

        if (!socialeFourName.isBlank() && socialeFourName != "null") showSpareOneImage(
            socialeFourLink
        )

        if (!socialFTwoFiveName.isBlank() && socialFTwoFiveName != "null") showSpareOneImage(
            socialFTwoFiveLink
        )

        if (!socialSixName.isBlank() && socialSixName != "null") showSpareOneImage(
            socialSixOneLink
        )

        if (!socialSevenName.isBlank() && socialSevenName != "null") showSpareOneImage(
            socialSevenLink
        )

        if (!socialEightName.isBlank() && socialEightName != "null") showSpareOneImage(
            socialEightLink
        )

        if (!socialNineName.isBlank() && socialNineName != "null") showSpareOneImage(
            socialNineLink
        )

        if (!socialTenName.isBlank() && socialTenName != "null") showSpareOneImage(
            socialTenLink
        )







        // This checks infoTitle rather than titleOneSub. A missing title_info reads as "null",
        // which is not blank, so the subtitle stays visible.
        if (infoTitle.isBlank()) {
            requireView().findViewById<TextView>(ViewIds.subTitlePayment).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.subTitlePayment).text = titleOneSub
        }

        // Both branches set the same title text. The non-blank branch also sets the subtitle text,
        // which does not change the visibility set in the step above.
        if (titleDisplay.isBlank()) {
            requireView().findViewById<TextView>(ViewIds.titlePayment).text = titleDisplay
        } else {
            requireView().findViewById<TextView>(ViewIds.titlePayment).text = titleDisplay
            requireView().findViewById<TextView>(ViewIds.subTitlePayment).text = titleOneSub
        }



        // toBoolean is true only for "true", ignoring case. A missing value reads "null" and hides
        // the label.
        if (isRecommended.toBoolean()) {
            requireView().findViewById<TextView>(ViewIds.tvrRcommended).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.tvrRcommended).visibility = View.GONE
        }
    }

    /**
     * This is set in onActivityCreated from the activity scope, before renderContent reads its
     * hasPackages and data.
     */
    private lateinit var mainTaeViewModel: PurchaseViewModel

    // Loads the image into the first still hidden slot of the first row
    fun showSpareOneImage(imageUrl: String) {
        // A slot counts as free while it is not VISIBLE, so the layout's starting visibility
        // decides which slots can be filled. Glide.with(view) ties each load to that view's
        // lifecycle.
        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFirst).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneFirst).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFirst))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFirst))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSecond).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneSecond).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSecond))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSecond))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneThird).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneThird).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneThird))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneThird))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFourth).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneFourth).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFourth))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFourth))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFifth).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneFifth).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFifth))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneFifth))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSixth).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneSixth).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSixth))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSixth))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSeventh).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneSeventh).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSeventh))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneSeventh))
            return
        }

        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneEighth).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneEighth).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneEighth))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneEighth))
            return
        }


        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneNine).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneNine).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneNine))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneNine))
            return
        }


        // If all ten slots are already visible, the method returns without loading anything, so
        // any extra entries are dropped.
        if(requireView().findViewById<ImageView>(ViewIds.ivSpareOneTen).visibility!= View.VISIBLE){
            requireView().findViewById<ImageView>(ViewIds.ivSpareOneTen).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareOneTen))
                .load(imageUrl)
                .into(requireView().findViewById<ImageView>(ViewIds.ivSpareOneTen))
            return
        }
    }


// Loads the image into the first still hidden slot of the second row
fun showSpareTwoImage(imageUrl: String) {
    // The slots are checked from first to tenth, and only a slot that is not VISIBLE receives the
    // image.
    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFirst).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFirst).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFirst))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFirst))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSecond).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSecond).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSecond))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSecond))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoThird).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoThird).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoThird))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoThird))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFourth).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFourth).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFourth))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFourth))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFifth).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFifth).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFifth))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoFifth))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSixth).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSixth).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSixth))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSixth))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSeventh).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSeventh).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSeventh))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoSeventh))
        return
    }

    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoEighth).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoEighth).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoEighth))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoEighth))
        return
    }


    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoNine).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoNine).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoNine))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoNine))
        return
    }


    // Once all ten slots in this row are visible, further calls load nothing.
    if(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoTen).visibility!= View.VISIBLE){
        requireView().findViewById<ImageView>(ViewIds.ivSpareTwoTen).visibility = View.VISIBLE
        Glide.with(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoTen))
            .load(imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivSpareTwoTen))
        return
    }
}

    /**
     * Runs when the end drawable of the phone field is tapped. It hides the keyboard before making
     * the permission request.
     */
    fun goBack() {
        activity?.let {
            it.hideKeyboard()
        }
        requestContactsPermission()
    }

    companion object {

        /**
         * newInstance is the path shown here that stores the payment under the key that
         * onActivityCreated reads with !!.
         */
        fun newInstance(topUpPayment: TopUpPayment): TopUpPhoneFragment {
            return TopUpPhoneFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(TOP_UP_PAYMENT_EXTRA, topUpPayment)
                }
            }
        }
    }
}

//region Event Listeners
private fun onBackClick(
    appCompatActivity: AppCompatActivity,
    phoneFragment: TopUpPhoneFragment,
    view: View
) {
    // The keyboard is hidden before the pop. popBackStack is skipped when the fragment has no
    // activity.
    appCompatActivity.hideKeyboard()
    phoneFragment.activity?.supportFragmentManager?.popBackStack()
}

private fun onNextClick(
    appCompatActivity: AppCompatActivity,
    phoneFragment: TopUpPhoneFragment,
    view: View
) {
    appCompatActivity.hideKeyboard()

    // This check is separate from isValidPhone, which only controls whether the button is enabled.
    // The two checks can disagree.
    val isValidCode = phoneFragment.viewModel.isMexicanPhone(phoneFragment.requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).editableText)

    // The error label shows exactly when the check fails and is hidden again on a later passing
    // attempt.
    phoneFragment.requireView().findViewById<TextView>(ViewIds.errorCodePhone2).visibility = if (isValidCode) View.GONE else View.VISIBLE

    if (isValidCode) {
        // The stored number is the country code and the formatted number joined by one space. For
        // example, "+1" and "234 567 8901" give "+1 234 567 8901".
        phoneFragment.topUpPayment.phoneNumber =
            "${phoneFragment.requireView().findViewById<TextInputEditText>(ViewIds.countryCodeEditText).text} ${phoneFragment.requireView().findViewById<TextInputEditText>(ViewIds.phoneEditText).text}"
        // Navigation happens only when the check passes. The same TopUpPayment instance, now
        // holding the phone number, goes on to the next step.
        phoneFragment.topUpFlowNavigator.showTopUpPaymentMethods(phoneFragment.topUpPayment)
    }
}


//endregion

private const val TOP_UP_PAYMENT_EXTRA = "TOP_UP_PAYMENT"
