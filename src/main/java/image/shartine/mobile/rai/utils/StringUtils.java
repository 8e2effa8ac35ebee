/*
 * String helpers cover file names, paths, character width and letter case, plus two helpers that
 * show text in a TextView or a Toast. A String argument binds to isEmpty(String), which also
 * treats whitespace as empty. Callers therefore cast to CharSequence to get the plain
 * null-or-length-zero test. setEllipsizedText measures text with the view's Paint and shortens a
 * file name before its extension until it fits.
 */
package image.shartine.mobile.rai.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;

public class StringUtils
{
    public static String getUrlName(String str)
    {
        String url = str;
        if (str!=null && !str.isEmpty()) {
            // Keeps the text after the last '/'; with no '/' lastIndexOf gives -1 and the whole
            // string is returned, e.g. "a/b/c.jpg" gives "c.jpg".
            url = str.substring(str.lastIndexOf("/")+1);
        }
        return url;
    }

    /**
     * 字符串是否为null或长度为0
     *
     * @param cs
     *            字符序列
     * @return 字符序列 s 为空或其长度为 <code>0</code> ,则返回<code>true</code>
     */
    public static boolean isEmpty(CharSequence cs)
    {
        return cs == null || cs.length() == 0;
    }

    /**
     * 对象的字符串表示的长度
     *
     * @param cs
     *            字符序列
     * @return 字符序列的长度, 字符串为<code>null</code>时, 长度为<code>0</code>
     * @see #isEmpty(CharSequence)
     */
    public static int size(CharSequence cs)
    {
        return cs == null ? 0 : cs.length();
    }

    /**
     * 获取 '.' 后面的名称
     *
     * @param fileName
     * @return {@link String}
     */
    public static String getSuffixName(String fileName)
    {
        String suffix = "";
        // The cast picks the length-only overload, so a name made of spaces is still processed.
        if(StringUtils.isEmpty((CharSequence) fileName)) {
            return suffix;
        }
        suffix = fileName.substring(fileName.lastIndexOf(".")+1);
        // A name with no dot yields the whole name, kept only if short: "README" (6 chars) stays,
        // "archive" (7) becomes "", and "photo.jpeg" gives "jpeg".
        if (suffix.length() > 6) {
            suffix = "";
        }
        return suffix;
    }

    /**
     * 获取最后一个‘.’左边的字符串
     *
     * @param fileName
     * @return
     */
    public static String getSpotLeftStr(String fileName) {
        String left = "";
        if (StringUtils.isEmpty((CharSequence) fileName)) {
            return left;
        }
        // A name with no '.' makes lastIndexOf return -1, and the whole name is then returned.
        int dot = fileName.lastIndexOf(".");
        left = dot == -1 ? fileName : fileName.substring(0,dot);
        return left;
    }

