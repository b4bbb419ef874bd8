/*
 * Holds fixed values shared by the app: sharing text and targets, a slogan, a platform label, an
 * app type code and a cache directory suffix.
 */
package org.bridalor.cityscape.constants;

public final class AppConstant {
    public static final String WEI_BO_URL = "http://weibo.com";
    public static final String SHARE_APP = "https://www.app.example/index/report";
    /**
     * 应用类型
     */
    public static final int APP_TYPE = 1;

    public static final String SLOGAN = "精英品质阅读";

    public static final String PLATFORM = "android";

    public static final String APP_CACHE_DIRNAME = "/webcache";
    public static final String AGREEMENT = "http://www.app.example/index/ptiaokuan";
    public static final String SHARE_APP_CONTENT = "Parcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!";

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private AppConstant() {
    }
}
