/*
 * Names an ArrayList of VolunteerType as its own class, adding no members.
 */
package com.raltetix.news.zunyirb.yanbian;

import java.util.ArrayList;

public class TypeList extends ArrayList<VolunteerType> {
}
