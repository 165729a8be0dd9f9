/*
 * Starts screens directly with Robolectric, each with the extras it reads, and checks what they
 * show, toast and start against the test shop server from TestServer. Each test first calls
 * TestServer.freshStart, directly or through customer(), which clears both preference files and
 * the default EventBus. Most tests then get a token from the server by code and login, rather than
 * logging in through LoginActivity. Answers reach the screens on the main looper, so waits go
 * through waitFor, which idles the looper in 16 ms frame steps until a condition holds, failing
 * after ten seconds. Screens a screen starts are reached through StartTest's open, or by building
 * the intent taken from the shadow activity.
 */
package com.dorraro.tuxiaoliu

import com.dorraro.tuxiaoliu.TestServer.toast
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.StartTest.Companion.views
import com.dorraro.tuxiaoliu.TestServer.lastCode
import com.dorraro.tuxiaoliu.TestServer.waitFor
import com.dorraro.tuxiaoliu.activity.AddBankCardActivity
import com.dorraro.tuxiaoliu.activity.BankCardDetailActivity
import com.dorraro.tuxiaoliu.activity.BusinessSchoolActivity
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.weight.ChooseGoodsSpecDialog
import android.os.Bundle
import com.dorraro.tuxiaoliu.activity.InviteCodeActivity
import com.dorraro.tuxiaoliu.activity.MemberVerifyActivity
import com.dorraro.tuxiaoliu.activity.MyBankCardActivity
import com.dorraro.tuxiaoliu.activity.OrchardActivity
import com.dorraro.tuxiaoliu.activity.PreparePayActivity
import com.dorraro.tuxiaoliu.activity.VoucherActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.activity.WithdrawActivity
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.util.FileUtils
import com.dorraro.tuxiaoliu.weight.AppleContainer
import com.dorraro.tuxiaoliu.weight.AppleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** Screens nothing in the app opens (issue 10), each started with the extras it reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnreachedJobsTest {
    /**
     * A getter, so the application is read from RuntimeEnvironment on each access rather than kept
     * in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sets only the token on UserInfo, so no login screen is opened and no MainActivity is started
     * before the screen under test.
     */
    private fun customer() {
        TestServer.freshStart()
        UserInfo.getInstance().token = TestLogin.token("13800000002")
    }


    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Looks at texts collected from the whole decor view, so any view of the screen counts, not
     * just one id.
     */
    private fun Activity.shows(text: String) = texts(window.decorView).contains(text)
    /**
     * ShadowLog keeps the entries of earlier steps, so the tests compare this count before and
     * after a tap rather than using its absolute value.
     */
    private fun weChatSendReqs() = ShadowLog.getLogs().count { it.tag.startsWith("MicroMsg.SDK") && it.msg.contains("sendReq") }

    @Test
    fun inviteCardShowsTheMemberAndIsSavedAndSharedToWeChat() {
        customer()
        // The old file is deleted first, so readBytes afterwards reads only what this test saved.
        val saved = File(FileUtils.getRootDir(), "czdd/inviteCode.jpg").apply { delete() }
        lateinit var invite: InviteCodeActivity
        // The first save happens while the server refuses connections, so the card is saved
        // without the member's data; offline then starts a fresh server.
        TestServer.offline {   // saved before the member's card has come in
            invite = Robolectric.buildActivity(InviteCodeActivity::class.java).setup().get()
            waitFor { invite.findViewById<View>(R.id.vCardView).height > 0 }
            invite.click(R.id.vSave)
        }
        // The bytes of the early save are kept so the check after the second save can tell the two
        // images apart.
        val early = saved.readBytes()
        UserInfo.getInstance().token = TestLogin.token("13800000002")   // the stand-in came back afresh
        invite.showLoading()   // and the card comes in
        waitFor { invite.text(R.id.tvName) == "顾客小王" }
        assertEquals("扫码加入，一起开店", invite.text(R.id.tvContent))

        // The second save waits for the code image to have a drawable, so the saved picture
        // differs from the early one.
        waitFor { invite.findViewById<android.widget.ImageView>(R.id.ivCode).drawable != null }
        invite.click(R.id.vSave)   // saved again, the card now has the member and the pictures
        assertEquals("保存成功，图片路径" + saved.path, toast())
        assertFalse(early.contentEquals(saved.readBytes()))

        val before = weChatSendReqs()
        invite.click(R.id.vShareFriend)
        invite.click(R.id.vShareCircle)
        // Each of the two share taps adds one logged sendReq, hence before + 2.
        assertEquals(before + 2, weChatSendReqs())
    }

    @Test
    fun bankCardsAreListedUnboundAndAddedWithACode() {
        customer()
        val list = Robolectric.buildActivity(MyBankCardActivity::class.java).setup()
        val cards = list.get()
        // A row shows the bank name followed by the card number in parentheses.
        waitFor { cards.shows("示例银行(6222000000000001)") }
        // The first laid-out row is clicked; opened this way, without extras, the list opens the
        // card's detail screen.
        cards.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = open(cards, BankCardDetailActivity::class.java)
        assertTrue(detail.shows("示例银行") && detail.shows("6222000000000001"))
        detail.click(R.id.vUnbind)
        waitFor { toast() == "解绑成功" }
        // The clock advances 700 ms past the toast, so work the detail screen posts with a delay,
        // such as its finish, has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertTrue(detail.isFinishing)
        // Pausing and resuming drives the list through onPause and onResume, as when the detail
        // screen closes, so it loads the cards again and shows the empty list.
        list.pause().resume()
        waitFor { cards.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 0 }

        cards.click(R.id.vAdd)
        val add = open(cards, AddBankCardActivity::class.java)
        add.type(R.id.etName, "王五")
        add.type(R.id.etIdCardNum, "340500199001010011")
        add.type(R.id.etBankName, "示例银行")
        add.type(R.id.etBankCardNum, "6222000000000001")
        add.type(R.id.etPhone, "13800000002")
        add.click(R.id.vGetCode)
        waitFor { toast() == "验证码已发送" }
        // The SMS code is the one the server last issued for this phone.
        add.type(R.id.etCode, lastCode("13800000002")!!)
        add.click(R.id.vCommit)
        waitFor { add.isFinishing }
        assertEquals("添加成功", toast())
        // Resumed again so the list reloads and shows the added card.
        list.pause().resume()
        waitFor { cards.shows("示例银行(6222000000000001)") }
    }

    @Test
    fun withdrawGoesToTheCardPickedFromTheList() {
        customer()
        // The type extra shows up in the title as 余额提现, and money is the amount that can be
        // withdrawn.
        val intent = Intent(app, WithdrawActivity::class.java).putExtra("money", "50").putExtra("type", "余额")
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        assertTrue(withdraw.shows("余额提现") && withdraw.shows("可提现余额金额50"))

        withdraw.click(R.id.tvBankCard)
        // The picker is built from the withdraw screen's request intent, so the same row click as
        // in the list test finishes it with a result instead of opening the detail screen.
        val pick = shadowOf(withdraw).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MyBankCardActivity::class.java, pick.intent).setup().get()
        waitFor { picker.shows("示例银行(6222000000000001)") }
        picker.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not pass the result back by itself, so the picker's result code and
        // intent are handed to the withdraw screen under the original request.
        shadowOf(withdraw).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Here the bank name and number are joined with no parentheses.
        assertEquals("示例银行6222000000000001", withdraw.text(R.id.tvBankCard))

        // The all-money button copies the money extra, 50, into the amount field.
        withdraw.click(R.id.vAllMoney)
        assertEquals("50", withdraw.text(R.id.etMoney))
        withdraw.type(R.id.etMoney, "20")
        withdraw.click(R.id.vWithdraw)
        waitFor { toast() == "提现申请已提交" }
    }

    @Test
    fun withdrawAndAddCardRefuseWhatTheyCheck() {
        customer()
        val intent = Intent(app, WithdrawActivity::class.java).putExtra("money", "50").putExtra("type", "余额")
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        // The empty amount is refused before any request, so the toast is checked at once; the
        // card check below is awaited with waitFor.
        withdraw.click(R.id.vWithdraw)
        assertEquals("请填写提现金额", toast())
        withdraw.type(R.id.etMoney, "10")
        withdraw.click(R.id.vWithdraw)
        waitFor { toast() == "请选择银行卡" }

        val add = Robolectric.buildActivity(AddBankCardActivity::class.java).setup().get()
        add.click(R.id.vGetCode)
        assertEquals("请输入正确的手机号", toast())
        // Seven digits are refused just like an empty phone.
        add.type(R.id.etPhone, "1380000")
        add.click(R.id.vGetCode)
        assertEquals("请输入正确的手机号", toast())
        // Only part of the card data is filled in, so commit is refused and the screen stays open.
        add.type(R.id.etBankCardNum, "123")
        add.click(R.id.vCommit)
        waitFor { toast() == "请完善银行卡信息" }
        assertFalse(add.isFinishing)
    }

    @Test
    fun memberVerifiedAtAStorePaysThroughWeChatOrAlipayWithoutPaying() {
        customer()
        val verifying = Robolectric.buildActivity(MemberVerifyActivity::class.java, MemberVerifyActivity.createIntent(app, "1")).setup()
        val verify = verifying.get()
        verify.type(R.id.etFoodPrice, "1.25")   // typed before the member's discounts arrive
        waitFor { verify.text(R.id.tvFoodDiscount) == "会员折扣8.8折，折后价" }
        // 1.25 × 0.88 = 1.10, shown to two decimals.
        assertEquals("1.10", verify.text(R.id.tvFoodDiscountPrice))
        assertEquals("会员折扣9.5折，折后价", verify.text(R.id.tvWineDiscount))
        assertFalse(verify.findViewById<View>(R.id.layoutBuyVip).isShown)
        verify.type(R.id.etWinePrice, "2.316")
        // The wine amount works out as 2.316 × 0.95 = 2.2002, which becomes 2.20.
        assertEquals("3.3", verify.text(R.id.tvRealPayPrice))   // 1.10 + 2.20, to the cent
        verify.type(R.id.etWinePrice, "")   // a cleared amount counts as nothing
        assertEquals("1.1", verify.text(R.id.tvRealPayPrice))
        verify.type(R.id.etFoodPrice, "100")
        verify.type(R.id.etWinePrice, "20")
        // 100 × 0.88 = 88.00 and 20 × 0.95 = 19.00. The discount is 120 − 107 = 13, and the total
        // to pay is 107.
        assertEquals("88.00", verify.text(R.id.tvFoodDiscountPrice))
        assertEquals("19.00", verify.text(R.id.tvWineDiscountPrice))
        assertEquals("-13.0", verify.text(R.id.tvAllDiscountPrice))
        assertEquals("107.0", verify.text(R.id.tvRealPayPrice))
        "1234".forEachIndexed { i, c -> verify.type(listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4)[i], "$c") }
        verify.click(R.id.vConfirm)
        // The start is awaited because it follows the server's answer to the confirm.
        waitFor { shadowOf(verify).peekNextStartedActivityForResult() != null }
        assertEquals("提交成功", toast())
        val started = shadowOf(verify).nextStartedActivityForResult
        assertEquals(PreparePayActivity::class.java.name, started.intent.component!!.className)
        // The sn extra names this order; the Alipay url below has to carry it.
        val sn = started.intent.getStringExtra("sn")!!

        // The pay screen is built from the started intent, so it reads the same sn.
        val paying = Robolectric.buildActivity(PreparePayActivity::class.java, started.intent).setup()
        val pay = paying.get()
        waitFor { pay.text(R.id.tvMoney) == "107.00" }
        assertFalse(pay.findViewById<View>(R.id.vYsfPay).isShown)

        // Alipay: the scheme intent goes to the host, which has no Alipay to open.
        shadowOf(pay).clearNextStartedActivities()
        pay.click(R.id.vZfbPay)
        waitFor { shadowOf(pay).peekNextStartedActivity() != null }
        val alipay = shadowOf(pay).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        assertTrue(alipay.data.toString().startsWith("alipayqr://platformapi/startapp?appId=20000067&url="))
        // The url parameter is decoded before the check, since it is carried encoded inside the
        // scheme uri.
        assertTrue(Uri.decode(alipay.data!!.getQueryParameter("url")).contains("sn=$sn&type=2"))

        // WeChat: the mini program request goes to the served SDK; back from it, the screen closes.
        val before = weChatSendReqs()
        pay.click(R.id.vWxPay)
        waitFor { weChatSendReqs() > before }
        // Pausing and resuming stands for coming back from the mini program. The screen then
        // finishes with RESULT_OK.
        paying.pause().resume()
        assertTrue(pay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        // The verify screen finishes once it gets the OK result for its pay request.
        shadowOf(verify).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(verify.isFinishing)
    }

    @Test
    fun verifyRefusesAWrongCodeAndANonMemberBuysTheVipPackage() {
        TestServer.freshStart()
        // This phone gets no member discounts from the server, as the assertions below show.
        UserInfo.getInstance().token = TestLogin.token("13900001010")
        val verify = Robolectric.buildActivity(MemberVerifyActivity::class.java, MemberVerifyActivity.createIntent(app, "1")).setup().get()
        // A non-member pays the amount in full.
        waitFor { verify.type(R.id.etFoodPrice, "100"); verify.text(R.id.tvFoodDiscountPrice) == "100" }
        assertTrue(verify.findViewById<View>(R.id.layoutBuyVip).isShown)
        assertEquals("折后价", verify.text(R.id.tvFoodDiscount))
        // Only the first of the four boxes is filled, and the code is refused with no pay screen
        // started.
        verify.type(R.id.etCode1, "9")
        verify.click(R.id.vConfirm)
        waitFor { toast() == "核销码错误" }
        assertEquals(null, shadowOf(verify).peekNextStartedActivityForResult())

        verify.click(R.id.layoutBuyVip)
        val pay = open(verify, PreparePayActivity::class.java)
        assertEquals("超级优惠会员大礼包", pay.text(R.id.tvTip))
        waitFor { pay.text(R.id.tvMoney) == "399" }
        pay.click(R.id.vZfbPay)
        waitFor { shadowOf(pay).peekNextStartedActivity() != null }
        // The VIP purchase sends package=vip in the Alipay url, where the verify flow sent an sn.
        assertTrue(Uri.decode(shadowOf(pay).nextStartedActivity.data!!.getQueryParameter("url")).contains("package=vip"))
    }

    @Test
    fun theSpecSheetKeepsChosenValuesAndTakesNoCombinationThatIsNotSold() {
        customer()
        // The goods screen only hosts the sheet and lends its fragment manager.
        val host = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "1")).setup().get()
        val sheet = ChooseGoodsSpecDialog().apply {
            arguments = Bundle().apply {
                // Only the spec 1_3 (白色／M) is sold, made of value ids 1 and 3. So 黑色 (2) with L
                // (4) matches no spec.
                putString("goods", """{"id":"1","title":"纯棉T恤","image":"","price":"59","stock":"37"}""")
                putString("spec", """[{"spec_id":"1_3","spec_name":"白色／M","price":"59","stock":"20","spec_image":""}]""")
                putString("specDetail", """[{"key_name":"颜色","specList":[{"id":"1","value_name":"白色"},{"id":"2","value_name":"黑色"}]},""" +
                    """{"key_name":"尺码","specList":[{"id":"3","value_name":"M"},{"id":"4","value_name":"L"}]}]""")
            }
        }
        sheet.show(host.supportFragmentManager, "spec")
        waitFor { sheet.view?.let { texts(it).contains("黑色") } == true }
        val view = sheet.requireView()
        // Finds the first TextView in the sheet's tree whose text equals the name.
        fun chip(name: String) = views(view).first { it is TextView && it.text == name }
        chip("黑色").performClick()
        chip("L").performClick()   // no 黑色／L is sold
        view.findViewById<View>(R.id.vBuy).performClick()
        assertEquals("请选择规格", toast())

        val specs = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Binding the row again shows that the choice is kept outside the chip's view state.
        specs.adapter!!.notifyItemChanged(0)   // the colour row bound again, as after scrolling
        waitFor { !specs.isLayoutRequested }
        assertTrue(chip("黑色").isSelected)

        // After the count is cleared, plus gives 1, so an empty count counts as 0.
        view.findViewById<EditText>(R.id.etCount).setText("")
        view.findViewById<View>(R.id.vAdd).performClick()
        assertEquals("1", view.findViewById<EditText>(R.id.etCount).text.toString())
    }

    @Test
    fun businessSchoolVouchersAndOrchardShowWhatTheirCodeShows() {
        TestServer.freshStart()
        val school = Robolectric.buildActivity(BusinessSchoolActivity::class.java).setup().get()
        // The school screen shows only fixed text, with no request awaited.
        assertTrue(school.shows("商学院") && school.shows("商学院课程即将上线，敬请期待"))

        val vouchers = Robolectric.buildActivity(VoucherActivity::class.java).setup().get()
        waitFor { vouchers.shows("代金券代金券代金券") }
        assertTrue(vouchers.shows("我的代金券") && vouchers.shows("获取的代金券") && vouchers.shows("使用的代金券"))
        // The last clickable view in the tab layout is the last tab. It moves the pager to page 1,
        // with both pages' fragments added.
        views(vouchers.findViewById(R.id.tabLayout)).last { it.hasOnClickListeners() }.performClick()
        assertEquals(1, vouchers.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(2, vouchers.supportFragmentManager.fragments.size)

        val orchard = Robolectric.buildActivity(OrchardActivity::class.java).setup().get()
        waitFor { orchard.shows("好友来过你的果园") }
        val apples = views(orchard.findViewById<AppleContainer>(R.id.appleContainer)).filterIsInstance<AppleView>()
        assertEquals(4, apples.size)
        // The container keeps one position per apple, so both counts are four.
        assertEquals(4, orchard.findViewById<AppleContainer>(R.id.appleContainer).positions.size)
        assertTrue(orchard.shows("邀请好友一起种树") && orchard.shows("好友来过你的果园"))
        orchard.click(R.id.vStrategy)
        val web = shadowOf(orchard).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The title bar finishes the orchard screen.
        orchard.click(R.id.tvTitleBar)
        assertTrue(orchard.isFinishing)
    }
}
