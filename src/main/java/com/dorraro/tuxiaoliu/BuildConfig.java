package com.dorraro.tuxiaoliu;

public final class BuildConfig {
}
