package com.torverex.qgl_jeju_offlinemap.common;

import com.torverex.qgl_jeju_offlinemap.pojo.GongLue;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;
import com.torverex.qgl_jeju_offlinemap.pojo.Section;
import com.torverex.qgl_jeju_offlinemap.pojo.Type;
import com.torverex.qgl_jeju_offlinemap.util.BizUtil;
import com.torverex.qgl_jeju_offlinemap.util.FileUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GongLueFactory {
    /**
     * Filled only by loadGongLue; entries are never removed.
     */
    private static HashMap<String, GongLue> gonglueListsHashMap = new HashMap<String, GongLue>();

    public static void loadGongLue(CommonActivity fromActivity) {
        if (fromActivity != null) {
            String gonglueId = fromActivity.getGonglueId();
            // An id already in the map is not read again, and a failed read or parse stores
            // nothing, so a later call retries.
            if (gonglueId != null && !gonglueListsHashMap.containsKey(gonglueId)) {
                // Asset path is <guide path>/<guide id>/app_index.json.
                JSONObject glObject = FileUtil.getJSONContentFromAssets(fromActivity.getGongluePath() + "/" + fromActivity.getGonglueId() + "/app_index.json", fromActivity);
                if (glObject != null) {
                    GongLue gl = BizUtil.loadGongLue(glObject, fromActivity);
                    if (gl != null) {
                        // The stored guide records the base path it was loaded from.
                        gl.setPath(fromActivity.getGongluePath());
                        gonglueListsHashMap.put(gonglueId, gl);
                    }
                }
            }
        }
    }

    public static GongLue getGongLue(String gonglueId) {
        GongLue returnGongLue = null;
        if (gonglueId != null && gonglueListsHashMap.containsKey(gonglueId)) {
            returnGongLue = gonglueListsHashMap.get(gonglueId);
        }
        return returnGongLue;
    }

    public static GongLue getGongLue(CommonActivity fromActivity) {
        GongLue returnGongLue = null;
        if (fromActivity != null) {
            returnGongLue = GongLueFactory.getGongLue(fromActivity.getGonglueId());
        }
        return returnGongLue;
    }

    public static Pin getPinByPath(String path, GongLue gonglue) {
        Pin return_value = null;
        if (path != null && path.length() > 0 && gonglue != null) {
            String pinPrefix = "pin://";
            if (path.startsWith(pinPrefix)) {
                String pathContent = path.substring(pinPrefix.length());
                if (pathContent != null && pathContent.length() > 0) {
                    String[] pathArr = pathContent.split(Setting.contentPathSplit);
                    if (pathArr != null && pathArr.length == 3) {
                        Type type = gonglue.getTypeByName(pathArr[0]);
                        if (type != null) {
                            Section section = type.getSectionByName(pathArr[1]);
                            if (section != null) {
                                return_value = section.getPinById(pathArr[2]);
                            }
                        }
                    }
                }
            }
        }
        return return_value;
    }
}
