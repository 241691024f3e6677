/*
 * Keeps a comma-separated list of followed ids in the shared app parameters. Each method splits
 * the stored string into a mutable list, edits it, joins it with commas and writes it back, so
 * every call is a full read-modify-write of that one value.
 */
package com.raltetix.news.zunyirb.yintan.util;

import com.raltetix.news.zunyirb.common.AppContents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeZwhFollowIds {
    /**
     * Puts a new id at the front and caps the list at two by dropping the last entry. Example:
     * stored "a,b" plus "c" gives "c,a,b", then "c,a"; adding "b" to "a,b" leaves "a,b" unchanged.
     */
    public static void AddZwhFollowIds(String zwhId) {
        List<String> GetArray = Arrays.asList(AppContents.getParameters().getYtMyFollowZwhTopId().split(","));
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before add and
        // remove.
        List<String> ZwhArray = new ArrayList<String>(GetArray);
        boolean bIsFollowed = ZwhArray.contains(zwhId);
        if(!bIsFollowed){
            ZwhArray.add(0, zwhId);
        }
        if(ZwhArray.size()>2){
            ZwhArray.remove(ZwhArray.size()-1);
        }
        StringBuilder builder = new StringBuilder();
        // Puts commas only between items: ["c","a"] becomes "c,a".
        boolean beforeFirst = true;
        for (int i = 0; i < ZwhArray.size(); i++) {
            if (beforeFirst) {
                beforeFirst = false;
            } else {
                builder.append(",");
            }
            builder.append(ZwhArray.get(i));
        }
        AppContents.getParameters().setYtMyFollowZwhTopId(builder.toString());
    }
    /**
     * Drops entries equal to the id and writes the rest back in their original order.
     */
    public static void RemoveZwhFollowIds(String zwhId) {
        List<String> GetArray = Arrays.asList(AppContents.getParameters().getYtMyFollowZwhTopId().split(","));
        List<String> ZwhArray = new ArrayList<String>(GetArray);
        if(ZwhArray.size() >0){
            for (int i = 0; i < ZwhArray.size(); i++) {
                if(ZwhArray.get(i).equals(zwhId)){
                    ZwhArray.remove(i);
                }
            }
            StringBuilder builder = new StringBuilder();
            boolean beforeFirst = true;
            for (int i = 0; i < ZwhArray.size(); i++) {
                if (beforeFirst) {
                    beforeFirst = false;
                } else {
                    builder.append(",");
                }
                builder.append(ZwhArray.get(i));
            }
            AppContents.getParameters().setYtMyFollowZwhTopId(builder.toString());
        }
    }
}
