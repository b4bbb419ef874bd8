package org.bridalor.cityscape.utils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.application.App;

/**
 * 字符串处理
 */
public final class StringUtils {

    private StringUtils() {
        // private
    }

    /**
     * 设置历史话题日期天数标题
     *
     * @param title     标题 textview
     * @param day       日期天数
     * @param titleText 正文
     */
    public static void historyBlogDayTitle(TextView title, String day, String titleText) {
        if (!TextUtils.isEmpty(day)) {
            // The 1.8x colored span covers only the "|" after the day. For day "12", range 0-2 is
            // 1.35x and index 2 is the separator. An empty day leaves the title unchanged.
            SpannableString spannableString = new SpannableString(day + "| " + titleText);
            spannableString.setSpan(new RelativeSizeSpan(1.8f), day.length(), day.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(title.getContext(),R.color.colorHistoryBlogDay)),
                    day.length(),day.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.35f), 0, day.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            title.setText(spannableString);
        }
    }

    /**
     * 手机号码验证
     *
     * @param mobiles 手机号
     * @return 验证通过 true
     */
    public static boolean isMobileNum(String mobiles) {
        // matches() tests the whole string: exactly 11 digits, starting with 1, then one of 3, 4,
        // 5, 7 or 8. "13812345678" passes and "12812345678" fails.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("[1][34578]\\d{9}");
    }

    /**
     * 密码校验
     *
     * @param password 密码
     * @return 通过 true
     */
    public static boolean isPassword(String password) {
        // Only the length is checked, inclusive from 6 to 18 characters.
        return !TextUtils.isEmpty(password) && password.length() >= 6 &&
                password.length() <= 18;
    }

    /**
     * 验证码校验
     *
     * @param authCode 验证码
     * @return 通过 true
     */
    public static boolean isAuthCode(String authCode) {
        return !TextUtils.isEmpty(authCode) && authCode.length() == 6;
    }

    /**
     * 注册类型判断
     *
     * @param pf pf
     * @return cf,qq,sina,weixin
     */
    public static String getPf(String pf) {
        // Anything but qq, sina or weixin, including null, maps to "cf".
        return !isAuthPf(pf) ? "cf" : pf;
    }

    public static boolean isAuthPf(String pf) {
        return ("qq".equals(pf) || "sina".equals(pf) || "weixin".equals(pf));
    }

    /**
     * 与自己有关的订阅数和文章数据显示
     *
     * @param orderNum   订阅数
     * @param articleNum 文章数
     * @return SpannableString
     */
    public static SpannableString formatOrderNumAndArticleNum(long orderNum,
                                                              long articleNum) {
        String countOrderStr = String.valueOf(orderNum);
        String countArticleStr = String.valueOf(articleNum);
        // orderNum is placed before the label 订阅 and articleNum before 文章. For 3 and 12 the text
        // is "3 订阅 12 文章", with purple on ranges 0-1 and 5-7.
        String contentStr = countOrderStr + " 订阅 " + countArticleStr + " 文章";

        int highlightColor = ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.colorPurple);
        SpannableString spannableString = new SpannableString(contentStr);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), 0, countOrderStr
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), (countOrderStr +
                        " 订阅 ").length(),
                (countOrderStr + " 订阅 ").length() + countArticleStr.length(), Spannable
                        .SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 字体大小
     *
     * @param num  数值
     * @param text name
     * @return SpannableString
     */
    public static SpannableString formatNum(long num, String text) {
        String numStr = String.valueOf(num);
        SpannableString spannableString = new SpannableString(numStr + text);
        // For 42 and "赞" the text is "42赞", with range 0-2 at 1.25x.
        spannableString.setSpan(new RelativeSizeSpan(1.25f), 0, numStr.length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 评论回复名字格式处理
     *
     * @param firstName  第一个昵称
     * @param secondName 第二个昵称
     * @return 处理好的格式 SpannableString
     */
    public static SpannableString formatCommentReplyName(String
                                                                 firstName, String secondName) {
        // A reply to the comment itself (no second name) shows only the replier.
        if (secondName == null) return new SpannableString(firstName);
        // Only the " 回复 " connector is grey. For firstName "A" that is range 1-5.
        String msg = firstName + " 回复 " + secondName;

        SpannableString spannableString = new SpannableString(msg);
        int startIndex = firstName.length();
        int endIndex = startIndex + " 回复 ".length();

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * 版本号比较
     *
     * @param version1 version1
     * @param version2 version2
     * @return version1 较大返回正数，相等返回 0，否则返回负数
     * @throws Exception if params error throw error
     */
    public static int compareVersion(String version1, String version2) throws
            Exception {

        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }

        // split takes a regex, so the dot must be escaped; an unescaped "." would match every
        // character.
        String[] versionArr1 = version1.split("\\.");//注意此处为正则匹配，不能用".";
        String[] versionArr2 = version2.split("\\.");

        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        // 循环判断每位的大小
        while (index < minLen
                && (diff = versionArr1[index].length() - versionArr2[index].length()) == 0
                && (diff = versionArr1[index].compareTo(versionArr2[index])) == 0) {
            ++index;
        }

        //各位都相同时，比较位数
        return diff == 0 ? versionArr1.length - versionArr2.length : diff;
    }

    /**
     * 昵称和性别字体处理
     *
     * @param name       昵称
     * @param genderName 男|女
     * @return 处理好的字符串
     */
    public static SpannableString formatNameAndGender(String name, String genderName) {
        SpannableString spannableString = new SpannableString(name + " " +
                "" + genderName);
        // For "Tom" and "男", range 0-4 (the name plus the space) keeps normal size and the gender
        // at index 4 is 0.7x.
        int startIndex = name.length();
        int endIndex = startIndex + 1;
        spannableString.setSpan(new RelativeSizeSpan(1f), 0, endIndex, Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), endIndex, spannableString.length
                (), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
