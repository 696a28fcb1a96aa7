package com.torverex.qgl_jeju_offlinemap.common;

public class Setting {
    public static String contentPathSplit = "#";
}
