package com.ly.wifi.kyushu.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ly.wifi.kyushu.R

/**
 * A question with a cancel and a confirm button; the confirm button closes the dialog and runs
 * onSure.
 */
abstract class BaseConfirmDialogJZ(
    context: Context,
    private val title: String,
    private val content: String,
    private val cancelText: String = "取消",
    private val sureText: String = "确定"
) : Dialog(context, R.style.ConfirmDialogStyle) {

    abstract fun onSure()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_jz)
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_content).text = content
        val cancel = findViewById<TextView>(R.id.tv_dialog_cancel)
        cancel.text = cancelText
        cancel.visibility = if (cancelText.isEmpty()) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_dialog_sure).text = sureText
        findViewById<TextView>(R.id.tv_dialog_sure).setOnClickListener {
            dismiss()
            onSure()
        }
    }
}
