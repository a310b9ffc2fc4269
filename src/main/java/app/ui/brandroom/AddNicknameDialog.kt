package app.ui.brandroom

import android.content.DialogInterface
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.lannenia.mioxxo.R
import app.resources.ViewIds
import tracking.ScreenTrackable
import ui.ViewUtils

/**
 * Dialog for typing a nickname. It reports the save and the dismiss through NicknameListener and
 * holds no result itself.
 */
class AddNicknameDialog : DialogFragment(), ScreenTrackable {

    interface NicknameListener {
        fun onNicknameSaved(data: AliasRequestData)
        /**
         * selectedByUser is whatever dismissInvokedExplicit held when the dialog was dismissed.
         */
        fun onDismissed(selectedByUser: Boolean)
    }

    //flag para atrapar la intención del usuario por cerrar el dialog
    private var dismissInvokedExplicit = false

    //listener de callback al guardar el nickname y al cerrar el dialog
    private var listener: NicknameListener? = null

    //textwatcher agregado al edittext del nickname
    private var nicknameWatcher: TextWatcher? = null

    //view cache
    private val cachedViews = mutableMapOf<Int, View>()

    //clase para obtener una instancia de dialog
    companion object{
        fun create(): AddNicknameDialog {
            return AddNicknameDialog()
        }
    }

    //busca la vista por id y la guarda en cache; null si no hay vista
    fun findCachedViewById(id: Int): View? {
        // Views are cached only when found; a null lookup is retried next time. The cache is
        // cleared in onDestroyView so views from an old layout are never returned.
        cachedViews[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = found
        return found
    }

    fun clearFindViewByIdCache() {
        cachedViews.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.add_nickname_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag goes back to false on every onResume, so the caller has to set it after the
        // dialog resumes and before dismissing, or this reports false.
        listener?.onDismissed(dismissInvokedExplicit)
    }

    override fun onResume() {
        //se obtiene la ventana para establecer el tamaño del dialog
        val window = dialog?.window
        var size = Point()

        // obtener el tamaño del display para definir el ancho del dialog
        window?.also {display ->
            display.windowManager?.also {wM ->
                wM.defaultDisplay?.also {dD ->
                    dD.getSize(size)
                }
            }
        }
        // Width of the full display. If the window or display is null, size stays 0,0 and the
        // dialog is given width 0.
        val width = size.x

        //Establecer el tamaño y eliminar el backgorund para mostrar en la vista el background del activity/fragment desde donde se llama
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        // The window is sized before super.onResume so the size is in place when the dialog shows.
        super.onResume()
        //inicializar el valor de la intención del usuario a false
        dismissInvokedExplicit = false

        //se agrega un textwatcher al edittext para activar/desactivar el botón continuar
        nicknameWatcher?.let { (findCachedViewById(ViewIds.edTxtUserNickname) as EditText).removeTextChangedListener(it) }
        nicknameWatcher = object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                //si existe texto se habilita el botón, caso contrario se deshabilita
                var nickname = s.toString()
                (findCachedViewById(ViewIds.saveNicknameButton) as TextView).apply {
                    // Any non-empty text enables saving, including text that is only spaces.
                    if(nickname.length > 0){
                        // context!! throws if the dialog is no longer attached when the text
                        // changes.
                        ViewUtils.setBackgroundCompat(this, ContextCompat.getDrawable(this@AddNicknameDialog.context!!, R.drawable.bg_login_button))
                        isEnabled = true
                    }else{
                        ViewUtils.setBackgroundCompat(this, ContextCompat.getDrawable(this@AddNicknameDialog.context!!, R.drawable.bg_dialog_transparent_button))
                        isEnabled = false
                    }
                }
            }
        }
        (findCachedViewById(ViewIds.edTxtUserNickname) as EditText).addTextChangedListener(nicknameWatcher)

        //click en guardar, se envía data en aliasRequestData
        (findCachedViewById(ViewIds.saveNicknameButton) as TextView).setOnClickListener {
            // The text is sent exactly as typed, without trimming.
            val aliasRequestData = AliasRequestData((findCachedViewById(ViewIds.edTxtUserNickname) as EditText).text.toString(), "#2C4462")
            listener?.onNicknameSaved(aliasRequestData)
        }
    }

    //método para establecer la intención del usuario
    fun setOnDismissInvokedExplicit(value: Boolean){
        // Read in onDismiss to tell a user close from any other dismiss.
        dismissInvokedExplicit = value
    }

    //método para establecer el listener
    fun setListener(listener: NicknameListener){
        this.listener = listener
    }

}
