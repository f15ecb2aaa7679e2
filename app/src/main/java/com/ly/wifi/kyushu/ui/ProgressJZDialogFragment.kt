package com.ly.wifi.kyushu.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ly.wifi.kyushu.R

/** A waiting dialog with a message. */
class ProgressJZDialogFragment : DialogFragment() {
    private var messageId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_progress_jz, container, false)
        if (messageId != 0) view.findViewById<TextView>(R.id.tv_progress_message).setText(messageId)
        return view
    }

    /** Shows the dialog with the string resource messageId as its message. */
    fun show(manager: FragmentManager, messageId: Int, cancelable: Boolean) {
        this.messageId = messageId
        isCancelable = cancelable
        show(manager, "progress")
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgressJZDialogFragment()
    }
}
