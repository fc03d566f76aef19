package com.veldafen.whale.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldafen.whale.hosts.SolrHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrInputDocument;
import org.junit.BeforeClass;
import org.junit.Test;

/** SolrUtil through solrj against the Solr stand-in (solr.* of config.properties). */
public class SolrUtilTest {

	@BeforeClass
	public static void host() throws Exception {
		SolrHost.start();
	}

	private static SolrInputDocument product(String id, String name, String catalog) {
		SolrInputDocument d = new SolrInputDocument();
		d.addField("id", id);
		d.addField("product_name", name);
		d.addField("product_price", 5999);
		d.addField("product_catalog_name", catalog);
		return d;
	}

	@Test
	public void addQueryHighlightAndDelete() throws Exception {
		SolrUtil u = new SolrUtil(SolrUtil.pc.getString("solr.server.url"));
		SolrUtil.solrServer.deleteByQuery("*:*");
		SolrUtil.solrServer.add(Arrays.asList(product("p0002", "华为手机P40", "手机"), product("p0003", "小米电视4A", "电视")));
		u.productSolrCreateIndex();

		assertEquals(3, u.getSolrQuery(new SolrQuery("*:*")).size());
		List<Map<String, Object>> hit = u.getSolrQuery(new SolrQuery("product_name:华为手机P40"));
		assertEquals(1, hit.size());
		assertEquals("5999", String.valueOf(hit.get(0).get("product_price")));
		SolrQuery page = new SolrQuery("*");
		page.setStart(1);
		page.setRows(1);
		assertEquals(1, u.getSolrQuery(page).size());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			u.searchDocument();
		} finally {
			System.setOut(out);
		}
		String s = printed.toString(StandardCharsets.UTF_8.name());
		assertTrue(s, s.contains("查询结果总记录数： 1") && s.contains("id : p0001") && s.contains("小米手机9x") && !s.contains("p0003"));

		u.taotaoSolrJDeleteById();
		u.taotaoSolrJDeleteByQuery();
		assertNull(u.getSolrQuery(new SolrQuery("id:p0001")));
		assertNull(u.getSolrQuery(new SolrQuery("id:p0002")));
		assertEquals("小米电视4A", u.getSolrQuery(new SolrQuery("*:*")).get(0).get("product_name"));
		SolrUtil.solrServer.deleteByQuery("*:*");
		SolrUtil.solrServer.commit();
	}

	@Test
	public void getCoresListsTheCores() {
		List<String> cores = new SolrUtil(SolrUtil.pc.getString("solr.server.url")).getCores(SolrUtil.pc.getString("solr.cores.url"));
		assertTrue(cores.toString(), cores.containsAll(Arrays.asList("collection1", "icpregas_1")));
	}
}
