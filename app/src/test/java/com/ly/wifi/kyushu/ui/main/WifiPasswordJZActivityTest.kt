/*
 * Tests the Wi-Fi password book, stored under the MMKV key "password_list" as a Gson JSON array of
 * PasswordInfo. seed writes that array directly and stored parses it back, so tests can set up and
 * inspect storage without the screens. The screens are WifiPasswordJZActivity, which lists
 * entries, and AddWifiPasswordJZActivity, which adds or edits. The tests cover the order of form
 * checks, editing one entry, deleting, copying, the id rule and the limit of 30 entries.
 */
package com.ly.wifi.kyushu.ui.main

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.ly.wifi.kyushu.bean.PasswordInfo
import com.ly.wifi.kyushu.start.AppDriver
import com.ly.wifi.kyushu.start.Device
import com.ly.wifi.kyushu.util.MmkvUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiPasswordJZActivityTest {
    /**
     * JUnit builds a new test object for each test method, so every test gets its own driver.
     */
    private val driver = AppDriver()

    @Before
    fun setUp() = Device.setUp()

    private fun openBook() = driver.start(WifiPasswordJZActivity::class.java)

    /**
     * Fields derive from the id: entry(4, "n4") has remarks "r4" and password "pw4". type defaults
     * to 1.
     */
    private fun entry(id: Int, name: String, type: Int = 1) = PasswordInfo().apply {
        this.id = id
        remarks = "r$id"
        this.name = name
        password = "pw$id"
        this.type = type
    }

    /**
     * Overwrites the whole stored list, in the given order.
     */
    private fun seed(vararg entries: PasswordInfo) = MmkvUtil.set("password_list", Gson().toJson(entries))

    private fun stored() = Gson().fromJson(MmkvUtil.getString("password_list"), Array<PasswordInfo>::class.java).toList()

    private fun json(entries: List<PasswordInfo>) = Gson().toJson(entries)

    /**
     * Waits 1000 before tapping save and returns the latest toast. If a save shows no toast, the
     * earlier toast comes back again.
     */
    private fun save(): String? {
        driver.pass(1000)
        driver.click("tv_add_password")
        return driver.latestToast()
    }

    /**
     * The four type icons in list order. The edit test shows that a stored type is an index into
     * this list: type 2 selects iv_type_sc, and tapping iv_type_qt stores 3.
     */
    private fun selected() = listOf("iv_type_gs", "iv_type_jt", "iv_type_sc", "iv_type_qt").filter { driver.find<View>(it).isSelected }

    @Test
    fun emptyBookShowsTheEmptyView() {
        openBook()
        assertTrue("还没有保存WiFi密码" in driver.texts())
    }

    @Test
    fun addChecksRemarksNamePasswordLocationInOrderThenSavesAndKeepsTheEntryAcrossRestarts() {
        openBook()
        driver.click("tv_password_add")
        // Each missing field gives its own toast, in the order remarks, name, password, location.
        // A field only gets checked once the ones before it are filled.
        assertEquals("请输入备注", save())
        driver.type("et_remarks", "家")
        assertEquals("请输入wifi名称", save())
        driver.type("et_name", "Home")
        assertEquals("请输入wifi密码", save())
        driver.type("et_password", "12345678")
        assertEquals("请选择wifi地点", save())
        // Tapping a second type icon must clear the first; only one type may be selected.
        driver.click("iv_type_gs")
        driver.click("iv_type_jt")
        assertEquals(listOf("iv_type_jt"), selected())
        assertEquals("保存成功", save())

        assertTrue(driver.top is WifiPasswordJZActivity)
        // The book shows the remark, the location label for iv_type_jt, and the name and password
        // lines. The first entry in an empty book gets id 1.
        assertTrue(driver.texts().containsAll(listOf("家", "家庭", "WiFi名称：Home", "WiFi密码：12345678")))
        assertEquals(1, stored().single().id)

        // MMKV is initialized again and a new driver is used, so the entry must come from storage
        // and not from the old screen.
        MMKV.initialize(Device.app)
        val restarted = AppDriver()
        restarted.start(WifiPasswordJZActivity::class.java)
        assertTrue(restarted.texts().containsAll(listOf("家", "WiFi名称：Home")))
    }

    @Test
    fun editFillsTheFormFromTheEntryAndSavesThatEntryOnly() {
        val other = entry(2, "Work", 0)
        seed(entry(1, "Home", 2), other)
        openBook()
        driver.click("tv_edit_pass")
        // Edit fills the form from the first entry, including its type, shown by iv_type_sc for
        // type 2.
        assertEquals(listOf("r1", "Home", "pw1"), listOf("et_remarks", "et_name", "et_password").map { driver.find<EditText>(it).text.toString() })
        assertEquals(listOf("iv_type_sc"), selected())

        driver.type("et_password", "new")
        driver.click("iv_type_qt")
        assertEquals("保存成功", save())

        assertTrue("WiFi密码：new" in driver.texts())
        // Destructuring assumes exactly two entries, with the edited one still first, so an edit
        // keeps its place in the list.
        val (edited, kept) = stored()
        assertEquals(listOf(1, "r1", "Home", "new", 3), listOf(edited.id, edited.remarks, edited.name, edited.password, edited.type))
        // The untouched entry must serialize to the same JSON, so no field of it may change.
        assertEquals(json(listOf(other)), json(listOf(kept)))
    }

    @Test
    fun deleteAsksNamingTheWifiThenRemovesTheEntry() {
        seed(entry(1, "Home"), entry(2, "Work"))
        openBook()
        driver.click("tv_delete_pass")
        // The question names the first entry; cancelling leaves both entries stored.
        assertTrue("确定删除“Home”的密码吗？" in driver.texts())
        driver.click("tv_dialog_cancel")
        assertEquals(2, stored().size)

        driver.click("tv_delete_pass")
        driver.click("tv_dialog_sure")
        assertEquals(listOf(2), stored().map { it.id })
        assertFalse("WiFi名称：Home" in driver.texts())
        assertTrue("WiFi名称：Work" in driver.texts())
    }

    @Test
    fun copyPasswordAndCopyNamePutTheTextOnTheClipboard() {
        seed(entry(1, "Home"))
        openBook()
        val clipboard = Device.app.getSystemService(ClipboardManager::class.java)
        // Each copy button puts its own text on the clipboard as the first item; copying the
        // password also toasts.
        driver.click("tv_copy_password")
        assertEquals("pw1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", driver.latestToast())
        driver.click("tv_copy_wifi")
        assertEquals("Home", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun newIdsFollowTheLargestIdAndTheThirtyFirstNewEntryIsRefusedWhileEditsStillSave() {
        // Opens the add screen directly, fills the three text fields with "x" and picks the first
        // type, which is enough to pass every check.
        fun addNew() {
            driver.start(AddWifiPasswordJZActivity::class.java)
            listOf("et_remarks", "et_name", "et_password").forEach { driver.type(it, "x") }
            driver.click("iv_type_gs")
        }
        // Seeds 29 entries: ids 10 to 35 (26 entries), then 1, 4 and 2. The largest id, 35, is not
        // the last one stored.
        seed(*((10 until 36) + listOf(1, 4, 2)).map { entry(it, "n$it") }.toTypedArray())
        addNew()
        assertEquals("保存成功", save())
        // The new id is the largest id plus one, 36, not the last id plus one (3), and the entry
        // is appended at the end.
        assertEquals(36, stored().last().id)

        addNew()
        // At 30 entries a new entry is refused with a toast, the add screen stays open and storage
        // keeps 30.
        assertEquals("最多添加30个", save())
        assertTrue(driver.top is AddWifiPasswordJZActivity)
        assertEquals(30, stored().size)

        driver.back()
        // The "password_id" extra opens entry 4 for editing. Saving it at the limit still works,
        // renames it and keeps its type 1.
        driver.start(AddWifiPasswordJZActivity::class.java, Intent().putExtra("password_id", 4))
        driver.type("et_name", "renamed")
        assertEquals("保存成功", save())
        val edited = stored().single { it.id == 4 }
        assertEquals(listOf(30, "renamed", 1), listOf(stored().size, edited.name, edited.type))
    }
}
