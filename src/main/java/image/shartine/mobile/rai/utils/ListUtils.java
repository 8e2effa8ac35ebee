package image.shartine.mobile.rai.utils;

import java.util.List;

public class ListUtils {

    /**
     * 判断 ‘List’ 集合是否为空
     *
     * @param list  ‘List’ 集合
     * @return     为null或长度等于0：返回true，否则反之
     */
    public static boolean isEmpty(List list) {
        // Null counts as empty.
        return (list == null || list.size() <= 0);
    }
}
