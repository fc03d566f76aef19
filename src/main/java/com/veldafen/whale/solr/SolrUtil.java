/*
 * Wraps a single SolrJ client that is kept in a static field and shared by every instance: the
 * constructor or getClient must run first, because all instance methods call solrServer directly.
 * The add, delete and search methods work on fixed product documents and print or log what they
 * find. getSolrQuery turns query hits into field maps. getCores reads the JSON from a cores URL
 * over plain HTTP and returns its core names.
 */
package com.veldafen.whale.solr;

import com.veldafen.whale.util.Utilities;
import com.veldafen.whale.util.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.params.ModifiableSolrParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Solr operations.
 */
public class SolrUtil {
	private static final Logger logger = LoggerFactory.getLogger(SolrUtil.class);
	/**
	 * Read once when the class loads and shared by the instance default URL and by main.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");

	/**
	 * Only a default, since the constructor always overwrites it with its argument.
	 */
	public String solrServerUrl = pc.getString("solr.server.url", "http://192.168.110.142:8080/solr-4.10.3/collection1");

	/**
	 * Static, so all instances share whichever client getClient created first.
	 */
	public static SolrServer solrServer = null;

	public SolrUtil(String solrServerUrl) {
		this.solrServerUrl = solrServerUrl;
		// Only the first URL ever passed builds the client; later instances with another URL still
		// reuse it.
		getClient(solrServerUrl);
	}

	/**
	 * Creates the client lazily; while solrServer is non-null, the url argument is ignored.
	 */
	public static SolrServer getClient(String url) {

		if (solrServer == null) {
			solrServer = new HttpSolrServer(url);
		}
		return solrServer;
	}

	/**
	 * Empty body, so the shared client is left as it is.
	 */
	public static void close() {
	}

