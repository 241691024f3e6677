package com.raltetix.news.zunyirb.data;

import com.mapper.xml.annotation.XmlName;

/**
 * One entry of TopServiceList; nothing reads its fields.
 */
@XmlName(name = "TSTopServiceDraftPublish")
public class TopService {
}
