package com.dorraro.tuxiaoliu.util
