/*
 * Exercises the store and goods screens: the door photo page leading to StoreDetailActivity and
 * its sort tabs, the paging limit of AllGoodsFragment, the dial and navigation links, and the
 * goods detail with its specs, collect toggle, thumbnails and picture viewer. It also covers the
 * video page. Screens are built directly from their intents, and answers are awaited with
 * idleUntil or TestServer.waitFor. Most taps that leave a screen are checked through the intent
 * that Robolectric recorded.
 */
package com.dorraro.tuxiaoliu

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorraro.tuxiaoliu.TestServer.toast
import com.dorraro.tuxiaoliu.StartTest.Companion.open
import com.dorraro.tuxiaoliu.StartTest.Companion.texts
import com.dorraro.tuxiaoliu.TestServer.idleUntil
import com.dorraro.tuxiaoliu.activity.*
import com.dorraro.tuxiaoliu.fragment.AllGoodsFragment
import com.dorraro.tuxiaoliu.fragment.ChildGoodsFragment
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.weight.MyJzvdStd
import com.flyco.tablayout.SlidingTabLayout
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Store and goods jobs (issue 6): door photo, store page and its goods tabs, goods detail, video, call, navigate. */
@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theDoorPhotoLeadsToTheStorePageWithItsInfoNoticesCouponAndGoodsTabs() {
        TestServer.freshStart()
        val door = Robolectric.buildActivity(DoorPhotosActivity::class.java,
            Intent(app, DoorPhotosActivity::class.java).putExtra("shopId", "1")).setup().get()
        idleUntil { door.findViewById<TextView>(R.id.tvCompanyName).text == "小刘服装店" }
        door.findViewById<View>(R.id.vOk).performClick()
        val store = open(door, StoreDetailActivity::class.java)
        idleUntil { texts(store.window.decorView).containsAll(listOf("小刘服装店", "花山区示例路1号", "全场满100减10", "去领取")) }
        val tabs = store.findViewById<SlidingTabLayout>(R.id.mTabLayout)
        // The five titles are read in order from SlidingTabLayout's title views.
        assertEquals(listOf("全部", "新品", "热卖", "T恤", "衬衫"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })

        // "all": one row per goods sort; a sort tab: its goods in a grid
        val fragments = store.supportFragmentManager.fragments
        val all = fragments.first { it is AllGoodsFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows match the two sort tabs, T恤 and 衬衫.
        idleUntil { all.adapter!!.itemCount == 2 }
        (tabs.getTitleView(3).parent as View).performClick()
        assertEquals(3, store.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        // Index 2 among the ChildGoodsFragments is the T恤 tab when they follow the tab order after
        // 全部: 新品, 热卖, T恤.
        val tShirts = fragments.filterIsInstance<ChildGoodsFragment>()[2].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // One laid-out row means the T恤 sort holds a single item, and tapping it opens its detail
        // with id 1.
        idleUntil { tShirts.childCount == 1 }
        tShirts.getChildAt(0).performClick()
        val goods = shadowOf(store).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, goods.component!!.className)
        assertEquals("1", goods.getStringExtra("id"))

        store.findViewById<View>(R.id.layoutCoupon).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(store).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAllGoodsPageStopsAfterItsLastCategories() {
        TestServer.freshStart()
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, StoreDetailActivity.createIntent(app, "1")).setup().get()
        val all = AllGoodsFragment.newInstance("1", List(10) { "111" }.joinToString(","))   // ten categories fill its one page
        store.supportFragmentManager.beginTransaction().add(android.R.id.content, all, "all").commitNow()
        val list = all.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until all ten rows exist and the last one has a holder, so the list has been laid
        // out down to its end.
        TestServer.waitFor { list.adapter!!.itemCount == 10 && list.findViewHolderForAdapterPosition(9) != null }
        // Ten more passes with an always-true condition give any further page request time to be
        // answered; the count must still be 10 afterwards.
        repeat(10) { TestServer.waitFor { true } }
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun aStoreIsCalledFromItsPageAndGoodsAndNavigationIsAsked() {
        TestServer.freshStart()
        UserInfo.getInstance().protocol = true // accepted at the first start
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, StoreDetailActivity.createIntent(app, "1")).setup().get()
        idleUntil { texts(store.window.decorView).contains("花山区示例路1号") }
        store.findViewById<View>(R.id.vContact).performClick()
        shadowOf(store).nextStartedActivity.let {
            // The contact button builds a dial intent, which only fills in the number and places
            // no call.
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:0555-1234567", it.dataString)
        }
        store.findViewById<View>(R.id.tvAddress).performClick() // AMap's route page: its native part doesn't run here
        // getActivityInfo throws NameNotFoundException for an undeclared component, so this line
        // fails unless the route activity is in the merged manifest.
        app.packageManager.getActivityInfo(ComponentName(app, "com.amap.api.navi.AmapRouteActivity"), 0)

        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "4")).setup().get()
        idleUntil { texts(goods.window.decorView).contains("每日坚果") }
        goods.findViewById<View>(R.id.vCall).performClick()
        // Goods 4's vCall dials its own number, which differs from the store page's.
        assertEquals("tel:0555-7654321", shadowOf(goods).nextStartedActivity.dataString)
    }

    @Test
    fun goodsDetailShowsSpecsCollectsAndUncollectsAndOpensThePictureViewer() {
        TestServer.freshStart()
        // 13800000002 is logged in, so goods 1 starts as collected, shown as 已收藏.
        TestLogin.loginAs("13800000002")
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "1")).setup().get()
        val screen = goods.window.decorView
        idleUntil { texts(screen).containsAll(listOf("纯棉T恤", "T001", "白色／M 数量 20", "白色／L 数量 2", "已收藏")) }
        // a thumbnail shows its picture on the banner page in view, the first
        val thumbs = goods.findViewById<RecyclerView>(R.id.recyclerViewImage)
        // Waits until the second thumbnail has a holder, then taps it; the first banner page must
        // then show that thumbnail's picture.
        TestServer.waitFor { thumbs.findViewHolderForAdapterPosition(1) != null }
        thumbs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(goods.bannerList[0].clickImage.endsWith("/img/goods-1b.png"))
        val collect = goods.findViewById<TextView>(R.id.vCollect)
        collect.performClick()
        // Uncollecting and recollecting are each awaited through the button's label, and
        // uncollecting also shows the 已取消收藏 toast.
        idleUntil { collect.text == "收藏" }
        assertEquals("已取消收藏", toast())
        collect.performClick()
        idleUntil { collect.text == "已收藏" }

        val banner = goods.findViewById<Banner<*, *>>(R.id.banner)
        (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(banner.currentItem)!!
            .itemView.findViewById<View>(R.id.image).performClick()
        val viewer = shadowOf(goods).nextStartedActivity
        assertEquals("com.SuperKotlin.pictureviewer.ImagePagerActivity", viewer.component!!.className)

        goods.findViewById<View>(R.id.vStore).performClick()
        // vStore starts the store page with the goods' shop id, 1.
        assertEquals("1", shadowOf(goods).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun aGoodsVideoPlaysOnTheServedPlayer() {
        TestServer.freshStart()
        val goods = Robolectric.buildActivity(GoodsDetailActivity::class.java, GoodsDetailActivity.newIntent(app, "2")).setup().get()
        idleUntil { texts(goods.window.decorView).contains("商务衬衫") }
        val banner = goods.findViewById<Banner<*, *>>(R.id.banner)
        val page = (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(banner.currentItem)!!.itemView
        // A shown ivPlay on the page in view marks goods 2's first banner item as a video.
        assertTrue(page.findViewById<View>(R.id.ivPlay).isShown)
        page.findViewById<View>(R.id.image).performClick()
        val video = open(goods, VideoActivity::class.java)
        val url = video.intent.getStringExtra("videoUrl")!!
        assertTrue(url.endsWith("/video/goods-2.mp4"))
        // The player's data source must use exactly the url handed over in the videoUrl extra.
        assertEquals(url, video.findViewById<MyJzvdStd>(R.id.video).jzDataSource.currentUrl)
    }
}
