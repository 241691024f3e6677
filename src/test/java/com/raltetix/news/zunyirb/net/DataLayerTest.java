/*
 * Calls the network and database layers without any screen: HttpRequester fills a ClassifyList
 * from the column request, ORMLite DAOs store and read those columns, and ApiAccessor answers a
 * file-service call. Backend.server() runs before every test, so each request has the local
 * backend to answer it; the failure cases expect null results, not exceptions.
 */
package com.raltetix.news.zunyirb.net;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.net.data.FileServiceStatusResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	@Before
	public void server() throws Exception {
		Backend.server();
	}

	/**
	 * Asks for the columns with parent -1 and type 4; the same pair is used later to link and
	 * query the stored rows.
	 */
	private ClassifyList columns() {
		ClassifyParam param = new ClassifyParam();
		param.setPidx("-1");
		param.setTypeId("4");
		return new HttpRequester(RuntimeEnvironment.getApplication(), 2)
				.request("https://web.news.example/api/Article/Classify", param, ClassifyList.class);
	}

	@Test
	public void requestFillsTheResultBeanAndAFailedOneGivesNull() throws Exception {
		ClassifyList list = columns();
		assertNotNull(list);
		assertFalse(list.isEmpty());
		assertNotNull(list.get(0).getName());
		// The call log is checked with the path in lower case, though the request used
		// /api/Article/Classify.
		assertTrue(Backend.server().calls().contains("/api/article/classify"));

		HttpRequester requester = new HttpRequester(RuntimeEnvironment.getApplication(), 2);
		// An unknown path answers with null instead of throwing.
		assertNull(requester.request("https://web.news.example/api/No/SuchPath", new ClassifyParam(), ClassifyList.class));
		// With the backend unreachable the same request also gives null.
		Backend.unreachable(() -> assertNull(columns()));
	}

	@Test
	public void columnsAreStoredInSqliteAndReadBackInOrder() throws Exception {
		ClassifyList list = columns();
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		ClassifyDao classifyDao = new ClassifyDao(helper);
		ClassifyRelationDao relationDao = new ClassifyRelationDao(helper);
		// Clears the relations held under type 4 first, so earlier rows do not add to the stored
		// count.
		relationDao.delete(4L);
		for (ClassifyInfo info : list) {
			classifyDao.createOrUpdate(info);
			// Each column is linked under type 4 and parent -1, the pair queryClassifyList reads
			// back.
			relationDao.create(new ClassifyRelation(info, 4L, -1L));
		}
		List<ClassifyInfo> stored = classifyDao.queryClassifyList(4L, -1L);
		assertEquals(list.size(), stored.size());
		// the server answers by SortIndex ascending; the DAO reads SortIndex descending
		for (int i = 0; i < list.size(); i++) {
			// Reversed order: with 3 columns, stored item 0 must be list item 2 and stored item 2
			// list item 0.
			assertEquals(list.get(list.size() - 1 - i).getId(), stored.get(i).getId());
		}
		// Pairs with getHelper above, so the helper is released once the DAOs are done.
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void apiAccessorGivesNullWhenTheServerStateIsNotZero() throws Exception {
		ApiAccessor accessor = new ApiAccessor(RuntimeEnvironment.getApplication());
		// Sends an empty FileUploadParam; the answer's state is not zero, so the accessor must
		// return null.
		FileServiceStatusResult bad = accessor.execute("http://files.news-app.example:9008/api/FileService/FileUpload?format=xml",
				new com.raltetix.news.zunyirb.net.data.FileUploadParam(), FileServiceStatusResult.class);
		assertNull(bad);
	}
}
