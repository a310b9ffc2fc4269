/*
 * Thrown by a listener to make breakIfProductIsMaxAmount return true.
 */
package com.lannenia.mioxxo.utils

class BreakOnClickListenerException : Exception()
