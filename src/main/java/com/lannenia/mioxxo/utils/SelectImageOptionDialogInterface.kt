/*
 * Callback contract for taking a picture or choosing one from the gallery.
 */
package com.lannenia.mioxxo.utils

interface SelectImageOptionDialogInterface {
    fun takePicture()
    fun selectFromGallery()
}