	/**
	 * Adds a product document.
	 */
	public void productSolrCreateIndex() {
		try {
			// create the document
			SolrInputDocument document = new SolrInputDocument();
			// The same fixed id is removed again by taotaoSolrJDeleteById.
			document.addField("id", "p0001");
			document.addField("product_name", "\u5c0f\u7c73\u624b\u673a9x");
			document.addField("product_price", 8888);

			document.addField("product_picture", "\u597d\u7528\u5f97\u54a7");
			document.addField("product_description", "\u4ec0\u4e48\u73a9\u610f\uff1f");
			document.addField("product_catalog_name", "\u624b\u673a");

			// add
			solrServer.add(document);
			// commit
			solrServer.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a product by id.
	 */
	public void taotaoSolrJDeleteById() {
		try {
			solrServer.deleteById("p0001");
			solrServer.commit();
		} catch (SolrServerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes products matching a query.
	 */
	public void taotaoSolrJDeleteByQuery() {
		try {
			// Matches by query rather than by key, so every document whose id field matches is
			// removed.
			solrServer.deleteByQuery("id:p0002");
			solrServer.commit();
		} catch (SolrServerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null rather than an empty list when nothing matches. numFound counts all matches,
	 * while the list holds only the page that start and rows select.
	 */
	public List<Map<String, Object>> getSolrQuery(SolrQuery solrQuery) throws Exception {
		List<Map<String, Object>> list = null;
		QueryResponse response = solrServer.query(solrQuery);
		SolrDocumentList solrDocumentList = response.getResults();
		long numFound = solrDocumentList.getNumFound();
		if (numFound <= 0) {
			return null;
		}
		list = new ArrayList<Map<String, Object>>();
		for (SolrDocument doc : solrDocumentList) {
			// Each map holds the stored fields of one hit, keyed by field name.
			Map<String, Object> map = doc.getFieldValueMap();
			list.add(map);
		}
		return list;
	}

	/**
	 * Query.
	 */
	public void searchDocument() {
		try {
			SolrQuery solrQuery = new SolrQuery();
			// query condition
			solrQuery.setQuery("\u5c0f\u7c73\u624b\u673a9");
			solrQuery.setStart(0);
			solrQuery.setRows(20);
			// default search field
			solrQuery.set("df", "product_name");
			// keyword highlighting
			solrQuery.setHighlight(true);
			// set the highlight field
			solrQuery.addHighlightField("product_catalog_name");
			// highlight prefix and suffix
			solrQuery.setHighlightSimplePre("<em>");
			solrQuery.setHighlightSimplePost("</em>");

			QueryResponse response = solrServer.query(solrQuery);
			// read the results to display
			SolrDocumentList solrDocumentList = response.getResults();
			System.out.println("\u67e5\u8be2\u7ed3\u679c\u603b\u8bb0\u5f55\u6570\uff1a " + solrDocumentList.getNumFound());
			for(SolrDocument solrDocument : solrDocumentList) {
				System.out.println("id : " + solrDocument.get("id"));
				// highlighting results
				Map<String, Map<String, List<String>>> highlighting = response.getHighlighting();
				// highlighted field
				List<String> list = highlighting.get(solrDocument.get("id")).get("product_name");
				// fall back to the stored value when there is no highlight
				String product_name = "";
				// The first snippet is used when there is one; otherwise the plain stored value is
				// printed.
				if (list != null && list.size() > 0) {
					product_name = list.get(0);
				} else {
					 product_name = (String) solrDocument.get("product_name");
				}
				System.out.println(product_name);
				System.out.println("product_price : " + solrDocument.get("product_price"));
				System.out.println("product_picture : " + solrDocument.get("product_picture"));
				System.out.println("product_description : " + solrDocument.get("product_description"));
				System.out.println("product_catalog_name : " + solrDocument.get("product_catalog_name"));
				System.out.println("=============================================");
			}
			// commit
			solrServer.commit();
		} catch (SolrServerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void domain() {
		
		SolrQuery solrQuery = new SolrQuery();
		ModifiableSolrParams ms = new ModifiableSolrParams();
		// Sets the raw q parameter through a params object rather than through setQuery.
		ms.add("q", new String[]{"*"});
		solrQuery.add(ms);
		solrQuery.setStart(0);
		solrQuery.setRows(20);
		try {
			// A null result means no hits, so the count and the maps are only logged when there is
			// a match.
			List<Map<String, Object>> rets = getSolrQuery(solrQuery);
			if(rets!=null) {
				logger.info("["+rets.size()+"]");
				for(Map<String, Object> m : rets) {
					
					
					logger.info(m.toString());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Fetches the URL and parses the body as a JSON map. When the map has a "status" entry, that
	 * value is read as a String and parsed again, so the core names come from its keys. If the
	 * request fails, content stays "".
	 */
	public List<String> getCores(String url){
		List<String> rets = new ArrayList<>();
		String content = "";
		HttpGet get = new HttpGet(url);

		CloseableHttpClient c = HttpClients.createDefault();
	    InputStream is = null;
		try {
			CloseableHttpResponse r = c.execute(get);
			HttpEntity entity = r.getEntity();
			if (entity != null) {
				is = entity.getContent();
				// Reads the body as UTF-8 in chunks of up to 1024 characters until read returns
				// -1.
				BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				char[] buffer = new char[1024];
				int length;
				StringBuilder sb = new StringBuilder();
				while ((length = br.read(buffer)) > 0) {
					sb.append(new String(buffer, 0, length));
				}
				content = sb.toString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (is != null) {
                try {
					is.close();
		            is = null;
				} catch (IOException e) {
					e.printStackTrace();
		            is = null;
				}
            }
		}
		
		logger.info("content:["+content+"]");
		Map m = JsonUtil.toMap(content);
		// Without "status", the keys of the top-level map are returned instead.
		if(m.containsKey("status")) {
			String jstr = (String)m.get("status");
			m = JsonUtil.toMap(jstr);
			int sizes = m.size();
		}
		
		for(Object key : m.keySet()) {
			String v = "";
			String k = (String)key;
			// Skips a key that is already in the list, so each name appears once, in map key
			// order.
			if(!rets.contains(k)) {
				rets.add(k);
			}
		}
		return rets;
	}
	
	public static void main(String[] args){
		// Both URLs come from config.properties, with built-in defaults when a key is missing.
		String solrurl  = pc.getString("solr.main.url", "http://203.0.113.10:9091/solr/icpregas_1");
		
		
		String coreurl = pc.getString("solr.cores.url", "http://203.0.113.10:9091/solr/admin/cores?wt=json&indexInfo=false");
		SolrUtil u = new SolrUtil(solrurl);
		u.getCores(coreurl);
		
	}

}
