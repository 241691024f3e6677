/*
 * Adds nothing to ArrayList except a fixed element type, giving the answer a concrete class whose
 * items are ClassifyInfo.
 */
package com.raltetix.news.zunyirb.data;

import java.util.ArrayList;

/**
 * The classifies /api/Article/Classify answers.
 */
public class ClassifyList extends ArrayList<ClassifyInfo> {
    private static final long serialVersionUID = 1L;
}
