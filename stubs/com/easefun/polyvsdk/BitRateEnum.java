// Stand-in for the Polyv SDK's com.easefun.polyvsdk.BitRateEnum: the quality levels of a video
// (1 流畅, 2 高清, 3 超清); a video with dfNum levels has levels 1..dfNum.
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.List;

public enum BitRateEnum {
    liuChang(1, "流畅"),
    gaoQing(2, "高清"),
    chaoQing(3, "超清");

    private final int num;
    private final String name;

    BitRateEnum(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    // 0 (or any number without a level) is the SDK's automatic choice.
    public static String getBitRateName(int num) {
        for (BitRateEnum rate : values()) {
            if (rate.num == num) {
                return rate.name;
            }
        }
        return "自动";
    }

    public static List<BitRateEnum> getBitRateList(int dfNum) {
        List<BitRateEnum> list = new ArrayList<BitRateEnum>();
        for (BitRateEnum rate : values()) {
            if (rate.num <= dfNum) {
                list.add(rate);
            }
        }
        return list;
    }

    public static String[] getBitRateNameArray(int dfNum) {
        List<BitRateEnum> list = getBitRateList(dfNum);
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        return names;
    }
}
