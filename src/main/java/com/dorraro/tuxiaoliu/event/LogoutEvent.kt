package com.dorraro.tuxiaoliu.event

//登出提示
class LogoutEvent
