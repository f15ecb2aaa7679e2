/*
 * Builds the feedback screen and submits what the user typed. The submit button takes the trimmed
 * content and contact fields and refuses empty content with a toast. Otherwise it passes both
 * fields in a JZFeedbackBean to the view model. When the view model's feedback live data emits, a
 * toast is shown and the screen finishes.
 */
package com.ly.wifi.kyushu.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ly.wifi.kyushu.R
import com.ly.wifi.kyushu.bean.JZFeedbackBean
import com.ly.wifi.kyushu.ui.base.BaseJZVMActivity
import com.ly.wifi.kyushu.util.RxUtils
import com.ly.wifi.kyushu.util.StatusBarUtil
import com.ly.wifi.kyushu.util.ToastUtils
import com.ly.wifi.kyushu.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Sends the user's feedback to the API server; closes once it is received. */
class FeedbackJZActivity : BaseJZVMActivity<FeedbackViewModel>() {

    override fun initVM() = getViewModel<FeedbackViewModel>()

    override fun setLayoutId() = R.layout.activity_jz_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Clicks close after an accepted one are dropped, so a quick double tap sends a single
        // request.
        RxUtils.doubleClick(findViewById(R.id.tv_feedback_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
                // Text of only spaces is empty after trimming and is refused, while an empty
                // contact is still sent.
                if (content.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                    return
                }
                val contact = findViewById<EditText>(R.id.et_feedback_contact).text.toString().trim()
                mViewModel.getFeedback(JZFeedbackBean(content, contact))
            }
        })
    }

    override fun initData() {
    }

    override fun startObserve() {
        // The observer ignores the value it receives, so any emission counts as success and closes
        // the screen.
        mViewModel.feedback.observe(this, Observer {
            ToastUtils.showShort("提交成功，感谢您的反馈")
            finish()
        })
    }
}
