package com.raltetix.news.zunyirb.yintan.result;

import java.util.ArrayList;

/**
 * 生活服务分类列表 (api/Merchant/QueryClassify 的应答为数组)
 */
public class LifeClassifyResult extends ArrayList<LifeClassify> {
}
