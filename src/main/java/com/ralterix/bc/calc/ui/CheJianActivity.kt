/*
 * Lets the user pick one of seven query types and a vehicle registration date, then requests the
 * inspection result and shows its expiry date and message. onCreate wires the listeners. The radio
 * group sets queryType and the date dialog sets regDate, and queryInspection reads both when the
 * query button is pressed. Callback results are posted through runOnUiThread to showResult, which
 * writes to the result views.
 */
package com.ralterix.bc.calc.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.ralterix.bc.calc.R
import com.ralterix.bc.calc.bean.CheJianBean
import com.ralterix.bc.calc.databinding.CheJianBinding
import com.ralterix.bc.calc.net.api.ApiClient
import http.client.callback.json.JsonCallback
import org.json.JSONObject

class CheJianActivity : AppCompatActivity() {

    private var _binding: CheJianBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so listeners must only be attached after
     * inflation.
     */
    val binding: CheJianBinding
        get() = _binding!!

    /**
     * Holds 1 to 7, sent as the type parameter; an unmatched checked id leaves the previous value
     * in place.
     */
    var queryType = 1
    /**
     * Stays empty until a date is confirmed, so a query sent before then has an empty reg_date.
     */
    var regDate = ""
    var month = ""
    var day = ""

    private fun closeActivity(view: View) {
        this.finish()
    }

    private fun onRadioChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.radio1) {
            queryType = 1
        } else if (checkedId == R.id.radio2) {
            queryType = 2
        } else if (checkedId == R.id.radio3) {
            queryType = 3
        } else if (checkedId == R.id.radio4) {
            queryType = 4
        } else if (checkedId == R.id.radio5) {
            queryType = 5
        } else if (checkedId == R.id.radio6) {
            queryType = 6
        } else if (checkedId == R.id.radio7) {
            queryType = 7
        }
    }

    private fun showDatePicker(view: View) {
        val builder = AlertDialog.Builder(this)
        //1、使用自定义布局
        val dialogView = layoutInflater.inflate(R.layout.dialog_date_selector, null)
        //2、初始化控件
        val picker = dialogView.findViewById<DatePicker>(R.id.date_picker)
        picker.calendarViewShown = false
        //3、设置自定义布局
        builder.setView(dialogView)
        //4、设置标题
        builder.setTitle("选择车辆注册日期")
        //5、设置取消和确实按钮
        builder.setPositiveButton(
            "确 定"
        ) { dialog, which -> onDateSet(picker, dialog, which) }
        builder.setNegativeButton("取 消") { dialog, which -> cancelDialog(dialog, which) }
        //6、对话框show()出来
        builder.create().show()
    }

    private fun onDateSet(picker: DatePicker, dialog: DialogInterface, which: Int) {
        val year = picker.year //获取年
        // DatePicker months are zero-based, hence the +1.
        var month = picker.month + 1 //获取月
        var day = picker.dayOfMonth //获取日
        this.month = month.toString()
        // Zero-pads to two digits: year 2021, month index 2, day 5 gives "2021-03-05".
        if (this.month.length < 2) {
            this.month = "0${this.month}"
        }
        this.day = day.toString()
        if (this.day.length < 2) {
            this.day = "0${this.day}"
        }
        regDate = "$year-${this.month}-${this.day}"
        Log.d("pppppp", "currDate>>$regDate")

        binding.dateText.text = regDate
        dialog.cancel() //取消dialog
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel() //取消dialog
    }

    private fun queryInspection(view: View) {
        val activity = this
        // queryType and regDate are appended as they stand, so the URL reflects whatever was last
        // selected.
        val url =
            "https://apis.juhe.cn/fapigw/chejian/query?key=YOUR_API_KEY&type=" +
                    queryType +
                    "&reg_date=" +
                    regDate
        ApiClient.query(url, object : JsonCallback {

            override fun onSuccess(json: JSONObject?) {
                Log.d("xxxxxxx", "json>>" + json)
                // A null json gives a null result, which is interpolated as the text "null".
                val result = json?.getJSONObject("result")
                // Gson parses "null" to null, which is routed to onError so the failure message is
                // shown.
                val bean = Gson().fromJson("$result", CheJianBean::class.java) ?: return onError(-1, null)
                // Views are touched only on the UI thread, since the callback may run elsewhere.
                activity.runOnUiThread {
                    showResult(activity, bean)
                }
            }

            override fun onError(code: Int, e: Throwable?) {
                // Failure shows an empty date with the failure message rather than keeping the
                // previous result.
                activity.runOnUiThread { showResult(activity, CheJianBean("", "查询失败")) }
            }
        })
    }

    private fun showResult(activity: CheJianActivity, bean: CheJianBean) {
        activity.binding.expiryDateText.text = "检验有效期止:" + bean.date
        activity.binding.resultDescText.text = "计算结果描述:" + bean.msg
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = CheJianBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.titleText.text = "车检计算器"
        binding.titleBar.backButton.setOnClickListener { view -> closeActivity(view) }
        // Checking the default button here happens before the listener is attached, so it does not
        // call onRadioChanged and queryType keeps its initial value.
        binding.defaultRadio.isChecked = true
        binding.typeRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRadioChanged(
                group,
                checkedId
            )
        }
        binding.dateText.setOnClickListener { view -> showDatePicker(view) }
        binding.queryButton.setOnClickListener { view -> queryInspection(view) }
    }
}
