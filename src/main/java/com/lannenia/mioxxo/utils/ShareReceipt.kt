package com.lannenia.mioxxo.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.ByteArrayOutputStream

open class ShareReceipt {

    /**
     * Gap in pixels left between the toolbar and the settings view. The same amount is also added
     * to the final image height.
     */
    val topImg : Float = 200f

    /**
     * The toolbar and the settings container are joined in a canvas, the result is
     * stored in the gallery in .jpg format and offered through a share chooser.
     * @param toolBarview view drawn at the top of the image
     * @param viewSettings view drawn below, centered horizontally
     * @param rootView view whose width sets the image width
     * @param context Fragment context
     * @param fragment Fragment that opens the share chooser
     */
   open fun getScreenShot(
        toolBarview: View,
        viewSettings: View,
        rootView : View,
        context: Context,
        fragment: Fragment
    ) {
        // All drawing and sharing runs inside the block passed to GlobalScope.launch. Any exception
        // is printed and no chooser opens.
        GlobalScope.launch(Dispatchers.Main, block = {
            try {
                // The views must already be laid out. A zero width or height makes createBitmap
                // throw, which the catch below absorbs.
                val toolbarBitmap = Bitmap.createBitmap(
                    rootView.width,
                    toolBarview.height,
                    Bitmap.Config.ARGB_8888
                )
                toolBarview.draw(Canvas(toolbarBitmap))

                val settingsBitmap = Bitmap.createBitmap(
                    rootView.width,
                    viewSettings.height,
                    Bitmap.Config.ARGB_8888
                )
                viewSettings.draw(Canvas(settingsBitmap))

                // Example: toolbar 150 and settings 900 tall give an image 150 + 900 + 200 = 1250
                // tall, on a white background.
                val result = Bitmap.createBitmap(
                    rootView.width,
                    toolbarBitmap.height + settingsBitmap.height + topImg.toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val bitmap = result
                val canvas = Canvas(result)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(toolbarBitmap, 0f, 0f, null)

                // Centres the settings view within the root width. With root 1080 and settings
                // 1000 wide, x = 40.
                canvas.drawBitmap(settingsBitmap, ((rootView.width - viewSettings.width)/2).toFloat(), toolbarBitmap.height + topImg, null)

                val stream = ByteArrayOutputStream()

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                // Saves the bitmap to the shared image store titled "Ticket" and returns its
                // content URI as a string.
                val path = MediaStore.Images.Media.insertImage(context.contentResolver , bitmap, "Ticket", "Ticket")
                val uri = Uri.parse(path)
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                share.type = "image/jpeg"
                fragment.startActivity(Intent.createChooser(share, "Compartir"))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }
}
