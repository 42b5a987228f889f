package com.obvifen.shushan.tjy.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
