/*
 * Builds the app's bottom-tab navigation. On creation it adds three fixed tab descriptions, plus a
 * fourth for shop-manager users, and registers each one with the FragmentTabHost through an
 * inflated indicator view. It then subscribes to EventBus and requests camera, storage and
 * location permissions. Events from elsewhere change the selected tab: a LogoutEvent sets a flag
 * that onResume consumes to return to the first tab, and a JumpEvent named "shop" selects index 3.
 * A result with request code 11111 while a token is present adjusts the tab bar to the user's shop
 * status. A back press only leaves the screen when repeated within two seconds.
 */
package com.dorraro.tuxiaoliu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.TabBean
import com.dorraro.tuxiaoliu.event.JumpEvent
import com.dorraro.tuxiaoliu.event.LogoutEvent
import com.dorraro.tuxiaoliu.fragment.AttentionFragment
import com.dorraro.tuxiaoliu.fragment.BusinessFragment
import com.dorraro.tuxiaoliu.fragment.HomeFragment
import com.dorraro.tuxiaoliu.fragment.MeFragment
import com.dorraro.tuxiaoliu.listener.OnTabClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.util.FragmentTabHost
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import qiu.niorgai.StatusBarCompat

class MainActivity : BaseActivity() {
    override fun getTitleBarLayoutId(): Int = 0

    override fun getContentLayoutId(): Int = R.layout.activity_main

    private val tabBeans = ArrayList<TabBean>()

    /**
     * Updated by the tab-change listener with the selected tab's tag. Tags are the localized tab
     * titles, because each spec is created with getString(title).
     */
    private var currentTabTag = "首页"

    private var logout: Boolean = false  //用于标识是否是用户登出状态

    private var savedTabTag: String = ""  //添加商家选项卡前要切换到的选项卡标签

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this,true);
        StatusBarCompat.cancelLightStatusBar(this);

        tabBeans.add(TabBean(HomeFragment::class.java, R.string.main, R.drawable.selector_icon_home))
        tabBeans.add(TabBean(AttentionFragment::class.java, R.string.attention, R.drawable.selector_icon_attention))
        tabBeans.add(TabBean(MeFragment::class.java, R.string.mine, R.drawable.selector_icon_my))
        //判断是否为商家用户，添加选项卡
        if(UserInfo.getInstance().shopManager){
            var title : Int
            var image : Int
            // Shop identity "3" picks the factory title and icon; any other value gets the
            // business ones.
            if(UserInfo.getInstance().shopIdentity=="3"){
                title = R.string.factory
                image = R.drawable.selector_icon_factory
            }else{
                title = R.string.business
                image = R.drawable.selector_icon_business
            }
            tabBeans.add(TabBean(BusinessFragment::class.java, title, image))
        }

        // The host is set up before any tab is added, with fragments placed in the
        // R.id.realtabcontent container through the support fragment manager.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setup(this,
                supportFragmentManager, R.id.realtabcontent)
        // Tabs are added in list order, so each tab's index matches its position in tabBeans; the
        // optional business tab therefore lands at index 3.
        for (tabBean in tabBeans) {
            val tabSpec = findViewById<FragmentTabHost>(android.R.id.tabhost)
                    .newTabSpec(getString(tabBean.title))
            tabSpec.setIndicator(createTabIndicator(tabBean))
            findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(tabSpec, tabBean.fragment, null)
        }

        val tabWidget = findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget
        tabWidget.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 0

        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabChangedListener {
            tag -> currentTabTag = tag
        }

        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabClickListener(object : OnTabClickListener {
            override fun onTabClick(tag: String): Boolean {
                return false
            }
        })

        // Paired with unregister in onDestroy. Because onEvent takes Any, it is handed every event
        // type it is subscribed to and filters by type itself.
        EventBus.getDefault().register(this);
        AndPermission
                .with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE, Permission.Group.LOCATION)
                .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            //权限已授予，无需额外处理
                        }
                    })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        //权限被拒绝，无需额外处理
                    }
                })
                .start()
    }

    private fun createTabIndicator(tabBean: TabBean): View {
        // Inflated without a parent so the tab host can attach it. The title is a string resource
        // id, and setting textSize with a float uses scaled pixels.
        val view = View.inflate(this, R.layout.tab_indicator, null)
        val iv_icon = view.findViewById<ImageView>(R.id.icon_tab)
        val tv_title = view.findViewById<TextView>(R.id.txt_indicator)
        iv_icon.setImageResource(tabBean.icon)
        tv_title.setText(tabBean.title)
        tv_title.textSize = 10f
        return view
    }

    //自定义回退按键函数
    private var lastBackPressTime : Long = 0
    override fun onBackPressed() {
        // Starting lastBackPressTime at 0 makes the first press always show the toast. Example: a
        // press at t=10000 toasts and stores 10000. A second press at 11500 is 1500 ms later, so
        // it falls through to the default back handling. A press at 12500 instead toasts again and
        // restarts the window.
        if(System.currentTimeMillis()-lastBackPressTime > 2000) {
            ToastUtils.showToast(this, getString(R.string.exit_app))
            lastBackPressTime = System.currentTimeMillis()
        }else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    //处理登出和跳转事件
    @Subscribe
    fun onEvent(event: Any) {
        if (event is LogoutEvent) {
            // Only records the logout here; the switch to the first tab waits until onResume.
            logout = true
        }else if (event is JumpEvent) {
            if(event.name == "shop"){
                // The business tab, appended after the three fixed tabs
                findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 3
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //用户登出后，自动选择首页选项卡
        if (logout) {
            findViewById<FragmentTabHost>(android.R.id.tabhost).currentTab = 0
            // Cleared so that later resumes keep whatever tab the user picked.
            logout = false
        }
    }

    //处理请求码为11111的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold; cancelled results and other request codes are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 11111) {
            if (UserInfo.getInstance().token.length > 0) {  //当前处于登陆状态
                val tabWidget = findViewById<FragmentTabHost>(android.R.id.tabhost).tabWidget
                //只有三个选项卡时才添加商家选项卡，避免重复添加
                if(tabWidget.childCount == 3) {
                    //如果是商家用户
                    if (UserInfo.getInstance().shopManager) {
                        // Selects the tab tagged savedTabTag before the new tab is appended.
                        findViewById<FragmentTabHost>(android.R.id.tabhost).setCurrentTabByTag(savedTabTag)

                        //添加商家选项卡
                        val tabBean = TabBean(BusinessFragment::class.java, R.string.business, R.drawable.selector_icon_business)
                        val tabSpec = findViewById<FragmentTabHost>(android.R.id.tabhost)
                                .newTabSpec(getString(tabBean.title))
                        tabSpec.setIndicator(createTabIndicator(tabBean))
                        findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(tabSpec, tabBean.fragment, null)
                    }
                }else{
                    //如果登陆用户不是商家，则删除最后一个选项卡
                    if(!UserInfo.getInstance().shopManager){
                        // Runs when the bar does not have exactly three children. Only the last
                        // indicator view is removed from the tab widget.
                        tabWidget.removeViewAt(tabWidget.childCount-1)
                    }
                }
            }
        }
    }
}
