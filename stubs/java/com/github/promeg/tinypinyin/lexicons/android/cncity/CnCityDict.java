// Stand-in for TinyPinyin's Android lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict),
// not served by Maven Central: the Chinese city-name pinyin dictionary, handed on to the served Java
// lexicon (io.github.biezhi:TinyPinyin, com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict).
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict singleton;

    private CnCityDict() {
    }

    public static CnCityDict getInstance(Context context) {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) {
                    singleton = new CnCityDict();
                }
            }
        }
        return singleton;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
