// Stand-in for AppIntro's generated resource class com.github.paolorotolo.appintro.R (the served AppIntro
// is support-library based). As in a merged build, the drawable is the app's ic_arrow_back_white.
package com.github.paolorotolo.appintro;

public final class R {
    public static final class drawable {
        public static final int ic_arrow_back_white = id.co.tortevo.R.drawable.ic_arrow_back_white;
    }
}
