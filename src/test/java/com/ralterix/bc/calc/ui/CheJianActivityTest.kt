/*
 * Exercises CheJianActivity under Robolectric: the title and default type, the back button, the
 * radio-to-type mapping, the registration-date dialog, and a full query against a loopback
 * InspectionServer. JUnit builds a fresh activity for each test, and idling the main looper runs
 * dialog and posted work before the assertions.
 */
package com.ralterix.bc.calc.ui

import android.app.AlertDialog
import android.os.Looper.getMainLooper
import android.widget.DatePicker
import com.ralterix.bc.calc.R
import inspection.InspectionServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CheJianActivityTest {
    private val activity = Robolectric.buildActivity(CheJianActivity::class.java).setup().get()
    private val binding = activity.binding

    /**
     * DatePicker months are zero-based, hence monthValue - 1; idling afterwards lets the pressed
     * button's handler finish.
     */
    private fun pickDate(date: LocalDate, button: Int) {
        binding.dateText.performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("选择车辆注册日期", shadowOf(dialog).title)
        dialog.findViewById<DatePicker>(R.id.date_picker).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(button).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun opensWithTitleAndFirstType() {
        assertEquals("车检计算器", binding.titleBar.titleText.text)
        assertTrue(binding.defaultRadio.isChecked)
        assertEquals(1, activity.queryType)
    }

    @Test
    fun backButtonFinishes() {
        binding.titleBar.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun radioButtonsSetQueryType() {
        // Type 1 starts checked, so it comes last, after the other types, which makes checking it
        // a real change.
        for (type in (2..7) + 1) {
            binding.typeRadioGroup.check(binding.typeRadioGroup.getChildAt(type - 1).id)
            assertEquals(type, activity.queryType)
        }
    }

    @Test
    fun confirmWritesPaddedDateAndCancelKeepsIt() {
        // Cancel must keep the confirmed date, zero-padded as 2020-03-05.
        pickDate(LocalDate.of(2020, 3, 5), AlertDialog.BUTTON_POSITIVE)
        pickDate(LocalDate.of(2021, 11, 25), AlertDialog.BUTTON_NEGATIVE)
        assertEquals("2020-03-05", binding.dateText.text.toString())
    }

    @Test
    fun queryShowsExpiryDateAndInterval() {
        // Port 0 picks a free port, and api.host redirects ApiClient's request to it.
        val server = InspectionServer.start(0)
        System.setProperty("api.host", "http://localhost:${server.address.port}")
        // Type 3 under 5 years old gets 12-month intervals from the server, so the expiry is
        // registration plus 12 months, already in the future.
        val regDate = LocalDate.now().minusMonths(3)
        binding.typeRadioGroup.check(R.id.radio3)
        pickDate(regDate, AlertDialog.BUTTON_POSITIVE)
        binding.queryButton.performClick()
        // The reply comes on a background thread, so poll up to 100 times, 50 ms apart.
        for (i in 1..100) if (binding.resultDescText.text.isEmpty()) {
            Thread.sleep(50)
            shadowOf(getMainLooper()).idle()
        }
        server.stop(0)
        assertEquals("检验有效期止:" + regDate.plusMonths(12), binding.expiryDateText.text.toString())
        assertEquals("计算结果描述:每12个月检验1次", binding.resultDescText.text.toString())
    }
}