    /**
     * 字符串是否为空白 空白的定义如下: 1、为null 2、为不可见字符（如空格）
     * 3、""<br>
     *
     * @param str
     *            被检测的字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }


    public static final String[] symbol_array = {"$", "(", ")", "*", "+", ".",
            "[", "]", "?", "/", "^", "{", "}", "\\"};

    /**
     * 判断一个字符串是否是符号
     *
     * @param arg
     * @return
     */
    public static boolean equalsSymbol_array(String arg) {
        for (int i = 0; i < symbol_array.length; i++) {
            // Whole-string exact match, so only a single listed symbol returns true; "a$" or "$$"
            // return false.
            if (arg.equals(symbol_array[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     *字符串为null时取空串
     * */
    public static String getStr(String str){
        return null == str ? "" : str;
    }

    /**
     * 大写字符转小写
     *
     * @param upperCase
     * @return
     */
    public static String getChar(String upperCase) {
        if (isEmpty((CharSequence) upperCase)) {
            return upperCase;
        }
        if (Character.isUpperCase(upperCase.charAt(0))) {
            char[] arr = upperCase.toCharArray();
            // 'a' - 'A' is 32 and only the first char is shifted, e.g. "ABC" becomes "aBC".
            arr[0] += ('a' - 'A');
            return new String(arr);
        }
        return upperCase;
    }

    /**
     * 半角转全角
     *
     * @param input
     *            String.
     * @return 全角字符串.
     */
    public static String toFullWidth(String input) {
        if (isEmpty((CharSequence) input)) {
            return input;
        }
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 32 is the space, mapped to 12288, the ideographic space; 33 to 126 shift by 65248
            // into the fullwidth block, e.g. 'A' (65) becomes 65313; other chars are kept.
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 全角转半角
     *
     * @param input
     *            String.
     * @return 半角字符串
     */
    public static String toHalfWidth(String input) {
        if (isEmpty((CharSequence) input)) {
            return input;
        }
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Inverse of toFullWidth: 12288 returns to a space and 65281 to 65374 shift back to 33
            // to 126.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 反转字符串
     *
     * @param input
     * @return
     */
    public static String reverse(String input) {
        int len = size(input);
        if (len <= 1) {
            return input;
        }
        // Swaps pairs from both ends up to the middle; for "abcde" mid is 2, swapping indices 0
        // with 4 and 1 with 3 while 'c' stays.
        int mid = len >> 1;
        char[] chars = input.toCharArray();
        for (int i = 0; i < mid; i++) {
            char c = chars[i];
            int j = len - i - 1;
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }

    /**
     * 首字母大写
     *
     * @param lowerCase
     * @return
     */
    public static String capitalize(String lowerCase) {
        if (isEmpty((CharSequence) lowerCase)) {
            return lowerCase;
        }
        if (Character.isLowerCase(lowerCase.charAt(0))) {
            char[] arr = lowerCase.toCharArray();
            arr[0] -= ('a' - 'A');
            return new String(arr);
        }
        return lowerCase;
    }

    /**
     * <p>
     * 比较两个序列是否相等
     * </p>
     *
     * @param cs1
     *            字符序列1
     * @param cs2
     *            字符序列2
     * @return 如果相等, 返回<code>true</code>
     */
    public static boolean isContentEqual(CharSequence cs1, CharSequence cs2)
    {
        // The same reference, including two nulls, counts as equal; Strings use equals, and other
        // sequences such as StringBuilder are compared char by char.
        if (cs1 == cs2)
        {
            return true;
        }

        if (cs1 == null || cs2 == null)
        {
            return false;
        }

        int size = cs1.length();
        if (size != cs2.length())
        {
            return false;
        }

        if (cs1 instanceof String && cs2 instanceof String)
        {
            return cs1.equals(cs2);
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                if (cs1.charAt(i) != cs2.charAt(i))
                {
                    return false;
                }
            }
        }

        return true;
    }



    /**
     * 去除一个字符串的扩展名
     *
     * @param filename
     * @return
     */
    public static String stripExtension(String filename) {
        String retour = filename;
        if (filename != null && filename.length() > 0) {
            // Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".nomedia" gives ""; a name
            // with no dot is returned as is.
            int i = filename.lastIndexOf('.');

            if (i > -1 && i < filename.length()) {
                retour = filename.substring(0, i);
            }
        }
        return retour;
    }

    /**
     * 忽略大小写比较两个字符串
     *
     * @param s1
     * @param s2
     * @return 忽略大小写后是否相等
     */
    public static boolean equalsIgnoreCase(String s1, String s2)
    {
        // Two nulls are equal; lengths are compared first, then regionMatches with ignoreCase true
        // checks every char.
        if (s1 == s2) {
            return true;
        } else if (s2 != null && s1.length() == s2.length()) {
            return s1.regionMatches(true, 0, s2, 0, s2.length());
        }

        return false;
    }

    public static boolean checkPasswordLength(String password, Context mContext){
        // Bounds are inclusive, so 6 and 30 chars pass; any other length shows a short toast and
        // returns false.
        if(password.length() >= 6 && password.length() <= 30){
            return true;
        }else{
            Toast.makeText(mContext,"密码长度只能是6-30位",Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    //获取文件名称
    public static String getFileName(String picturePath) {

        String fileName = "";

        // Unlike getUrlName, null or empty input gives "" rather than the input itself.
        if (isEmpty((CharSequence) picturePath)) {
            return fileName;
        }
        int start = picturePath.lastIndexOf("/");
        fileName = picturePath.substring(start+1);
        return fileName;
    }
    //获取格式化后的文件大小，单位B/KB/MB
    public static String formatFileSize(int picSize) {

        String filesize = "";

        DecimalFormat df = new DecimalFormat("#.00");

        // Uses steps of 1024 with two decimals: 512 gives "512B", 1536 gives "1.50KB", and 1048576
        // gives "1.00MB".
        if(picSize < 1024){//< 1KB
            filesize = picSize + "B";
        }else if(picSize < (1024*1024)){
            filesize = df.format(picSize*1.0/1024) + "KB";
        }else{
            filesize = df.format(picSize*1.0/(1024*1024)) + "MB";
        }
        return filesize;
    }
    //文字太长，显示......
    public static void setEllipsizedText(String content, TextView midBtn) {
        float textWidth = midBtn.getPaint().measureText(content);
        // The space available is 0.691 of the screen width, truncated to whole pixels.
        float width = (int) (ScreenUtils.getScreenWidth() * 0.691);
        if (width >= textWidth) {
            midBtn.setText(content);
            return;
        }
        // 获取后缀名的位置
        int indexSuffix = content.lastIndexOf(".");
        if (indexSuffix == -1) {
            midBtn.setText(content);
            return;
        }
        // Stepping back two chars keeps the last two chars of the base name in the tail:
        // "longname.pdf" has its dot at 8, so front is "longna" and behind is "....me.pdf".
        if (indexSuffix >2) {
            indexSuffix =indexSuffix-2;
        }
        String front = content.substring(0, indexSuffix);
        String behind = "...." + content.substring(indexSuffix, content.length());
        // 获取字符串的实际长度
        float fontWidthFront = midBtn.getPaint().measureText(front);
        float fontWidthBehind = midBtn.getPaint().measureText(behind);

        // If the tail alone is too wide, the full text is shown; passing this check also
        // guarantees the loop below ends, at the latest when front is empty and measures zero.
        if (fontWidthBehind > width) {
            midBtn.setText(content);
            return;
        }

        // Drops one char at a time from the end of front and remeasures until front plus tail fit.
        while ((width - fontWidthFront) < fontWidthBehind) {
            front = front.substring(0, front.length() - 1);
            // 重新计算字符串的长度
            fontWidthFront = midBtn.getPaint().measureText(front);
        }
        midBtn.setText(front + behind);
    }
}
