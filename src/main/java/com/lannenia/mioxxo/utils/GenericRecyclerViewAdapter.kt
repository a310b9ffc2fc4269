/*
 * Provides an abstract RecyclerView adapter over one mutable item list: subclasses supply
 * createView to build item views and bindView to fill them. onCreateViewHolder wraps each new view
 * in an inner ViewHolder with the click listeners set at that moment, and onBindViewHolder passes
 * the bounds-checked item to bindView. Every mutation helper changes the list and then sends the
 * matching notify call so the RecyclerView redraws.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class GenericRecyclerViewAdapter<T> constructor(
    val context: Context,
    private var clickListener: OnViewHolderClickListener<T>?
) : RecyclerView.Adapter<GenericRecyclerViewAdapter<T>.ViewHolder>() {

    var longClickListener: OnViewHolderLongClickListener<T>? = null
        set(longClickListener) {
            field = longClickListener
        }
    private var onBind: Boolean = false
    private var items: MutableList<T> = mutableListOf()

    /**
     * The setter keeps the caller's list itself, so later changes made through that reference skip
     * any notify call.
     */
    var list: MutableList<T>
        get() = this.items
        set(value) {
            this.items = value
            notifyDataSetChanged()
        }

    fun setClickListener(listener: OnViewHolderClickListener<T>) {
        clickListener = listener
    }

    fun addAll(list: List<T>) {
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * On an empty list the item is appended whatever position is given, so addAt(3, x) on an empty
     * list inserts at 0 and notifies 0. Otherwise position must lie in 0..size.
     */
    fun addAt(position: Int, item: T) {
        if (items.isEmpty()) {
            items.add(item)
        } else {
            items.add(position, item)
        }
        notifyItemInserted(if (items.size == 1) 0 else position)
    }

    fun clear() {
        this.items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns null for any out-of-range index, including the -1 that adapterPosition gives for a
     * holder no longer in the adapter.
     */
    fun getItem(index: Int): T? {
        return if (index >= 0 && index < items.size) {
            items[index]
        } else null
    }

    abstract fun createView(
        context: Context,
        viewGroup: ViewGroup,
        viewType: Int
    ): View

    abstract fun bindView(item: T?, position: Int, viewHolder: ViewHolder)

    fun removeAtPosition(position: Int) {
        this.items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * An empty list gets the item appended and a full refresh; otherwise position must be an
     * existing index.
     */
    fun replaceAt(position: Int, item: T) {
        if (items.isEmpty()) {
            items.add(item)
            notifyDataSetChanged()
        } else {
            items[position] = item
            notifyItemChanged(position)
        }
    }

    fun setNewContent(list: List<T>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        this@GenericRecyclerViewAdapter.bindView(getItem(position), position, holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            createView(context, parent, viewType),
            clickListener,
            longClickListener
        )
    }

    fun interface OnViewHolderClickListener<T> {
        fun onClick(view: View, position: Int, item: T?)
    }

    interface OnViewHolderLongClickListener<T> {
        fun onLongClick(view: View, position: Int, item: T?)
    }

    inner class ViewHolder(
        view: View,
        clickListener: OnViewHolderClickListener<T>?,
        longClickListener: OnViewHolderLongClickListener<T>?
    ) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {

        /**
         * Caches child views by id, with key 0 holding the item's root view.
         */
        private val views: SparseArray<View> = SparseArray()

        /**
         * A view is hooked up only if its listener was non-null when the holder was built, so
         * listeners set later reach only views that were hooked up earlier.
         */
        init {

            views.append(0, view)
            if (clickListener != null) {
                view.setOnClickListener(this)
            }

            if (longClickListener != null) {
                view.setOnLongClickListener(this)
            }
        }

        private fun initViewById(id: Int) {
            val view = getView()?.findViewById<View>(id)
            if (view != null) {
                views.append(id, view)
            }
        }

        fun getView(): View? {
            return getView(0)
        }

        fun initViewList(idList: IntArray) {
            for (id in idList) {
                initViewById(id)
            }
        }

        /**
         * Routes a child view's click through the adapter's click listener, using the position and
         * item the caller gives.
         */
        fun onChildClick(
            v: View,
            childPosition: Int,
            childItem: T?
        ) {
            clickListener?.onClick(v, childPosition, childItem)
        }

        /**
         * The handler calls the adapter's current listener, not the one passed to the constructor.
         */
        override fun onClick(v: View) {
            clickListener?.
            onClick(v, adapterPosition, getItem(adapterPosition))
        }

        override fun onLongClick(v: View): Boolean {
            longClickListener?.
            onLongClick(v, adapterPosition, this@GenericRecyclerViewAdapter.getItem(adapterPosition))
            // Returning true consumes the long press, so the view does not also report a normal
            // click.
            return true
        }

        /**
         * A missing id is looked up with findViewById on first use and cached.
         */
        fun <V : View> getView(id: Int): V {
            if (views[id] == null) {
                initViewById(id)
            }
            return views[id] as V
        }
    }

}
